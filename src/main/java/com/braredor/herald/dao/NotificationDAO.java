/*
 * Stores and removes user notifications: a parent row in the notifications table holds the user
 * and create time, and each notification type adds a child row in its own table that points back
 * through NOTIFICATION_ID. Creating a typed notification takes two inserts: addNotification writes
 * the parent and returns its generated id, and the child row is then written with that id. Callers
 * of addBraredorResolvedNotification must make that first insert themselves. getExpiredIds picks
 * ids to purge, and deleteNotification clears every child table before it deletes the parent rows.
 */
package com.braredor.herald.dao;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.Notifications;
import com.braredor.database.schema.tables.NotificationsBraredorResolved;
import com.braredor.database.schema.tables.records.NotificationsChallengeResolvedRecord;
import com.braredor.database.schema.tables.records.NotificationsPointsGrantedRecord;
import com.braredor.herald.application.model.AnswerOptionOutcome;
import com.braredor.herald.application.model.BraredorResolutionData;

import java.sql.Timestamp;
import java.util.List;

import org.joda.time.DateTime;

@Singleton
public class NotificationDAO extends AbstractDAO {
    /**
     * Turns a resolution's outcome into the stored answer option outcome id that the two
     * resolved-notification inserts write.
     */
    @Inject
    private AnswerOptionOutcomeDAO answerOptionOutcomeDAO;

    /**
     * Returns ids of notifications created before maxCreateTime, plus ids of notifications that
     * were viewed, had a daily or immediate notice sent, and were created before maxViewedTime.
     * Both cutoffs are compared against CREATE_TIME, not against the view time.
     */
    public List<Long> getExpiredIds(DateTime now,
                                    DateTime maxViewedTime,
                                    DateTime maxCreateTime) {

        Timestamp minDay = new Timestamp(now.minusDays(1).getMillis());
        Timestamp maxDay = new Timestamp(now.getMillis());
        Timestamp maxViewedDay = new Timestamp(maxViewedTime.getMillis());
        Timestamp maxCreateDay = new Timestamp(maxCreateTime.getMillis());

        // The OR lets an unread notification survive until maxCreateTime. A viewed and sent one
        // can go at the earlier or later maxViewedTime cutoff.
        return jooq()
                .select(Notifications.NOTIFICATIONS.ID)
                .from(Notifications.NOTIFICATIONS)
                .where(Notifications.NOTIFICATIONS.CREATE_TIME.lessThan(maxCreateDay)
                        .or(Notifications.NOTIFICATIONS.VIEWED.isNotNull()
                                .and((Notifications.NOTIFICATIONS.DAILY_NOTIFICATION_SENT.eq(true)
                                        .or(Notifications.NOTIFICATIONS.IMMEDIATE_NOTIFICATION_SENT.eq(true)))
                                        .and(Notifications.NOTIFICATIONS.CREATE_TIME.lessThan(maxViewedDay)))))
                .fetch()
                .into(Long.class);
    }

    /**
     * Inserts the parent notifications row and returns the id that the database generated, read
     * back through RETURNING. Every typed notification row needs this id.
     */
    public Long addNotification(Long userId,
                                DateTime createTime) {
        // The same instant is stored as both create and update time, so a new row starts out
        // unmodified.
        Timestamp ts = new Timestamp(createTime.getMillis());

        return jooq()
                .insertInto(Notifications.NOTIFICATIONS)
                .set(Notifications.NOTIFICATIONS.USER_ID, userId)
                .set(Notifications.NOTIFICATIONS.CREATE_TIME, ts)
                .set(Notifications.NOTIFICATIONS.UPDATE_TIME, ts)
                .returning(Notifications.NOTIFICATIONS.ID)
                .fetchOne()
                .getId();
    }

