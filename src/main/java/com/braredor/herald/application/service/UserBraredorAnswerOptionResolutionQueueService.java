/*
 * Wraps the resolution-queue, user-braredor and point-pool DAOs so that callers can resolve user
 * picks one answer option at a time. getNextAnswerOptionId and getResolutionQueue look only at
 * entries whose start lies at least START_TIME_GAP before the given time. insertJobs copies the
 * user rows for an option into the queue table. getBatchOfJobs reads a page of those rows, marks
 * them started and returns them as job objects, and completeJobs closes them. The remaining
 * methods pass payout, point-difference and dynamic-odds reads and writes through to the DAOs
 * unchanged.
 */
package com.braredor.herald.application.service;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.schema.tables.records.UserJoustsAnswerOptionResolutionQueueRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.DynamicOddsBraredorModel;
import com.braredor.herald.application.model.DynamicOddsPayoutCalculationsParms;
import com.braredor.herald.application.model.PointPool;
import com.braredor.herald.application.model.UserBraredorAnswerOptionResolutionJob;
import com.braredor.herald.application.model.UserBraredorAnswerOptionResolutionQueue;
import com.braredor.herald.application.model.UserMatchingBraredorModel;
import com.braredor.herald.application.model.UserPayoutCalculationsParms;
import com.braredor.herald.dao.PointPoolDAO;
import com.braredor.herald.dao.UserBraredorDAO;
import com.braredor.herald.dao.UserJoustsAnswerOptionResolutionQueueDAO;
import com.braredor.herald.utils.Outcome;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.jooq.Result;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice singleton over the resolution-queue, user-braredor and point-pool DAOs; each public method
 * runs in its own transaction at the isolation level declared on it.
 */
@Singleton
public class UserBraredorAnswerOptionResolutionQueueService {

	private final Logger log = LoggerFactory.getLogger(this.getClass());

	//if a record is within 15 minutes of it's start we can't process it yet
	public static final Period START_TIME_GAP = Period.minutes(15);

	/**
	 * Holds the queue rows that getBatchOfJobs pages and marks, and that completeJobs closes.
	 */
	@Inject
	private UserJoustsAnswerOptionResolutionQueueDAO userJoustsAnswerOptionResolutionQueueDAO;

	@Inject
	private UserBraredorDAO userBraredorDAO;

