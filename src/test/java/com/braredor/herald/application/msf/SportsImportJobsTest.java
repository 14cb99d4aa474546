/*
 * Runs the sports import, verify and auto-resolve jobs against the test database and a local feed
 * process on port 8092. That process serves JSON documents from a temporary directory. Each test
 * seeds a sport with teams, a provider, feed credentials and SPORTS_API_DETAILS rows, writes the
 * documents the feed should return, runs a job through the injector, and checks the interim, event
 * and response-detail rows. The feed process is started once before all tests and destroyed after
 * them. Documents are written under v2.0/pull/, matching the API version 2.0 that detail stores,
 * so the URL placeholders have to resolve to those paths.
 */
package com.braredor.herald.application.msf;

import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.IMPORT_SPORTS_EVENT_INTERIM;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.LANGUAGE_CODES;
import static com.braredor.database.schema.Tables.QUESTIONS;
import static com.braredor.database.schema.Tables.SPORTS;
import static com.braredor.database.schema.Tables.SPORTS_API_CONTENT_TYPES;
import static com.braredor.database.schema.Tables.SPORTS_API_DETAILS;
import static com.braredor.database.schema.Tables.SPORTS_API_FEED_CONFIG;
import static com.braredor.database.schema.Tables.SPORTS_API_FETCH_TYPES;
import static com.braredor.database.schema.Tables.SPORTS_API_PROVIDER;
import static com.braredor.database.schema.Tables.SPORTS_API_RESPONSE_DETAILS;
import static com.braredor.database.schema.Tables.SPORTS_API_SEASONS_DETAILS;
import static com.braredor.database.schema.Tables.SPORTS_API_SEASONS_TYPES;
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
import com.braredor.database.schema.tables.records.SportsApiDetailsRecord;
import com.braredor.herald.TestHerald;
import com.braredor.herald.application.msf.sd.Importer.job.SportsDataImporterJob;
import com.braredor.herald.application.msf.sd.importer.mlb.MlbImporterJob;
import com.braredor.herald.application.msf.sd.importer.mlb.MlbImporterProcessor;
import com.braredor.herald.application.msf.sd.importer.nba.NbaImporterJob;
import com.braredor.herald.application.msf.sd.importer.nfl.NflImporterJob;
import com.braredor.herald.application.msf.sd.importer.nfl.NflImporterProcessor;
import com.braredor.herald.application.sportapi.data.sportevent.resolve.AutoResolveSportApiSportEventsJob;
import com.braredor.herald.dao.BraredorAutoGeneratorDAO;
import com.braredor.model.LanguageCode;
import com.google.common.collect.Iterables;
import com.google.inject.Injector;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.jooq.DSLContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The sports data import against MariaDB and the feed stand-in (stubs/SportsFeedStandIn.java). */
public class SportsImportJobsTest {

    /**
     * URL template for the local feed. sportWithFeed swaps "mlb" for the league, and detail stores
     * the result as the API URL, leaving #version#, #slug# and date placeholders for the importer.
     */
    private static final String FEED = "http://127.0.0.1:8092/v#version#/pull/mlb/";
    /**
     * Taken once in UTC for the whole class, so every document, season window and row time built
     * from it agrees.
     */
    private static final DateTime now = DateTime.now(DateTimeZone.UTC);
    private static DSLContext db;
    private static Injector injector;
    private static Path documents;
    private static Process feed;

    @BeforeClass
    public static void start() throws Exception {
        db = TestHerald.database();
        injector = TestHerald.injector();
        // The directory the feed process serves; document writes each response file here.
        documents = Files.createTempDirectory("feed");
        feed = TestHerald.standIn("SportsFeedStandIn", 8092, documents.toString());
    }

    @AfterClass
    public static void stop() {
        feed.destroy();
    }

