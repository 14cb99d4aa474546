/*
 * Reads and stamps the e-mail invitations to challenges. Reading returns the invitations with no
 * sent time whose challenge is still open, each with its fully loaded challenge. Marking stamps a
 * given batch of invitations with the clock's current time. Each method runs in its own
 * transaction: reading at repeatable read, and the update at serializable.
 */
package com.braredor.challenges.services;

import static com.braredor.database.schema.Tables.CHALLENGE_INVITES;
import static com.braredor.database.schema.Tables.CHALLENGE_JOUSTS;

import com.braredor.challenges.ChallengeInvite;
import com.braredor.database.DSLContextProvider;
import com.braredor.database.schema.tables.records.ChallengeInvitesRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.transform.Clock;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/** The e-mail invitations to challenges. */
@Singleton
public class ChallengeInviteService {

    @Inject
    private DSLContextProvider jooq;

    @Inject
    private ChallengeBraredorService challengeBraredorService;

    @Inject
    private Clock clock;

    /** The invitations not sent yet to challenges that are still open. */
    @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
    public Collection<ChallengeInvite> findUnsentChallengeInvites(DateTime now) {
        List<ChallengeInvite> invites = new ArrayList<>();
        // Keeps invitations without a sent time whose challenge closes strictly after now; a null
        // close time fails the comparison, so that invitation is left out.
        for (ChallengeInvitesRecord record : jooq.get().select(CHALLENGE_INVITES.fields()).from(CHALLENGE_INVITES)
                .join(CHALLENGE_JOUSTS).on(CHALLENGE_JOUSTS.ID.eq(CHALLENGE_INVITES.CHALLENGE_BRAREDOR_ID))
                .where(CHALLENGE_INVITES.SENT_TIME.isNull()).and(CHALLENGE_JOUSTS.CLOSE_TIME.gt(new Timestamp(now.getMillis())))
                .orderBy(CHALLENGE_INVITES.ID).fetchInto(CHALLENGE_INVITES)) {
            ChallengeInvite invite = new ChallengeInvite();
            invite.setId(record.getId());
            // Each invitation loads its whole challenge, so several invitations to one challenge
            // load it once per invitation.
            invite.setChallengeBraredor(challengeBraredorService.getById(record.getChallengeBraredorId()));
            invite.setEmailAddress(record.getEmailAddress());
            invite.setToken(record.getToken());
            invites.add(invite);
        }
        return invites;
    }

    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void markAsSent(Collection<ChallengeInvite> invites) {
        List<Long> ids = new ArrayList<>();
        for (ChallengeInvite invite : invites) {
            ids.add(invite.getId());
        }
        // Every invitation in the batch gets the same time from the injected clock, not the time
        // passed to the reading method.
        jooq.get().update(CHALLENGE_INVITES).set(CHALLENGE_INVITES.SENT_TIME, new Timestamp(clock.now().getMillis()))
                .where(CHALLENGE_INVITES.ID.in(ids)).execute();
    }
}
