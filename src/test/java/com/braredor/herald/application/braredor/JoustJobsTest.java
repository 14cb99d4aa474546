/*
 * Runs the payout, default-picks, refundable-challenge and user-matching jobs against rows each
 * test inserts straight into the test database, then reads the rows back to check points,
 * outcomes, notifications and queues. The private helpers build users, point pools, answer options
 * and picks at even 1/1 odds, so every expected total can be worked out from a 1000-point starting
 * balance. The jobs come from one injector built for the whole class. Tests share the database and
 * delete nothing, so assertions filter by the ids each test created.
 */
package com.braredor.herald.application.braredor;

import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.ANSWER_OPTION_RESOLUTION_QUEUE;
import static com.braredor.database.schema.Tables.CHALLENGE_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_BRAREDOR_RESOLUTION_QUEUE;
import static com.braredor.database.schema.Tables.CHALLENGE_JOUSTS;
import static com.braredor.database.schema.Tables.CHALLENGE_JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_QUESTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_USER_JOUSTS;
import static com.braredor.database.schema.Tables.CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTESTS_GROUPS;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.CONTESTS_TRANSACTION_FEE_HISTORY;
import static com.braredor.database.schema.Tables.GROUPS_USERS;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_BRAREDOR_RESOLVED;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CHALLENGE_RESOLVED;
import static com.braredor.database.schema.Tables.POINT_GRANTS;
import static com.braredor.database.schema.Tables.POINT_POOLS;
import static com.braredor.database.schema.Tables.QUESTIONS;
import static com.braredor.database.schema.Tables.USERS;
import static com.braredor.database.schema.Tables.USER_JOUSTS;
import static com.braredor.database.schema.Tables.USER_JOUSTS_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.USER_JOUSTS_ANSWER_OPTION_RESOLUTION_QUEUE;
import static com.braredor.database.schema.Tables.USER_MATCHING_REAL_TIME_DETAILS;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.text;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;

import com.braredor.database.schema.tables.records.ChallengeUserJoustsRecord;
import com.braredor.database.schema.tables.records.PointPoolsRecord;
import com.braredor.database.schema.tables.records.UserJoustsRecord;
import com.braredor.herald.TestHerald;
import com.braredor.herald.application.braredor.job.DefaultPicksJob;
import com.braredor.herald.application.challenges.job.FindRefundableChallengesJob;
import com.braredor.herald.application.usermatching.BraredorUserMatchingRealTimeJob;
import com.google.inject.Injector;

import java.math.BigDecimal;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.junit.BeforeClass;
import org.junit.Test;

public class JoustJobsTest {

    private static DSLContext db;
    private static Injector injector;
    /**
     * Fixed once for the class, so every open, close and create time in these tests is relative to
     * the same instant.
     */
    private static final DateTime now = DateTime.now();

    @BeforeClass
    public static void start() throws Exception {
        db = TestHerald.database();
        // The jobs come from this injector, so they run against the database that
        // TestHerald.configuration() names, the same one db uses.
        injector = TestHerald.injector();
    }

