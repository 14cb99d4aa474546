/*
 * Both public methods reduce to process, which takes a condition selecting unsent rows, the flag
 * column to set, and that channel's sender map. process pages through the distinct user ids that
 * match the condition, loads each user's notifications with the same condition, and hands them to
 * sendToUser. sendToUser groups them by the map's class keys and calls each sender once per
 * non-empty group, setting the flag on that group's ids only afterwards. The daily and immediate
 * channels use separate flag columns, so marking one leaves the other unset.
 */
package com.braredor.notification.email;

import static com.braredor.database.schema.Tables.NOTIFICATIONS;

import com.braredor.database.DSLContextProvider;
import com.braredor.notification.NotificationService;
import com.braredor.notification.email.processing.DailyNotifications;
import com.braredor.notification.email.processing.ImmediateNotifications;
import com.braredor.notification.type.Notification;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.Interval;
import org.jooq.Condition;
import org.jooq.TableField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.braredor.database.schema.tables.records.NotificationsRecord;

/**
 * Sends the unsent notifications by e-mail: per user, each kind that has a sender in the daily or
 * the immediate map gets one call with all that user's notifications of the kind, which are then
 * marked sent. A sender that fails leaves its notifications unsent for the next run.
 */
@Singleton
public class EmailNotificationService {

    private static final Logger logger = LoggerFactory.getLogger(EmailNotificationService.class);

    @Inject
    private DSLContextProvider jooq;

    @Inject
    private NotificationService notificationService;

    /**
     * Keyed by notification class. Matching uses isAssignableFrom, so a superclass key also takes
     * its subclasses.
     */
    @Inject
    @DailyNotifications
    private Map<Class<?>, UserEmailNotificationsSender<?>> dailySenders;

    @Inject
    @ImmediateNotifications
    private Map<Class<?>, UserEmailNotificationsSender<?>> immediateSenders;

    /** Notifications created in the interval, for users in pages of pageSize. */
    public void processDailyNotifications(Interval interval, int pageSize) {
        // Start is inclusive and end exclusive, so consecutive intervals never pick the same
        // notification twice.
        Condition unsent = NOTIFICATIONS.DAILY_NOTIFICATION_SENT.eq(false)
                .and(NOTIFICATIONS.CREATE_TIME.ge(new Timestamp(interval.getStartMillis())))
                .and(NOTIFICATIONS.CREATE_TIME.lt(new Timestamp(interval.getEndMillis())));
        process(unsent, NOTIFICATIONS.DAILY_NOTIFICATION_SENT, dailySenders, pageSize);
    }

    /**
     * No time bound: every notification whose immediate flag is false qualifies, however old.
     */
    public void processImmediateNotifications(int pageSize) {
        process(NOTIFICATIONS.IMMEDIATE_NOTIFICATION_SENT.eq(false), NOTIFICATIONS.IMMEDIATE_NOTIFICATION_SENT,
                immediateSenders, pageSize);
    }

    private void process(Condition unsent, TableField<NotificationsRecord, Boolean> sentFlag,
                         Map<Class<?>, UserEmailNotificationsSender<?>> senders, int pageSize) {
        // Keyset cursor; starting at 0 means only user ids above 0 are reached.
        Long lastUserId = 0L;
        while (true) {
            // One page holds up to pageSize distinct ids above the cursor, in ascending order.
            // With users 5, 7 and 9 and pageSize 2, the pages are [5, 7], then [9], then empty.
            List<Long> userIds = jooq.get().selectDistinct(NOTIFICATIONS.USER_ID).from(NOTIFICATIONS)
                    .where(unsent).and(NOTIFICATIONS.USER_ID.gt(lastUserId))
                    .orderBy(NOTIFICATIONS.USER_ID).limit(pageSize).fetch(NOTIFICATIONS.USER_ID);
            // Also the exit for pageSize 0, whose limit returns nothing.
            if (userIds.isEmpty()) {
                return;
            }
            for (Long userId : userIds) {
                sendToUser(notificationService.findForUser(userId, unsent), sentFlag, senders);
            }
            // The last id is the largest, so the next page starts after it. A user whose send
            // failed is not revisited in this run.
            lastUserId = userIds.get(userIds.size() - 1);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sendToUser(List<Notification> notifications, TableField<NotificationsRecord, Boolean> sentFlag,
                            Map<Class<?>, UserEmailNotificationsSender<?>> senders) {
        for (Map.Entry<Class<?>, UserEmailNotificationsSender<?>> entry : senders.entrySet()) {
            List<Notification> ofKind = new ArrayList<>();
            List<Long> ids = new ArrayList<>();
            for (Notification notification : notifications) {
                // A notification can match several keys and go to each of their senders. One that
                // matches no key is never marked sent and is selected again by later runs.
                if (entry.getKey().isAssignableFrom(notification.getClass())) {
                    ofKind.add(notification);
                    ids.add(notification.getId());
                }
            }
            // Senders never receive an empty list.
            if (ofKind.isEmpty()) {
                continue;
            }
            // send comes first, so a failed send leaves the flag unset.
            try {
                ((UserEmailNotificationsSender) entry.getValue()).send(ofKind);
                // Sets only this kind's ids.
                jooq.get().update(NOTIFICATIONS).set(sentFlag, true).where(NOTIFICATIONS.ID.in(ids)).execute();
            } catch (RuntimeException e) {
                // Caught per kind, so the other kinds and other users still go out.
                logger.error("Sending {} notifications {} failed; they stay unsent.", entry.getKey().getSimpleName(), ids, e);
            }
        }
    }
}