    @Test
    public void theImporterFetchesTheSeasonGamesAndOddsThenVerifiesAndMovesPostponedGames() throws Exception {
        // Passing true seeds the current-season, game-schedule and odds calls and leaves out any
        // season row, so the first run has to fetch the season itself.
        Long sport = sportWithFeed("MLB", true);
        Long away = teamId(sport, "Red Sox");
        Long home = teamId(sport, "Yankees");
        insertAdmin();

        String year = String.valueOf(now.getYear());
        // One regular season whose slug is year-regular, running from ten days ago to sixty days
        // ahead, so today and the next days fall inside it.
        document("mlb/current_season.json", "{\"lastUpdatedOn\": \"" + now + "\", \"seasons\": [{\"name\": \"" + year + " Regular\", \"slug\": \""
                + year + "-regular\", \"startDate\": \"" + now.minusDays(10).toString("yyyy-MM-dd") + "Z\", \"endDate\": \""
                + now.plusDays(60).toString("yyyy-MM-dd") + "Z\", \"seasonInterval\": \"REGULAR\"}]}");
        // Game 1001 is a normal game tomorrow. Game 1003 is postponed, with an originalStartTime
        // two hours ago spliced in ahead of venueAllegiance. Team references give the ids 11 and
        // 12 that game uses.
        document("mlb/" + year + "-regular/games.json", "{\"lastUpdatedOn\": \"" + now + "\", \"games\": ["
                + game(1001, now.plusDays(1), "NORMAL", "UNPLAYED", null, null) + ","
                + game(1003, now.plusDays(3), "POSTPONED", "UNPLAYED", null, null).replace("\"venueAllegiance\"",
                        "\"originalStartTime\": \"" + now.minusHours(2).withMillisOfSecond(0) + "\", \"venueAllegiance\"") + "],"
                + " \"references\": {\"teamReferences\": [" + teamReference(11, "Boston", "Red Sox", "BOS") + ","
                + teamReference(12, "New York", "Yankees", "NYY") + "]}}");
        // One odds document for today and one for tomorrow, named by yyyyMMdd date, both carrying
        // lines for game 1001 only.
        for (int day = 0; day <= 1; day++) {
            document("mlb/" + year + "-regular/date/" + now.plusDays(day).toString("yyyyMMdd") + "/odds_gamelines.json",
                    "{\"lastUpdatedOn\": \"" + now + "\", \"gameLines\": [{\"game\": {\"id\": 1001}, \"lines\": [{\"source\": {\"name\": \"Bovada\"},"
                    + " \"moneyLines\": [{\"asOfTime\": \"" + now + "\", \"moneyLine\": {\"gameSegment\": \"FULL\", \"awayLine\": {\"american\": 120},"
                    + " \"homeLine\": {\"american\": -140}}}], \"pointSpreads\": [{\"asOfTime\": \"" + now + "\", \"pointSpread\":"
                    + " {\"gameSegment\": \"FULL\", \"awaySpread\": 1.5, \"awayLine\": {\"american\": -110}, \"homeSpread\": -1.5,"
                    + " \"homeLine\": {\"american\": -110}}}], \"overUnders\": [{\"asOfTime\": \"" + now + "\", \"overUnder\":"
                    + " {\"gameSegment\": \"FULL\", \"overUnder\": 8.5, \"overLine\": {\"american\": -105}, \"underLine\": {\"american\": -115}}}]}]}]}");
        }

        // After the first run only the season is checked: exactly one season row for the sport.
        injector.getInstance(SportsDataImporterJob.class).execute(null);
        assertEquals(1, db.fetchCount(SPORTS_API_SEASONS_DETAILS, SPORTS_API_SEASONS_DETAILS.SPORTS_ID.eq(sport)));

        // The second run imports games and odds now that a season exists.
        injector.getInstance(SportsDataImporterJob.class).execute(null);
        ImportSportsEventInterimRecord upcoming = interim(sport, 1001L);
        // The stored names join the reference's city and name, e.g. Boston plus Red Sox.
        assertEquals("Boston Red Sox at New York Yankees", upcoming.getAwayTeamName() + " at " + upcoming.getHomeTeamName());
        assertEquals(Byte.valueOf((byte) 1), upcoming.getIsVerified());
        assertEquals(away, upcoming.getAwayTeamId());
        assertEquals(home, upcoming.getHomeTeamId());
        assertEquals(0, new BigDecimal("8.5").compareTo(upcoming.getOverUnder()));
        assertEquals(0, new BigDecimal("-1.5").compareTo(upcoming.getSpread()));
        assertEquals(Integer.valueOf(-130), upcoming.getMoneyLine());
        // Four successful calls to the local feed across the two runs, as many as the documents
        // written above.
        assertEquals(4, db.fetchCount(SPORTS_API_RESPONSE_DETAILS, SPORTS_API_RESPONSE_DETAILS.API_URL.like("%127.0.0.1:8092%")
                .and(SPORTS_API_RESPONSE_DETAILS.RESPONSE_CODE.eq(200))));

        // The postponed game was published as an event.
        Long postponed = event(sport, 1003L, away, home, now.minusHours(2));

        // A third run after the postponed game has been published.
        injector.getInstance(SportsDataImporterJob.class).execute(null);

        // The published event's time is expected to match the interim row's time after the third
        // run.
        assertEquals(interim(sport, 1003L).getEventTime(), db.fetchOne(SPORTS_EVENTS, SPORTS_EVENTS.ID.eq(postponed)).getEventTime());

        // The MLB-only job of the older version reads the same schedule.
        document("mlb/" + year + "-regular/games.json", "{\"lastUpdatedOn\": \"" + now + "\", \"games\": ["
                + game(1004, now.plusDays(2), "NORMAL", "UNPLAYED", null, null) + "], \"references\": {\"teamReferences\": ["
                + teamReference(11, "Boston", "Red Sox", "BOS") + "," + teamReference(12, "New York", "Yankees", "NYY") + "]}}");
        // Switches off every detail of this sport except the game schedule, so the older job reads
        // only the rewritten schedule with game 1004.
        db.update(SPORTS_API_DETAILS).set(SPORTS_API_DETAILS.ACTIVE, (byte) 0).where(SPORTS_API_DETAILS.SPORTS_ID.eq(sport))
                .and(SPORTS_API_DETAILS.API_NAME.ne("game schedule")).execute();
        injector.getInstance(MlbImporterJob.class).execute(null);
        assertEquals("Boston Red Sox", interim(sport, 1004L).getAwayTeamName());
    }

