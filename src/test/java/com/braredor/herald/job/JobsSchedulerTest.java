/*
 * Checks that a job named in the configuration is built through the injector and run on its
 * interval by the scheduler. The configured jobs are replaced by the old sports API response
 * clean-up job alone, running every second. The test then waits for it to delete two 90-day-old
 * rows, while a one-day-old row must stay.
 */
package com.braredor.herald.job;

import static com.braredor.database.schema.Tables.SPORTS_API_RESPONSE_DETAILS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braredor.herald.TestHerald;
import com.braredor.herald.configuration.HeraldConfiguration;
import com.braredor.herald.job.config.HeraldJobConfiguration;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;
import com.yammer.dropwizard.json.ObjectMapperFactory;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.junit.Test;

public class JobsSchedulerTest {

    @Test
    public void theConfiguredJobIsBuiltByTheInjectorAndRunByQuartz() throws Exception {
        HeraldConfiguration configuration = TestHerald.configuration();
        String discard = "com.braredor.herald.application.sport.api.response.job.DiscardOldSportsApiResponseDetailsJob";
        boolean configured = false;
        for (HeraldJobConfiguration job : configuration.getJobs()) {
            // Becomes true if any configured job names the class, so the default configuration
            // must already list it.
            configured |= job.getClassName().equals(discard);
        }
        assertTrue(configured);
        ObjectMapper mapper = new ObjectMapperFactory().build();
        // PT1S is an ISO-8601 duration of one second, read with Dropwizard's ObjectMapperFactory.
        HeraldJobConfiguration everySecond = mapper.readValue(
                "{\"className\": \"" + discard + "\", \"interval\": \"PT1S\"}", HeraldJobConfiguration.class);
        // Clearing the list first means only the every-second job is scheduled.
        configuration.getJobs().clear();
        configuration.getJobs().add(everySecond);

        DSLContext database = TestHerald.database();
        Timestamp old = new Timestamp(DateTime.now().minusDays(90).getMillis());
        Timestamp recent = new Timestamp(DateTime.now().minusDays(1).getMillis());
        database.insertInto(SPORTS_API_RESPONSE_DETAILS, SPORTS_API_RESPONSE_DETAILS.ID, SPORTS_API_RESPONSE_DETAILS.CREATE_TIME)
                .values(9001L, old).values(9001L, old).values(9002L, recent).execute();

        Injector injector = TestHerald.injector(configuration);
        JobsScheduler scheduler = injector.getInstance(JobsScheduler.class);
        scheduler.start();
        try {
            // Polls every 200 ms, at most 50 times (about 10 seconds), until no row with id 9001
            // is left. stop runs in finally so the scheduler does not outlive the test.
            for (int i = 0; i < 50 && database.fetchCount(SPORTS_API_RESPONSE_DETAILS, SPORTS_API_RESPONSE_DETAILS.ID.eq(9001L)) > 0; i++) {
                Thread.sleep(200);
            }
        } finally {
            scheduler.stop();
        }
        assertEquals(0, database.fetchCount(SPORTS_API_RESPONSE_DETAILS, SPORTS_API_RESPONSE_DETAILS.ID.eq(9001L)));
        assertEquals(1, database.fetchCount(SPORTS_API_RESPONSE_DETAILS, SPORTS_API_RESPONSE_DETAILS.ID.eq(9002L)));
    }
}
