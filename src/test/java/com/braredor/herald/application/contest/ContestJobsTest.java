/*
 * Runs the contest jobs against a shared database and checks the rows they leave behind. The
 * queuer picks which finished contests need resolving, the prize creator writes prize tiers, the
 * payout job pays ranks, refunds under-filled contests and notifies, and the reload job tops up
 * low point pools. Each test builds its own contests, users, pools and leaderboard ranks through
 * the private helpers and runs one job from the Guice injector. It then queries by the ids it
 * created, so rows left by other tests do not change its counts.
 */
package com.braredor.herald.application.contest;

import static com.braredor.database.schema.Tables.BANKS;
import static com.braredor.database.schema.Tables.BANK_TRANSACTIONS;
import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARDS;
import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARD_RANKS;
import static com.braredor.database.schema.Tables.CONTEST_PRIZES;
import static com.braredor.database.schema.Tables.CONTEST_RESOLUTION_QUEUE;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CONTEST_AWARDS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_POINTS_GRANTED;
import static com.braredor.database.schema.Tables.POINT_GRANTS;
import static com.braredor.database.schema.Tables.POINT_POOLS;
import static com.braredor.database.schema.Tables.USERS;
import static com.braredor.database.schema.Tables.USER_JOUSTS;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;

import com.braredor.herald.TestHerald;
import com.braredor.herald.application.contest.job.ContestPayoutJob;
import com.braredor.herald.application.contest.job.ContestPrizeCreatorJob;
import com.braredor.herald.application.contest.job.ContestResolutionQueuerJob;
import com.braredor.herald.application.contest.job.PointPoolReloadJob;
import com.google.inject.Injector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.jooq.Record;
import org.junit.BeforeClass;
import org.junit.Test;

public class ContestJobsTest {

    /**
     * Shared by every test and set once in start. Nothing is deleted between tests, so rows from
     * earlier tests stay in the database.
     */
    private static DSLContext db;
    private static Injector injector;
    /**
     * Taken once at class load. Every helper places its times as offsets from it; for example, a
     * contest from contest() closed one day before it.
     */
    private static final DateTime now = DateTime.now();

    /**
     * Fetches the database and injector once for the whole class. The jobs taken from the injector
     * must see the rows each test writes through db.
     */
    @BeforeClass
    public static void start() throws Exception {
        db = TestHerald.database();
        injector = TestHerald.injector();
    }

    /**
     * Sets up three finished contests. The first has a rank-1 prize and a user joust with outcome
     * id 2. The second has an entry fee of 100, no prize rows and outcome 2. The third is like the
     * first but with outcome 1, and it must not be queued. Running the queuer twice and then
     * expecting exactly one row per queued contest checks that a second run adds no duplicate.
     */
    @Test
    public void theQueuerQueuesAFinishedPrizedContestAndAnUnderFilledOneOnce() throws Exception {
        Long prized = contest(0L, null);
        db.insertInto(CONTEST_PRIZES, CONTEST_PRIZES.CONTEST_ID, CONTEST_PRIZES.MIN_RANK, CONTEST_PRIZES.MAX_RANK,
                CONTEST_PRIZES.PRIZE_POINTS).values(prized, 1L, 1L, 100L).execute();
        playedJoust(prized, pool(user(), prized), 2L);
        Long underFilled = contest(100L, null);
        playedJoust(underFilled, pool(user(), underFilled), 2L);
        Long stillPlaying = contest(0L, null);
        db.insertInto(CONTEST_PRIZES, CONTEST_PRIZES.CONTEST_ID, CONTEST_PRIZES.MIN_RANK, CONTEST_PRIZES.MAX_RANK,
                CONTEST_PRIZES.PRIZE_POINTS).values(stillPlaying, 1L, 1L, 100L).execute();
        playedJoust(stillPlaying, pool(user(), stillPlaying), 1L);

        injector.getInstance(ContestResolutionQueuerJob.class).execute(null);
        injector.getInstance(ContestResolutionQueuerJob.class).execute(null);

        assertEquals(1, db.fetchCount(CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID.eq(prized)));
        assertEquals(1, db.fetchCount(CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID.eq(underFilled)));
        assertEquals(0, db.fetchCount(CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID.eq(stillPlaying)));
    }

