/*
 * Runs the e-mail jobs end to end against the shared database and a mail process on port 8091. The
 * tests read each mail that process receives back from a temporary folder as a numbered .eml file.
 * Each test stores notification, queue or invite rows, counts the files first, runs a job, and
 * reads only the files numbered after that count that are addressed to its own user. The checks
 * cover: the daily and immediate jobs sending one mail per notification kind and setting the
 * matching sent flag; the queue job sending and deleting a good row while keeping a rejected one;
 * and the invite job mailing an invite only once.
 */
package com.braredor.herald.application.email;

import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_INVITES;
import static com.braredor.database.schema.Tables.CHALLENGE_JOUSTS;
import static com.braredor.database.schema.Tables.CHALLENGE_JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_QUESTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_USER_JOUSTS;
import static com.braredor.database.schema.Tables.CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.EMAIL_SEND_QUEUE;
import static com.braredor.database.schema.Tables.IMAGES;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_BRAREDOR_RESOLVED;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CONTEST_POINT_RELOAD;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_POINTS_GRANTED;
import static com.braredor.database.schema.Tables.POINT_GRANTS;
import static com.braredor.database.schema.Tables.POINT_POOLS;
import static com.braredor.database.schema.Tables.QUESTIONS;
import static com.braredor.database.schema.Tables.USERS;
import static com.braredor.database.schema.Tables.USER_JOUSTS;
import static com.braredor.database.schema.Tables.USER_JOUSTS_ANSWER_OPTIONS;
import static com.braredor.herald.TestHerald.count;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.text;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braredor.herald.TestHerald;
import com.braredor.herald.application.challenges.job.SendChallengeInviteEmailsJob;
import com.braredor.herald.application.email.sender.SendEmailsJob;
import com.braredor.herald.application.notification.email.job.SendDailyEmailNotificationsJob;
import com.braredor.herald.application.notification.email.job.SendImmediateEmailNotificationsJob;
import com.google.inject.Injector;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.jooq.TableField;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The e-mail jobs against MariaDB and the SES stand-in (stubs/SesStandIn.java). */
public class EmailJobsTest {

    /**
     * Nothing empties this folder between tests, so mailCount and mailsTo see the files from every
     * earlier test.
     */
    private static Path mailFolder;
    private static Process ses;
    private static DSLContext db;
    private static Injector injector;

    @BeforeClass
    public static void start() throws Exception {
        mailFolder = Files.createTempDirectory("ses");
        // The process gets the port and the folder to write into; stop() destroys it after the
        // last test.
        ses = TestHerald.standIn("SesStandIn", 8091, mailFolder.toString());
        db = TestHerald.database();
        injector = TestHerald.injector();
    }

    @AfterClass
    public static void stop() {
        ses.destroy();
    }

    /**
     * resolvedAndGranted gives the user three notifications of different kinds, so three mails are
     * expected. The summary must quote the question with its rank-1 option. The reload subject
     * shows the contest's 0.25 as 25%.
     */
    @Test
    public void theDailyJobSendsOneMailPerKindAndMarksTheNotifications() throws Exception {
        List<Long> ids = resolvedAndGranted("daily@example.org");

        int before = mailCount();
        injector.getInstance(SendDailyEmailNotificationsJob.class).execute(null);

        String mails = mailsTo("daily@example.org", before);
        assertEquals(3, count(mails, "To: daily@example.org"));
        assertEquals(1, count(mails, "Subject: Here's a summary of your activity on Braredor yesterday"));
        assertTrue(mails.contains("Who wins?: Home team"));
        assertEquals(1, count(mails, "Subject: You've received a 25% Reload Bonus from Braredor!"));
        assertSent(ids, NOTIFICATIONS.DAILY_NOTIFICATION_SENT);
    }

    /**
     * Uses the same setup as the daily test but checks the immediate job's subjects. The #50 is
     * the value written to the point-reload row. The link path holds the contest's URL name, which
     * resolvedAndGranted sets to the address. The apostrophe in the contest name is expected as
     * the HTML entity &#39;.
     */
    @Test
    public void theImmediateJobSendsOneMailPerKindAndMarksTheNotifications() throws Exception {
        List<Long> ids = resolvedAndGranted("now@example.org");

        int before = mailCount();
        injector.getInstance(SendImmediateEmailNotificationsJob.class).execute(null);

        String mails = mailsTo("now@example.org", before);
        assertEquals(3, count(mails, "To: now@example.org"));
        assertEquals(1, count(mails, "Subject: 1 of your jousts just resolved"));
        assertEquals(1, count(mails, "Reload Bonus from Braredor!"));
        assertTrue(mails.contains("Subject: Contest Points #50 Added"));
        assertTrue(mails.contains("<p>Hello,</p>\n<p>Your points in the contest <a href=\"/contest/now@example.org/open\">Weekly pick&#39;em</a>"));
        assertSent(ids, NOTIFICATIONS.IMMEDIATE_NOTIFICATION_SENT);
    }

