package com.braredor.herald.dao.challenges;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.records.ChallengeJoustsRecord;
import com.braredor.herald.application.model.AnswerOptionOutcome;
import com.braredor.herald.dao.AbstractDAO;
import com.braredor.herald.dao.AnswerOptionOutcomeDAO;

import java.sql.Timestamp;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.Record1;
import org.jooq.Record2;
import org.jooq.Select;
import org.jooq.impl.DSL;

/**
 * Data access for challenge jousts. The candidate queries skip any braredor that already has a row in
 * the resolution queue.
 */
public class ChallengeBraredorDAO extends AbstractDAO {

    @Inject
    private AnswerOptionOutcomeDAO answerOptionOutcomeDAO;

    /**
     * Returns a List of the Challenge Braredor ids that are associated with the specified Answer Option
     */
    public List<Long> getChallengeBraredorIdsForAnswerOptionId(long answerOptionId) {
        // The inner join on the answer option keeps only jousts whose questions offer this option.
        // The left join with the null check drops jousts already queued for resolution.
        Select<?> select =
                jooq().select(Tables.CHALLENGE_JOUSTS.ID)
                        .from(Tables.CHALLENGE_JOUSTS)
                        .join(Tables.CHALLENGE_JOUSTS_QUESTIONS)
                        .on(Tables.CHALLENGE_JOUSTS_QUESTIONS.CHALLENGE_BRAREDOR_ID.eq(Tables.CHALLENGE_JOUSTS.ID))
                        .join(Tables.CHALLENGE_ANSWER_OPTIONS)
                        .on(Tables.CHALLENGE_ANSWER_OPTIONS.CHALLENGE_QUESTION_ID.eq(Tables.CHALLENGE_JOUSTS_QUESTIONS.CHALLENGE_QUESTION_ID)
                                .and(Tables.CHALLENGE_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(answerOptionId)))
                        .leftOuterJoin(Tables.CHALLENGE_BRAREDOR_RESOLUTION_QUEUE)
                        .on(Tables.CHALLENGE_BRAREDOR_RESOLUTION_QUEUE.CHALLENGE_BRAREDOR_ID.eq(Tables.CHALLENGE_JOUSTS.ID))
                        .where(Tables.CHALLENGE_BRAREDOR_RESOLUTION_QUEUE.CHALLENGE_BRAREDOR_ID.isNull());

        // Lists.transform gives a lazy view, so each id is converted when read. The select is not
        // distinct, so an id can repeat when more than one of its questions matches.
        List<Long> challengeBraredorIds = Lists.transform(select.fetch(), new Function<Record, Long>() {
            @Override
            public Long apply(Record input) {
                return getFromRecord(input, Tables.CHALLENGE_JOUSTS.ID);
            }
        });
        return challengeBraredorIds;
    }

    /**
     * Returns a list of the challenge ids for challenge Braredor that have been closed but not yet accepted.
     */
    public List<Long> findClosedUnacceptedUnrefundedChallengeBraredorIds(DateTime now) {
        // Guava's Optional.get throws IllegalStateException when absent, so the PENDING outcome
        // must have an id.
        final Long pendingId = answerOptionOutcomeDAO.getAnswerOptionOutcomeId(AnswerOptionOutcome.PENDING).get();
        // One row per participant, hence distinct. A braredor qualifies once any participant is still
        // pending with no points risked, its close time is strictly before now, and it is not yet
        // queued.
        Select<?> select = jooq()
                .selectDistinct(Tables.CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID)
                .from(Tables.CHALLENGE_USER_JOUSTS)
                .join(Tables.CHALLENGE_JOUSTS)
                .on(Tables.CHALLENGE_JOUSTS.ID.eq(Tables.CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID))
                .leftOuterJoin(Tables.CHALLENGE_BRAREDOR_RESOLUTION_QUEUE)
                .on(Tables.CHALLENGE_BRAREDOR_RESOLUTION_QUEUE.CHALLENGE_BRAREDOR_ID.eq(Tables.CHALLENGE_JOUSTS.ID))
                .where(Tables.CHALLENGE_USER_JOUSTS.BRAREDOR_OUTCOME_ID.eq(pendingId)
                        .and(Tables.CHALLENGE_USER_JOUSTS.POINTS_RISKED.isNull())
                        .and(Tables.CHALLENGE_JOUSTS.CLOSE_TIME.lessThan(new Timestamp(now.getMillis())))
                        .and(Tables.CHALLENGE_BRAREDOR_RESOLUTION_QUEUE.CHALLENGE_BRAREDOR_ID.isNull()));
        // Lazy view; ids are read from the records on access.
        return Lists.transform(select.fetch(), new Function<Record, Long>() {
            @Override
            public Long apply(Record record) {
                return getFromRecord(record, Tables.CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID);
            }
        });
    }