    /**
     * Five entries of 100 give 500 points of fees per contest. The tiered contest is expected to
     * pay 300 to rank 1 and 200 to rank 2, the whole 500. The double-up contest pays 200, twice
     * the fee, to each of ranks 1 and 2. Both put the points in contest 1.
     */
    @Test
    public void thePrizeCreatorWritesTieredAndDoubleUpPrizesOfClosedContests() throws Exception {
        Long tiered = contest(100L, "TIERED");
        Long doubleUp = contest(100L, "DOUBLE_UP");
        for (int i = 0; i < 5; i++) {
            pool(user(), tiered);
            pool(user(), doubleUp);
        }

        injector.getInstance(ContestPrizeCreatorJob.class).execute(null);

        assertEquals("[1-1: 300 in 1, 2-2: 200 in 1]", prizes(tiered));
        assertEquals("[1-2: 200 in 1]", prizes(doubleUp));
    }

    /**
     * The contest's net winnings go to the awarded contest. Its one prize pays rank 1 500 points
     * into contest 1, plus 3 tickets. Each ranked player has pools in the contest, in contest 1
     * and in the awarded contest, all starting at 1000.
     */
    @Test
    public void thePayoutPaysStandingsNetWinningsAndTicketsFromTheRanksAndNotifies() throws Exception {
        Long awarded = contest(0L, null);
        Long contest = contest(0L, null);
        db.update(CONTESTS).set(CONTESTS.NET_WINNINGS_AWARDED_CONTEST_ID, awarded).where(CONTESTS.ID.eq(contest)).execute();
        db.insertInto(CONTEST_PRIZES, CONTEST_PRIZES.CONTEST_ID, CONTEST_PRIZES.MIN_RANK, CONTEST_PRIZES.MAX_RANK,
                CONTEST_PRIZES.PRIZE_POINTS, CONTEST_PRIZES.PRIZE_POINTS_CONTEST_ID, CONTEST_PRIZES.PRIZE_TICKETS)
                .values(contest, 1L, 1L, 500L, 1L, 3L).execute();
        Long leaderboard = leaderboard(contest);
        // A player who won 10 but has no pool in the awarded contest, first by user id, gets nothing and shifts no one.
        Long unawardedPool = pool(user(), contest);
        db.update(POINT_POOLS).set(POINT_POOLS.POINTS_EARNED, 10L).where(POINT_POOLS.ID.eq(unawardedPool)).execute();
        List<Long> users = new ArrayList<>();
        for (long position = 1; position <= 2; position++) {
            Long user = user();
            users.add(user);
            Long pool = pool(user, contest);
            // Long division by position: rank 1 earns 40 / 1 = 40 and rank 2 earns 40 / 2 = 20.
            db.update(POINT_POOLS).set(POINT_POOLS.POINTS_EARNED, 40 / position).where(POINT_POOLS.ID.eq(pool)).execute();
            pool(user, 1L);
            pool(user, awarded);
            rank(leaderboard, position, position, user);
        }
        // The job reads its work from this queue row; keeping its id lets the test check that the
        // row is deleted once paid.
        Long task = insert(db, CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID, contest);

        injector.getInstance(ContestPayoutJob.class).execute(null);

        assertEquals(0, db.fetchCount(CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.ID.eq(task)));
        assertEquals(Long.valueOf(500), pointsOf(users.get(0), 1L, POINT_POOLS.POINTS_GRANTED));
        assertEquals(Long.valueOf(0), pointsOf(users.get(1), 1L, POINT_POOLS.POINTS_GRANTED));
        // Net winnings are added to the awarded pools: 1000 + 40 = 1040 and 1000 + 20 = 1020.
        assertEquals(Long.valueOf(1040), pointsOf(users.get(0), awarded, POINT_POOLS.POINTS_AVAILABLE));
        assertEquals(Long.valueOf(1020), pointsOf(users.get(1), awarded, POINT_POOLS.POINTS_AVAILABLE));
        // compareTo ignores BigDecimal scale, so a balance stored as 3.00 still matches 3, where
        // equals would not.
        assertEquals(0, new BigDecimal("3").compareTo(db.select(BANKS.BALANCE).from(BANKS).where(BANKS.USER_ID.eq(users.get(0))).fetchOne().value1()));
        // fetchOne requires exactly one award notification for the winner; jOOQ throws if there
        // are more.
        Record award = db.select(NOTIFICATIONS_CONTEST_AWARDS.fields()).from(NOTIFICATIONS_CONTEST_AWARDS)
                .join(NOTIFICATIONS).on(NOTIFICATIONS.ID.eq(NOTIFICATIONS_CONTEST_AWARDS.NOTIFICATION_ID))
                .where(NOTIFICATIONS.USER_ID.eq(users.get(0))).fetchOne();
        assertEquals(Long.valueOf(1), award.getValue(NOTIFICATIONS_CONTEST_AWARDS.FINAL_STANDING));
        assertEquals(Long.valueOf(500), award.getValue(NOTIFICATIONS_CONTEST_AWARDS.FINAL_STANDING_POINTS));
        assertEquals(Long.valueOf(40), award.getValue(NOTIFICATIONS_CONTEST_AWARDS.NET_WINNINGS_POINTS));
        // The rank-2 player wins no prize but still gets exactly one notification.
        assertEquals(1, db.fetchCount(NOTIFICATIONS, NOTIFICATIONS.USER_ID.eq(users.get(1))));
    }

