/*
 * Records a pick'em choice as two rows. A user joust row ties the pool to the joust, staking the
 * joust's free stake in that contest. An answer option row keeps the odds the pick was made at:
 * the contest's current odds for the option, else its initial odds. Both inserts share one
 * timestamp and run in a serializable transaction.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.USER_JOUSTS;
import static com.braredor.database.schema.Tables.USER_JOUSTS_ANSWER_OPTIONS;

import com.braredor.database.schema.tables.UserJousts;
import com.braredor.database.schema.tables.records.UserJoustsRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.game.outcome.OutcomeEnum;
import com.braredor.model.PointPool;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.jooq.Record2;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/** The users' picks on jousts (table user_jousts). */
public class BaseUserBraredorService extends AbstractService {

    @Override
    public UserJousts getPrimaryTable() {
        return USER_JOUSTS;
    }

    /**
     * Enters the pick with the joust's free stake in the pool's contest and no points of the pool
     * at risk, at the answer's current odds in the contest (else its initial odds). It is taken
     * whether or not the joust has closed.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void submitPickemChoice(PointPool pool, Long braredorId, Long answerOptionId, DateTime now) {
        // The contest is reached through the pool, so the pool must carry its contest.
        Long contestId = pool.getContest().getNonNull().getId().getNonNull();
        Timestamp ts = toTimestamp(now);
        // fetchOne gives null when the joust is not in this contest or its free stake is NULL;
        // either way the free stake below becomes 0.
        Long freeStake = jooq().select(CONTESTS_JOUSTS.FREE_STAKE).from(CONTESTS_JOUSTS)
                .where(CONTESTS_JOUSTS.CONTEST_ID.eq(contestId)).and(CONTESTS_JOUSTS.BRAREDOR_ID.eq(braredorId))
                .fetchOne(CONTESTS_JOUSTS.FREE_STAKE);
        UserJoustsRecord pick = jooq().newRecord(USER_JOUSTS);
        pick.setBraredorId(braredorId);
        pick.setPointPoolId(pool.getId().getNonNull());
        // No pool points are put at risk; the pick rides on the free stake alone.
        pick.setPointsRisked(0L);
        pick.setFreePointsRisked(freeStake == null ? 0L : freeStake);
        // Each new pick starts with outcome PENDING.
        pick.setBraredorOutcomeId(OutcomeEnum.PENDING.getId());
        pick.setCreateTime(ts);
        pick.setUpdateTime(ts);
        // store inserts the row, after which pick.getId() holds the generated id used by the
        // answer option row.
        pick.store();

        // Current odds are looked up by contest and answer option only; the joust is not part of
        // this filter.
        Record2<Integer, Integer> odds = jooq().select(CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_NUMERATOR,
                CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_DENOMINATOR).from(CONTESTS_JOUSTS_ANSWER_OPTIONS)
                .where(CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(contestId))
                .and(CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(answerOptionId)).fetchOne();
        // With no current odds row, the option's initial odds apply; for example, initial odds of
        // 5/2 store the pick at 5 over 2.
        if (odds == null) {
            odds = jooq().select(ANSWER_OPTIONS.INITIAL_ODDS_NUMERATOR, ANSWER_OPTIONS.INITIAL_ODDS_DENOMINATOR)
                    .from(ANSWER_OPTIONS).where(ANSWER_OPTIONS.ID.eq(answerOptionId)).fetchOne();
        }
        // Both selects list the numerator first, so value1 and value2 map the same way whichever
        // source gave the odds.
        jooq().insertInto(USER_JOUSTS_ANSWER_OPTIONS, USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID,
                USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID, USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR,
                USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR, USER_JOUSTS_ANSWER_OPTIONS.UPDATE_TIME)
                .values(pick.getId(), answerOptionId, odds.value1(), odds.value2(), ts).execute();
    }
}