    /**
     * Stores two queue rows: a well-formed one and one whose recipient is not an address, created
     * a minute earlier so it is the older row. The test expects the good mail written and its row
     * deleted, exactly one new file in all, and the bad row kept with its send start time set.
     */
    @Test
    public void theQueueJobSendsEachQueuedMailRawAndDeletesIt() throws Exception {
        Long id = insert(db, EMAIL_SEND_QUEUE, EMAIL_SEND_QUEUE.RECIPIENT_EMAIL_ADDRESS, "queued@example.org",
                EMAIL_SEND_QUEUE.SENDER_EMAIL_ADDRESS, "site@example.org", EMAIL_SEND_QUEUE.SUBJECT, "Queued hello",
                EMAIL_SEND_QUEUE.MESSAGE, "<!DOCTYPE html><p>queued body</p>", EMAIL_SEND_QUEUE.CREATE_TIME, time(DateTime.now()));
        // SES answers 400 to a malformed address: the e-mail stays queued and the run goes on.
        Long malformed = insert(db, EMAIL_SEND_QUEUE, EMAIL_SEND_QUEUE.RECIPIENT_EMAIL_ADDRESS, "not-an-address",
                EMAIL_SEND_QUEUE.SENDER_EMAIL_ADDRESS, "site@example.org", EMAIL_SEND_QUEUE.SUBJECT, "Lost",
                EMAIL_SEND_QUEUE.MESSAGE, "lost body", EMAIL_SEND_QUEUE.CREATE_TIME, time(DateTime.now().minusMinutes(1)));

        int before = mailCount();
        injector.getInstance(SendEmailsJob.class).execute(null);

        String mails = mailsTo("queued@example.org", before);
        assertEquals(1, count(mails, "To: queued@example.org"));
        assertTrue(mails.contains("Subject: Queued hello"));
        assertTrue(mails.contains("Content-Type: text/html"));
        assertEquals(0, db.fetchCount(EMAIL_SEND_QUEUE, EMAIL_SEND_QUEUE.ID.eq(id)));
        // This counts every file in the folder, so it also shows that the malformed row produced
        // no mail.
        assertEquals(before + 1, mailCount());
        assertTrue(db.fetchOne(EMAIL_SEND_QUEUE, EMAIL_SEND_QUEUE.ID.eq(malformed)).getSendStartTime() != null);
    }