    @Test
    public void aTicketPrizeGoesWholeToAnUntiedRankAndIsSplitOnlyAmongTheTiedOnes() throws Exception {
        Long contest = contest(0L, null);
        db.insertInto(CONTEST_PRIZES, CONTEST_PRIZES.CONTEST_ID, CONTEST_PRIZES.MIN_RANK, CONTEST_PRIZES.MAX_RANK,
                CONTEST_PRIZES.PRIZE_POINTS, CONTEST_PRIZES.PRIZE_POINTS_CONTEST_ID, CONTEST_PRIZES.PRIZE_TICKETS)
                .values(contest, 1L, 2L, 0L, 1L, 2L).execute();
        Long leaderboard = leaderboard(contest);
        List<Long> users = new ArrayList<>();
        // ranks[i] is the rank of the player at position i + 1. Positions 2 and 3 therefore tie at
        // rank 2 while each keeps its own position.
        long[] ranks = {1, 2, 2};
        for (int position = 1; position <= ranks.length; position++) {
            Long user = user();
            users.add(user);
            // Each player gets a pool in contest 1, the prize's points contest, even though the
            // prize pays 0 points. The next test shows the payout failing for a winner who has no
            // pool there.
            pool(user, 1L);
            rank(leaderboard, ranks[position - 1], position, user);
        }
        insert(db, CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID, contest);

        injector.getInstance(ContestPayoutJob.class).execute(null);

        // Rank 1 pays 2 tickets and rank 2 pays 2, shared by the two players tied there.
        for (int i = 0; i < ranks.length; i++) {
            // Index 0 expects 2 and the others 1; compareTo keeps the check independent of the
            // balance's scale.
            assertEquals(0, new BigDecimal(i == 0 ? "2" : "1").compareTo(db.select(BANKS.BALANCE).from(BANKS)
                    .where(BANKS.USER_ID.eq(users.get(i))).fetchOne().value1()));
        }
    }