	@Inject
	private PointPoolDAO pointPoolDAO;

	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public Optional<Long> getNextAnswerOptionId(DateTime now) {

		// The cutoff moves back by the gap, e.g. now 12:00 gives 11:45, so entries that start
		// closer to now than that are left for a later call.
		DateTime maxStartTime = now.minus(START_TIME_GAP);

		return userJoustsAnswerOptionResolutionQueueDAO.getNextAnswerOptionId(maxStartTime);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public Set<UserBraredorAnswerOptionResolutionQueue> getResolutionQueue(DateTime now) {

		// Uses the same cutoff as getNextAnswerOptionId, but this read runs at SERIALIZABLE
		// instead of REPEATABLE_READ.
		DateTime maxStartTime = now.minus(START_TIME_GAP);

		return userJoustsAnswerOptionResolutionQueueDAO.getResolutionQueue(maxStartTime);
	}

	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public Long getBraredorIdByAnsOptId(Long answerOptionId) {
		return userBraredorDAO.getBraredorIdByAnsOptId(answerOptionId);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void updateForUserPayout(long braredorId, long pointPoolId, long originalBetAmt, long pointAtRisked, long refundAmt, long netPointsEarned, long transactionFee, long outcomeId, Outcome outcome, DateTime updateTime) {
		userBraredorDAO.updateForUserPayout(braredorId, pointPoolId, originalBetAmt, pointAtRisked, refundAmt, netPointsEarned, transactionFee, outcomeId, outcome, updateTime);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void setUserPayoutPoints(long pointPoolId, long winPoints, long pointAtRisked, long refundAmt, long outcomeId, Outcome outcome, long netPointsEarned, boolean reResolved, DateTime updateTime) {
		pointPoolDAO.setUserPayoutPoints(pointPoolId, winPoints, pointAtRisked, refundAmt, outcomeId, outcome, netPointsEarned, reResolved, updateTime);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void deleteResolutionQueue(Long answerOptionId) {
		userBraredorDAO.deleteResolutionQueue(answerOptionId);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public Optional<PointPool> getPointPool(long pointPoolId, boolean selectForUpdate) {
		return pointPoolDAO.getPointPool(pointPoolId, selectForUpdate);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void deleteUserMatchingRealtimeDetails() {
		userBraredorDAO.deleteUserMatchingRealtimeDetails();
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void addPointDifference(long braredorId, long pointPoolId, long pointDiff) {
		// The user row and the point pool get the same pointDiff inside this one transaction, so
		// the two totals change together or not at all.
		userBraredorDAO.addPointDifferenceToUserJousts(braredorId, pointPoolId, pointDiff);
		pointPoolDAO.addPointDifferenceToPointPool(pointPoolId, pointDiff);
	}

	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public UserPayoutCalculationsParms getUserMatchingAnswerOption(long braredorId, Map<Long, Integer> answerWiseTotalBet) {

		UserPayoutCalculationsParms userPayoutCalculationsParms = userBraredorDAO.getUserMatchingAnswerOption(braredorId, answerWiseTotalBet);
		return userPayoutCalculationsParms;
	}

	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public List<UserMatchingBraredorModel> getAnswerWiseTotalBetAmt(Set<Long> usermatchingPayoutBraredorSet, Map<Long, Integer> answerWiseTotalBet, Map<Long, Integer> braredorWiseTotalBetAmt) {
		return userBraredorDAO.getAnswerWiseTotalBetAmt(usermatchingPayoutBraredorSet, answerWiseTotalBet, braredorWiseTotalBetAmt);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public int insertJobs(Long answerOptionId, DateTime now) {
		// Reads the user rows for the option as of now, and the returned count comes from the
		// queue DAO's insert of those rows.
		List<UserBraredorAnswerOptionResolutionQueue> queueList = userBraredorDAO.getUserBraredorIdsByAnswerOption(answerOptionId, now);
		return userJoustsAnswerOptionResolutionQueueDAO.insertJobs(queueList, now);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public List<UserBraredorAnswerOptionResolutionJob> getBatchOfJobs(Long answerOptionId, DateTime now, int limit) {

		//if a record is within 15 minutes of it's start we can't process it yet
		DateTime maxStartTime = now.minus(START_TIME_GAP);

		// At most limit records for this answer option are read.
		Result<UserJoustsAnswerOptionResolutionQueueRecord> records = userJoustsAnswerOptionResolutionQueueDAO.getPagedJobsForAnswerOption(answerOptionId, maxStartTime, limit);

		// Marking runs in the same transaction as the read, so the page and its start marks commit
		// or roll back together.
		int countMarked = userJoustsAnswerOptionResolutionQueueDAO.markStarted(records, now);

		// A mismatch is only logged, and the returned list still holds every record that was read,
		// including any that were not marked.
		if (countMarked != records.size()) {
			log.warn("Jobs marked as started {} does not match ones to be processed {}.", countMarked, records.size());
		}

		// Guava's Lists.transform returns a lazy view backed by records, so apply runs each time
		// an element is read and no copy is made.
		return Lists.transform(records, new Function<UserJoustsAnswerOptionResolutionQueueRecord, UserBraredorAnswerOptionResolutionJob>() {
			@Override
			public UserBraredorAnswerOptionResolutionJob apply(UserJoustsAnswerOptionResolutionQueueRecord input) {
				// The record id is narrowed with intValue(), so only its low 32 bits reach the
				// job.
				return new UserBraredorAnswerOptionResolutionJob(input.getId().intValue(), input.getContestId(), input.getBraredorId(), input.getPayoutTypeId(), input.getAnswerOptionId(), input.getUserBraredorId());
			}
		});
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public int completeJobs(List<UserBraredorAnswerOptionResolutionJob> jobs) {
		// Returns the count reported by the DAO.
		return userJoustsAnswerOptionResolutionQueueDAO.completeJobs(jobs);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void updateDynamicOddsToContestBraredorAnswerOption(long contestId, long braredorId, long answerOptionId, int newNumerator, int newDenominator, DateTime updateTime) {
		// Writes the new odds as a numerator/denominator pair on the contest's answer option. The
		// user rows are updated separately by updateDynamicOddsToUserBraredor, each call in its
		// own transaction.
		userBraredorDAO.updateDynamicOddsToContestBraredorAnswerOption(contestId, braredorId, answerOptionId, newNumerator, newDenominator, updateTime);
	}

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void updateDynamicOddsToUserBraredor(long contestId, long braredorId, long answerOptionId, int newNumerator, int newDenominator, DateTime updateTime) {
		userBraredorDAO.updateDynamicOddsToUserBraredor(contestId, braredorId, answerOptionId, newNumerator, newDenominator, updateTime);
	}

	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public List<DynamicOddsBraredorModel> getAnswerWiseTotalBetAmtAndOtherAnsTotal(Long braredorId, Map<Long, Integer> answerWiseTotalBet) {
		return userBraredorDAO.getAnswerWiseTotalBetAmtAndOtherAnsTotal(braredorId, answerWiseTotalBet);
	}

	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public DynamicOddsPayoutCalculationsParms getDynamicOddsUserBraredorAnswerOption(long braredorId, Map<Long, Integer> answerWiseTotalBet, Set<Long> winningAnsSet) {

		DynamicOddsPayoutCalculationsParms userPayoutCalculationsParms = userBraredorDAO.getDynamicOddsUserBraredorAnswerOption(braredorId, answerWiseTotalBet, winningAnsSet);

		return userPayoutCalculationsParms;
	}

}
