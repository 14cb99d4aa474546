/*
 * Checks the notification clean-up job against four notifications of one user. One is 400 days old
 * and has a braredor-resolved detail row. Two are 20 days old and viewed, only one of them with
 * its daily notification sent. One is a day old, viewed and sent. After one run, the old one, its
 * detail row and the sent 20-day one must be gone, while the unsent 20-day one and the day-old one
 * remain.
 */
package com.braredor.herald.application.notification;

import static com.braredor.database.schema.Tables.NOTIFICATIONS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_BRAREDOR_RESOLVED;
import static com.braredor.database.schema.Tables.USERS;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;

import com.braredor.herald.TestHerald;
import com.braredor.herald.application.notification.job.DiscardOldNotificationsJob;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.junit.Test;

public class DiscardOldNotificationsJobTest {

    @Test
    public void deletesNotificationsPastTheirAgeWithTheirDetailsAndKeepsRecentOnes() throws Exception {
        DSLContext db = TestHerald.database();
        DateTime now = DateTime.now();
        Long user = insert(db, USERS, USERS.FIRST_NAME, "discard");
        Long yearOld = insert(db, NOTIFICATIONS, NOTIFICATIONS.USER_ID, user, NOTIFICATIONS.CREATE_TIME, time(now.minusDays(400)));
        db.insertInto(NOTIFICATIONS_BRAREDOR_RESOLVED, NOTIFICATIONS_BRAREDOR_RESOLVED.NOTIFICATION_ID).values(yearOld).execute();
        Long viewedAndSent = insert(db, NOTIFICATIONS, NOTIFICATIONS.USER_ID, user, NOTIFICATIONS.CREATE_TIME, time(now.minusDays(20)),
                NOTIFICATIONS.VIEWED, time(now.minusDays(19)), NOTIFICATIONS.DAILY_NOTIFICATION_SENT, true);
        Long viewedUnsent = insert(db, NOTIFICATIONS, NOTIFICATIONS.USER_ID, user, NOTIFICATIONS.CREATE_TIME, time(now.minusDays(20)),
                NOTIFICATIONS.VIEWED, time(now.minusDays(19)));
        Long recent = insert(db, NOTIFICATIONS, NOTIFICATIONS.USER_ID, user, NOTIFICATIONS.CREATE_TIME, time(now.minusDays(1)),
                NOTIFICATIONS.VIEWED, time(now), NOTIFICATIONS.DAILY_NOTIFICATION_SENT, true);

        // The job is called directly with a null argument, outside any scheduler, so the
        // assertions can follow straight after.
        TestHerald.injector().getInstance(DiscardOldNotificationsJob.class).execute(null);

        // Filtering on this test's user keeps other rows out of the result. The expected text
        // relies on ids growing in insertion order, because the query orders by id and the list
        // prints as [a, b].
        assertEquals("[" + viewedUnsent + ", " + recent + "]",
                db.select(NOTIFICATIONS.ID).from(NOTIFICATIONS).where(NOTIFICATIONS.USER_ID.eq(user)).orderBy(NOTIFICATIONS.ID)
                        .fetch(NOTIFICATIONS.ID).toString());
        assertEquals(0, db.fetchCount(NOTIFICATIONS_BRAREDOR_RESOLVED, NOTIFICATIONS_BRAREDOR_RESOLVED.NOTIFICATION_ID.eq(yearOld)));
        assertEquals(0, db.fetchCount(NOTIFICATIONS, NOTIFICATIONS.ID.eq(viewedAndSent)));
    }
}
