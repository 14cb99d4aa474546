/*
 * Seeds one contest whose three players earned 10, 5 and 10 points on a single joust that opened
 * two days ago and closed one day ago. That joust sits on a page with a page leaderboard. Each
 * test runs the contest or page ranker job through the shared injector and checks the rank rows it
 * writes. The static fields are filled once in arrange, before any test runs. The contest tests
 * each create their own contest leaderboard at current version 1 and read its version 2 ranks
 * through ranksOf. The page test reads the ranks of the page leaderboard made in arrange.
 */
package com.braredor.herald.application.leaderboard;

import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARDS;
import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARD_RANKS;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.PAGES;
import static com.braredor.database.schema.Tables.PAGES_JOUSTS;
import static com.braredor.database.schema.Tables.PAGE_LEADERBOARDS;
import static com.braredor.database.schema.Tables.PAGE_LEADERBOARD_RANKS;
import static com.braredor.database.schema.Tables.POINT_GRANTS;
import static com.braredor.database.schema.Tables.POINT_POOLS;
import static com.braredor.database.schema.Tables.USERS;
import static com.braredor.database.schema.Tables.USER_JOUSTS;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;

import com.braredor.herald.TestHerald;
import com.braredor.herald.application.leaderboard.job.ContestLeaderboardRankerJob;
import com.braredor.herald.application.leaderboard.job.PageLeaderboardRankerJob;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.junit.BeforeClass;
import org.junit.Test;

/** Three users of one contest earn 10, 10 and 5 points on a joust of one page. */
public class LeaderboardRankerJobsTest {

    private static DSLContext db;
    private static Injector injector;
    private static Long contest;
    /**
     * Holds user ids in insertion order: 10, 5 and 10 points earned. Index 1 is therefore the
     * lowest scorer, and both the rank strings and the last-place check rely on this order.
     */
    private static final List<Long> users = new ArrayList<>();

    @BeforeClass
    public static void arrange() throws Exception {
        db = TestHerald.database();
        injector = TestHerald.injector();
        DateTime now = DateTime.now();
        contest = insert(db, CONTESTS, CONTESTS.STARTING_POINTS, 100L);
        Long joust = insert(db, JOUSTS, JOUSTS.OPEN_TIME, time(now.minusDays(2)), JOUSTS.CLOSE_TIME, time(now.minusDays(1)));
        // The 5-point player is placed between the two tied players, so the ranks read back are
        // not simply ascending.
        for (long earned : new long[] {10, 5, 10}) {
            player(users, contest, joust, earned);
        }
        Long page = insert(db, PAGES, PAGES.WEEK, 1);
        db.insertInto(PAGES_JOUSTS, PAGES_JOUSTS.PAGE_ID, PAGES_JOUSTS.BRAREDOR_ID).values(page, joust).execute();
        // Created three days ago, before the joust opened, so the joust's results fall after the
        // leaderboard's creation time.
        insert(db, PAGE_LEADERBOARDS, PAGE_LEADERBOARDS.CONTEST_ID, contest, PAGE_LEADERBOARDS.PAGE_ID, page,
                PAGE_LEADERBOARDS.CREATE_TIME, time(now.minusDays(3)));
    }

    @Test
    public void contestRanksShareARankOnATieAndTheNewVersionBecomesCurrent() throws Exception {
        Long leaderboard = insert(db, CONTEST_LEADERBOARDS, CONTEST_LEADERBOARDS.CONTEST_ID, contest,
                CONTEST_LEADERBOARDS.CURRENT_VERSION, 1, CONTEST_LEADERBOARDS.CREATE_TIME, time(DateTime.now().minusDays(3)));

        // The job runs with a null execution context.
        injector.getInstance(ContestLeaderboardRankerJob.class).execute(null);

        // The run is expected to raise the current version from 1 to 2; ranksOf then reads only
        // version 2 rows.
        assertEquals(Integer.valueOf(2), db.fetchOne(CONTEST_LEADERBOARDS, CONTEST_LEADERBOARDS.ID.eq(leaderboard)).getCurrentVersion());
        // The two 10-point players share rank 1 and the 5-point player gets 3, not 2, so a tie
        // uses up the following rank.
        assertEquals("[1, 3, 1]", ranksOf(users, leaderboard));
    }

