/*
 * Turns the award differences held in a ContestPayoutChanges into contest-resolved notifications,
 * one per user. create looks up the leaderboard ranks of all affected users in one batch call,
 * then compares each user's old and new award. Unchanged awards are skipped. A changed award gets
 * the user's final rank stamped on it before the notification is added, marked RERESOLVED when an
 * old award existed and NORMAL otherwise.
 */
package com.braredor.herald.application.contest;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.braredor.herald.application.model.contest.award.ContestAward;
import com.braredor.herald.application.notification.NotificationService;
import com.braredor.herald.application.service.ContestLeaderboardRankService;
import com.braredor.model.ContestLeaderboardRank;
import com.braredor.model.User;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AwardNotificationsCreator {

    private static final Logger logger = LoggerFactory.getLogger(AwardNotificationsCreator.class);

    @Inject
    private NotificationService notificationService;

    @Inject
    private ContestLeaderboardRankService contestLeaderboardRankService;

    /**
     * Creates award notifications for the contest's payout changes.
     *
     * @param contestPayoutChanges The contest payout changes.
     */
    void create(ContestPayoutChanges contestPayoutChanges) {
        Set<User> keys = contestPayoutChanges.values();
        // With no users there is nothing to notify, so the rank lookup is skipped.
        if (keys.isEmpty()) {
            return;
        }
        logger.info("Creating {} awards notifications.", keys.size());

        // Ranks for all users are fetched at once rather than one user at a time inside the loop.
        Map<User, ContestLeaderboardRank> rankMap = contestLeaderboardRankService.getUserRanksMap(
                contestPayoutChanges.getContest(), Lists.newArrayList(keys));

        int count = 0;
        for (User user : keys) {
            Long rank = rankMap.get(user).getRank().get();
            createAwardNotification(user, contestPayoutChanges, rank);
            count++;
            // Progress is logged every 1000 users; for 3500 users that happens at 1000, 2000 and
            // 3000.
            if (count % 1000 == 0) {
                logger.info("Processed {} of {} award notifications so far.", count, keys.size());
            }
        }
    }

    private void createAwardNotification(User user, ContestPayoutChanges contestPayoutChanges,
                                         Long rank) {
        Optional<ContestAward> oldAward = contestPayoutChanges.getOldAward(user);
        Optional<ContestAward> newAward = contestPayoutChanges.getNewAward(user);

        // Equal Optionals mean the award did not change, including when both are absent, so no
        // notification is sent.
        if (oldAward.equals(newAward)) {
            return;
        }

        // The rank is written onto the award object before that object is passed to the
        // notification service.
        newAward.get().setFinalRank(rank);

        final NotificationService.ContestAwardsState awardsState =
                oldAward.isPresent() ?
                        NotificationService.ContestAwardsState.RERESOLVED :
                        NotificationService.ContestAwardsState.NORMAL;
        notificationService.addContestResolvedNotification(user,
                contestPayoutChanges.getContest(), awardsState, newAward.get());
    }
}
