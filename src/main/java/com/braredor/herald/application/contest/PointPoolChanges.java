/*
 * Collects, per point pool, the award taken back (old) and the award paid (new), so both sides can
 * be compared. Each side maps a pool to a ContestAward that is created the first time it is asked
 * for, and values() joins the pools of both sides. Lookups rely on PointPool's equals and
 * hashCode.
 */
package com.braredor.herald.application.contest;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.braredor.game.point.pool.entity.PointPool;
import com.braredor.herald.application.model.contest.award.ContestAward;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class PointPoolChanges {
    private final PointPoolToAward pointPoolToOldAward = new PointPoolToAward();
    private final PointPoolToAward pointPoolToNewAward = new PointPoolToAward();

    /**
     * Returns copy of all unique point pools present in either old or new awards.
     */
    public Set<PointPool> values() {
        // ImmutableSet.copyOf removes duplicates and takes a snapshot, so pools added later do not
        // appear in the returned set.
        return ImmutableSet.copyOf(Iterables.concat(
                pointPoolToNewAward.getPointPools(), pointPoolToOldAward.getPointPools()));
    }
    
    /**
     * Calling this inserts an empty award when none exists, which also puts the pool into
     * values().
     */
    public ContestAward oldAward(PointPool pointPool) {
        return pointPoolToOldAward.getOrCreateFor(pointPool);
    }

    /**
     * Unlike oldAward, this check never creates an entry.
     */
    public boolean isOldAwardPresent(PointPool pointPool) {
        return pointPoolToOldAward.containsKey(pointPool);
    }
    
    public ContestAward newAward(PointPool pointPool) {
        return pointPoolToNewAward.getOrCreateFor(pointPool);
    }

    private static class PointPoolToAward {
        private final Map<PointPool, ContestAward> pointPoolToAward = new HashMap<>();
        
        public Set<PointPool> getPointPools() {
            return pointPoolToAward.keySet();
        }
        
        /**
         * Creates an empty award on first request and keeps it, so repeated calls for one pool
         * return the same object.
         */
        public ContestAward getOrCreateFor(PointPool pointPool) {
            ContestAward award = pointPoolToAward.get(pointPool);
            if(award == null)
                pointPoolToAward.put(pointPool, award = new ContestAward());
            return award;
        }

        public boolean containsKey(PointPool pointPool) {
            return pointPoolToAward.containsKey(pointPool);
        }
    }
}