    @Test
    public void theNbaAndNflJobsImportTheirSchedules() throws Exception {
        for (String league : new String[] {"NBA", "NFL"}) {
            Long sport = sportWithFeed(league, false);
            // The path uses the season slug year-regular from the season row that sportWithFeed
            // inserts when given false.
            String path = league.toLowerCase() + "/" + now.getYear() + "-regular/games.json";
            document(path, "{\"lastUpdatedOn\": \"" + now + "\", \"games\": [" + game(2001, now.plusDays(1), "NORMAL", "UNPLAYED", null, null)
                    + "], \"references\": {\"teamReferences\": [" + teamReference(11, "Boston", "Red Sox", "BOS") + ","
                    + teamReference(12, "New York", "Yankees", "NYY") + "]}}");
            (league.equals("NBA") ? injector.getInstance(NbaImporterJob.class) : injector.getInstance(NflImporterJob.class)).execute(null);
            // The home team name comes from the team reference for id 12, whatever the league.
            assertEquals("New York Yankees", interim(sport, 2001L).getHomeTeamName());
        }
    }

    @Test
    public void theMlbAndNflJobsSkipASportWithoutFeedCredentials() throws Exception {
        for (String league : new String[] {"MLB", "NFL"}) {
            Long sport = sportWithFeed(league, false);
            // Removes the credentials of every sport with this abbreviation, since other tests
            // insert sports with the same abbreviations.
            db.delete(SPORTS_API_FEED_CONFIG).where(SPORTS_API_FEED_CONFIG.SPORTS_ID.in(
                    db.select(SPORTS.ID).from(SPORTS).where(SPORTS.ABBREVIATION.eq(league)).fetch(SPORTS.ID))).execute();
            // The response rows are counted before the run, so the check below shows that no feed
            // call was logged.
            int calls = db.fetchCount(SPORTS_API_RESPONSE_DETAILS);
            if (league.equals("MLB")) {
                injector.getInstance(MlbImporterProcessor.class).importMlbSportsData();
            } else {
                injector.getInstance(NflImporterProcessor.class).importNFLSportsData();
            }
            assertEquals(calls, db.fetchCount(SPORTS_API_RESPONSE_DETAILS));
            // Switches the sport's details off so later jobs in this class skip it.
            db.update(SPORTS_API_DETAILS).set(SPORTS_API_DETAILS.ACTIVE, (byte) 0).where(SPORTS_API_DETAILS.SPORTS_ID.eq(sport)).execute();
        }
    }

