/*
 * Links jousts to contests in bulk. One multi-row insert into the contests-jousts join table
 * writes, for each pair in the list, the contest id, the joust id, the optional free stake, and a
 * create and update time that all rows share. The insert runs inside a serializable transaction.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS;

import com.braredor.database.schema.tables.ContestsJousts;
import com.braredor.database.transaction.Transactional;
import com.braredor.model.ContestBraredor;
import com.google.inject.Singleton;

import java.sql.Timestamp;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.InsertValuesStep5;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class BaseContestBraredorService extends AbstractService {

    @Override
    public ContestsJousts getPrimaryTable() {
        return CONTESTS_JOUSTS;
    }

    /** Puts the jousts into their contests. */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void add(List<ContestBraredor> contestJousts, DateTime now) {
        // An empty list returns before any statement is built, so no insert without value rows is
        // sent.
        if (contestJousts.isEmpty()) {
            return;
        }
        // One timestamp serves as both the create and the update time of every row, so a whole
        // batch shares one instant.
        Timestamp ts = toTimestamp(now);
        InsertValuesStep5<?, Long, Long, Long, Timestamp, Timestamp> insert = jooq().insertInto(CONTESTS_JOUSTS,
                CONTESTS_JOUSTS.CONTEST_ID, CONTESTS_JOUSTS.BRAREDOR_ID, CONTESTS_JOUSTS.FREE_STAKE,
                CONTESTS_JOUSTS.CREATE_TIME, CONTESTS_JOUSTS.UPDATE_TIME);
        for (ContestBraredor contestJoust : contestJousts) {
            // Each values call appends one row to the same statement. The free stake goes in
            // through orNull, so a missing stake is stored as NULL.
            insert = insert.values(contestJoust.getContest().getId().getNonNull(), contestJoust.getBraredor().getId().getNonNull(),
                    contestJoust.getFreeStake().orNull(), ts, ts);
        }
        // A single execute sends every accumulated row as one statement.
        insert.execute();
    }
}
