/*
 * Runs the sports API monitoring job twice over one sport that has three responses in the last ten
 * minutes and one alert address. The mail, report and previous-report folders are fresh temporary
 * directories. Across both runs exactly one mail is expected, carrying the report table and an
 * attachment named auto-sport-api-data-. Afterwards the report folder is empty and the
 * previous-report folder holds one file with the same figures. This matches the test's name: a
 * changed report is mailed and rotated, an unchanged one is not.
 */
package com.braredor.herald.application.sport;

import static com.braredor.database.schema.Tables.ALERT_NOTIFICATION_EMAIL_ADDRESSES;
import static com.braredor.database.schema.Tables.SPORTS;
import static com.braredor.database.schema.Tables.SPORTS_API_CONTENT_TYPES;
import static com.braredor.database.schema.Tables.SPORTS_API_DETAILS;
import static com.braredor.database.schema.Tables.SPORTS_API_FETCH_TYPES;
import static com.braredor.database.schema.Tables.SPORTS_API_PROVIDER;
import static com.braredor.database.schema.Tables.SPORTS_API_RESPONSE_DETAILS;
import static com.braredor.database.schema.Tables.SPORTS_API_SEASONS_TYPES;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braredor.herald.TestHerald;
import com.braredor.herald.application.sport.api.data.monitoring.job.SportApiDataMonitorJob;
import com.google.inject.Injector;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.junit.Test;

public class SportApiDataMonitorJobTest {

    @Test
    public void aChangedReportIsMailedWithItsFileAndRotatedAndAnUnchangedOneIsNot() throws Exception {
        Path mail = Files.createTempDirectory("ses");
        Path reports = Files.createTempDirectory("reports");
        Path previous = Files.createTempDirectory("previous");
        // The two folders are handed over as dw. system properties. They are set before the
        // injector is obtained and cleared in finally, so they do not carry over into later tests
        // in the same JVM.
        System.setProperty("dw.sportsApiDataMonitoring.reportDirectory", reports.toString());
        System.setProperty("dw.sportsApiDataMonitoring.previousReportDirectory", previous.toString());
        DSLContext db = TestHerald.database();
        Injector injector = TestHerald.injector();
        DateTime now = DateTime.now();
        Long sport = insert(db, SPORTS, SPORTS.ABBREVIATION, "WNBA");
        Long provider = insert(db, SPORTS_API_PROVIDER, SPORTS_API_PROVIDER.API_PROVIDER_NAME, "feed");
        Long detail = insert(db, SPORTS_API_DETAILS, SPORTS_API_DETAILS.API_VERSION, new BigDecimal("2.0"), SPORTS_API_DETAILS.API_URL, "x",
                SPORTS_API_DETAILS.SPORTS_ID, sport, SPORTS_API_DETAILS.SPORTS_API_PROVIDER_ID, provider,
                SPORTS_API_DETAILS.SPORTS_API_SEASONS_TYPE_ID, insert(db, SPORTS_API_SEASONS_TYPES, SPORTS_API_SEASONS_TYPES.SEASON_TYPE, "None",
                        SPORTS_API_SEASONS_TYPES.SEASON_TYPE_SHORT_NAME, "none"),
                SPORTS_API_DETAILS.SPORTS_API_FETCH_TYPE_ID, insert(db, SPORTS_API_FETCH_TYPES, SPORTS_API_FETCH_TYPES.FETCH_TYPE, "daily"),
                SPORTS_API_DETAILS.SPORTS_API_CONTENT_TYPE_ID, insert(db, SPORTS_API_CONTENT_TYPES, SPORTS_API_CONTENT_TYPES.CONTENT_TYPE, "odds"));
        // All three rows share id 77 and point at the one detail. With codes 200, 200 and 500 they
        // are what the 3 and 1 in the expected report row and CSV line come from.
        for (int code : new int[] {200, 200, 500}) {
            insert(db, SPORTS_API_RESPONSE_DETAILS, SPORTS_API_RESPONSE_DETAILS.ID, 77L, SPORTS_API_RESPONSE_DETAILS.SPORTS_API_DETAIL_ID, detail,
                    SPORTS_API_RESPONSE_DETAILS.RESPONSE_CODE, code, SPORTS_API_RESPONSE_DETAILS.CREATE_TIME, time(now.minusMinutes(10)));
        }
        insert(db, ALERT_NOTIFICATION_EMAIL_ADDRESSES, ALERT_NOTIFICATION_EMAIL_ADDRESSES.EMAIL_ADDRESS, "ops@example.org");

        // The SesStandIn process gets the mail folder, and the test reads each sent message back
        // as one file there. It is destroyed in finally even if a run throws.
        Process ses = TestHerald.standIn("SesStandIn", 8091, mail.toString());
        try {
            injector.getInstance(SportApiDataMonitorJob.class).execute(null);
            injector.getInstance(SportApiDataMonitorJob.class).execute(null);
        } finally {
            ses.destroy();
            System.clearProperty("dw.sportsApiDataMonitoring.reportDirectory");
            System.clearProperty("dw.sportsApiDataMonitoring.previousReportDirectory");
        }

        File[] sent = mail.toFile().listFiles();
        // One file across two runs means the second run, over the same data, mailed nothing.
        assertEquals(1, sent.length);
        String message = new String(Files.readAllBytes(sent[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(message.contains("To: ops@example.org"));
        assertTrue(message.contains("Subject: Notification : Sport Api data monitoring report"));
        assertTrue(message.contains("<td>WNBA</td><td>odds</td><td>3</td><td>1</td>"));
        assertTrue(message.contains("filename=auto-sport-api-data-"));
        // The report folder must be empty because the one kept report is expected in the
        // previous-report folder instead.
        assertEquals(0, reports.toFile().list().length);
        File[] kept = previous.toFile().listFiles();
        assertEquals(1, kept.length);
        assertTrue(new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.UTF_8).contains("1,WNBA,odds,3,1"));
    }
}
