/*
 * Recomputes page leaderboard ranks and replaces the stored set whenever it differs. For each page
 * leaderboard active at one UTC instant, earnings are filtered by contest and page and ranked. The
 * result is compared entry by entry with the stored ranks. On any difference, all stored ranks for
 * that leaderboard are deleted and the full new list is created. Nothing is diffed per user, and
 * ranks here never tie.
 */
package com.braredor.herald.application.leaderboard;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.model.LeaderboardRank;
import com.braredor.herald.application.model.PageLeaderboard;
import com.braredor.herald.application.model.UserEarnings;
import com.braredor.herald.application.service.UserEarningsService;
import com.braredor.herald.dao.LeaderboardRankDAO;
import com.braredor.herald.dao.PageLeaderboardDAO;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public final class PageLeaderboardRanker {
    private static final Logger log = LoggerFactory.getLogger(PageLeaderboardRanker.class);

    @Inject
    private LeaderboardRankDAO leaderboardRankDAO;

    @Inject
    private PageLeaderboardDAO pageLeaderboardDAO;

    @Inject
    private UserEarningsService userEarningsService;

    public void rankPageLeaderboards() {
        // One instant serves for selecting leaderboards, calculating earnings and stamping the
        // created rows.
        final DateTime now = DateTime.now(DateTimeZone.UTC);
        log.info("Ranking page leaderboards.");

        List<PageLeaderboard> pageLeaderboards = pageLeaderboardDAO.getPageLeaderboards(now);

        log.info("Found {} page leaderboards to rank.", pageLeaderboards.size());
        for (PageLeaderboard pageLeaderboard : pageLeaderboards) {
            List<LeaderboardRank> newRanks = calculatePageLeaderboardRanks(pageLeaderboard.getContestId(), pageLeaderboard.getPageId(), now);
            List<LeaderboardRank> existingRanks = leaderboardRankDAO.getPageLeaderboardRanks(
                    pageLeaderboard.getId(), Optional.<Long>absent(), Optional.<Long>absent());

            // A change of any size replaces the whole set: delete everything first, then create
            // all new ranks.
            if (haveRanksChanged(existingRanks, newRanks)) {
                leaderboardRankDAO.deletePageLeaderboardRanks(pageLeaderboard.getId());
                leaderboardRankDAO.createPageLeaderboardRanks(pageLeaderboard.getId(), newRanks, now);

                log.info("Finished ranking for leaderboard {} of page {}.",
                        pageLeaderboard.getId(), pageLeaderboard.getPageId());
            }

        }

        log.info("Finished ranking page leaderboards.");
    }

    /**
     * Lists of different length count as changed at once. Otherwise entries are compared by index
     * on user id, rank and score, so the same users in a different order count as changed, while
     * position is not compared.
     */
    private boolean haveRanksChanged(List<LeaderboardRank> existingRanks, List<LeaderboardRank> newRanks) {
        boolean changed = false;

        if (existingRanks.size() == newRanks.size()) {
            for (int i = 0; i < existingRanks.size(); i++) {
                LeaderboardRank existingRank = existingRanks.get(i);
                LeaderboardRank newRank = newRanks.get(i);

                if (existingRank.getUserId() != newRank.getUserId()
                        || existingRank.getRank() != newRank.getRank()
                        || existingRank.getScore() != newRank.getScore()) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = true;
        }

        return changed;
    }

    /**
     * Ranks are sequential with no ties: scores 50, 50 and 40 give ranks and positions 1, 2 and 3.
     * The score is earned points only, without granted points, and no start or finish time is
     * applied.
     */
    List<LeaderboardRank> calculatePageLeaderboardRanks(long contestId, long pageId, DateTime now) {
        List<UserEarnings> sortedUserEarnings = userEarningsService.getSortedUserEarnings(contestId, Optional.of(pageId),
                Optional.<DateTime>absent(), Optional.<DateTime>absent(), now);
        List<LeaderboardRank> leaderboardRanks = new ArrayList<>();

        long currentRank = 1;
        for (UserEarnings userEarnings : sortedUserEarnings) {
            LeaderboardRank leaderboardRank = new LeaderboardRank()
                    .withUserId(userEarnings.getUserId())
                    .withRank(currentRank)
                    .withPosition(currentRank)
                    .withScore(userEarnings.getPointsEarned());

            leaderboardRanks.add(leaderboardRank);
            // Incremented after every user, so rank always equals position and equals the index
            // plus one.
            currentRank++;
        }

        return leaderboardRanks;
    }
}