    @Test
    public void theWeeklyImportAsksForTheNearestWeekThatARowKnows() throws Exception {
        Long sport = sportWithFeed("NFL", false);
        SportsApiDetailsRecord schedule = db.fetchOne(SPORTS_API_DETAILS, SPORTS_API_DETAILS.SPORTS_ID.eq(sport));
        Long weekly = insert(db, SPORTS_API_FETCH_TYPES, SPORTS_API_FETCH_TYPES.FETCH_TYPE, "weekly");
        // Turns the schedule detail into a weekly fetch whose URL carries a #weekNo# placeholder.
        db.update(SPORTS_API_DETAILS).set(SPORTS_API_DETAILS.SPORTS_API_FETCH_TYPE_ID, weekly).set(SPORTS_API_DETAILS.API_URL,
                FEED.replace("mlb", "nfl") + "#slug#/week/#weekNo#/games.json").where(SPORTS_API_DETAILS.ID.eq(schedule.getId())).execute();
        interimRow(sport, schedule.getSportsApiProviderId(), 5001L, "Boston Red Sox", "New York Yankees", now.plusDays(1));
        Long later = interimRow(sport, schedule.getSportsApiProviderId(), 5002L, "Boston Red Sox", "New York Yankees", now.plusDays(3));
        // Both rows get the schedule's season type, so they belong to the season the weekly fetch
        // looks at.
        db.update(IMPORT_SPORTS_EVENT_INTERIM).set(IMPORT_SPORTS_EVENT_INTERIM.SEASON_TYPE_ID, schedule.getSportsApiSeasonsTypeId())
                .where(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(sport)).execute();
        // Only the later row knows its week. The expected request is therefore week 15, even
        // though the row one day out is nearer.
        db.update(IMPORT_SPORTS_EVENT_INTERIM).set(IMPORT_SPORTS_EVENT_INTERIM.WEEK_NO, 15).where(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(later)).execute();

        injector.getInstance(SportsDataImporterJob.class).execute(null);

        // Switched off before the assertion so later jobs in this class skip the sport.
        db.update(SPORTS_API_DETAILS).set(SPORTS_API_DETAILS.ACTIVE, (byte) 0).where(SPORTS_API_DETAILS.SPORTS_ID.eq(sport)).execute();
        assertEquals(1, db.fetchCount(SPORTS_API_RESPONSE_DETAILS, SPORTS_API_RESPONSE_DETAILS.API_URL.like("%/nfl/%/week/15/games.json")));
    }

    @Test
    public void bothVerifyJobsMarkTheRowsWhoseTeamsResolve() throws Exception {
        // A sport with two teams but no feed configuration, used only by the verify jobs.
        Long sport = insert(db, SPORTS, SPORTS.ABBREVIATION, "NHL");
        Long away = team(sport, "Boston", "Bruins");
        team(sport, "Dallas", "Stars");
        Long provider = insert(db, SPORTS_API_PROVIDER, SPORTS_API_PROVIDER.API_PROVIDER_NAME, "feed");
        interimRow(sport, provider, 3001L, "Boston Bruins", "Dallas Stars", now.plusDays(1));
        // The away name matches no team, so this row is expected to stay unverified.
        interimRow(sport, provider, 3002L, "Nowhere Nobodies", "Dallas Stars", now.plusDays(1));
        injector.getInstance(com.braredor.herald.application.importer.data.verify.VerifyImportorDataJob.class).execute(null);
        assertEquals(Byte.valueOf((byte) 1), interim(sport, 3001L).getIsVerified());
        assertEquals(away, interim(sport, 3001L).getAwayTeamId());
        assertEquals(Byte.valueOf((byte) 0), interim(sport, 3002L).getIsVerified());

        interimRow(sport, provider, 3003L, "Boston Bruins", "Dallas Stars", now.plusDays(2));
        // A second verify job from another package, run on a fresh row 3003.
        injector.getInstance(com.braredor.herald.application.msf.sd.importer.data.verify.VerifyImportorDataJob.class).execute(null);
        assertEquals(Byte.valueOf((byte) 1), interim(sport, 3003L).getIsVerified());
    }

