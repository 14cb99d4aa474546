/*
 * Serves contest entities through ContestRepository and runs the queue of contests awaiting
 * resolution. A contest is queued once, then a worker claims the oldest waiting task with
 * peekContestResolutionTask, which stamps its start time, and removes it with
 * finishContestResolutionTask when done. A claimed task that is not finished within thirty minutes
 * is handed out again. The queue methods each run in a serializable transaction.
 */
package com.braredor.game.contest;

import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTEST_PRIZES;
import static com.braredor.database.schema.Tables.CONTEST_RESOLUTION_QUEUE;

import com.braredor.database.DSLContextProvider;
import com.braredor.database.schema.tables.records.ContestResolutionQueueRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.contest.entity.ContestPrizeEntity;
import com.braredor.game.contest.entity.ContestResolutionTask;
import com.braredor.game.contest.exception.ContestResolutionForbiddenException;
import com.braredor.game.contest.prize.ContestPrizes;
import com.braredor.game.contest.prize.RanksRangeToPrize;
import com.braredor.transform.Clock;
import com.google.common.collect.Range;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/** Contests as entities, their prizes, and the queue of contests waiting to be paid out. */
@Singleton
public class ContestService {

    /** A task started this long ago is taken to have failed and is handed out again. */
    private static final int RETRY_AFTER_MINUTES = 30;

    @Inject
    private DSLContextProvider jooq;

    @Inject
    private ContestRepository contestRepository;

    @Inject
    private Clock clock;

    public Contest getContestById(Long id) {
        return contestRepository.findById(id);
    }

    public Contest getMainContest() {
        // The main contest is the one with the lowest id among those flagged IS_MAIN_CONTEST equal
        // to 1.
        return getContestById(jooq.get().select(DSL.min(CONTESTS.ID)).from(CONTESTS)
                .where(CONTESTS.IS_MAIN_CONTEST.eq((byte) 1)).fetchOne().value1());
    }

    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void queueContestResolution(Long contestId) throws ContestResolutionForbiddenException {
        // The count check and the insert run in the same serializable transaction, and a contest
        // already in the queue is refused with an exception.
        if (jooq.get().fetchCount(CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID.eq(contestId)) > 0) {
            throw new ContestResolutionForbiddenException("Contest " + contestId + " is already queued for resolution.");
        }
        jooq.get().insertInto(CONTEST_RESOLUTION_QUEUE, CONTEST_RESOLUTION_QUEUE.CONTEST_ID).values(contestId).execute();
    }

    /**
     * The oldest task that is not started, or whose start is long past, marked started now; null
     * when there is none.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public ContestResolutionTask peekContestResolutionTask() {
        // Example: if the clock reads 12:00, retryBefore is 11:30, so a task started at 11:29 is
        // handed out again while one started at 11:31 is not.
        DateTime time = clock.now();
        Timestamp now = new Timestamp(time.getMillis());
        Timestamp retryBefore = new Timestamp(time.minusMinutes(RETRY_AFTER_MINUTES).getMillis());
        // The lowest-id eligible row is locked with FOR UPDATE until the transaction ends.
        ContestResolutionQueueRecord record = jooq.get().selectFrom(CONTEST_RESOLUTION_QUEUE)
                .where(CONTEST_RESOLUTION_QUEUE.RESOLUTION_START_TIME.isNull()
                        .or(CONTEST_RESOLUTION_QUEUE.RESOLUTION_START_TIME.lt(retryBefore)))
                .orderBy(CONTEST_RESOLUTION_QUEUE.ID).limit(1).forUpdate().fetchOne();
        if (record == null) {
            return null;
        }
        // Storing the start time is the claim; it keeps the task from being handed out again for
        // thirty minutes.
        record.setResolutionStartTime(now);
        record.store();
        ContestResolutionTask task = new ContestResolutionTask();
        task.setId(record.getId());
        task.setContest(getContestById(record.getContestId()));
        return task;
    }

    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void finishContestResolutionTask(ContestResolutionTask task) {
        // Only deletion takes a task off the queue; without it the task is handed out again after
        // the retry delay.
        jooq.get().delete(CONTEST_RESOLUTION_QUEUE).where(CONTEST_RESOLUTION_QUEUE.ID.eq(task.getId())).execute();
    }

    /** Opened contests that make their prizes automatically and have none yet. */
    public List<Contest> getContestsThatNeedPointPrizes(Date now) {
        // A contest is picked only if it has a prize type, its open time is strictly before now,
        // and it has no prize rows yet; each one is then loaded in full, in id order.
        List<Contest> contests = new ArrayList<>();
        for (Long id : jooq.get().select(CONTESTS.ID).from(CONTESTS)
                .where(CONTESTS.PRIZE_TYPE.isNotNull()).and(CONTESTS.OPEN_TIME.lt(new Timestamp(now.getTime())))
                .andNotExists(DSL.selectOne().from(CONTEST_PRIZES).where(CONTEST_PRIZES.CONTEST_ID.eq(CONTESTS.ID)))
                .orderBy(CONTESTS.ID).fetch(CONTESTS.ID)) {
            contests.add(getContestById(id));
        }
        return contests;
    }

    /** The contest's point prizes by ranks range, or null when it has none. */
    public ContestPrizes getContestPrizes(Long contestId) {
        List<RanksRangeToPrize> prizes = new ArrayList<>();
        // The contest must exist; findById gives null for an unknown id, and the call on it then
        // throws.
        for (ContestPrizeEntity prize : getContestById(contestId).getContestPrizes()) {
            // Prizes with null or zero points, such as ticket-only prizes, are left out.
            if (prize.getPrizePoints() != null && prize.getPrizePoints() > 0) {
                prizes.add(new RanksRangeToPrize(Range.closed(prize.getMinRank(), prize.getMaxRank()),
                        prize.getPrizePointsContest(), prize.getPrizePoints()));
            }
        }
        // A contest with no point prizes gives null rather than an empty ContestPrizes.
        return prizes.isEmpty() ? null : new ContestPrizes(prizes);
    }
}