    @Test
    public void thePayoutPaysTheJoustsChargesTheCreatorsFeeResolvesTheChallengeAndEmptiesTheQueues() throws Exception {
        Long creator = user();
        // The creator's pool in contest 1, with nothing at risk; the fee is expected to land here
        // as a point grant of 10.
        Long creatorsMainPool = pool(creator, 1L, 0L);
        Long contest = insert(db, CONTESTS, CONTESTS.CREATED_BY, creator);
        // A fee of 10, valid from 30 days back, so it is in force when the joust closes yesterday.
        insert(db, CONTESTS_TRANSACTION_FEE_HISTORY, CONTESTS_TRANSACTION_FEE_HISTORY.CONTEST_ID, contest,
                CONTESTS_TRANSACTION_FEE_HISTORY.VALID_FROM, time(now.minusDays(30)),
                CONTESTS_TRANSACTION_FEE_HISTORY.TRANSACTION_FEE, new BigDecimal("10"));
        Long joust = insert(db, JOUSTS, JOUSTS.OPEN_TIME, time(now.minusDays(2)), JOUSTS.CLOSE_TIME, time(now.minusDays(1)));
        Long question = insert(db, QUESTIONS, QUESTIONS.CLOSE_TIME, time(now.minusDays(1)));
        db.insertInto(JOUSTS_QUESTIONS).values(joust, question).execute();
        // The two answers carry outcome ids 2 and 3; the winning pick is expected to take the home
        // answer's outcome id 2.
        Long home = answerOption(question, 2L, 1);
        Long away = answerOption(question, 3L, 2);
        // Payout type 2 here, against type 1 in the user-matching test.
        db.insertInto(CONTESTS_JOUSTS, CONTESTS_JOUSTS.CONTEST_ID, CONTESTS_JOUSTS.BRAREDOR_ID, CONTESTS_JOUSTS.PAYOUT_TYPE_ID)
                .values(contest, joust, 2L).execute();
        Long winner = user();
        // Each side has 1000 available and a 100 stake at risk, picked at even odds.
        Long winnersPool = pool(winner, contest, 100L);
        Long winningPick = pick(joust, winnersPool, home, 100L);
        Long loser = user();
        Long losersPool = pool(loser, contest, 100L);
        Long losingPick = pick(joust, losersPool, away, 100L);

        Long challenger = user();
        // Both challenge pools in contest 1 hold 50 at risk, and challengePick stakes exactly
        // that.
        Long challengersPool = pool(challenger, 1L, 50L);
        Long opponent = user();
        Long opponentsPool = pool(opponent, 1L, 50L);
        Long challenge = insert(db, CHALLENGE_JOUSTS, CHALLENGE_JOUSTS.CHALLENGER_USER_ID, challenger,
                CHALLENGE_JOUSTS.CLOSE_TIME, time(now.minusDays(1)));
        Long challengeQuestion = insert(db, CHALLENGE_QUESTIONS, CHALLENGE_QUESTIONS.QUESTION_ID, question);
        db.insertInto(CHALLENGE_JOUSTS_QUESTIONS).values(challenge, challengeQuestion).execute();
        challengePick(challenge, challengersPool, challengeOption(challengeQuestion, home));
        challengePick(challenge, opponentsPool, challengeOption(challengeQuestion, away));

        // Both answer options go into the resolution queue, which the payout is expected to empty.
        insert(db, ANSWER_OPTION_RESOLUTION_QUEUE, ANSWER_OPTION_RESOLUTION_QUEUE.ANSWER_OPTION_ID, home);
        insert(db, ANSWER_OPTION_RESOLUTION_QUEUE, ANSWER_OPTION_RESOLUTION_QUEUE.ANSWER_OPTION_ID, away);

        // The job is called directly, with a null Quartz context, instead of through the
        // scheduler.
        injector.getInstance(BraredorPayoutJob.class).execute(null);

        UserJoustsRecord won = db.fetchOne(USER_JOUSTS, USER_JOUSTS.ID.eq(winningPick));
        assertEquals(Long.valueOf(2), won.getBraredorOutcomeId());
        // Even odds on a 100 stake win 100, and the fee of 10 leaves a net of 90.
        assertEquals(Long.valueOf(90), won.getNetPointsEarned());
        assertEquals(Long.valueOf(10), won.getTransactionFee());
        assertEquals(Long.valueOf(-100), db.fetchOne(USER_JOUSTS, USER_JOUSTS.ID.eq(losingPick)).getNetPointsEarned());
        PointPoolsRecord winners = db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(winnersPool));
        // 1000 available + 100 stake back + 90 net = 1190, with nothing left at risk.
        assertEquals("1190 0 90", winners.getPointsAvailable() + " " + winners.getPointsAtRisk() + " " + winners.getPointsEarned());
        PointPoolsRecord losers = db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(losersPool));
        // The loser's available stays 1000: the 100 at risk is gone, and earned drops by it.
        assertEquals("1000 0 -100", losers.getPointsAvailable() + " " + losers.getPointsAtRisk() + " " + losers.getPointsEarned());
        assertEquals(Long.valueOf(10), db.fetchOne(POINT_GRANTS, POINT_GRANTS.POINT_POOL_ID.eq(creatorsMainPool)).getPointsGranted());
        // One resolved notification each for the winner and the loser.
        assertEquals(2, db.fetchCount(NOTIFICATIONS_BRAREDOR_RESOLVED.join(NOTIFICATIONS).on(NOTIFICATIONS.ID.eq(NOTIFICATIONS_BRAREDOR_RESOLVED.NOTIFICATION_ID)),
                NOTIFICATIONS.USER_ID.in(winner, loser)));

        ChallengeUserJoustsRecord challengers = db.fetchOne(CHALLENGE_USER_JOUSTS, CHALLENGE_USER_JOUSTS.POINT_POOL_ID.eq(challengersPool));
        assertEquals(Long.valueOf(50), challengers.getNetPointsEarned());
        // Challenger: 1000 + 50 stake back + 50 won at even odds = 1100. The opponent's 50 at risk
        // is lost, leaving 1000.
        assertEquals(Long.valueOf(1100), db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(challengersPool)).getPointsAvailable());
        assertEquals(Long.valueOf(1000), db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(opponentsPool)).getPointsAvailable());
        assertEquals(2, db.fetchCount(NOTIFICATIONS_CHALLENGE_RESOLVED, NOTIFICATIONS_CHALLENGE_RESOLVED.CHALLENGE_BRAREDOR_ID.eq(challenge)));

        // All three queues must hold no rows for this test's options, joust and challenge
        // afterwards.
        assertEquals(0, db.fetchCount(ANSWER_OPTION_RESOLUTION_QUEUE, ANSWER_OPTION_RESOLUTION_QUEUE.ANSWER_OPTION_ID.in(home, away)));
        assertEquals(0, db.fetchCount(USER_JOUSTS_ANSWER_OPTION_RESOLUTION_QUEUE, USER_JOUSTS_ANSWER_OPTION_RESOLUTION_QUEUE.BRAREDOR_ID.eq(joust)));
        assertEquals(0, db.fetchCount(CHALLENGE_BRAREDOR_RESOLUTION_QUEUE, CHALLENGE_BRAREDOR_RESOLUTION_QUEUE.CHALLENGE_BRAREDOR_ID.eq(challenge)));
    }

    @Test
    public void thePayoutMatchesTheWinnersAgainstTheLosersStakesInAUserMatchingContest() throws Exception {
        Long contest = insert(db, CONTESTS, CONTESTS.CREATED_BY, user());
        Long joust = insert(db, JOUSTS, JOUSTS.OPEN_TIME, time(now.minusDays(2)), JOUSTS.CLOSE_TIME, time(now.minusDays(1)));
        Long question = insert(db, QUESTIONS, QUESTIONS.CLOSE_TIME, time(now.minusDays(1)));
        db.insertInto(JOUSTS_QUESTIONS).values(joust, question).execute();
        Long home = answerOption(question, 2L, 1);
        Long away = answerOption(question, 3L, 2);
        // Payout type 1, with 1/1 current odds on both answers in this contest and no fee history
        // for it.
        db.insertInto(CONTESTS_JOUSTS, CONTESTS_JOUSTS.CONTEST_ID, CONTESTS_JOUSTS.BRAREDOR_ID, CONTESTS_JOUSTS.PAYOUT_TYPE_ID)
                .values(contest, joust, 1L).execute();
        for (Long option : new Long[] {home, away}) {
            db.insertInto(CONTESTS_JOUSTS_ANSWER_OPTIONS, CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID, CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID,
                    CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID, CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_NUMERATOR,
                    CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_DENOMINATOR).values(contest, joust, option, 1, 1).execute();
        }
        Long winnersPool = pool(user(), contest, 100L);
        Long winningPick = pick(joust, winnersPool, home, 100L);
        Long losersPool = pool(user(), contest, 100L);
        Long losingPick = pick(joust, losersPool, away, 100L);
        insert(db, ANSWER_OPTION_RESOLUTION_QUEUE, ANSWER_OPTION_RESOLUTION_QUEUE.ANSWER_OPTION_ID, home);
        insert(db, ANSWER_OPTION_RESOLUTION_QUEUE, ANSWER_OPTION_RESOLUTION_QUEUE.ANSWER_OPTION_ID, away);

        injector.getInstance(BraredorPayoutJob.class).execute(null);

        assertEquals(Long.valueOf(2), db.fetchOne(USER_JOUSTS, USER_JOUSTS.ID.eq(winningPick)).getBraredorOutcomeId());
        // The losing pick takes outcome id 3, the away answer's outcome id.
        assertEquals(Long.valueOf(3), db.fetchOne(USER_JOUSTS, USER_JOUSTS.ID.eq(losingPick)).getBraredorOutcomeId());
        // 1000 + 100 stake back + the loser's matched 100 = 1200, with no fee taken.
        assertEquals(Long.valueOf(1200), db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(winnersPool)).getPointsAvailable());
        assertEquals(Long.valueOf(1000), db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(losersPool)).getPointsAvailable());
        assertEquals(0, db.fetchCount(USER_JOUSTS_ANSWER_OPTION_RESOLUTION_QUEUE, USER_JOUSTS_ANSWER_OPTION_RESOLUTION_QUEUE.BRAREDOR_ID.eq(joust)));
    }

    @Test
    public void theDefaultPicksJobEntersTheFavouriteWithTheFreeStakeForGroupMembersWithoutAPick() throws Exception {
        // A running contest, started yesterday and ending in five days, whose group 77 has default
        // picks enabled.
        Long contest = insert(db, CONTESTS, CONTESTS.STARTING_POINTS, 500L, CONTESTS.START_TIME, time(now.minusDays(1)),
                CONTESTS.FINISH_TIME, time(now.plusDays(5)));
        insert(db, CONTESTS_GROUPS, CONTESTS_GROUPS.CONTEST_ID, contest, CONTESTS_GROUPS.GROUP_ID, 77L,
                CONTESTS_GROUPS.ENABLE_DEFAULT_PICKS, (byte) 1);
        Long joust = insert(db, JOUSTS, JOUSTS.CLOSE_TIME, time(now.minusHours(1)));
        Long question = insert(db, QUESTIONS, QUESTIONS.CLOSE_TIME, time(now.minusHours(1)));
        db.insertInto(JOUSTS_QUESTIONS).values(joust, question).execute();
        Long favourite = insert(db, ANSWER_OPTIONS, ANSWER_OPTIONS.QUESTION_ID, question, ANSWER_OPTIONS.RANK, 1,
                ANSWER_OPTIONS.DESCRIPTION_STRING_ID, text(db, "Home -3.5"), ANSWER_OPTIONS.INITIAL_ODDS_NUMERATOR, 1,
                ANSWER_OPTIONS.INITIAL_ODDS_DENOMINATOR, 1);
        // The rank-2 answer is inactive, leaving the rank-1 answer as the only active one, the one
        // the test expects the job to enter.
        insert(db, ANSWER_OPTIONS, ANSWER_OPTIONS.QUESTION_ID, question, ANSWER_OPTIONS.RANK, 2,
                ANSWER_OPTIONS.DESCRIPTION_STRING_ID, text(db, "Away +3.5"), ANSWER_OPTIONS.IS_ACTIVE, (byte) 0);
        // A free stake of 5, which the default pick is expected to risk.
        db.insertInto(CONTESTS_JOUSTS, CONTESTS_JOUSTS.CONTEST_ID, CONTESTS_JOUSTS.BRAREDOR_ID, CONTESTS_JOUSTS.FREE_STAKE)
                .values(contest, joust, 5L).execute();
        Long picked = user();
        Long missing = user();
        // Both users are in group 77; only picked already has a pool and a pick, made with 0
        // risked.
        db.insertInto(GROUPS_USERS).values(77L, picked).values(77L, missing).execute();
        pick(joust, pool(picked, contest, 0L), favourite, 0L);

        // Run twice: the second run must add no second pool or pick for missing.
        injector.getInstance(DefaultPicksJob.class).execute(null);
        injector.getInstance(DefaultPicksJob.class).execute(null);

        // missing ends up with exactly one pool, which the job created.
        assertEquals(1, db.fetchCount(POINT_POOLS, POINT_POOLS.USER_ID.eq(missing)));
        UserJoustsRecord defaultPick = db.select(USER_JOUSTS.fields()).from(USER_JOUSTS).join(POINT_POOLS).on(POINT_POOLS.ID.eq(USER_JOUSTS.POINT_POOL_ID))
                .where(POINT_POOLS.USER_ID.eq(missing)).fetchOneInto(USER_JOUSTS);
        assertEquals(Long.valueOf(5), defaultPick.getFreePointsRisked());
        assertEquals(favourite, db.fetchOne(USER_JOUSTS_ANSWER_OPTIONS, USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID.eq(defaultPick.getId())).getAnswerOptionId());
        // picked keeps its single pick; the job adds none for it.
        assertEquals(1, db.fetchCount(USER_JOUSTS.join(POINT_POOLS).on(POINT_POOLS.ID.eq(USER_JOUSTS.POINT_POOL_ID)), POINT_POOLS.USER_ID.eq(picked)));
    }

    @Test
    public void aClosedUnacceptedChallengeIsQueuedAndTheNextPayoutRefundsTheChallenger() throws Exception {
        Long challenger = user();
        // The challenger's pool holds 60 at risk, which challengePick stakes.
        Long challengersPool = pool(challenger, 1L, 60L);
        Long challenge = insert(db, CHALLENGE_JOUSTS, CHALLENGE_JOUSTS.CHALLENGER_USER_ID, challenger,
                CHALLENGE_JOUSTS.CLOSE_TIME, time(now.minusHours(2)));
        Long question = insert(db, QUESTIONS, QUESTIONS.CLOSE_TIME, time(now.minusHours(2)));
        Long challengeQuestion = insert(db, CHALLENGE_QUESTIONS, CHALLENGE_QUESTIONS.QUESTION_ID, question);
        db.insertInto(CHALLENGE_JOUSTS_QUESTIONS).values(challenge, challengeQuestion).execute();
        challengePick(challenge, challengersPool, challengeOption(challengeQuestion, answerOption(question, 1L, 1)));
        // The other side: a pick with outcome id 1, like the challenger's pending one, from a pool
        // with nothing at risk and no points risked set.
        Long unaccepted = insert(db, CHALLENGE_USER_JOUSTS, CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID, challenge,
                CHALLENGE_USER_JOUSTS.POINT_POOL_ID, pool(user(), 1L, 0L), CHALLENGE_USER_JOUSTS.BRAREDOR_OUTCOME_ID, 1L);
        db.insertInto(CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS)
                .values(unaccepted, challengeOption(challengeQuestion, answerOption(question, 1L, 2))).execute();

        // This job alone must put the closed challenge on the resolution queue, exactly once.
        injector.getInstance(FindRefundableChallengesJob.class).execute(null);
        assertEquals(1, db.fetchCount(CHALLENGE_BRAREDOR_RESOLUTION_QUEUE, CHALLENGE_BRAREDOR_RESOLUTION_QUEUE.CHALLENGE_BRAREDOR_ID.eq(challenge)));

        injector.getInstance(BraredorPayoutJob.class).execute(null);

        ChallengeUserJoustsRecord challengers = db.fetchOne(CHALLENGE_USER_JOUSTS, CHALLENGE_USER_JOUSTS.POINT_POOL_ID.eq(challengersPool));
        assertEquals(Long.valueOf(60), challengers.getPointsRefunded());
        PointPoolsRecord pool = db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(challengersPool));
        // 1000 + 60 refunded = 1060 available, and the 60 at risk drops to 0.
        assertEquals("1060 0", pool.getPointsAvailable() + " " + pool.getPointsAtRisk());
        assertEquals(0, db.fetchCount(CHALLENGE_BRAREDOR_RESOLUTION_QUEUE, CHALLENGE_BRAREDOR_RESOLUTION_QUEUE.CHALLENGE_BRAREDOR_ID.eq(challenge)));
    }

    @Test
    public void theUserMatchingCleanUpKeepsOnlyTheNewestRowPerJoustAndUser() throws Exception {
        // Three rows for joust 501: two for user 9, inserted as first and then newest, so newest
        // has the higher generated id, and one for user 10.
        Long first = insert(db, USER_MATCHING_REAL_TIME_DETAILS, USER_MATCHING_REAL_TIME_DETAILS.BRAREDOR_ID, 501L,
                USER_MATCHING_REAL_TIME_DETAILS.USER_ID, 9L);
        Long newest = insert(db, USER_MATCHING_REAL_TIME_DETAILS, USER_MATCHING_REAL_TIME_DETAILS.BRAREDOR_ID, 501L,
                USER_MATCHING_REAL_TIME_DETAILS.USER_ID, 9L);
        Long other = insert(db, USER_MATCHING_REAL_TIME_DETAILS, USER_MATCHING_REAL_TIME_DETAILS.BRAREDOR_ID, 501L,
                USER_MATCHING_REAL_TIME_DETAILS.USER_ID, 10L);

        injector.getInstance(BraredorUserMatchingRealTimeJob.class).execute(null);

        // Only first, the older row for user 9, must be gone; ordering by id makes the list read
        // [newest, other].
        assertEquals("[" + newest + ", " + other + "]", db.select(USER_MATCHING_REAL_TIME_DETAILS.ID).from(USER_MATCHING_REAL_TIME_DETAILS)
                .where(USER_MATCHING_REAL_TIME_DETAILS.ID.in(first, newest, other)).orderBy(USER_MATCHING_REAL_TIME_DETAILS.ID)
                .fetch(USER_MATCHING_REAL_TIME_DETAILS.ID).toString());
    }

    private static Long user() {
        // Only a first name is set, and each call makes a new user.
        return insert(db, USERS, USERS.FIRST_NAME, "player");
    }

    /** A pool with 1000 available and the given points at risk. */
    private static Long pool(Long user, Long contest, Long atRisk) {
        return insert(db, POINT_POOLS, POINT_POOLS.USER_ID, user, POINT_POOLS.CONTEST_ID, contest,
                POINT_POOLS.POINTS_AVAILABLE, 1000L, POINT_POOLS.POINTS_AT_RISK, atRisk);
    }

    private static Long answerOption(Long question, Long outcome, int rank) {
        // Even 1/1 initial odds; the outcome and rank come from the caller.
        return insert(db, ANSWER_OPTIONS, ANSWER_OPTIONS.QUESTION_ID, question, ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID, outcome,
                ANSWER_OPTIONS.RANK, rank, ANSWER_OPTIONS.INITIAL_ODDS_NUMERATOR, 1, ANSWER_OPTIONS.INITIAL_ODDS_DENOMINATOR, 1);
    }

    /** A pending pick of the answer at even odds, risking the points. */
    private static Long pick(Long joust, Long pool, Long answerOption, Long risked) {
        // Outcome id 1 is what the tests use for a pending pick. The create time is two days back,
        // the open time of the payout tests' jousts.
        Long pick = insert(db, USER_JOUSTS, USER_JOUSTS.BRAREDOR_ID, joust, USER_JOUSTS.POINT_POOL_ID, pool,
                USER_JOUSTS.POINTS_RISKED, risked, USER_JOUSTS.BRAREDOR_OUTCOME_ID, 1L, USER_JOUSTS.CREATE_TIME, time(now.minusDays(2)));
        // Links the chosen answer at 1/1 odds, so a win pays the stake again.
        insert(db, USER_JOUSTS_ANSWER_OPTIONS, USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID, pick,
                USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID, answerOption, USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR, 1,
                USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR, 1);
        return pick;
    }

    private static Long challengeOption(Long challengeQuestion, Long answerOption) {
        // Links a challenge question to an answer option at even 1/1 odds.
        return insert(db, CHALLENGE_ANSWER_OPTIONS, CHALLENGE_ANSWER_OPTIONS.CHALLENGE_QUESTION_ID, challengeQuestion,
                CHALLENGE_ANSWER_OPTIONS.ANSWER_OPTION_ID, answerOption, CHALLENGE_ANSWER_OPTIONS.ODDS_NUMERATOR, 1,
                CHALLENGE_ANSWER_OPTIONS.ODDS_DENOMINATOR, 1);
    }

    /** The pool's side of the challenge, risking the points it has at risk, pending. */
    private static void challengePick(Long challenge, Long pool, Long challengeOption) {
        // The stake is read from the pool, so the pool's points at risk must be set before this is
        // called.
        Long risked = db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(pool)).getPointsAtRisk();
        Long pick = insert(db, CHALLENGE_USER_JOUSTS, CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID, challenge,
                CHALLENGE_USER_JOUSTS.POINT_POOL_ID, pool, CHALLENGE_USER_JOUSTS.POINTS_RISKED, risked,
                CHALLENGE_USER_JOUSTS.BRAREDOR_OUTCOME_ID, 1L);
        // Links the pick to its challenge answer option.
        db.insertInto(CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS).values(pick, challengeOption).execute();
    }

}
