/*
 * Runs the sports-feed jobs against the shared database. The first test publishes one verified
 * upcoming game for a sport set to auto-publish into a primary contest. It checks the published
 * event, its three jousts and their answer labels. It then adds a second contest whose sport
 * filter takes all marked jousts and checks that the generate job copies the jousts, stakes and
 * odds into it. The second test checks that publishing in a language with no code throws.
 */
package com.braredor.herald.application.joustfeed;

import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.BRAREDOR_FEED_SPORT_FILTER_SETTINGS;
import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.IMPORT_SPORTS_EVENT_INTERIM;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.SPORTS;
import static com.braredor.database.schema.Tables.SPORTS_API_PROVIDER;
import static com.braredor.database.schema.Tables.SPORTS_EVENTS;
import static com.braredor.database.schema.Tables.STRINGS;
import static com.braredor.database.schema.Tables.TEAMS;
import static com.braredor.database.schema.Tables.USERS;
import static com.braredor.database.schema.Tables.USERS_AUTHORITIES;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.text;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;

import com.braredor.database.schema.tables.records.ImportSportsEventInterimRecord;
import com.braredor.database.schema.tables.records.SportsEventsRecord;
import com.braredor.herald.TestHerald;
import com.braredor.herald.application.auto.publish.jag.feeds.job.AutoPublishJagFeedsJob;
import com.braredor.herald.application.joustfeed.job.AutoGenerateJoustsJob;
import com.braredor.localization.exception.NoSuchLanguageCodeException;
import com.braredor.service.BaseBraredorAutoGeneratorService;
import com.google.inject.Injector;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.junit.Test;

public class JoustFeedJobsTest {