    /**
     * Builds a challenge with one question and two answer options at odds 1/1, where the
     * challenger's joust risks 1000 points on the first option. It then adds an invite with a
     * token. Running the job twice and expecting one mail checks that an invite already sent is
     * not mailed again.
     */
    @Test
    public void theInviteJobMailsEachUnsentInviteOnceAndMarksItSent() throws Exception {
        DateTime now = DateTime.now();
        Long challenger = user("challenger@example.org", "Chris");
        Long pool = insert(db, POINT_POOLS, POINT_POOLS.USER_ID, challenger, POINT_POOLS.CONTEST_ID, 1L);
        Long challenge = insert(db, CHALLENGE_JOUSTS, CHALLENGE_JOUSTS.CHALLENGER_USER_ID, challenger,
                CHALLENGE_JOUSTS.DESCRIPTION_STRING_ID, text(db, "Who wins tonight?"), CHALLENGE_JOUSTS.CLOSE_TIME, time(now.plusDays(1)));
        Long question = question();
        Long challengeQuestion = insert(db, CHALLENGE_QUESTIONS, CHALLENGE_QUESTIONS.QUESTION_ID, question);
        // With no column list, values() fills CHALLENGE_JOUSTS_QUESTIONS in its column order; the
        // other bare values() inserts here work the same way.
        db.insertInto(CHALLENGE_JOUSTS_QUESTIONS).values(challenge, challengeQuestion).execute();
        Long option = insert(db, CHALLENGE_ANSWER_OPTIONS, CHALLENGE_ANSWER_OPTIONS.CHALLENGE_QUESTION_ID, challengeQuestion,
                CHALLENGE_ANSWER_OPTIONS.ANSWER_OPTION_ID, answerOption(question), CHALLENGE_ANSWER_OPTIONS.ODDS_NUMERATOR, 1,
                CHALLENGE_ANSWER_OPTIONS.ODDS_DENOMINATOR, 1);
        insert(db, CHALLENGE_ANSWER_OPTIONS, CHALLENGE_ANSWER_OPTIONS.CHALLENGE_QUESTION_ID, challengeQuestion,
                CHALLENGE_ANSWER_OPTIONS.ANSWER_OPTION_ID, answerOption(question), CHALLENGE_ANSWER_OPTIONS.ODDS_NUMERATOR, 1,
                CHALLENGE_ANSWER_OPTIONS.ODDS_DENOMINATOR, 1);
        Long challengerJoust = insert(db, CHALLENGE_USER_JOUSTS, CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID, challenge,
                CHALLENGE_USER_JOUSTS.POINT_POOL_ID, pool, CHALLENGE_USER_JOUSTS.POINTS_RISKED, 1000L);
        db.insertInto(CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS).values(challengerJoust, option).execute();
        Long invite = insert(db, CHALLENGE_INVITES, CHALLENGE_INVITES.CHALLENGE_BRAREDOR_ID, challenge,
                CHALLENGE_INVITES.EMAIL_ADDRESS, "invited@example.org", CHALLENGE_INVITES.TOKEN, "t0k3n");

        int before = mailCount();
        injector.getInstance(SendChallengeInviteEmailsJob.class).execute(null);
        injector.getInstance(SendChallengeInviteEmailsJob.class).execute(null);

        String mails = mailsTo("invited@example.org", before);
        assertEquals(1, count(mails, "To: invited@example.org"));
        assertTrue(mails.contains("Subject: Chris has issued a challenge to you"));
        // The 1000 points risked are expected with a thousands separator.
        assertTrue(mails.contains("1,000 points"));
        assertTrue(mails.contains("invite=t0k3n"));
        // (?s) lets the dot cross line breaks, which matches() needs because it must cover the
        // whole multi-line text. C[SD]T accepts either the standard or the daylight-saving Central
        // time abbreviation, so the result does not depend on the date.
        assertTrue(mails.matches("(?s).*\\(C[SD]T\\).*"));
        assertTrue(db.fetchOne(CHALLENGE_INVITES, CHALLENGE_INVITES.ID.eq(invite)).getSentTime() != null);
    }

