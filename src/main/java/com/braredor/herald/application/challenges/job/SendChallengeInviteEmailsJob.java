/*
 * Fetches the challenge invites that are still unsent as of the current system time, hands them
 * all to the email sender, then marks that same collection as sent. The Quartz annotation stops
 * runs from overlapping, so each batch is sent and marked before the next query runs.
 */
package com.braredor.herald.application.challenges.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.challenges.ChallengeInvite;
import com.braredor.challenges.services.ChallengeInviteService;
import com.braredor.herald.application.notification.email.type.challenges.invite.sender.EmailChallengeInviteSender;
import com.braredor.herald.job.HeraldJob;

import java.util.Collection;

import org.joda.time.DateTime;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class SendChallengeInviteEmailsJob extends HeraldJob {

    @Inject
    private ChallengeInviteService service;

    @Inject
    private EmailChallengeInviteSender sender;

    @Override
    protected void doExecute(JobExecutionContext context) {
        log.debug("Checking for challenge invites to send...");
        Collection<ChallengeInvite> invites = service.findUnsentChallengeInvites(DateTime.now());
        sender.send(invites);
        // Marking runs only after send returns, so if sending throws, the invites stay unmarked.
        service.markAsSent(invites);
        if (invites.size() > 0) {
            log.info("Sent {} challenge invite emails.", invites.size());
        }
    }
}
