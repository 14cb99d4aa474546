/*
 * Records user notifications, cleans up expired ones and starts email dispatch. Resolution and
 * point-grant events go straight to NotificationDAO, while contest awards are first built into an
 * award notification and passed to the shared notification service. Every add method is marked
 * serializable. Cleanup reads the ids to drop under read-committed isolation and then deletes them
 * through a serializable-marked method. The two email job classes call the send methods, which
 * pass a time window and a page size of 16 to the email notification service.
 */
package com.braredor.herald.application.notification;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.BraredorResolutionData;
import com.braredor.herald.application.model.contest.award.ContestAward;
import com.braredor.herald.application.model.contest.award.FinalStandingAward;
import com.braredor.herald.application.model.contest.award.NetWinningsAward;
import com.braredor.herald.application.model.contest.award.TicketsAward;
import com.braredor.herald.application.notification.email.EmailNotificationsConfiguration;
import com.braredor.herald.dao.NotificationDAO;
import com.braredor.model.Contest;
import com.braredor.model.User;
import com.braredor.notification.email.EmailNotificationService;
import com.braredor.notification.type.contest.award.NotificationContestAwards;
import com.braredor.transform.Clock;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class NotificationService
{
    /**
     * Tells how a contest's awards came about. RERESOLVED and REFUNDED each set their own flag on
     * the award notification, and NORMAL sets neither.
     */
    public static enum ContestAwardsState
    {
        NORMAL,
        RERESOLVED,
        REFUNDED;
    }

    private static final Logger logger = LoggerFactory.getLogger(NotificationService.class);
    /**
     * Age in days past which a viewed notification counts as expired. It matches the 14 used in
     * discardOldNotifications.
     */
    private static final int MAX_VIEWED_TIME_DAYS = 14;
    private static final int MAX_CREATE_TIME_DAYS = 365;
    /**
     * Page size for email processing. The send methods pass the same value, 16.
     */
    private static final int NOTIFICATIONS_PAGE_SIZE = 16;
    @Inject
    private Clock clock;
    @Inject
    private EmailNotificationsConfiguration configuration;
    @Inject
    private com.braredor.notification.NotificationService notificationService;
    @Inject
    private EmailNotificationService emailNotificationService;
    @Inject
    private NotificationDAO notificationDAO;

    /**
     * Both inserts run in one serializable transaction, so the base row and its braredor row are
     * written together.
     */
    @Transactional(value=TransactionIsolationLevel.SERIALIZABLE)
    public void addBraredorResolvedNotification(BraredorResolutionData resolutionData)
    {
        // One timestamp is shared by the base row and the braredor-specific row, so both carry the
        // same create time.
        DateTime createTime = clock.now();

        // The base row is inserted first because its generated id keys the braredor-resolved row.
        long notificationId = this.notificationDAO.addNotification(resolutionData.getPointPool().getUserId(), createTime);
        this.notificationDAO.addBraredorResolvedNotification(notificationId, resolutionData, createTime);
    }

    @Transactional(value=TransactionIsolationLevel.SERIALIZABLE)
    public void addContestResolvedNotification(User user, Contest contest, ContestAwardsState awardsState, ContestAward contestAward)
    {
        // Rebuilds the user and contest as entity objects that carry only their ids, then hands
        // off to the overload.
        addContestResolvedNotification(new com.braredor.user.User((Long) user.getId().getNonNull()), new com.braredor.game.contest.entity.Contest((Long) contest.getId().getNonNull()), awardsState, contestAward);
    }

    @Transactional(value=TransactionIsolationLevel.SERIALIZABLE)
    public void addContestResolvedNotification(com.braredor.user.User user, com.braredor.game.contest.entity.Contest wonContest, ContestAwardsState awardsState, ContestAward award)
    {
        NotificationContestAwards notification = new NotificationContestAwards();

        notification.setUser(user);
        notification.setContest(wonContest);
        // At most one flag is set, because awardsState holds a single value. A null state leaves
        // both flags false, since equals(null) is false.
        notification.setReResolution(ContestAwardsState.RERESOLVED.equals(awardsState));
        notification.setRefunded(ContestAwardsState.REFUNDED.equals(awardsState));

        // The final rank is always copied. Each of the three award parts below is optional and is
        // copied only when present.
        notification.setFinalStanding(award.getFinalRank());

        FinalStandingAward finalStandingAward = award.getFinalStandingAward();
        if (finalStandingAward != null) {
            notification.setFinalStandingPoints(finalStandingAward.getPoints());
            // The award's contest is referenced by its id alone.
            notification.setFinalStandingAwardContest(new com.braredor.game.contest.entity.Contest(finalStandingAward.getAwardContestId()));
        }

        NetWinningsAward netWinningsAward = award.getNetWinningsAward();
        if (netWinningsAward != null) {
            notification.setNetWinningsPoints(netWinningsAward.getPoints());
            notification.setNetWinningsAwardContest(new com.braredor.game.contest.entity.Contest(netWinningsAward.getAwardContestId()));
        }

        TicketsAward ticketsAward = award.getTicketsAward();
        if (ticketsAward != null) {
            notification.setFinalStandingTickets(ticketsAward.getTicketAmount());
        }

        notificationService.add(notification);
    }

    @Transactional(value=TransactionIsolationLevel.SERIALIZABLE)
    public void addChallengeResolvedNotification(BraredorResolutionData resolutionData, DateTime now)
    {
        this.notificationDAO.addChallengeResolvedNotification(resolutionData.getPointPool().getUserId(), resolutionData, now);
    }

    @Transactional(value=TransactionIsolationLevel.SERIALIZABLE)
    public void addPointsGrantedNotification(Long userId, Long pointGrantId, DateTime createTime)
    {
        this.notificationDAO.addPointsGrantedNotification(userId, pointGrantId, createTime);
    }

    /**
     * Derives both cutoffs from one clock reading. A viewed cutoff 14 days back and a create
     * cutoff 365 days back go, with now, to the DAO's expiry query. Returns how many ids were
     * selected for deletion.
     */
    public int discardOldNotifications()
    {
        DateTime now = this.clock.now();
        DateTime maxViewedTime = now.minusDays(14);
        DateTime maxCreateTime = now.minusDays(365);

        return discardOldNotifications(now, maxViewedTime, maxCreateTime);
    }

    private int discardOldNotifications(DateTime now, DateTime maxViewedTime, DateTime maxCreatedTime)
    {
        List<Long> idsToDiscard = getNotificationIdsToDiscard(now, maxViewedTime, maxCreatedTime);

        deleteNotification(idsToDiscard);

        // The count is the number of ids found, not a row count reported by the delete.
        return idsToDiscard.size();
    }

    /**
     * Selecting ids runs at read-committed isolation, separate from the serializable delete.
     */
    @Transactional(value=TransactionIsolationLevel.READ_COMMITTED)
    protected List<Long> getNotificationIdsToDiscard(DateTime now, DateTime maxViewedTime, DateTime maxCreatedTime)
    {
        return this.notificationDAO.getExpiredIds(now, maxViewedTime, maxCreatedTime);
    }

    @Transactional(value=TransactionIsolationLevel.SERIALIZABLE)
    protected void deleteNotification(List<Long> idsToDiscard)
    {
        this.notificationDAO.deleteNotification(idsToDiscard);
    }

    /**
     * Emails the previous complete day, as computed below.
     */
    public void sendDailyNotifications()
    {
        Interval dayInterval = calculateDailyNotificationsInterval();

        this.emailNotificationService.processDailyNotifications(dayInterval, 16);
    }

    private Interval calculateDailyNotificationsInterval()
    {
        // The day boundary is today's date at the configured start time, with seconds and millis
        // cleared. Example with a 06:00 start: at 09:30 on day D the window is D-1 06:00 to D
        // 06:00. At 03:00 on day D the boundary is still ahead, so the window shifts back to D-2
        // 06:00 to D-1 06:00.
        DateTime dayEnd = this.clock.now().withMillisOfSecond(0).withSecondOfMinute(0).withHourOfDay(this.configuration.getDayStartHours()).withMinuteOfHour(this.configuration.getDayStartMinutes());

        DateTime dayStart = dayEnd.minusDays(1);
        if (this.clock.now().isBefore(dayEnd))
        {
            logger.warn("Attempt to send daily notifications while day is not finished yet. Falling back to previous day.");


            dayStart = dayStart.minusDays(1);
            dayEnd = dayEnd.minusDays(1);
        }

        return new Interval(dayStart, dayEnd);
    }

    public void sendImmediateNotifications()
    {
        // Unlike the daily run, no time window is passed, only the page size.
        this.emailNotificationService.processImmediateNotifications(16);
    }

}
