/*
 * Runs the daily email notification pass with its senders swapped through a Guice module. The
 * daily resolved sender records each batch in a static list, and the user-followed sender throws
 * on every call. Two users get notifications fifty days back: braredor-resolved,
 * challenge-resolved and user-followed. The second user also gets one three days older. The test
 * expects one batch per user, the first user's first, and only notifications in delivered batches
 * marked as sent.
 */
package com.braredor.notification.email;

import static com.braredor.database.schema.Tables.NOTIFICATIONS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_BRAREDOR_RESOLVED;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CHALLENGE_RESOLVED;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_USER_FOLLOWED;
import static com.braredor.database.schema.Tables.USERS;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;

import com.braredor.herald.HeraldInitializer;
import com.braredor.herald.TestHerald;
import com.braredor.herald.application.notification.email.type.braredor.resolved.sender.DailyEmailNotificationsSender;
import com.braredor.herald.application.notification.email.type.user.follow.sender.EmailNotificationUserFollowedSender;
import com.braredor.notification.type.NotificationResolved;
import com.braredor.notification.type.user.follow.NotificationUserFollowed;
import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.yammer.dropwizard.config.Environment;
import com.yammer.dropwizard.json.ObjectMapperFactory;
import com.yammer.dropwizard.validation.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.jooq.DSLContext;
import org.junit.Test;

public class EmailNotificationServiceTest {

    /**
     * The list is static because the injector, not the test, creates the senders, so this is the
     * place both the sender and the test can reach.
     */
    static final List<String> sent = new ArrayList<>();

    /** Stands in for the daily joust-resolved sender: records each batch as "kind:user:ids". */
    public static class RecordingSender extends DailyEmailNotificationsSender {
        @Override
        public void send(Collection<NotificationResolved> notifications) {
            // A TreeSet sorts the ids, so the recorded text does not depend on the order within
            // the batch; for example, kind:7:[3, 4, 5].
            TreeSet<Long> ids = new TreeSet<>();
            for (NotificationResolved notification : notifications) {
                ids.add(notification.getId());
            }
            // The kind and user come from the first notification, so an empty batch would throw
            // NoSuchElementException here.
            NotificationResolved first = notifications.iterator().next();
            sent.add(first.getClass().getSimpleName() + ":" + first.getUser().getId() + ":" + ids);
        }
    }

    public static class FailingSender extends EmailNotificationUserFollowedSender {
        @Override
        public void send(Collection<NotificationUserFollowed> notifications) {
            throw new IllegalStateException("mail server down");
        }
    }

    @Test
    public void sendsOneBatchPerUserAndKindAndMarksOnlyTheSentOnes() throws Exception {
        DSLContext db = TestHerald.database();
        // The time is fifty days before now, and every notification but one is created at this
        // instant.
        DateTime yesterday = DateTime.now().minusDays(50);
        Long alice = insert(db, USERS, USERS.FIRST_NAME, "alice");
        Long bob = insert(db, USERS, USERS.FIRST_NAME, "bob");
        Long joust1 = resolved(db, alice, yesterday);
        Long joust2 = resolved(db, alice, yesterday);
        Long challenge = notification(db, alice, yesterday);
        db.insertInto(NOTIFICATIONS_CHALLENGE_RESOLVED, NOTIFICATIONS_CHALLENGE_RESOLVED.NOTIFICATION_ID).values(challenge).execute();
        Long followed = notification(db, alice, yesterday);
        db.insertInto(NOTIFICATIONS_USER_FOLLOWED, NOTIFICATIONS_USER_FOLLOWED.NOTIFICATION_ID).values(followed).execute();
        Long bobs = resolved(db, bob, yesterday);
        // It is created three days before the others, outside the interval passed below, so it
        // must be neither sent nor marked.
        Long tooOld = resolved(db, bob, yesterday.minusDays(3));

        HeraldInitializer initializer = new HeraldInitializer();
        // Binds both sender types to the test subclasses before run builds the injector, so the
        // service receives them.
        initializer.setBaseModules(Collections.<Module>singletonList(new AbstractModule() {
            @Override
            protected void configure() {
                bind(DailyEmailNotificationsSender.class).to(RecordingSender.class);
                bind(EmailNotificationUserFollowedSender.class).to(FailingSender.class);
            }
        }));
        initializer.run(TestHerald.configuration(), new Environment("herald", TestHerald.configuration(),
                new ObjectMapperFactory(), new Validator()));
        EmailNotificationService service = initializer.getInjector().getInstance(EmailNotificationService.class);

        // The interval spans one hour either side of the creation time, which takes in every
        // notification except the older one.
        service.processDailyNotifications(new Interval(yesterday.minusHours(1), yesterday.plusHours(1)), 1);

        assertEquals(2, sent.size());
        // The challenge notification arrives in the same batch as the two resolved ones, under the
        // first notification's class name.
        assertEquals("NotificationBraredorResolved:" + alice + ":" + new TreeSet<>(Arrays.asList(joust1, joust2, challenge)),
                sent.get(0));
        assertEquals("NotificationBraredorResolved:" + bob + ":[" + bobs + "]", sent.get(1));
        assertEquals(new TreeSet<>(Arrays.asList(joust1, joust2, challenge, bobs)), new TreeSet<>(
                db.select(NOTIFICATIONS.ID).from(NOTIFICATIONS).where(NOTIFICATIONS.DAILY_NOTIFICATION_SENT.eq(true))
                        .and(NOTIFICATIONS.USER_ID.in(alice, bob)).fetch(NOTIFICATIONS.ID)));
        // The followed notification stays unmarked because its sender threw, while the other
        // batches were still sent and marked.
        assertEquals(Boolean.FALSE, db.fetchOne(NOTIFICATIONS, NOTIFICATIONS.ID.eq(followed)).getDailyNotificationSent());
        assertEquals(Boolean.FALSE, db.fetchOne(NOTIFICATIONS, NOTIFICATIONS.ID.eq(tooOld)).getDailyNotificationSent());
    }

    private static Long notification(DSLContext db, Long user, DateTime created) {
        return insert(db, NOTIFICATIONS, NOTIFICATIONS.USER_ID, user, NOTIFICATIONS.CREATE_TIME, time(created));
    }

    private static Long resolved(DSLContext db, Long user, DateTime created) {
        Long id = notification(db, user, created);
        db.insertInto(NOTIFICATIONS_BRAREDOR_RESOLVED, NOTIFICATIONS_BRAREDOR_RESOLVED.NOTIFICATION_ID).values(id).execute();
        return id;
    }
}