    /**
     * Ranks 1 and 2 share a 300-point prize paid into prizeContest. The test expects no grant tied
     * to the contest, rank 1's pool still at 1000 and the queue row kept, so the partial payment
     * must be undone as a whole. execute returns normally here, so the failure never reaches the
     * caller.
     */
    @Test
    public void aPayoutThatFailsPartWayLeavesNoGrantOfItsContestAndKeepsTheTask() throws Exception {
        Long prizeContest = contest(0L, null);
        Long contest = contest(0L, null);
        db.insertInto(CONTEST_PRIZES, CONTEST_PRIZES.CONTEST_ID, CONTEST_PRIZES.MIN_RANK, CONTEST_PRIZES.MAX_RANK,
                CONTEST_PRIZES.PRIZE_POINTS, CONTEST_PRIZES.PRIZE_POINTS_CONTEST_ID).values(contest, 1L, 2L, 300L, prizeContest).execute();
        Long leaderboard = leaderboard(contest);
        // Only the first winner has a pool in the prize contest, so the payout fails after paying them.
        Long paid = user();
        pool(paid, prizeContest);
        Long[] winners = {paid, user()};
        for (long rank = 1; rank <= 2; rank++) {
            // The cast binds before the subtraction, so rank 1 picks winners[0] and rank 2 picks
            // winners[1].
            rank(leaderboard, rank, rank, winners[(int) rank - 1]);
        }
        Long task = insert(db, CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID, contest);

        injector.getInstance(ContestPayoutJob.class).execute(null);

        assertEquals(0, db.fetchCount(POINT_GRANTS, POINT_GRANTS.PRIZED_CONTEST_ID.eq(contest)));
        assertEquals(Long.valueOf(1000), pointsOf(paid, prizeContest, POINT_POOLS.POINTS_AVAILABLE));
        assertEquals(1, db.fetchCount(CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.ID.eq(task)));
    }

    /**
     * One entry against a minimum of 2 leaves the contest under-filled. The fee is recorded as a
     * -100 grant on the main pool, which sits at 900, and as a -2 bank transaction against a
     * balance of 8. The refund must reverse both, giving 900 + 100 = 1000 points and 8 + 2 = 10.
     * It must also flag the award notification as refunded and remove the queue row.
     */
    @Test
    public void thePayoutRefundsTheEntryFeesOfAnUnderFilledContest() throws Exception {
        Long contest = contest(100L, null);
        db.update(CONTESTS).set(CONTESTS.MIN_ENTRIES, 2).where(CONTESTS.ID.eq(contest)).execute();
        Long user = user();
        pool(user, contest);
        Long mainPool = pool(user, 1L);
        db.update(POINT_POOLS).set(POINT_POOLS.POINTS_AVAILABLE, 900L).set(POINT_POOLS.POINTS_GRANTED, -100L)
                .where(POINT_POOLS.ID.eq(mainPool)).execute();
        insert(db, POINT_GRANTS, POINT_GRANTS.POINT_POOL_ID, mainPool, POINT_GRANTS.POINT_GRANT_TYPE_ID, 1L,
                POINT_GRANTS.POINTS_GRANTED, -100L, POINT_GRANTS.PRIZED_CONTEST_ID, contest);
        Long bank = insert(db, BANKS, BANKS.USER_ID, user, BANKS.BANK_UNIT_TYPE_ID, 1L, BANKS.BALANCE, new BigDecimal("8"));
        insert(db, BANK_TRANSACTIONS, BANK_TRANSACTIONS.BANK_ID, bank, BANK_TRANSACTIONS.CONTEST_ID, contest,
                BANK_TRANSACTIONS.BANK_TRANSACTION_TYPE_ID, 1L, BANK_TRANSACTIONS.AMOUNT, new BigDecimal("-2"));
        insert(db, CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID, contest);

        injector.getInstance(ContestPayoutJob.class).execute(null);

        assertEquals(Long.valueOf(1000), pointsOf(user, 1L, POINT_POOLS.POINTS_AVAILABLE));
        assertEquals(0, new BigDecimal("10").compareTo(db.select(BANKS.BALANCE).from(BANKS).where(BANKS.ID.eq(bank)).fetchOne().value1()));
        assertEquals(Boolean.TRUE, db.select(NOTIFICATIONS_CONTEST_AWARDS.REFUNDED).from(NOTIFICATIONS_CONTEST_AWARDS)
                .join(NOTIFICATIONS).on(NOTIFICATIONS.ID.eq(NOTIFICATIONS_CONTEST_AWARDS.NOTIFICATION_ID))
                .where(NOTIFICATIONS.USER_ID.eq(user)).fetchOne().value1());
        assertEquals(0, db.fetchCount(CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID.eq(contest)));
    }