    /**
     * Writes only the child row. notificationId must already exist from an earlier addNotification
     * call, unlike the other add methods, which create their own parent.
     */
    public void addBraredorResolvedNotification(Long notificationId,
                                             BraredorResolutionData resolutionData,
                                             DateTime createTime) {

        Timestamp ts = new Timestamp(createTime.getMillis());

        // An outcome with no matching answer option outcome is stored as a null BRAREDOR_OUTCOME_ID
        // rather than failing.
        Optional<Long> outcomeId = answerOptionOutcomeDAO.getAnswerOptionOutcomeId(
                AnswerOptionOutcome.fromOutcome(resolutionData.getBraredorOutcome()));

        // The contest id comes from the resolution's point pool and not from a parameter, so
        // resolutionData must carry a point pool.
        jooq()
                .insertInto(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED)
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.NOTIFICATION_ID, notificationId)
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.CONTEST_ID, resolutionData.getPointPool().getContestId())
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.BRAREDOR_ID, resolutionData.getBraredorId())
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.BRAREDOR_OUTCOME_ID, outcomeId.orNull())
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.POINTS_RISKED, resolutionData.getPointsRisked())
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.NET_POINTS_EARNED, resolutionData.getNetPointsEarned())
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.NET_POINTS_REFUNDED, resolutionData.getNetPointsRefunded())
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.RE_RESOLUTION, resolutionData.isReResolution())
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.CREATE_TIME, ts)
                .set(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.UPDATE_TIME, ts)
                .execute();
    }

    /**
     * Creates the parent row and then a challenge-resolved child row for userId, both stamped with
     * createTime.
     */
    public void addChallengeResolvedNotification(Long userId,
                                                 BraredorResolutionData resolutionData,
                                                 DateTime createTime) {
        Long notificationId = addNotification(userId, createTime);

        Timestamp ts = new Timestamp(createTime.getMillis());

        // As in the braredor-resolved insert, a missing outcome mapping becomes a null outcome id
        // on the record.
        Optional<Long> outcomeId = answerOptionOutcomeDAO.getAnswerOptionOutcomeId(
                AnswerOptionOutcome.fromOutcome(resolutionData.getBraredorOutcome()));

        // Builds the record through jooq() so that insert() runs on this DAO's connection.
        NotificationsChallengeResolvedRecord notification = jooq()
                .newRecord(Tables.NOTIFICATIONS_CHALLENGE_RESOLVED);
        notification.setNotificationId(notificationId);
        notification.setBraredorOutcomeId(outcomeId.orNull());
        notification.setChallengeBraredorId(resolutionData.getBraredorId());
        notification.setNetPointsEarned(resolutionData.getNetPointsEarned());
        notification.setNetPointsRefunded(resolutionData.getNetPointsRefunded());
        notification.setPointsRisked(resolutionData.getPointsRisked());
        notification.setReResolution(resolutionData.isReResolution());
        notification.setCreateTime(ts);
        notification.setUpdateTime(ts);
        notification.insert();
    }

    /**
     * A null list does nothing. Otherwise it removes the listed ids from every child table and
     * then from notifications. A new notification child table has to be added above the final
     * delete, or its rows would still point at removed ids.
     */
    public void deleteNotification(
            List<Long> notificationIdsToDiscard) {
        if (null != notificationIdsToDiscard) {
            jooq()
                    .delete(Tables.NOTIFICATIONS_CHALLENGE_RECEIVED)
                    .where(Tables.NOTIFICATIONS_CHALLENGE_RECEIVED.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            jooq()
                    .delete(Tables.NOTIFICATIONS_CHALLENGE_RESOLVED)
                    .where(Tables.NOTIFICATIONS_CHALLENGE_RESOLVED.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            jooq()
                    .delete(Tables.NOTIFICATIONS_CHALLENGE_RESPONSE)
                    .where(Tables.NOTIFICATIONS_CHALLENGE_RESPONSE.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            jooq()
                    .delete(Tables.NOTIFICATIONS_CONTEST_AWARDS)
                    .where(Tables.NOTIFICATIONS_CONTEST_AWARDS.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            jooq()
                    .delete(Tables.NOTIFICATIONS_CONTEST_CREATOR)
                    .where(Tables.NOTIFICATIONS_CONTEST_CREATOR.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            jooq()
                    .delete(Tables.NOTIFICATIONS_CONTEST_POINT_RELOAD)
                    .where(Tables.NOTIFICATIONS_CONTEST_POINT_RELOAD.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            jooq()
                    .delete(Tables.NOTIFICATIONS_CONTEST_REQUEST)
                    .where(Tables.NOTIFICATIONS_CONTEST_REQUEST.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            jooq()
                    .delete(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED)
                    .where(NotificationsBraredorResolved.NOTIFICATIONS_BRAREDOR_RESOLVED.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            jooq()
                    .delete(Tables.NOTIFICATIONS_POINTS_GRANTED)
                    .where(Tables.NOTIFICATIONS_POINTS_GRANTED.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            jooq()
                    .delete(Tables.NOTIFICATIONS_USER_FOLLOWED)
                    .where(Tables.NOTIFICATIONS_USER_FOLLOWED.NOTIFICATION_ID.in(notificationIdsToDiscard))
                    .execute();

            // The parent rows go last, so that no child row refers to a notification id that is
            // already deleted while this method runs.
            jooq()
                    .delete(Notifications.NOTIFICATIONS)
                    .where(Notifications.NOTIFICATIONS.ID.in(notificationIdsToDiscard))
                    .execute();
        }
    }

    /**
     * Creates the parent row and then a points-granted child row that links it to pointGrantId,
     * with the same create and update time.
     */
    public void addPointsGrantedNotification(
            Long userId, Long pointGrantId, DateTime createTime) {
        Long notificationId = addNotification(userId, createTime);

        Timestamp ts = new Timestamp(createTime.getMillis());

        NotificationsPointsGrantedRecord notification = jooq()
                .newRecord(Tables.NOTIFICATIONS_POINTS_GRANTED);
        notification.setNotificationId(notificationId);
        notification.setPointGrantId(pointGrantId);
        notification.setCreateTime(ts);
        notification.setUpdateTime(ts);
        notification.insert();
    }

    /**
     * Returns only the challenge-resolved columns for every such notification whose parent row
     * belongs to userId. The result is an empty list when there are none.
     */
    public List<NotificationsChallengeResolvedRecord> findChallengeResolvedNotificationsForUser(
            long userId) {
        List<NotificationsChallengeResolvedRecord> records =
                jooq()
                        .select(Tables.NOTIFICATIONS_CHALLENGE_RESOLVED.fields())
                        .from(Tables.NOTIFICATIONS_CHALLENGE_RESOLVED)
                        .join(Notifications.NOTIFICATIONS).onKey()
                        .where(Notifications.NOTIFICATIONS.USER_ID.eq(userId))
                        .fetchInto(NotificationsChallengeResolvedRecord.class);
        return records;
    }
}