    /**
     * Returns the user id for the challenger of the specified challenge braredor.
     */
    public Optional<Long> getChallengerUserIdForChallengeBraredor(long challengeBraredorId) {
        // The cast is unchecked and rests on the select naming a single Long column.
        Record1<Long> r =
                (Record1<Long>) jooq().select(Tables.CHALLENGE_JOUSTS.CHALLENGER_USER_ID)
                        .from(Tables.CHALLENGE_JOUSTS)
                        .where(Tables.CHALLENGE_JOUSTS.ID.eq(challengeBraredorId)).fetchOne();
        // Absent when no row has this id or the challenger column holds null.
        if (r == null) {
            return Optional.absent();
        }
        return Optional.fromNullable(r.into(Long.class));
    }

    /**
     * Calculate the number of points each opponent pays the challenger. Note that we use integer arithmetic so any
     * fraction of a point is kicked aside.
     */
    public long calculatePointsPerOpponent(long challengeId) {
        // Counts the user jousts of this challenge that do not belong to the challenger
        Field<Integer> userBraredorCount = jooq()
                .selectCount()
                .from(Tables.CHALLENGE_USER_JOUSTS)
                .join(Tables.CHALLENGE_JOUSTS)
                .on(Tables.CHALLENGE_JOUSTS.ID.eq(Tables.CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID))
                .leftOuterJoin(Tables.POINT_POOLS)
                .on(Tables.POINT_POOLS.ID.eq(Tables.CHALLENGE_USER_JOUSTS.POINT_POOL_ID))
                .where(Tables.CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID.eq(challengeId)
                        .and(DSL.isnull(Tables.POINT_POOLS.USER_ID, -1).ne(Tables.CHALLENGE_JOUSTS.CHALLENGER_USER_ID)))
                .asField("user_braredor_count");

        // The points risked by the challenger's own user braredor
        Field<Long> challengerPointsRisked = jooq()
                .select(Tables.CHALLENGE_USER_JOUSTS.POINTS_RISKED)
                .from(Tables.CHALLENGE_USER_JOUSTS)
                .join(Tables.CHALLENGE_JOUSTS)
                .on(Tables.CHALLENGE_JOUSTS.ID.eq(Tables.CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID))
                .join(Tables.POINT_POOLS)
                .on(Tables.POINT_POOLS.ID.eq(Tables.CHALLENGE_USER_JOUSTS.POINT_POOL_ID))
                .where(Tables.CHALLENGE_JOUSTS.ID.eq(challengeId)
                        .and(Tables.CHALLENGE_JOUSTS.CHALLENGER_USER_ID.eq(Tables.POINT_POOLS.USER_ID)))
                .asField("challenger_points_risked");

        // Select both subqueries as scalar values in one query
        Select<Record2<Long, Integer>> select = jooq().select(challengerPointsRisked, userBraredorCount);

        // Both subqueries run in one round trip. Opponents include user jousts without a point
        // pool. The -1 default stops a NULL user id from making the comparison unknown, which
        // would drop the row.
        Record2<Long, Integer> r = select.fetchOne();
        long challengerRisk = r.value1();
        int opponentCount = r.value2();
        if (opponentCount == 0) {
            return 0L;
        }

        // Integer division: a challenger risking 100 against 3 opponents gives 100 / 3 = 33 each,
        // and the leftover point is not paid.
        return challengerRisk / opponentCount;
    }

    /**
     * Only a braredor whose resolution time is still null is touched. Repeated calls keep the first
     * resolution time and leave the update time alone.
     */
    public void markChallengeResolved(long challengeId, DateTime now) {
        Timestamp nowTs = new Timestamp(now.getMillis());
        jooq().update(Tables.CHALLENGE_JOUSTS)
                .set(Tables.CHALLENGE_JOUSTS.RESOLUTION_TIME, nowTs)
                .set(Tables.CHALLENGE_JOUSTS.UPDATE_TIME, nowTs)
                .where(Tables.CHALLENGE_JOUSTS.ID.eq(challengeId).and(Tables.CHALLENGE_JOUSTS.RESOLUTION_TIME.isNull()))
                .execute();
    }

    /**
     * The inverse of markChallengeResolved: only a resolved braredor is touched, so calling it on an
     * unresolved one changes nothing.
     */
    public void markChallengeUnresolved(long challengeId, DateTime now) {
        Timestamp nowTs = new Timestamp(now.getMillis());
        jooq().update(Tables.CHALLENGE_JOUSTS)
                .set(Tables.CHALLENGE_JOUSTS.RESOLUTION_TIME, (Timestamp) null)
                .set(Tables.CHALLENGE_JOUSTS.UPDATE_TIME, nowTs)
                .where(Tables.CHALLENGE_JOUSTS.ID.eq(challengeId)
                        .and(Tables.CHALLENGE_JOUSTS.RESOLUTION_TIME.isNotNull()))
                .execute();
    }

    /**
     * jOOQ's fetchOne returns null when no row has this id.
     */
    public ChallengeJoustsRecord getRecordById(long challengeId) {
        return jooq().fetchOne(Tables.CHALLENGE_JOUSTS, Tables.CHALLENGE_JOUSTS.ID.eq(challengeId));
    }
}