    /**
     * Reload is on with starting points 1000, threshold 0.5 and percentage 0.25, giving a line of
     * 0.5 × 1000 = 500 and a bonus of 0.25 × 1000 = 250. The low pool has 300 available plus 100
     * at risk, so it is under 500 either way and should end at 300 + 250 = 550. The high pool's
     * 600 is not under 500, so it must stay unchanged.
     */
    @Test
    public void theReloadJobGrantsTheBonusBelowTheThresholdAndNotifies() throws Exception {
        Long contest = insert(db, CONTESTS, CONTESTS.IS_RELOAD_BONUS_ON, (byte) 1, CONTESTS.STARTING_POINTS, 1000L,
                CONTESTS.RELOAD_THRESHOLD, new BigDecimal("0.5"), CONTESTS.RELOAD_PERCENTAGE, new BigDecimal("0.25"),
                CONTESTS.IS_MAIN_CONTEST, (byte) 1);
        Long low = pool(user(), contest);
        db.update(POINT_POOLS).set(POINT_POOLS.POINTS_AVAILABLE, 300L).set(POINT_POOLS.POINTS_AT_RISK, 100L)
                .where(POINT_POOLS.ID.eq(low)).execute();
        Long high = pool(user(), contest);
        db.update(POINT_POOLS).set(POINT_POOLS.POINTS_AVAILABLE, 600L).where(POINT_POOLS.ID.eq(high)).execute();

        injector.getInstance(PointPoolReloadJob.class).execute(null);

        assertEquals(Long.valueOf(550), db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(low)).getPointsAvailable());
        assertEquals(Long.valueOf(600), db.fetchOne(POINT_POOLS, POINT_POOLS.ID.eq(high)).getPointsAvailable());
        // fetchOne also requires a single type-5 grant for the low pool, so a second bonus would
        // fail the test here.
        Long grant = db.select(POINT_GRANTS.ID).from(POINT_GRANTS).where(POINT_GRANTS.POINT_POOL_ID.eq(low))
                .and(POINT_GRANTS.POINT_GRANT_TYPE_ID.eq(5L)).fetchOne().value1();
        assertEquals(1, db.fetchCount(NOTIFICATIONS_POINTS_GRANTED, NOTIFICATIONS_POINTS_GRANTED.POINT_GRANT_ID.eq(grant)));
    }

    /** A contest that finished yesterday, with the entry fee and prize type given. */
    private static Long contest(Long entryFee, String prizeType) {
        // Opens and starts ten days back, then closes and finishes one day back. A null prize type
        // is written as null, and columns not listed are left to the table.
        return insert(db, CONTESTS, CONTESTS.ENTRY_FEE_POINTS, entryFee, CONTESTS.PRIZE_TYPE, prizeType,
                CONTESTS.OPEN_TIME, time(now.minusDays(10)), CONTESTS.START_TIME, time(now.minusDays(10)),
                CONTESTS.CLOSE_TIME, time(now.minusDays(1)), CONTESTS.FINISH_TIME, time(now.minusDays(1)));
    }

    private static Long user() {
        return insert(db, USERS, USERS.FIRST_NAME, "player");
    }

    private static Long pool(Long user, Long contest) {
        // Every pool starts with 1000 points available, the base from which the payout and reload
        // figures above are counted.
        return insert(db, POINT_POOLS, POINT_POOLS.USER_ID, user, POINT_POOLS.CONTEST_ID, contest, POINT_POOLS.POINTS_AVAILABLE, 1000L);
    }

    /** A user joust of the pool in a joust of the contest, resolved a day ago with the outcome. */
    private static void playedJoust(Long contest, Long pool, Long outcome) {
        // The joust closed two days back and its user joust was updated one day back, both before
        // now.
        Long joust = insert(db, JOUSTS, JOUSTS.CLOSE_TIME, time(now.minusDays(2)));
        // CONTESTS_JOUSTS is written out in full because it has no static import; its BRAREDOR_ID
        // column takes the joust id.
        db.insertInto(com.braredor.database.schema.Tables.CONTESTS_JOUSTS, com.braredor.database.schema.Tables.CONTESTS_JOUSTS.CONTEST_ID,
                com.braredor.database.schema.Tables.CONTESTS_JOUSTS.BRAREDOR_ID).values(contest, joust).execute();
        insert(db, USER_JOUSTS, USER_JOUSTS.BRAREDOR_ID, joust, USER_JOUSTS.POINT_POOL_ID, pool, USER_JOUSTS.BRAREDOR_OUTCOME_ID, outcome,
                USER_JOUSTS.UPDATE_TIME, time(now.minusDays(1)));
    }

    /** The contest's leaderboard at version 1. */
    private static Long leaderboard(Long contest) {
        // rank() writes its rows at this same version 1.
        return insert(db, CONTEST_LEADERBOARDS, CONTEST_LEADERBOARDS.CONTEST_ID, contest,
                CONTEST_LEADERBOARDS.CURRENT_VERSION, 1, CONTEST_LEADERBOARDS.CREATE_TIME, time(now.minusDays(9)));
    }

    /**
     * rank may repeat for tied players, while position gives each player a distinct order.
     */
    private static void rank(Long leaderboard, long rank, long position, Long user) {
        db.insertInto(CONTEST_LEADERBOARD_RANKS, CONTEST_LEADERBOARD_RANKS.CONTEST_LEADERBOARD_ID, CONTEST_LEADERBOARD_RANKS.VERSION,
                CONTEST_LEADERBOARD_RANKS.RANK, CONTEST_LEADERBOARD_RANKS.POSITION, CONTEST_LEADERBOARD_RANKS.USER_ID)
                .values(leaderboard, 1, rank, position, user).execute();
    }

    /**
     * Renders each prize row as min-max: points in points-contest, ordered by min rank.
     * List.toString wraps the entries as [a, b], for example [1-1: 300 in 1, 2-2: 200 in 1]. A
     * null column prints as null.
     */
    private static String prizes(Long contest) {
        List<String> prizes = new ArrayList<>();
        for (Record prize : db.selectFrom(CONTEST_PRIZES).where(CONTEST_PRIZES.CONTEST_ID.eq(contest)).orderBy(CONTEST_PRIZES.MIN_RANK).fetch()) {
            prizes.add(prize.getValue(CONTEST_PRIZES.MIN_RANK) + "-" + prize.getValue(CONTEST_PRIZES.MAX_RANK) + ": "
                    + prize.getValue(CONTEST_PRIZES.PRIZE_POINTS) + " in " + prize.getValue(CONTEST_PRIZES.PRIZE_POINTS_CONTEST_ID));
        }
        return prizes.toString();
    }

    /**
     * fetchOne returns null when the user has no pool in that contest, making value1() throw a
     * NullPointerException, and it throws when there is more than one.
     */
    private static Long pointsOf(Long user, Long contest, org.jooq.TableField<?, Long> points) {
        return db.select(points).from(POINT_POOLS).where(POINT_POOLS.USER_ID.eq(user)).and(POINT_POOLS.CONTEST_ID.eq(contest)).fetchOne().value1();
    }
}