    @Test
    public void theAutoResolveJobCopiesTheFinalScoresAndResolvesTheJousts() throws Exception {
        Long sport = insert(db, SPORTS, SPORTS.ABBREVIATION, "MLS");
        Long provider = insert(db, SPORTS_API_PROVIDER, SPORTS_API_PROVIDER.API_PROVIDER_NAME, "feed");
        Long away = team(sport, "Austin", "FC");
        Long home = team(sport, "Dallas", "FC");
        insertAdmin();
        interimRow(sport, provider, 4001L, "Austin FC", "Dallas FC", now.minusHours(3));
        // Marks game 4001 as completed with a 2–2 score, which the auto-resolve job is expected to
        // copy to the event.
        db.update(IMPORT_SPORTS_EVENT_INTERIM).set(IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS, "COMPLETED")
                .set(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE, 2L).set(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE, 2L)
                .where(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(4001L)).execute();
        Long event = event(sport, 4001L, away, home, now.minusHours(3));
        Long question = insert(db, QUESTIONS, QUESTIONS.CLOSE_TIME, time(now.minusHours(3)));
        Long description = text(db, "Who wins?");
        // Adds a second-language value to the same description string, so the DAO check below
        // shows the joust is not returned once per language.
        db.insertInto(STRINGS, STRINGS.LOGICAL_ID, STRINGS.LANGUAGE_CODE_ID, STRINGS.VALUE)
                .values(description, insert(db, LANGUAGE_CODES, LANGUAGE_CODES.IETF_CODE, "es"), "Quien gana?").execute();
        Long joust = insert(db, JOUSTS, JOUSTS.SPORT_EVENT_ID, event, JOUSTS.BRAREDOR_TEMPLATE_TYPE_ID, 2L,
                JOUSTS.CLOSE_TIME, time(now.minusHours(3)), JOUSTS.DESCRIPTION_STRING_ID, description);
        // Inserts without naming columns, so the values must follow the table's column order:
        // joust, then question.
        db.insertInto(JOUSTS_QUESTIONS).values(joust, question).execute();
        Long awayWins = insert(db, ANSWER_OPTIONS, ANSWER_OPTIONS.QUESTION_ID, question, ANSWER_OPTIONS.RANK, 1);

        injector.getInstance(AutoResolveSportApiSportEventsJob.class).execute(null);

        assertEquals(Long.valueOf(2), db.fetchOne(SPORTS_EVENTS, SPORTS_EVENTS.ID.eq(event)).getHomeTeamScore());
        // The first-ranked answer of the tied game is expected to get outcome id 4.
        assertEquals(Long.valueOf(4), db.fetchOne(ANSWER_OPTIONS, ANSWER_OPTIONS.ID.eq(awayWins)).getAnswerOptionOutcomeId());
        // The joust comes back once, in the language asked for.
        assertEquals("Who wins?", Iterables.getOnlyElement(injector.getInstance(BraredorAutoGeneratorDAO.class)
                .getJoustsForResolveSportEvents(Collections.singleton(event), LanguageCode.ENGLISH)).getDescription().getValue().get());
    }

