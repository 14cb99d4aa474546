/*
 * Boots the whole service on a background thread with the example configuration and waits until it
 * answers. It then checks the ping, the health check and the number of scheduled jobs. Last, it
 * stops the web server and checks that the thread has ended and the scheduler holds no jobs.
 */
package com.braredor.herald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

public class HeraldServiceTest {

    @Test
    public void theServerStartsWithTheExampleConfigurationSchedulesEveryJobAnswersAndStops() throws Exception {
        // Set before main runs, so the service reads the test database URL instead of the one in
        // the file.
        System.setProperty("dw.database.url", TestHerald.DB_URL);
        Thread server = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HeraldService.main(new String[] {"server", "config/herald.yml"});
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();
        try {
            String ping = null;
            // Tries up to 150 times, 200 ms apart, about 30 seconds. A server that never answers
            // leaves ping null, and the trim below then fails the test.
            for (int i = 0; i < 150 && ping == null; i++) {
                ping = get("http://127.0.0.1:8080/ping");
                if (ping == null) {
                    Thread.sleep(200);
                }
            }
            assertEquals("pong", ping.trim());
            assertTrue(get("http://127.0.0.1:8081/healthcheck").contains("basic: OK"));
            assertEquals(30, StdSchedulerFactory.getDefaultScheduler().getJobKeys(GroupMatcher.anyJobGroup()).size());
        } finally {
            // In finally, so the server goes down even when an assertion above fails.
            HeraldService.getInstance().getWebServer().stop();
            server.join(30000);
        }
        assertTrue(!server.isAlive());
        assertTrue(StdSchedulerFactory.getDefaultScheduler().getJobKeys(GroupMatcher.anyJobGroup()).isEmpty());
    }

    /** The body of a 200 answer, or null when there is none yet. */
    private static String get(String url) {
        // Any IOException, such as a refused connection while the server is still starting, counts
        // as no answer yet.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
                // The \A delimiter matches only at the start of the input, so next() returns the
                // whole body as one token.
                return scanner.useDelimiter("\\A").next();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