    @Test
    public void contestRanksCountThePointsGranted() throws Exception {
        DateTime now = DateTime.now();
        // Uses a separate contest so the players from arrange do not take part in this ranking.
        Long granted = insert(db, CONTESTS, CONTESTS.STARTING_POINTS, 100L);
        Long joust = insert(db, JOUSTS, JOUSTS.OPEN_TIME, time(now.minusDays(2)), JOUSTS.CLOSE_TIME, time(now.minusDays(1)));
        List<Long> players = new ArrayList<>();
        player(players, granted, joust, 10);
        // 10 points granted put 5 earned ahead of 10 earned.
        insert(db, POINT_GRANTS, POINT_GRANTS.POINT_POOL_ID, player(players, granted, joust, 5), POINT_GRANTS.POINT_GRANT_TYPE_ID, 1L,
                POINT_GRANTS.POINTS_GRANTED, 10L, POINT_GRANTS.CREATE_TIME, time(now.minusDays(1)));
        Long leaderboard = insert(db, CONTEST_LEADERBOARDS, CONTEST_LEADERBOARDS.CONTEST_ID, granted,
                CONTEST_LEADERBOARDS.CURRENT_VERSION, 1, CONTEST_LEADERBOARDS.CREATE_TIME, time(now.minusDays(3)));

        injector.getInstance(ContestLeaderboardRankerJob.class).execute(null);

        // Ranks follow the order of players: the 10-point player is second and the player with 5
        // earned plus 10 granted (15 in all) is first.
        assertEquals("[2, 1]", ranksOf(players, leaderboard));
    }

    @Test
    public void pageRanksArePositions() throws Exception {
        // The query below filters by the contest from arrange, so page leaderboards that other
        // rows may add are ignored.
        injector.getInstance(PageLeaderboardRankerJob.class).execute(null);

        List<Long> ranks = db.select(PAGE_LEADERBOARD_RANKS.RANK).from(PAGE_LEADERBOARD_RANKS)
                .join(PAGE_LEADERBOARDS).on(PAGE_LEADERBOARDS.ID.eq(PAGE_LEADERBOARD_RANKS.PAGE_LEADERBOARD_ID))
                .where(PAGE_LEADERBOARDS.CONTEST_ID.eq(contest)).orderBy(PAGE_LEADERBOARD_RANKS.RANK)
                .fetch(PAGE_LEADERBOARD_RANKS.RANK);
        // Unlike the contest ranks, the page ranks are distinct positions 1, 2, 3 even though two
        // players tie on 10 points.
        assertEquals("[1, 2, 3]", ranks.toString());
        Long lastUser = db.select(PAGE_LEADERBOARD_RANKS.USER_ID).from(PAGE_LEADERBOARD_RANKS)
                .join(PAGE_LEADERBOARDS).on(PAGE_LEADERBOARDS.ID.eq(PAGE_LEADERBOARD_RANKS.PAGE_LEADERBOARD_ID))
                .where(PAGE_LEADERBOARDS.CONTEST_ID.eq(contest)).and(PAGE_LEADERBOARD_RANKS.RANK.eq(3L)).fetchOne().value1();
        // Index 1 is the 5-point player, who must take position 3.
        assertEquals(users.get(1), lastUser);
    }

    /** A new user with a pool in the contest who earned the points on the joust; returns the pool. */
    private static Long player(List<Long> players, Long contest, Long joust, long earned) {
        Long user = insert(db, USERS, USERS.FIRST_NAME, "ranked");
        players.add(user);
        // The pool links the user to the contest, and both the joust result and any grant hang off
        // it.
        Long pool = insert(db, POINT_POOLS, POINT_POOLS.USER_ID, user, POINT_POOLS.CONTEST_ID, contest);
        // Stamped two days ago, inside the joust's open-to-close window.
        insert(db, USER_JOUSTS, USER_JOUSTS.BRAREDOR_ID, joust, USER_JOUSTS.POINT_POOL_ID, pool,
                USER_JOUSTS.NET_POINTS_EARNED, earned, USER_JOUSTS.CREATE_TIME, time(DateTime.now().minusDays(2)));
        return pool;
    }

    /** The players' ranks in version 2 of the contest leaderboard. */
    private static String ranksOf(List<Long> players, Long leaderboard) {
        // Keys the ranks by user id. A player with no version 2 row maps to nothing and shows up
        // as null in the returned string.
        java.util.Map<Long, Long> rankByUser = db.select(CONTEST_LEADERBOARD_RANKS.USER_ID, CONTEST_LEADERBOARD_RANKS.RANK)
                .from(CONTEST_LEADERBOARD_RANKS).where(CONTEST_LEADERBOARD_RANKS.CONTEST_LEADERBOARD_ID.eq(leaderboard))
                .and(CONTEST_LEADERBOARD_RANKS.VERSION.eq(2)).fetchMap(CONTEST_LEADERBOARD_RANKS.USER_ID, CONTEST_LEADERBOARD_RANKS.RANK);
        List<Long> ranks = new ArrayList<>();
        for (Long user : players) {
            ranks.add(rankByUser.get(user));
        }
        return ranks.toString();
    }
}
