/*
 * Checks that the contest importer builds one weekly NFL contest from a template and, on a second
 * run, refreshes that contest instead of adding another. The setup links a template with 1000
 * starting points and import type 1 to a sport with sportsdata id 31. It also adds a week 3 that
 * started two days ago and ends in five, and eight open jousts whose questions come from an import
 * of type 1 for sport 31. The first run must create the contest with its name string, close time,
 * eight free-stake jousts and one import detail. The second run must restore the starting points
 * and keep eight jousts.
 */
package com.braredor.herald.job;

import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS;
import static com.braredor.database.schema.Tables.CONTEST_IMPORT_DETAILS;
import static com.braredor.database.schema.Tables.CONTEST_TEMPLATES;
import static com.braredor.database.schema.Tables.CONTEST_TEMPLATE_IMPORT_TYPES;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.QUESTIONS;
import static com.braredor.database.schema.Tables.SPORTS;
import static com.braredor.database.schema.Tables.SPORTSDATA_EVENTS;
import static com.braredor.database.schema.Tables.SPORTSDATA_QUESTION_IMPORTS;
import static com.braredor.database.schema.Tables.STRINGS;
import static com.braredor.database.schema.Tables.WEEKS;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;

import com.braredor.database.schema.tables.records.ContestsRecord;
import com.braredor.herald.TestHerald;
import com.google.inject.Injector;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.junit.Test;

public class ContestImporterJobTest {

    @Test
    public void createsThisWeeksContestWithItsOpenJoustsThenOnlyRefreshesIt() throws Exception {
        DSLContext db = TestHerald.database();
        DateTime now = DateTime.now();
        Long sport = insert(db, SPORTS, SPORTS.ABBREVIATION, "NFL", SPORTS.SPORTSDATA_SPORT_ID, 31L);
        Long template = insert(db, CONTEST_TEMPLATES, CONTEST_TEMPLATES.FREQUENCY, "WEEKS", CONTEST_TEMPLATES.FROM_SPORT_ID, sport,
                CONTEST_TEMPLATES.STARTING_POINTS, 1000L);
        // Values go in by column position: the template id and import type 1, which matches the
        // import type of the sportsdata import below.
        db.insertInto(CONTEST_TEMPLATE_IMPORT_TYPES).values(template, 1L).execute();
        insert(db, WEEKS, WEEKS.SPORT_ID, sport, WEEKS.WEEK, 3, WEEKS.START_TIME, time(now.minusDays(2)),
                WEEKS.FINISH_TIME, time(now.plusDays(5)));
        Long event = insert(db, SPORTSDATA_EVENTS, SPORTSDATA_EVENTS.SCHEDULED, time(now.plusDays(1)));
        Long sdImport = insert(db, SPORTSDATA_QUESTION_IMPORTS, SPORTSDATA_QUESTION_IMPORTS.SPORTSDATA_EVENT_ID, event,
                SPORTSDATA_QUESTION_IMPORTS.SPORTSDATA_IMPORT_TYPE_ID, 1L, SPORTSDATA_QUESTION_IMPORTS.SPORTSDATA_SPORT_ID, 31L);
        // Each of the eight jousts gets one question, open from an hour ago until a day from now
        // and linked to the import.
        for (int i = 0; i < 8; i++) {
            Long joust = insert(db, JOUSTS, JOUSTS.OPEN_TIME, time(now.minusHours(1)), JOUSTS.CLOSE_TIME, time(now.plusDays(1)));
            Long question = insert(db, QUESTIONS, QUESTIONS.OPEN_TIME, time(now.minusHours(1)), QUESTIONS.CLOSE_TIME,
                    time(now.plusDays(1)), QUESTIONS.SPORTSDATA_QUESTION_IMPORT_ID, sdImport);
            db.insertInto(JOUSTS_QUESTIONS).values(joust, question).execute();
        }

        Injector injector = TestHerald.injector();
        injector.getInstance(ContestImporterJob.class).execute(null);

        // The expected URL name and title are built from the sport abbreviation, the current year
        // and week 3.
        String urlName = "nfl" + now.getYear() + "week3pickem";
        ContestsRecord contest = db.fetchOne(CONTESTS, CONTESTS.URL_NAME.eq(urlName));
        assertEquals("NFL " + now.getYear() + " - Week 3",
                db.select(STRINGS.VALUE).from(STRINGS).where(STRINGS.LOGICAL_ID.eq(contest.getNameStringId())).fetchOne().value1());
        assertEquals(Long.valueOf(1000), contest.getStartingPoints());
        // The times are compared in whole seconds, so a difference in stored sub-second precision
        // does not break the match with the week's finish time.
        assertEquals(time(now.plusDays(5)).getTime() / 1000, contest.getCloseTime().getTime() / 1000);
        assertEquals(8, db.fetchCount(CONTESTS_JOUSTS, CONTESTS_JOUSTS.CONTEST_ID.eq(contest.getId()).and(CONTESTS_JOUSTS.FREE_STAKE.eq(1L))));
        assertEquals(1, db.fetchCount(CONTEST_IMPORT_DETAILS, CONTEST_IMPORT_DETAILS.CONTEST_ID.eq(contest.getId())));

        // Changing the starting points to 5 lets the second run show that it rewrites the contest
        // from the template, since they must come back as 1000.
        db.update(CONTESTS).set(CONTESTS.STARTING_POINTS, 5L).where(CONTESTS.ID.eq(contest.getId())).execute();
        injector.getInstance(ContestImporterJob.class).execute(null);

        assertEquals(1, db.fetchCount(CONTESTS, CONTESTS.URL_NAME.like("nfl%")));
        assertEquals(Long.valueOf(1000), db.fetchOne(CONTESTS, CONTESTS.ID.eq(contest.getId())).getStartingPoints());
        assertEquals(8, db.fetchCount(CONTESTS_JOUSTS, CONTESTS_JOUSTS.CONTEST_ID.eq(contest.getId())));
    }
}
