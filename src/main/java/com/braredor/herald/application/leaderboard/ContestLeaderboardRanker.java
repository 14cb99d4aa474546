/*
 * Recomputes contest leaderboard ranks from sorted user earnings and writes only the differences.
 * Leaderboards active at one UTC start time are fetched, optionally filtered by contest id. For
 * each one, the leaderboard from ContestLeaderboard.getNewLeaderboard is compared against the
 * ranks it already stores, using LeaderboardRankChanges. Deletes, updates and inserts are then
 * written in batches. switchLeaderboardVersion is called on the original leaderboard only after
 * all of those writes, and only when something changed.
 */
package com.braredor.herald.application.leaderboard;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.model.ContestLeaderboard;
import com.braredor.herald.application.model.LeaderboardRank;
import com.braredor.herald.application.model.UserEarnings;
import com.braredor.herald.application.service.UserEarningsService;
import com.braredor.herald.dao.LeaderboardRankDAO;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContestLeaderboardRanker {
    private static final Logger log = LoggerFactory.getLogger(ContestLeaderboardRanker.class);

    /**
     * Batch size for writes: 2500 user ids to delete become calls of 1024, 1024 and 452.
     */
    private static final int PARTITION_SIZE = 1024;

    @Inject
    private LeaderboardRankDAO leaderboardRankDAO;

    @Inject
    private UserEarningsService userEarningsService;

    /**
     * Ranks every leaderboard returned by the DAO, with no contest filter.
     */
    public void rankContestLeaderboards() {
        rankContestLeaderboards(Optional.<List<Long>>absent());
    }

    public void rankContestLeaderboards(Optional<List<Long>> contestList) {
        // Taken once, so leaderboard selection and every score calculation in this pass use the
        // same instant.
        final DateTime startTime = DateTime.now(DateTimeZone.UTC);
        log.info("Ranking contest leaderboards.");

        List<ContestLeaderboard> leaderboards = getLeaderboardsToRank(startTime, contestList);

        log.info("Found {} contest leaderboards to rank.", leaderboards.size());
        for (ContestLeaderboard leaderboard : leaderboards) {
            ContestLeaderboard newLeaderboard = ContestLeaderboard.getNewLeaderboard(leaderboard);
            LeaderboardRankChanges changes = calculateRankChanges(newLeaderboard, startTime);

            // When nothing differs, no rows are written and the version is not switched.
            if (changes.isEmpty()) {
                log.trace("No changes for leaderboard {} of contest {} are present.",
                        leaderboard.getId(), leaderboard.getContestId());
            } else {
                log.info("Processing changes for leaderboard {} of contest {}.",
                        leaderboard.getId(), leaderboard.getContestId());

                processRankChanges(newLeaderboard, changes);
                // Called only after the delete, update and insert steps have all returned for this
                // leaderboard.
                switchLeaderboardVersion(leaderboard);

                log.info("Finished ranking for leaderboard {} of contest {}.",
                        leaderboard.getId(), leaderboard.getContestId());
            }

        }

        log.info("Finished ranking contest leaderboards.");
    }

    private void switchLeaderboardVersion(ContestLeaderboard contestLeaderboard) {
        leaderboardRankDAO.switchLeaderboardVersion(contestLeaderboard);
    }

    private List<ContestLeaderboard> getLeaderboardsToRank(final DateTime now, final Optional<List<Long>> contestList) {
        return Lists.newArrayList(Iterables
                .filter(leaderboardRankDAO.getContestLeaderboards(now), new Predicate<ContestLeaderboard>() {
                    @Override
                    public boolean apply(ContestLeaderboard input) {
                        // An absent list keeps every leaderboard. A present list keeps only
                        // matching contest ids, so an empty list keeps none.
                        return !contestList.isPresent() || contestList.get().contains(input.getContestId());
                    }
                }));
    }

    private LeaderboardRankChanges calculateRankChanges(ContestLeaderboard contestLeaderboard, DateTime now) {
        List<LeaderboardRank> newRanks = calculateContestLeaderboardRanks(contestLeaderboard.getContestId(),
                contestLeaderboard.getStartTime(), contestLeaderboard.getFinishTime(), now);
        // Existing ranks are read from the leaderboard passed in, which is the one from
        // getNewLeaderboard, so the diff is made against that leaderboard's rows.
        List<LeaderboardRank> existingRanks = leaderboardRankDAO.getContestLeaderboardRanks(contestLeaderboard);

        return LeaderboardRankChanges.builder()
                .withOldRanks(existingRanks)
                .withNewRanks(newRanks)
                .build();
    }

    /**
     * Removals run first, then updates to users present in both lists, then inserts for users who
     * are new.
     */
    private void processRankChanges(ContestLeaderboard contestLeaderboard, LeaderboardRankChanges changes) {
        deleteOldRanks(contestLeaderboard, changes.getUserIdsToDelete());
        updateChangedRanks(contestLeaderboard, changes.getRanksToUpdate());
        createNewRanks(contestLeaderboard, changes.getRanksToInsert());
    }

    private void deleteOldRanks(ContestLeaderboard contestLeaderboard, List<Long> userIdsToDelete) {
        for (List<Long> batchUserIdsToDelete : Iterables.partition(userIdsToDelete, PARTITION_SIZE)) {
            leaderboardRankDAO.deleteByUserIds(contestLeaderboard, batchUserIdsToDelete);
        }
    }

    private void updateChangedRanks(ContestLeaderboard contestLeaderboard, List<LeaderboardRank> ranksToUpdate) {
        leaderboardRankDAO.updateContestLeaderboardRanks(contestLeaderboard, ranksToUpdate, PARTITION_SIZE);
    }

    private void createNewRanks(ContestLeaderboard contestLeaderboard, List<LeaderboardRank> ranksToInsert) {
        for (List<LeaderboardRank> batchRanksToInsert : Iterables.partition(ranksToInsert, PARTITION_SIZE)) {
            // Each insert batch is stamped with DateTime.now() in the default zone at the time of
            // that call, not with the pass's UTC start time.
            leaderboardRankDAO.createContestLeaderboardRanks(contestLeaderboard, batchRanksToInsert, DateTime.now());
        }
    }

    List<LeaderboardRank> calculateContestLeaderboardRanks(long contestId, Optional<DateTime> startTime, Optional<DateTime> finishTime,
                                                           DateTime now) {
        // Granted points count toward the score only when the leaderboard has neither a start time
        // nor a finish time.
        boolean includePointGrants = !startTime.isPresent() && !finishTime.isPresent();

        List<UserEarnings> sortedUserEarnings = userEarningsService.getSortedUserEarnings(contestId,
                        Optional.<Long>absent(), startTime, finishTime, now
                );

        List<LeaderboardRank> leaderboardRanks = new ArrayList<>();

        long currentRank = 0;
        // Starting at Long.MAX_VALUE makes the first user's score lower than lastScore, so that
        // user always gets rank 1.
        long lastScore = Long.MAX_VALUE;

        for (int i = 0; i < sortedUserEarnings.size(); i++) {
            UserEarnings userEarnings = sortedUserEarnings.get(i);
            Long score = userEarnings.getPointsEarned() + (includePointGrants ? userEarnings.getPointsGranted() : 0);
            // Users with equal scores share the same rank
            if (score < lastScore) {
                currentRank = i + 1;
                lastScore = score;
            }

            LeaderboardRank leaderboardRank = new LeaderboardRank()
                    .withUserId(userEarnings.getUserId())
                    .withRank(currentRank)
                    .withPosition(i + 1L)
                    .withScore(score);

            leaderboardRanks.add(leaderboardRank);
        }

        return leaderboardRanks;
    }
}
