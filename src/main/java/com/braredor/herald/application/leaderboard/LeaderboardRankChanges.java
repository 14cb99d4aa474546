/*
 * Splits old and new leaderboard ranks into three lists keyed by user id: users to delete (old
 * only), ranks to update (in both lists but differing) and ranks to insert (new only). The builder
 * indexes each side by user id and then fills a single LeaderboardRankChanges instance. Both
 * withOldRanks and withNewRanks must be called before build, and build works on the instance the
 * builder was created with. The lists are returned directly, not copied.
 */
package com.braredor.herald.application.leaderboard;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.braredor.herald.application.model.LeaderboardRank;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class LeaderboardRankChanges {
    private static final Function<LeaderboardRank, Long> LEADERBOARD_RANK_TO_USER_ID = new LeaderboardRankToUserId();

    private final List<Long> userIdsToDelete = new ArrayList<>();
    private final List<LeaderboardRank> ranksToUpdate = new ArrayList<>();
    private final List<LeaderboardRank> ranksToInsert = new ArrayList<>();

    public boolean isEmpty() {
        // True only when all three lists are empty, which tells the caller to skip writing.
        return userIdsToDelete.size() + ranksToInsert.size() + ranksToUpdate.size() == 0;
    }

    public List<Long> getUserIdsToDelete() {
        return userIdsToDelete;
    }

    public List<LeaderboardRank> getRanksToUpdate() {
        return ranksToUpdate;
    }

    public List<LeaderboardRank> getRanksToInsert() {
        return ranksToInsert;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final LeaderboardRankChanges changes = new LeaderboardRankChanges();

        private ImmutableMap<Long, LeaderboardRank> userIdToOldRank;
        private ImmutableSet<Long> oldUserIds;
        private ImmutableMap<Long, LeaderboardRank> userIdToNewRank;
        private ImmutableSet<Long> newUserIds;

        private Builder() {
        }

        public Builder withOldRanks(Collection<LeaderboardRank> old) {
            // Maps.uniqueIndex throws IllegalArgumentException if two ranks share a user id, so
            // each side must hold at most one rank per user.
            userIdToOldRank = Maps.uniqueIndex(old, LEADERBOARD_RANK_TO_USER_ID);
            oldUserIds = userIdToOldRank.keySet();

            return this;
        }

        public Builder withNewRanks(Collection<LeaderboardRank> recent) {
            userIdToNewRank = Maps.uniqueIndex(recent, LEADERBOARD_RANK_TO_USER_ID);
            newUserIds = userIdToNewRank.keySet();

            return this;
        }

        /**
         * The order of the three steps does not matter because each reads only the two key sets
         * and the two maps.
         */
        public LeaderboardRankChanges build() {
            addUserIdsToDelete();
            addRanksToUpdate();
            addRanksToInsert();

            return changes;
        }

        private void addUserIdsToDelete() {
            // Users present only in the old ranks are removed by user id, since no new rank exists
            // for them.
            for (Long userId : Sets.difference(oldUserIds, newUserIds)) {
                changes.userIdsToDelete.add(userId);
            }
        }

        private void addRanksToUpdate() {
            for (Long userId : Sets.intersection(oldUserIds, newUserIds)) {
                LeaderboardRank oldRank = userIdToOldRank.get(userId);
                LeaderboardRank newRank = userIdToNewRank.get(userId);

                // Users in both lists are compared on position, score and rank, and only a
                // difference sends the new rank to the update list.
                if (oldRank.getPosition() != newRank.getPosition()
                        || oldRank.getScore() != newRank.getScore()
                        || oldRank.getRank() != newRank.getRank()) {
                    changes.ranksToUpdate.add(newRank);
                }
            }
        }

        private void addRanksToInsert() {
            // Users present only in the new ranks are inserted with their full new rank.
            for (Long userId : Sets.difference(newUserIds, oldUserIds)) {
                LeaderboardRank newRank = userIdToNewRank.get(userId);
                changes.ranksToInsert.add(newRank);
            }
        }
    }

    /**
     * Key function used by uniqueIndex to index each rank by its user id.
     */
    private static class LeaderboardRankToUserId implements Function<LeaderboardRank, Long> {
        @Override
        public Long apply(LeaderboardRank input) {
            return input.getUserId();
        }
    }
}