    @Test
    public void publishedGamesBecomeJoustsOfTheSportsContestAndTheFeedAddsThemToTheFollowingContest() throws Exception {
        // The database and injector are fetched inside the test because the class has no
        // @BeforeClass setup.
        DSLContext db = TestHerald.database();
        Injector injector = TestHerald.injector();
        DateTime now = DateTime.now();
        Long primary = insert(db, CONTESTS, CONTESTS.URL_NAME, "nhl-primary");
        // Auto-publish is on, into the primary contest, with payout type 2 and an hour offset of
        // 48. The game below is one day, 24 hours, ahead.
        Long sport = insert(db, SPORTS, SPORTS.ABBREVIATION, "NHL", SPORTS.IS_AUTO_PUBLISH_ON, (byte) 1,
                SPORTS.AUTO_PUBLISH_CONTEST_ID, primary, SPORTS.AUTO_PUBLISH_PAYOUT_TYPE_ID, 2L,
                SPORTS.AUTO_PUBLISH_HOUR_OFFSET, new BigDecimal("48"));
        Long away = insert(db, TEAMS, TEAMS.SPORT_ID, sport, TEAMS.LOCATION_STRING_ID, text(db, "Boston"), TEAMS.NAME_STRING_ID, text(db, "Bruins"));
        Long home = insert(db, TEAMS, TEAMS.SPORT_ID, sport, TEAMS.LOCATION_STRING_ID, text(db, "Dallas"), TEAMS.NAME_STRING_ID, text(db, "Stars"));
        Long admin = insert(db, USERS, USERS.FIRST_NAME, "Admin");
        db.insertInto(USERS_AUTHORITIES).values(admin, 1L).execute();
        Long provider = insert(db, SPORTS_API_PROVIDER, SPORTS_API_PROVIDER.API_PROVIDER_NAME, "feed");
        // The interim row names both teams by id and by text, is verified and unplayed, and
        // carries a spread of -1.5, a money line of -150, odds of 2/3 and a total of 5.5. These
        // are the inputs for the three jousts checked below.
        Long interim = insert(db, IMPORT_SPORTS_EVENT_INTERIM, IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID, sport,
                IMPORT_SPORTS_EVENT_INTERIM.SPORTS_API_PROVIDER_ID, provider, IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID, 5001L,
                IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_NAME, "Boston Bruins", IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_NAME, "Dallas Stars",
                IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_ID, away, IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_ID, home,
                IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME, time(now.plusDays(1)), IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS, "UNPLAYED",
                IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS, "NORMAL", IMPORT_SPORTS_EVENT_INTERIM.IS_VERIFIED, (byte) 1,
                IMPORT_SPORTS_EVENT_INTERIM.SPREAD, new BigDecimal("-1.5"), IMPORT_SPORTS_EVENT_INTERIM.MONEY_LINE, -150,
                IMPORT_SPORTS_EVENT_INTERIM.ODDS_NUMERATOR, 2, IMPORT_SPORTS_EVENT_INTERIM.ODDS_DENOMINATOR, 3,
                IMPORT_SPORTS_EVENT_INTERIM.OVER_UNDER, new BigDecimal("5.5"));

        injector.getInstance(AutoPublishJagFeedsJob.class).execute(null);

        ImportSportsEventInterimRecord processed = db.fetchOne(IMPORT_SPORTS_EVENT_INTERIM, IMPORT_SPORTS_EVENT_INTERIM.ID.eq(interim));
        assertEquals(Byte.valueOf((byte) 1), processed.getIsProcessed());
        SportsEventsRecord event = db.fetchOne(SPORTS_EVENTS, SPORTS_EVENTS.ID.eq(processed.getSportsEventsId()));
        assertEquals(Byte.valueOf((byte) 1), event.getIsPublished());
        assertEquals(primary, event.getContestId());
        // No order is given, so the list follows whatever order the database returns; it feeds the
        // IN filter and get(1) below.
        List<Long> jousts = db.select(JOUSTS.ID).from(JOUSTS).where(JOUSTS.SPORT_EVENT_ID.eq(event.getId())).fetch(JOUSTS.ID);
        assertEquals(3, jousts.size());
        // All three jousts are linked to the primary contest with the sport's payout type 2.
        assertEquals(3, db.fetchCount(CONTESTS_JOUSTS, CONTESTS_JOUSTS.CONTEST_ID.eq(primary).and(CONTESTS_JOUSTS.PAYOUT_TYPE_ID.eq(2L))));
        // Ordering by joust id, then option rank, gives one pair per joust. The spread pair has
        // Boston at +1.5 and Dallas at -1.5, the winner pair follows once the Who will win: prefix
        // is cut, and the last pair is Over and Under 5.5.
        assertEquals("[Boston Bruins +1.5, Dallas Stars -1.5, Boston Bruins, Dallas Stars, Over 5.5, Under 5.5]",
                db.select(STRINGS.VALUE).from(ANSWER_OPTIONS).join(JOUSTS_QUESTIONS).on(JOUSTS_QUESTIONS.QUESTION_ID.eq(ANSWER_OPTIONS.QUESTION_ID))
                        .join(STRINGS).on(STRINGS.LOGICAL_ID.eq(ANSWER_OPTIONS.DESCRIPTION_STRING_ID))
                        .where(JOUSTS_QUESTIONS.BRAREDOR_ID.in(jousts)).orderBy(JOUSTS_QUESTIONS.BRAREDOR_ID, ANSWER_OPTIONS.RANK)
                        .fetch(STRINGS.VALUE).toString().replace("Who will win: ", ""));

        Long following = insert(db, CONTESTS, CONTESTS.URL_NAME, "nhl-following");
        // The filter is added only after publishing, so the first job could not have written to
        // this contest.
        insert(db, BRAREDOR_FEED_SPORT_FILTER_SETTINGS, BRAREDOR_FEED_SPORT_FILTER_SETTINGS.CONTEST_ID, following,
                BRAREDOR_FEED_SPORT_FILTER_SETTINGS.SPORT_ID, sport, BRAREDOR_FEED_SPORT_FILTER_SETTINGS.ADD_ALL_MARKED, (byte) 1,
                BRAREDOR_FEED_SPORT_FILTER_SETTINGS.FREE_STAKE, 10L);

        injector.getInstance(AutoGenerateJoustsJob.class).execute(null);

        assertEquals(3, db.fetchCount(CONTESTS_JOUSTS, CONTESTS_JOUSTS.CONTEST_ID.eq(following).and(CONTESTS_JOUSTS.FREE_STAKE.eq(10L))
                .and(CONTESTS_JOUSTS.PAYOUT_TYPE_ID.eq(2L))));
        // Three jousts with two options each give 6 answer-option rows for the following contest.
        assertEquals(6, db.fetchCount(CONTESTS_JOUSTS_ANSWER_OPTIONS, CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(following)));
        // For jousts.get(1), the rank-2 option's current odds numerator must be 2, the same as the
        // ODDS_NUMERATOR set on the interim row.
        assertEquals(Integer.valueOf(2), db.select(CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_NUMERATOR).from(CONTESTS_JOUSTS_ANSWER_OPTIONS)
                .join(ANSWER_OPTIONS).on(ANSWER_OPTIONS.ID.eq(CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID))
                .where(CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(following)).and(ANSWER_OPTIONS.RANK.eq(2))
                .and(CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID.eq(jousts.get(1))).fetchOne().value1());
    }

    /**
     * Passes only if publishSportsEvents throws NoSuchLanguageCodeException for fr. Returning
     * normally or throwing anything else fails the test.
     */
    @Test(expected = NoSuchLanguageCodeException.class)
    public void publishingInALanguageWithoutACodeFails() throws Exception {
        TestHerald.injector().getInstance(BaseBraredorAutoGeneratorService.class)
                .publishSportsEvents(Collections.singleton(0L), 0L, "fr", DateTime.now());
    }

}
