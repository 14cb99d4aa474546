/*
 * Writes five profiles to a temporary JSON file and starts a local process on port 8093 over that
 * file with TestHerald.standIn. It then runs the user cleanup job and counts the ids left in the
 * file. Three profiles last seen three months ago and without an email are expected to be gone.
 * The profile with an email and the one last seen yesterday are expected to stay.
 */
package com.braredor.herald.application.metrics;

import static com.braredor.herald.TestHerald.count;
import static org.junit.Assert.assertEquals;

import com.braredor.herald.TestHerald;
import com.braredor.herald.application.metrics.job.MixpanelUserCleanupJob;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.junit.Test;

public class MixpanelUserCleanupJobTest {

    @Test
    public void deletesTheStaleProfilesWithoutEmailThroughThePagedEngageQuery() throws Exception {
        // Formats without a zone offset, as a local date-time string for the $last_seen property.
        String monthsAgo = new LocalDateTime(DateTime.now().minusMonths(3).getMillis()).toString("yyyy-MM-dd'T'HH:mm:ss");
        String yesterday = new LocalDateTime(DateTime.now().minusDays(1).getMillis()).toString("yyyy-MM-dd'T'HH:mm:ss");
        Path profiles = Files.createTempFile("profiles", ".json");
        Files.write(profiles, ("[" + profile("stale-1", monthsAgo, "") + "," + profile("stale-2", monthsAgo, "") + ","
                + profile("stale-3", monthsAgo, "") + "," + profile("stale-with-email", monthsAgo, ", \"$email\": \"a@b.c\"") + ","
                + profile("recent", yesterday, "") + "]").getBytes(StandardCharsets.UTF_8));
        Process mixpanel = TestHerald.standIn("MixpanelStandIn", 8093, profiles.toString(), "2");
        // The finally block destroys the process even when the job throws, which frees the port
        // for later runs.
        try {
            TestHerald.injector().getInstance(MixpanelUserCleanupJob.class).execute(null);
        } finally {
            mixpanel.destroy();
        }

        // The file is read only after the job, so the counts reflect the file as it stands after
        // the run.
        String left = new String(Files.readAllBytes(profiles), StandardCharsets.UTF_8);
        assertEquals(0, count(left, "stale-1") + count(left, "stale-2") + count(left, "stale-3"));
        assertEquals(1, count(left, "stale-with-email"));
        // The quotes make the match against the whole id value "recent".
        assertEquals(1, count(left, "\"recent\""));
    }

    private static String profile(String id, String lastSeen, String more) {
        // The more argument is appended inside $properties, e.g. the $email pair of the profile
        // that must survive.
        return "{\"$distinct_id\": \"" + id + "\", \"$properties\": {\"$last_seen\": \"" + lastSeen + "\"" + more + "}}";
    }
}