    /** A user with a resolved joust, a reload bonus and a point reload, all notified yesterday; returns the notification ids. */
    private static List<Long> resolvedAndGranted(String address) {
        DateTime yesterday = DateTime.now().minusDays(1);
        Long user = user(address, "Pat");
        Long icon = insert(db, IMAGES, IMAGES.URL, "contests/weekly.png");
        // URL_NAME is set to the address, which keeps each call's contest distinct and puts the
        // address into the contest link that the immediate test checks.
        Long contest = insert(db, CONTESTS, CONTESTS.NAME_STRING_ID, text(db, "Weekly pick'em"), CONTESTS.URL_NAME, address,
                CONTESTS.ICON_IMAGE_ID, icon, CONTESTS.RELOAD_PERCENTAGE, new java.math.BigDecimal("0.25"));
        Long pool = insert(db, POINT_POOLS, POINT_POOLS.USER_ID, user, POINT_POOLS.CONTEST_ID, contest);
        Long joust = insert(db, JOUSTS, JOUSTS.CLOSE_TIME, time(yesterday));
        Long userJoust = insert(db, USER_JOUSTS, USER_JOUSTS.BRAREDOR_ID, joust, USER_JOUSTS.POINT_POOL_ID, pool);
        insert(db, USER_JOUSTS_ANSWER_OPTIONS, USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID, userJoust,
                USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID, answerOption(question()));
        List<Long> ids = new ArrayList<>();
        // Each notification is dated one day back, matching a daily summary of yesterday's
        // activity.
        ids.add(insert(db, NOTIFICATIONS, NOTIFICATIONS.USER_ID, user, NOTIFICATIONS.CREATE_TIME, time(yesterday)));
        db.insertInto(NOTIFICATIONS_BRAREDOR_RESOLVED, NOTIFICATIONS_BRAREDOR_RESOLVED.NOTIFICATION_ID,
                NOTIFICATIONS_BRAREDOR_RESOLVED.CONTEST_ID, NOTIFICATIONS_BRAREDOR_RESOLVED.BRAREDOR_ID,
                NOTIFICATIONS_BRAREDOR_RESOLVED.BRAREDOR_OUTCOME_ID, NOTIFICATIONS_BRAREDOR_RESOLVED.POINTS_RISKED,
                NOTIFICATIONS_BRAREDOR_RESOLVED.NET_POINTS_EARNED).values(ids.get(0), contest, joust, 2L, 100L, 150L).execute();
        // A 250-point grant of type 5 on the user's pool; the second notification refers to it.
        Long grant = insert(db, POINT_GRANTS, POINT_GRANTS.POINT_POOL_ID, pool, POINT_GRANTS.POINT_GRANT_TYPE_ID, 5L,
                POINT_GRANTS.POINTS_GRANTED, 250L);
        ids.add(insert(db, NOTIFICATIONS, NOTIFICATIONS.USER_ID, user, NOTIFICATIONS.CREATE_TIME, time(yesterday)));
        db.insertInto(NOTIFICATIONS_POINTS_GRANTED, NOTIFICATIONS_POINTS_GRANTED.NOTIFICATION_ID,
                NOTIFICATIONS_POINTS_GRANTED.POINT_GRANT_ID).values(ids.get(1), grant).execute();
        ids.add(insert(db, NOTIFICATIONS, NOTIFICATIONS.USER_ID, user, NOTIFICATIONS.CREATE_TIME, time(yesterday)));
        // Positional values for the point-reload row; its 50 is what the immediate test expects to
        // see as #50.
        db.insertInto(NOTIFICATIONS_CONTEST_POINT_RELOAD).values(ids.get(2), contest, "Y", 50).execute();
        return ids;
    }

    private static Long user(String address, String name) {
        // The address is marked as confirmed. The name given here, Chris for the challenger, is
        // the one the invite subject is expected to show.
        return insert(db, USERS, USERS.FIRST_NAME, name, USERS.DISPLAY_NAME, name, USERS.EMAIL_ADDRESS, address,
                USERS.IS_EMAIL_CONFIRMED, (byte) 1);
    }

    private static Long question() {
        return insert(db, QUESTIONS, QUESTIONS.DESCRIPTION_STRING_ID, text(db, "Who wins?"));
    }

    private static Long answerOption(Long question) {
        // The rank is one more than the number of options the question already has. The first call
        // therefore gives rank 1, labelled Home team, and each later call gives Away team; the
        // invite test's two calls give ranks 1 and 2.
        int rank = db.fetchCount(ANSWER_OPTIONS, ANSWER_OPTIONS.QUESTION_ID.eq(question)) + 1;
        return insert(db, ANSWER_OPTIONS, ANSWER_OPTIONS.QUESTION_ID, question, ANSWER_OPTIONS.RANK, rank,
                ANSWER_OPTIONS.DESCRIPTION_STRING_ID, text(db, rank == 1 ? "Home team" : "Away team"));
    }


    private static void assertSent(List<Long> ids, TableField<?, Boolean> flag) {
        // Counts the given notifications whose flag is true. Since every id must be set, a single
        // unmarked notification fails the check.
        assertEquals(ids.size(), db.fetchCount(NOTIFICATIONS, NOTIFICATIONS.ID.in(ids).and(flag.eq(true))));
    }

    private static int mailCount() {
        // Counts every file, including those from earlier tests, which is why each test takes this
        // count before running its job.
        return mailFolder.toFile().list().length;
    }

    /** The messages to the address that the stand-in wrote after the first "before" ones, one after another. */
    private static String mailsTo(String address, int before) throws Exception {
        StringBuilder mails = new StringBuilder();
        // listFiles returns files in no set order, so the mails are joined in whatever order it
        // gives; the tests only count and search the text.
        for (File file : mailFolder.toFile().listFiles()) {
            String mail = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // The name minus .eml must parse as an integer, or parseInt throws. With before at 4,
            // only 5.eml and later are read, and only if they hold a To: line for the address.
            if (Integer.parseInt(file.getName().replace(".eml", "")) > before && mail.contains("To: " + address)) {
                mails.append(mail).append('\n');
            }
        }
        return mails.toString();
    }
}