    /**
     * A sport with its feed: credentials, season types and the stand-in's schedule call, with the
     * season and odds calls when it has no season yet, else with its season.
     */
    private static Long sportWithFeed(String league, boolean withoutSeason) {
        Long sport = insert(db, SPORTS, SPORTS.NAME, league, SPORTS.SHORT_NAME, league, SPORTS.ABBREVIATION, league);
        team(sport, "Boston", "Red Sox");
        team(sport, "New York", "Yankees");
        Long provider = insert(db, SPORTS_API_PROVIDER, SPORTS_API_PROVIDER.API_PROVIDER_NAME, "feed");
        // Credentials with the feed switched on. The credentials test deletes this row to make the
        // importers skip the sport.
        insert(db, SPORTS_API_FEED_CONFIG, SPORTS_API_FEED_CONFIG.SPORTS_ID, sport, SPORTS_API_FEED_CONFIG.SPORTS_API_PROVIDER_ID, provider,
                SPORTS_API_FEED_CONFIG.API_TOKEN_KEY, "token", SPORTS_API_FEED_CONFIG.API_PASSWORD, "secret",
                SPORTS_API_FEED_CONFIG.IS_API_FEED_TURN_ON, (byte) 1);
        Long none = insert(db, SPORTS_API_SEASONS_TYPES, SPORTS_API_SEASONS_TYPES.SEASON_TYPE, "None",
                SPORTS_API_SEASONS_TYPES.SEASON_TYPE_SHORT_NAME, "none");
        Long regular = insert(db, SPORTS_API_SEASONS_TYPES, SPORTS_API_SEASONS_TYPES.SEASON_TYPE, "Regular",
                SPORTS_API_SEASONS_TYPES.SEASON_TYPE_SHORT_NAME, "regular");
        Long daily = insert(db, SPORTS_API_FETCH_TYPES, SPORTS_API_FETCH_TYPES.FETCH_TYPE, "daily");
        Long seasonal = insert(db, SPORTS_API_FETCH_TYPES, SPORTS_API_FETCH_TYPES.FETCH_TYPE, "seasonal");
        String feed = FEED.replace("mlb", league.toLowerCase());
        // Without a season, only the current-season call is added, under the None season type and
        // the daily fetch type. Otherwise a season row with slug year-regular, matching the
        // document paths, is inserted directly.
        if (withoutSeason) {
            detail(sport, provider, none, daily, "current season", feed + "current_season.json");
        } else {
            insert(db, SPORTS_API_SEASONS_DETAILS, SPORTS_API_SEASONS_DETAILS.SPORTS_ID, sport, SPORTS_API_SEASONS_DETAILS.SPORTS_SEASONS_TYPE_ID,
                    regular, SPORTS_API_SEASONS_DETAILS.SLUG, now.getYear() + "-regular", SPORTS_API_SEASONS_DETAILS.START_TIME,
                    time(now.minusDays(10)), SPORTS_API_SEASONS_DETAILS.END_TIME, time(now.plusDays(60)));
        }
        // The schedule call is always added, so every sport this builds has at least one detail.
        detail(sport, provider, regular, seasonal, "game schedule", feed + "#slug#/games.json");
        if (withoutSeason) {
            // Odds are fetched per date, and #reqForDate# resolves to the yyyyMMdd names written
            // by document.
            detail(sport, provider, regular, daily, "odds", feed + "#slug#/date/#reqForDate#/odds_gamelines.json");
        }
        return sport;
    }

    private static Long teamId(Long sport, String name) {
        // Matches on the team name string only, not the location, within the given sport.
        return db.select(TEAMS.ID).from(TEAMS).join(STRINGS).on(STRINGS.LOGICAL_ID.eq(TEAMS.NAME_STRING_ID))
                .where(TEAMS.SPORT_ID.eq(sport)).and(STRINGS.VALUE.eq(name)).fetchOne(TEAMS.ID);
    }

    private static void insertAdmin() {
        Long admin = insert(db, USERS, USERS.FIRST_NAME, "Admin");
        db.insertInto(USERS_AUTHORITIES).values(admin, 1L).execute();
    }

    /** An imported, unverified game with its lines, between the teams by their "location name". */
    private static Long interimRow(Long sport, Long provider, Long gameId, String awayTeam, String homeTeam, DateTime eventTime) {
        // Every row gets the same lines (spread -1.5, money line -130, over/under 8.5) and starts
        // as a normal, unplayed game.
        return insert(db, IMPORT_SPORTS_EVENT_INTERIM, IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID, sport,
                IMPORT_SPORTS_EVENT_INTERIM.SPORTS_API_PROVIDER_ID, provider, IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID, gameId,
                IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_NAME, awayTeam, IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_NAME, homeTeam,
                IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME, time(eventTime), IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS, "NORMAL",
                IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS, "UNPLAYED", IMPORT_SPORTS_EVENT_INTERIM.SPREAD, new BigDecimal("-1.5"),
                IMPORT_SPORTS_EVENT_INTERIM.MONEY_LINE, -130, IMPORT_SPORTS_EVENT_INTERIM.OVER_UNDER, new BigDecimal("8.5"));
    }

    /** A published event of the imported game, linked to its interim row. */
    private static Long event(Long sport, Long gameId, Long away, Long home, DateTime eventTime) {
        // Opens a day before the game and closes at its start, already published.
        Long event = insert(db, SPORTS_EVENTS, SPORTS_EVENTS.API_GAMEID, gameId, SPORTS_EVENTS.AWAY_TEAM_ID, away,
                SPORTS_EVENTS.HOME_TEAM_ID, home, SPORTS_EVENTS.EVENT_TIME, time(eventTime), SPORTS_EVENTS.OPEN_TIME, time(eventTime.minusDays(1)),
                SPORTS_EVENTS.CLOSE_TIME, time(eventTime), SPORTS_EVENTS.IS_PUBLISHED, (byte) 1);
        // Links the interim row to the event and marks it processed, as the import would after
        // publishing.
        db.update(IMPORT_SPORTS_EVENT_INTERIM).set(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID, event)
                .set(IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED, (byte) 1)
                .where(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(sport)).and(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(gameId)).execute();
        return event;
    }

    private static Long team(Long sport, String location, String name) {
        // Location and name are stored as separate strings; interim rows name teams by both joined
        // with a space.
        return insert(db, TEAMS, TEAMS.SPORT_ID, sport, TEAMS.LOCATION_STRING_ID, text(db, location), TEAMS.NAME_STRING_ID, text(db, name));
    }


    /**
     * Each call creates its own content type row, named after the API name.
     */
    private static void detail(Long sport, Long provider, Long seasonType, Long fetchType, String contentType, String url) {
        Long content = insert(db, SPORTS_API_CONTENT_TYPES, SPORTS_API_CONTENT_TYPES.CONTENT_TYPE, contentType);
        insert(db, SPORTS_API_DETAILS, SPORTS_API_DETAILS.API_NAME, contentType, SPORTS_API_DETAILS.API_VERSION, new BigDecimal("2.0"),
                SPORTS_API_DETAILS.API_URL, url, SPORTS_API_DETAILS.SPORTS_ID, sport, SPORTS_API_DETAILS.SPORTS_API_PROVIDER_ID, provider,
                SPORTS_API_DETAILS.SPORTS_API_SEASONS_TYPE_ID, seasonType, SPORTS_API_DETAILS.SPORTS_API_FETCH_TYPE_ID, fetchType,
                SPORTS_API_DETAILS.SPORTS_API_CONTENT_TYPE_ID, content);
    }

    private static void document(String path, String json) throws Exception {
        // The v2.0/pull/ prefix corresponds to #version# in FEED after the stored API version 2.0
        // is substituted.
        Path file = documents.resolve("v2.0/pull/" + path);
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    private static String game(int id, DateTime start, String scheduleStatus, String playedStatus, Long awayScore, Long homeScore) {
        // The teams are always ids 11 away and 12 home, and milliseconds are dropped from the
        // start time. Null scores are concatenated as the JSON literal null.
        return "{\"schedule\": {\"id\": " + id + ", \"startTime\": \"" + start.withMillisOfSecond(0) + "\", \"awayTeam\": {\"id\": 11,"
                + " \"abbreviation\": \"BOS\"}, \"homeTeam\": {\"id\": 12, \"abbreviation\": \"NYY\"}, \"venueAllegiance\": \"HOME\","
                + " \"scheduleStatus\": \"" + scheduleStatus + "\", \"playedStatus\": \"" + playedStatus + "\"}, \"score\": {\"awayScoreTotal\": "
                + awayScore + ", \"homeScoreTotal\": " + homeScore + "}}";
    }

    private static String teamReference(int id, String city, String name, String abbreviation) {
        return "{\"id\": " + id + ", \"city\": \"" + city + "\", \"name\": \"" + name + "\", \"abbreviation\": \"" + abbreviation + "\"}";
    }

    private static ImportSportsEventInterimRecord interim(Long sport, Long gameId) {
        // Filters by sport as well, because game ids such as 2001 are reused across leagues.
        // jOOQ's fetchOne returns null when no row matches and throws when several do.
        return db.fetchOne(IMPORT_SPORTS_EVENT_INTERIM, IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(sport)
                .and(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(gameId)));
    }
}
