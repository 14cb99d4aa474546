/*
 * Settles queued resolution entries for user jousts, reading the queue up to a given time and
 * sending each entry to one of three settlement paths by payout type. The answer-option path
 * re-pays each user braredor from its chosen answers' outcomes and odds, one serializable batch at
 * a time. The user-matching path matches each answer's stake against the stakes on the other
 * answers and shares the losers' matched stakes among winners. The dynamic-odds path first
 * rewrites odds from the bet totals, then shares losers' stakes by each winner's direct win. Every
 * path writes the user braredor and its point pool, sends a resolved notification, grants any
 * transaction fee to the contest creator's pool and shifts the win, loss and tie counts.
 */
package com.braredor.herald.application.braredor;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.exception.NotFoundException;
import com.braredor.game.point.PointsService;
import com.braredor.game.point.grant.model.PointGrantType;
import com.braredor.game.point.pool.PointPoolService;
import com.braredor.herald.application.model.AnswerOptionOutcome;
import com.braredor.herald.application.model.AnswerOptionWiseTotalItwa;
import com.braredor.herald.application.model.AnswerOptionWiseTotalMtwa;
import com.braredor.herald.application.model.ContestBraredorWiseWinLosserExist;
import com.braredor.herald.application.model.ContestTransactionFeeData;
import com.braredor.herald.application.model.DynamicOddsBraredorModel;
import com.braredor.herald.application.model.DynamicOddsPayoutCalculationsParms;
import com.braredor.herald.application.model.DynamicOddsUserBraredorAnswerOption;
import com.braredor.herald.application.model.BraredorResolutionData;
import com.braredor.herald.application.model.PayoutType;
import com.braredor.herald.application.model.PointPool;
import com.braredor.herald.application.model.PointPoolStats;
import com.braredor.herald.application.model.UserBraredor;
import com.braredor.herald.application.model.UserBraredorAnswerOption;
import com.braredor.herald.application.model.UserBraredorAnswerOptionResolutionJob;
import com.braredor.herald.application.model.UserBraredorAnswerOptionResolutionQueue;
import com.braredor.herald.application.model.UserMatchingBraredorAnswerOption;
import com.braredor.herald.application.model.UserPayoutCalculationsParms;
import com.braredor.herald.application.model.WinningAnswerOption;
import com.braredor.herald.application.notification.NotificationService;
import com.braredor.herald.application.pointpoolstats.PointPoolStatsService;
import com.braredor.herald.application.service.ContestTransactionFeeHistoryService;
import com.braredor.herald.application.service.UserBraredorAnswerOptionResolutionQueueService;
import com.braredor.herald.dao.PointPoolDAO;
import com.braredor.herald.dao.UserBraredorDAO;
import com.braredor.herald.utils.ConditionalOdds;
import com.braredor.herald.utils.Odds;
import com.braredor.herald.utils.Outcome;
import com.braredor.herald.utils.Payout;
import com.braredor.herald.utils.PayoutCalculator;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only injected collaborators and a logger; every total, map and list used during a run is a
 * local of the method that builds it.
 */
public class UserBraredorAnswerOptionResolutionQueueProcessor {
	/**
	 * Supplies the queue read, job batches, bet totals and calculation parameters, and performs
	 * the user-matching and dynamic-odds writes, including odds updates and queue deletion.
	 */
	@Inject
	private UserBraredorAnswerOptionResolutionQueueService userBraredorAnswerOptionResolutionQueueService;

	/**
	 * Used only by the answer-option path, to load user jousts by id and to store each recomputed
	 * payout.
	 */
	@Inject
	private UserBraredorDAO userBraredorDAO;

	/**
	 * Read and written only by the answer-option path; the other two paths reach point pools
	 * through the queue service instead.
	 */
	@Inject
	private  PointPoolDAO pointPoolDAO;

	@Inject
	private  NotificationService notificationService;

	/**
	 * Holds the per-user, per-contest win, loss and tie counts that updatePointPoolStats moves
	 * when an outcome changes.
	 */
	@Inject
	private  PointPoolStatsService pointPoolStatsService;
	/**
	 * Used only to grant or reverse transaction-fee points on the contest creator's pool.
	 */
	@Inject
	private PointsService pointsService;
	/**
	 * Looks up the creator's point pool entity that receives transaction-fee grants.
	 */
	@Inject
	private PointPoolService pointPoolService;
	/**
	 * Gives, per user braredor id, the fee percentage, whether the contest is the main one, the
	 * creator's pool id and any previously granted fee.
	 */
	@Inject
	private ContestTransactionFeeHistoryService contestTransactionFeeHistoryService;

	/**
	 * Each batch fetches at most this many jobs, and the loop in processForAnswerOptions continues
	 * only while a batch comes back full. With a value of 1, every job gets its own transaction,
	 * and the loop stops at the first empty batch.
	 */
	private static final int USER_JOUSTS_PAGE_SIZE = 1;

	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Groups queued entries by payout type. Answer-option payouts (BRAREDOR_PAYOUT and
	 * CREATOR_AS_BANK) are keyed by answer option id; USER_MATCHING and DYNAMIC_ODDS are keyed by
	 * braredor id. The return value counts every entry read, including other payout types, which are
	 * not processed.
	 */
	public int execute(DateTime now) {
		// Counts every queue entry read, whatever its payout type, so the caller sees how many
		// entries were seen rather than how many were settled.
		int jobCount = 0;
		// The empty set made here is replaced right away by the service result.
		Set<UserBraredorAnswerOptionResolutionQueue> ResolutionQueueSet = new HashSet<UserBraredorAnswerOptionResolutionQueue>();
		// Sets remove duplicate ids, so a braredor or answer option with many queue entries is
		// settled once per run.
		Set<Long> usermatchingPayoutBraredorSet = new HashSet<Long>();
		Set<Long> dynamicOddsPayoutBraredorSet = new HashSet<Long>();
		Set<Long> braredorPayoutAnswerSet = new HashSet<Long>();

		ResolutionQueueSet = userBraredorAnswerOptionResolutionQueueService.getResolutionQueue(now);
		// Payout types are compared with equals on the stored value, so an entry whose payout type
		// is null throws NullPointerException here and stops the whole run.
		for (UserBraredorAnswerOptionResolutionQueue queue : ResolutionQueueSet) {
			if (queue.getPayoutType().equals(PayoutType.USER_MATCHING))
				usermatchingPayoutBraredorSet.add(queue.getBraredorId());
			else if (queue.getPayoutType().equals(PayoutType.BRAREDOR_PAYOUT))
				braredorPayoutAnswerSet.add(queue.getAnswerOptionId());
			else if (queue.getPayoutType().equals(PayoutType.CREATOR_AS_BANK))
				braredorPayoutAnswerSet.add(queue.getAnswerOptionId());
			else if (queue.getPayoutType().equals(PayoutType.DYNAMIC_ODDS))
				dynamicOddsPayoutBraredorSet.add(queue.getBraredorId());

			jobCount++;
		}
		// A null id is removed only after the size check. A set holding only null therefore still
		// reaches the processor as an empty set, where it does nothing.
		if (braredorPayoutAnswerSet.size() > 0) {
			braredorPayoutAnswerSet.remove(null);
			// The three paths run in a fixed order: answer options first, then user matching, then
			// dynamic odds. An exception in one path prevents the later ones from running in this
			// call.
			processForAnswerOptions(braredorPayoutAnswerSet, now);
		}
		if (usermatchingPayoutBraredorSet.size() > 0) {
			usermatchingPayoutBraredorSet.remove(null);
			processUserMatchingBraredor(usermatchingPayoutBraredorSet, now);
		}
		if (dynamicOddsPayoutBraredorSet.size() > 0) {
			dynamicOddsPayoutBraredorSet.remove(null);
			processDynamicOddsPayout(dynamicOddsPayoutBraredorSet, now);

		}

		return jobCount;
	}

	/**
	 * Drains each answer option separately. Every processBatch call is its own transaction, so a
	 * failure partway through leaves earlier batches committed.
	 */
	protected void processForAnswerOptions(Set<Long> braredorPayoutAnswerSet, DateTime now) {
		for (Long answerOptionId : braredorPayoutAnswerSet) {
			log.debug("Processing answer option ID {}", answerOptionId);
			int batchCount = 1;
			// The loop ends only when processBatch reports a batch smaller than the page size.
			// batchCount is used only in the log message.
			while (processBatch(answerOptionId, now)) {
				log.debug("Processed batch {} of user braredor answer option resolutions.", batchCount++);
			}
		}
	}

	/**
	 * Declared to run at SERIALIZABLE isolation through the project's Transactional annotation, so
	 * the job fetch, the user payouts and the job completion of one batch share that isolation
	 * level.
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	protected boolean processBatch(long answerOptionId, DateTime now) {
		// Fetch a batch of user braredor answer option resolution jobs from the queue
		List<UserBraredorAnswerOptionResolutionJob> jobs = userBraredorAnswerOptionResolutionQueueService
				.getBatchOfJobs(answerOptionId, now, USER_JOUSTS_PAGE_SIZE);

		// Fetch the user josts for the jobs
		List<Long> userBraredorIds = Lists.transform(jobs, new Function<UserBraredorAnswerOptionResolutionJob, Long>() {
			// Guava's Lists.transform returns a lazy view, so the job ids are read from the job
			// list each time the DAO walks the returned list.
			@Override
			public Long apply(UserBraredorAnswerOptionResolutionJob job) {
				return job.getUserBraredorId();
			}
		});
		// Every user braredor loaded here is re-paid, whether or not it was paid before.
		// processUserBraredor reverses an earlier payout itself before applying the new one.
		List<UserBraredor> userJousts = userBraredorDAO.getUserJoustsById(userBraredorIds);

		for (UserBraredor userBraredor : userJousts) {
			processUserBraredor(userBraredor, now);
		}

		// A count lower than the batch size is only logged. The batch still counts as done, and
		// the return value depends on the number fetched, not the number completed.
		int completedCount = userBraredorAnswerOptionResolutionQueueService.completeJobs(jobs);
		if (completedCount != jobs.size()) {
			// Fewer jobs were completed than were processed
			log.debug("Completed {} jobs but processed {} jobs.", completedCount, jobs.size());
		}

		// If the batch was full, there are potentially more jobs left to process
		return jobs.size() == USER_JOUSTS_PAGE_SIZE;
	}

	/**
	 * Settles user-matching jousts. Each answer option's matched amount (Mtwa) is capped by what
	 * was bet on the other options of the same contest braredor. Each user gets a pro-rata share of
	 * it. Losers' matched stakes are then split among winners. Example: 100 bet in total, 60 on
	 * winner A and 40 on B, all users at 50 odds. A's Mtwa is min(itwa 60, 40) = 40. A user with
	 * itwa 30 gets 30*40/60 = 20 Mtwa. That is a final bet of 20*50/50 = 20 and a refund of the
	 * unmatched 10.
	 */
	private void processUserMatchingBraredor(Set<Long> usermatchingPayoutBraredorSet, DateTime now) {
		// A null or empty set does nothing. Every accumulator below is declared once for the whole
		// set and reused, so each value belongs to whichever entry last assigned it.
		if (null != usermatchingPayoutBraredorSet && usermatchingPayoutBraredorSet.size() > 0) {
			long contestBraredorKey = 0;
			long contestBraredorAnswerKey = 0;
			double totalAnsWiseMtwa = 0.0;
			double totalWiningMtwa = 0.0;
			double userMtwa = 0.0;
			double finalBetAmt = 0.0;
			double lossAmt = 0.0;
			double ansWiseTotalFTWA = 0.0;
			long pointDiff = 0;
			boolean isWinnerExist = false;
			long contestId = 0;
			long answerOptionId = 0;
			// Holds the fee for the user currently being saved; it is reassigned for each winning
			// user outside the main contest.
			Long txnFees = null;
			// Replaced by a fresh lookup for every user before it is passed to
			// saveUserMatichingPayout.
			ContestTransactionFeeData transactionFeeData = new ContestTransactionFeeData();

			AnswerOptionWiseTotalItwa answerOptionWiseTotalItwa = null;
			AnswerOptionWiseTotalMtwa answerOptionWiseTotalMtwa = null;
			WinningAnswerOption winningAnswerOption = null;
			// Recreated for each braredor, so the point pools picked to absorb a rounding
			// difference never carry over to the next braredor.
			List<Long> sharedPointPoolPointId = null;
			// Filled by getAnswerWiseTotalBetAmt, keyed by contest braredor answer key.
			// braredorWiseTotalBetAmt is filled in the same call, keyed by contest braredor key,
			// and the subtraction below reads both maps.
			Map<Long, Integer> answerWiseTotalBet = new HashMap<>();
			// Replaced for each braredor by the map the calculation parameters return.
			Map<Long, AnswerOptionWiseTotalItwa> ansOptionWiseTotalItwa = new HashMap<>();
			// These maps are created once for the whole set and are never cleared between jousts.
			// Their sums carry over if a contest braredor key is seen again for a later braredor.
			Map<Long, AnswerOptionWiseTotalMtwa> ansWiseTotalMtws = new HashMap<>(); // contest braredor answer key as key
			Map<Long, Double> ansWiseTotalLossAmount = new HashMap<>();
			Map<Long, Double> totalWiningMtwaMap = new HashMap<>();
			Map<Long, Double> ansWiseTotalWinFTWA = new HashMap<>();
			Map<Long, Double> ansWiseFinalBetAmt = new HashMap<>();
			Map<Long, Integer> braredorWiseTotalBetAmt = new HashMap<>();
			Map<Long, Double> contestBraredorWiseTotalWinPoints = new HashMap<>();
			Map<Long, Double> contestBraredorWiseTotalLossPoints = new HashMap<>();
			Map<Long, Long> contestBraredorWiseWinLossPointsDiff = new HashMap<>();
			// Replaced for each braredor. It flags, per contest braredor key, whether winners and
			// losers both exist.
			Map<Long, ContestBraredorWiseWinLosserExist> winnerLosserExistMap = new HashMap<>();

			// To get answer wise total bet amt
			userBraredorAnswerOptionResolutionQueueService.getAnswerWiseTotalBetAmt(usermatchingPayoutBraredorSet,
					answerWiseTotalBet, braredorWiseTotalBetAmt);

			for (Long braredorIdQueue : usermatchingPayoutBraredorSet) {
				// Reset for each braredor. Line 391 only reassigns it when the contest braredor key has
				// a win total, so otherwise the previous user's value is kept.
				isWinnerExist = false;
				// Starts an empty pick list for this braredor; later picks check against it so
				// that no pool is chosen twice.
				sharedPointPoolPointId = new ArrayList<>();
				// Returns, for one braredor, the total stake (itwa) per answer, the winning
				// answers, the winners' point pool ids per contest braredor, the winner/loser
				// flags and one row per user answer.
				UserPayoutCalculationsParms userPayoutCalculationsParms = userBraredorAnswerOptionResolutionQueueService
						.getUserMatchingAnswerOption(braredorIdQueue, answerWiseTotalBet);
				ansOptionWiseTotalItwa = userPayoutCalculationsParms.getAnsOptionWiseTotalItwa();
				Map<Long, WinningAnswerOption> winningAnswerOptionMap = userPayoutCalculationsParms
						.getWinningAnswerOption();
				Map<Long, List<Long>> winnerPointPoolIdsMap = userPayoutCalculationsParms.getWinnerPointPoolIdsMap();
				winnerLosserExistMap = userPayoutCalculationsParms.getWinnerLosserExistMap();

				// Calculation for total win amount and total mtwa
				for (Entry<Long, AnswerOptionWiseTotalItwa> entry : ansOptionWiseTotalItwa.entrySet()) {
					answerOptionWiseTotalItwa = entry.getValue();
					totalAnsWiseMtwa = 0.0;
					contestId = answerOptionWiseTotalItwa.getContestId();
					answerOptionId = answerOptionWiseTotalItwa.getAnswerOptionId();
					contestBraredorKey = answerOptionWiseTotalItwa.getContestBraredorKey();
					contestBraredorAnswerKey = answerOptionWiseTotalItwa.getContestBraredorAnswerKey();
					// Unmatched pool for this answer: everything bet on the contest braredor minus
					// what was bet on this answer. Both maps must hold these keys, or unboxing
					// throws NullPointerException.
					int reminingBetAmt = braredorWiseTotalBetAmt.get(contestBraredorKey)
							- answerWiseTotalBet.get(contestBraredorAnswerKey);
					// The matched total is the smaller of the answer's own stake and the rest of
					// the pool. Example: itwa 60 against 40 elsewhere gives 40, and itwa 30
					// against 70 elsewhere gives 30.
					if (answerOptionWiseTotalItwa.getTotalItwa() >= reminingBetAmt)
						totalAnsWiseMtwa = Long.valueOf(reminingBetAmt);
					else
						totalAnsWiseMtwa = answerOptionWiseTotalItwa.getTotalItwa();
					// Set total Mtwa
					answerOptionWiseTotalMtwa = AnswerOptionWiseTotalMtwa.builder().withContestId(contestId)
							.withBraredorId(braredorIdQueue).withAnswerOptionId(answerOptionId).withTotalMtwa(totalAnsWiseMtwa)
							.build();
					// Stored by contest braredor answer key; a later answer with the same key
					// replaces the earlier entry.
					ansWiseTotalMtws.put(contestBraredorAnswerKey, answerOptionWiseTotalMtwa);
					// Set total win amount mtwa
					if (winningAnswerOptionMap.containsKey(contestBraredorAnswerKey)) {
						if (totalWiningMtwaMap.containsKey(contestBraredorKey)) {
							totalWiningMtwa = totalWiningMtwaMap.get(contestBraredorKey) + totalAnsWiseMtwa;
							totalWiningMtwaMap.put(contestBraredorKey, totalWiningMtwa);
						} else
							totalWiningMtwaMap.put(contestBraredorKey, totalAnsWiseMtwa);
					}
				}

				// Calculation for user wise total mtwa, total loss amount and final bet amount
				List<UserMatchingBraredorAnswerOption> userMatchBraredorAnsOptLsts = userPayoutCalculationsParms
						.getUserMatchingBraredorAnswerOption();
				// Second pass: turns each user's stake into a matched amount and a final bet, and
				// adds losers' final bets to the loss total of their contest braredor.
				for (UserMatchingBraredorAnswerOption userMatchBraredorAnsOptLst : userMatchBraredorAnsOptLsts) {
					contestId = userMatchBraredorAnsOptLst.getContestId();
					answerOptionId = userMatchBraredorAnsOptLst.getAnswerOptionId();
					contestBraredorKey = userMatchBraredorAnsOptLst.getContestBraredorKey();
					contestBraredorAnswerKey = userMatchBraredorAnsOptLst.getContestBraredorAnswerKey();
					// The user's share of the answer's Mtwa is in proportion to their stake.
					// Example: itwa 30 of an answer total of 60 with Mtwa 40 gives 20.
					userMtwa = (((userMatchBraredorAnsOptLst.getItwa()
							* ansWiseTotalMtws.get(contestBraredorAnswerKey).getTotalMtwa())
							/ ansOptionWiseTotalItwa.get(contestBraredorAnswerKey).getTotalItwa()));
					userMatchBraredorAnsOptLst.setMtwa(userMtwa);
					// The final bet converts the matched amount through the user's odds
					// percentage. Example: Mtwa 20 at 25 gives 20*25/75 = 6.67. An odds percentage
					// of 100 makes the divisor 0.0, which gives Infinity, or NaN when Mtwa is 0.
					double oddPerc = userMatchBraredorAnsOptLst.getOddsPerc();
					double reminingOddPerc = 100 - oddPerc;
					finalBetAmt = (userMtwa * oddPerc) / reminingOddPerc;
					// The user row stores the rounded final bet, while the answer and loss totals
					// below add the unrounded value.
					userMatchBraredorAnsOptLst.setFinalBetAmt(Math.round(finalBetAmt));
					if (ansWiseFinalBetAmt.containsKey(contestBraredorAnswerKey)) {
						ansWiseFinalBetAmt.put(contestBraredorAnswerKey,
								ansWiseFinalBetAmt.get(contestBraredorAnswerKey) + finalBetAmt);
					} else {
						ansWiseFinalBetAmt.put(contestBraredorAnswerKey, finalBetAmt);
					}

					// To get answer wise total loss amount
					if (convertOutcome(userMatchBraredorAnsOptLst.getName()) == Outcome.LOSE) {
						if (ansWiseTotalLossAmount.containsKey(contestBraredorKey)) {
							lossAmt = ansWiseTotalLossAmount.get(contestBraredorKey) + finalBetAmt;
							ansWiseTotalLossAmount.put(contestBraredorKey, lossAmt);
						} else {
							ansWiseTotalLossAmount.put(contestBraredorKey, finalBetAmt);
						}
					}
				}

				// Calculation for win FTWA
				for (Entry<Long, WinningAnswerOption> entry : winningAnswerOptionMap.entrySet()) {
					winningAnswerOption = entry.getValue();
					contestId = winningAnswerOption.getContestId();
					answerOptionId = winningAnswerOption.getAnswerOptionId();
					contestBraredorKey = winningAnswerOption.getContestBraredorKey();
					contestBraredorAnswerKey = winningAnswerOption.getContestBraredorAnswerKey();
					// Reset for each winning answer, so a missing total leaves this answer's share
					// at 0.
					ansWiseTotalFTWA = 0.0;
					if (ansWiseTotalLossAmount.containsKey(contestBraredorKey)
							&& ansWiseTotalMtws.containsKey(contestBraredorAnswerKey)
							&& totalWiningMtwaMap.containsKey(contestBraredorKey)) {
						// Losers' total for the contest braredor, split by this answer's share of all
						// winning Mtwa. Example: losses 40, answer Mtwa 40, total winning Mtwa 40
						// gives 40. It stays 0 when any of the three totals is missing.
						ansWiseTotalFTWA = Math
								.round(ansWiseTotalLossAmount.get(contestBraredorKey)
										* ansWiseTotalMtws.get(contestBraredorAnswerKey).getTotalMtwa()
										/ totalWiningMtwaMap.get(contestBraredorKey));
					}
					// Set answer wise winning FTWA amount
					if (ansWiseTotalWinFTWA.containsKey(contestBraredorAnswerKey)) {
						ansWiseTotalFTWA = ansWiseTotalWinFTWA.get(contestBraredorAnswerKey) + ansWiseTotalFTWA;
						ansWiseTotalWinFTWA.put(contestBraredorAnswerKey, ansWiseTotalFTWA);
					} else
						ansWiseTotalWinFTWA.put(contestBraredorAnswerKey, ansWiseTotalFTWA);
				}

				// Calculation for winning FTWA
				double finalWinAmt = 0;
				for (UserMatchingBraredorAnswerOption userMatchBraredorAnsOptLst : userMatchBraredorAnsOptLsts) {
					contestId = userMatchBraredorAnsOptLst.getContestId();
					answerOptionId = userMatchBraredorAnsOptLst.getAnswerOptionId();
					contestBraredorKey = userMatchBraredorAnsOptLst.getContestBraredorKey();
					contestBraredorAnswerKey = userMatchBraredorAnsOptLst.getContestBraredorAnswerKey();
					// Non-winning answers keep their final bet in the winning field. Only LOSE
					// rows add to the loss points, while DRAW and CANCELED rows add nothing.
					if (!winningAnswerOptionMap.containsKey(contestBraredorAnswerKey)) {
						finalWinAmt = userMatchBraredorAnsOptLst.getFinalBetAmt();
						if (convertOutcome(userMatchBraredorAnsOptLst.getName()) == Outcome.LOSE) {
							if (contestBraredorWiseTotalLossPoints.containsKey(contestBraredorKey)) {
								contestBraredorWiseTotalLossPoints.put(contestBraredorKey,
										contestBraredorWiseTotalLossPoints.get(contestBraredorKey)
												+ Math.round(userMatchBraredorAnsOptLst.getFinalBetAmt()));
							} else {
								contestBraredorWiseTotalLossPoints.put(contestBraredorKey,
										(double) Math.round(userMatchBraredorAnsOptLst.getFinalBetAmt()));
							}
						}
						// Seeds a zero win total so that the reconciliation below finds a value
						// for a contest braredor that only has losers here.
						if (!contestBraredorWiseTotalWinPoints.containsKey(contestBraredorKey)) {
							contestBraredorWiseTotalWinPoints.put(contestBraredorKey, 0.0);
						}
					} else {
						// The winner's share of the answer's winnings is in proportion to their
						// Mtwa. Example: answer FTWA 40, user Mtwa 20 and answer Mtwa 40 give 20.
						finalWinAmt = Math
								.round(ansWiseTotalWinFTWA.get(contestBraredorAnswerKey) * userMatchBraredorAnsOptLst.getMtwa()
										/ ansWiseTotalMtws.get(contestBraredorAnswerKey).getTotalMtwa());
						if (contestBraredorWiseTotalWinPoints.containsKey(contestBraredorKey)) {
							contestBraredorWiseTotalWinPoints.put(contestBraredorKey,
									contestBraredorWiseTotalWinPoints.get(contestBraredorKey) + finalWinAmt);
						} else {
							contestBraredorWiseTotalWinPoints.put(contestBraredorKey, finalWinAmt);
						}
						// Seeds a zero loss total for the same reason, when only winners were seen
						// for the key.
						if (!contestBraredorWiseTotalLossPoints.containsKey(contestBraredorKey)) {
							contestBraredorWiseTotalLossPoints.put(contestBraredorKey, 0.0);
						}
					}
					userMatchBraredorAnsOptLst.setWinningFTWA(finalWinAmt);
					// The refund is the stake that was not matched. Example: risked 30 with a
					// final bet of 20 refunds 10.
					userMatchBraredorAnsOptLst.setRefundedAmt(Math
							.round(userMatchBraredorAnsOptLst.getPointsRisked() - userMatchBraredorAnsOptLst.getFinalBetAmt()));
				}

				// Distribute the difference between total loss and total win points among winners
				for (Entry<Long, ContestBraredorWiseWinLosserExist> entry : winnerLosserExistMap.entrySet()) {
					// Rounding each winner separately can leave the win points a few away from the
					// loss points. Only contest braredors flagged with both sides are checked, and
					// unboxing throws NullPointerException if either total lacks the key.
					if (entry.getValue().isWinnerExist() && entry.getValue().isLosserExist()) {
						double totalWinPoints = contestBraredorWiseTotalWinPoints.get(entry.getKey());
						double totalLossPoints = contestBraredorWiseTotalLossPoints.get(entry.getKey());
						// Both totals are truncated before they are compared. Example: losses 41
						// and wins 40 give a difference of +1, so one winner's pool gains a point.
						// Losses 39 give -1, so one loses a point.
						if ((long) totalLossPoints != (long) totalWinPoints) {
							pointDiff = (long) totalLossPoints - (long) totalWinPoints;
							contestBraredorWiseWinLossPointsDiff.put(entry.getKey(), pointDiff);
						}
					}
				}
				// The difference map is never cleared, so a contest braredor key reconciled for an
				// earlier braredor is picked again when its winners' list appears.
				if (contestBraredorWiseWinLossPointsDiff.size() > 0) {
					for (Entry<Long, List<Long>> entry : winnerPointPoolIdsMap.entrySet()) {
						if (contestBraredorWiseWinLossPointsDiff.containsKey(entry.getKey())) {
							pointDiff = contestBraredorWiseWinLossPointsDiff.get(entry.getKey());
							if (pointDiff != 0) {
								int i = 0;
								// Picks |pointDiff| distinct point pools at random from the
								// winners of that contest braredor; each pick later moves one point.
								// A repeated pick does not advance i, so the list must hold at
								// least |pointDiff| distinct ids or the loop does not end.
								while (i < (int) Math.abs(pointDiff)) {
									Long pointPoolId = entry.getValue()
											.get((int) (entry.getValue().size() * Math.random()));
									if (!sharedPointPoolPointId.contains(pointPoolId)) {
										sharedPointPoolPointId.add(pointPoolId);
										i++;
									}
								}
							}
						}
					}
				}

				// Saving all Cliamed user
				for (UserMatchingBraredorAnswerOption userMatchBraredorAnsOptLst : userMatchBraredorAnsOptLsts) {
					contestId = userMatchBraredorAnsOptLst.getContestId();
					contestBraredorKey = userMatchBraredorAnsOptLst.getContestBraredorKey();
					// Every user whose point pool was picked moves one point: down when wins
					// exceeded losses (negative difference) and up otherwise. The adjustment keys
					// on the pool id, so any row with a picked pool and a key that has a
					// difference is adjusted.
					if (null != sharedPointPoolPointId && sharedPointPoolPointId.size() > 0) {
						// check whether this point pool shares the point difference
						if (sharedPointPoolPointId.contains(userMatchBraredorAnsOptLst.getPointPoolId())) {
							if (contestBraredorWiseWinLossPointsDiff.containsKey(contestBraredorKey)) {
								pointDiff = contestBraredorWiseWinLossPointsDiff.get(contestBraredorKey);
								if (pointDiff < 0) {
									userMatchBraredorAnsOptLst.setWinningFTWA(userMatchBraredorAnsOptLst.getWinningFTWA() - 1.0);
								} else {
									userMatchBraredorAnsOptLst.setWinningFTWA(userMatchBraredorAnsOptLst.getWinningFTWA() + 1.0);
								}
							}
						}
					}
					// isWinnerExist becomes true only when the contest braredor's summed win
					// points are above 0; saveUserMatichingPayout uses it to choose between payout
					// and full refund.
					if (contestBraredorWiseTotalWinPoints.containsKey(contestBraredorKey)) {
						isWinnerExist = contestBraredorWiseTotalWinPoints.get(contestBraredorKey) > 0 ? true : false;
					}
					/* transaction_fee */
					transactionFeeData = contestTransactionFeeHistoryService
							.getContestTransactionFeeDataFromUserBraredorId(userMatchBraredorAnsOptLst.getUserBraredorId());
					// The fee applies only to WIN rows outside the main contest and is taken from
					// the truncated winnings. Example: 30 at 5 percent gives 1.5, which rounds
					// half up to 2, leaving 28.
					if (convertOutcome(userMatchBraredorAnsOptLst.getName()) == Outcome.WIN  && !transactionFeeData.isMainContest()) {
						txnFees = calculateTransactionFeeOnWinAmt((long) userMatchBraredorAnsOptLst.getWinningFTWA(),
								transactionFeeData.getTransactionFeePerc());
						transactionFeeData.setTransactionFee(txnFees);
						if (txnFees > 0) {
							userMatchBraredorAnsOptLst.setTransactionFee(txnFees);
							userMatchBraredorAnsOptLst
									.setWinningFTWA(userMatchBraredorAnsOptLst.getWinningFTWA() - txnFees);
						}
					}
					/* transaction_fee */
					saveUserMatichingPayout(userMatchBraredorAnsOptLst, transactionFeeData, isWinnerExist, now);
					// Deletes by answer option id once per user row, so an answer with several
					// users is deleted repeatedly.
					userBraredorAnswerOptionResolutionQueueService
							.deleteResolutionQueue(userMatchBraredorAnsOptLst.getAnswerOptionId());
				}
			}

		}

	}

	/**
	 * Persists one user-matching result. It updates the user braredor, then the pool points, then
	 * sends the notification, grants the fee, and adjusts the win and loss counts, in that order.
	 */
	private void saveUserMatichingPayout(UserMatchingBraredorAnswerOption userMatchBraredorAnsOptLst,
			ContestTransactionFeeData transactionFeeData, boolean isWinnerExist, DateTime now) {

		// Goes to setUserPayoutPoints to tell it that a payout from an earlier resolution already
		// exists.
		boolean reResolved = false;

		// for notification only
		BraredorResolutionData resolutionData = new BraredorResolutionData();
		// The notification first reports the matched final bet as risked; draws and cancellations
		// replace it with the full stake below.
		resolutionData.setBraredorId(userMatchBraredorAnsOptLst.getBraredorId());
		resolutionData.setBraredorOutcome(convertOutcome(userMatchBraredorAnsOptLst.getName()));
		resolutionData.setPointsRisked((long) userMatchBraredorAnsOptLst.getFinalBetAmt());

		Optional<PointPool> pointPoolOpt = userBraredorAnswerOptionResolutionQueueService
				.getPointPool(userMatchBraredorAnsOptLst.getPointPoolId(), true);
		// A missing pool throws, which ends processUserMatchingBraredor and leaves the later users
		// of the set unsaved in this call.
		if (!pointPoolOpt.isPresent()) {
			throw new RuntimeException("No user contest found for ID.");
		}
		PointPool pointPool = pointPoolOpt.get();
		resolutionData.setPointPool(pointPool);

		// Check if this user had a payout previously
		resolutionData.setReResolution(false);
		// A stored outcome other than PENDING means this user braredor was already paid out once.
		if (convertOutcome(userMatchBraredorAnsOptLst.getUserBraredorOutcomeName()) != Outcome.PENDING) {
			resolutionData.setReResolution(true);
			reResolved = true;
		}

		// Draws and cancellations refund the whole stake and set no earnings in the notification.
		if (convertOutcome(userMatchBraredorAnsOptLst.getName()) == Outcome.DRAW
				|| convertOutcome(userMatchBraredorAnsOptLst.getName()) == Outcome.CANCELED) {
			resolutionData.setPointsRisked((long) userMatchBraredorAnsOptLst.getPointsRisked());
			resolutionData.setNetPointsRefunded((long) userMatchBraredorAnsOptLst.getPointsRisked());
		} else {
			// A negative winning amount, possible after a -1 adjustment or a fee, leaves refund
			// and earnings unset in the notification only; the stored values below are still
			// written.
			if (userMatchBraredorAnsOptLst.getWinningFTWA() >= 0) {
				resolutionData.setNetPointsRefunded((long) userMatchBraredorAnsOptLst.getRefundedAmt());
				resolutionData.setNetPointsEarned((long) userMatchBraredorAnsOptLst.getWinningFTWA());
			}
		}
		// With no winner in the contest braredor, the whole stake is refunded and winnings are
		// zeroed. This runs before the updates below, so the stored values carry the refund too.
		if (!isWinnerExist) {
			resolutionData.setNetPointsRefunded((long) userMatchBraredorAnsOptLst.getPointsRisked());
			resolutionData.setNetPointsEarned((long) 0);
			userMatchBraredorAnsOptLst.setRefundedAmt(userMatchBraredorAnsOptLst.getPointsRisked());
			userMatchBraredorAnsOptLst.setWinningFTWA(0.0);
		}

		// Update user braredor based on the resolution
		userBraredorAnswerOptionResolutionQueueService.updateForUserPayout(userMatchBraredorAnsOptLst.getBraredorId(),
				userMatchBraredorAnsOptLst.getPointPoolId(), (long) userMatchBraredorAnsOptLst.getPointsRisked(),
				(long) userMatchBraredorAnsOptLst.getFinalBetAmt(), (long) userMatchBraredorAnsOptLst.getRefundedAmt(),
				(long) userMatchBraredorAnsOptLst.getWinningFTWA(), userMatchBraredorAnsOptLst.getTransactionFee(),
				userMatchBraredorAnsOptLst.getOutcomeId(), convertOutcome(userMatchBraredorAnsOptLst.getName()), now);

		// Applies the payout to the user's point pool using the same truncated winning, stake and
		// refund passed to updateForUserPayout.
		userBraredorAnswerOptionResolutionQueueService.setUserPayoutPoints(userMatchBraredorAnsOptLst.getPointPoolId(),
				(long) userMatchBraredorAnsOptLst.getWinningFTWA(), (long) userMatchBraredorAnsOptLst.getPointsRisked(),
				(long) userMatchBraredorAnsOptLst.getRefundedAmt(), userMatchBraredorAnsOptLst.getOutcomeId(),
				convertOutcome(userMatchBraredorAnsOptLst.getName()), userMatchBraredorAnsOptLst.getNetPointsEarned(),
				reResolved, now);

		// The notification is sent for every saved user, unlike the answer-option path, which
		// sends one only when the payout changed.
		notificationService.addBraredorResolvedNotification(resolutionData);
		/* transaction_fee */
		grantTransactionFeePointsToContestOwner(transactionFeeData);
		/* transaction_fee */
		updatePointPoolStats(pointPool.getUserId(), pointPool.getContestId(),
				convertOutcome(convertOutcome(userMatchBraredorAnsOptLst.getUserBraredorOutcomeName())),
				convertOutcome(convertOutcome(userMatchBraredorAnsOptLst.getName())));
	}

	/**
	 * Re-pays a single user braredor from its chosen answers' outcomes and odds. Any earlier payout
	 * is first reversed on the pool, then the new one is applied.
	 */
	private void processUserBraredor(UserBraredor userBraredor, DateTime now) {
		// Set once the new pool totals are known; it decides whether a notification is sent.
		boolean isDifferentPayout;

		// for notification only
		BraredorResolutionData resolutionData = new BraredorResolutionData();
		ContestTransactionFeeData transactionFeeData = new ContestTransactionFeeData();
		Long txnFees = null;
		resolutionData.setBraredorId(userBraredor.getBraredorId());

		// Determine the braredor outcome based on the user's chosen answer option outcomes
		List<ConditionalOdds> conditionalOddsList = new ArrayList<>();
		List<Outcome> outcomes = new ArrayList<>();
		for (UserBraredorAnswerOption chosenAnswer : userBraredor.getChosenAnswers()) {
			outcomes.add(convertOutcome(chosenAnswer.getOutcome()));
			conditionalOddsList
					.add(ConditionalOdds.builder().withOutcome(convertOutcome(chosenAnswer.getOutcome())).withOdds(
							Odds.builder().withNumerator(chosenAnswer.getOdds().getNumerator())
									.withDenominator(chosenAnswer.getOdds().getDenominator()).build())
							.build());
		}
		// PayoutCalculator combines the per-answer outcomes into the one outcome stored on the
		// user braredor.
		Outcome braredorOutcome = PayoutCalculator.getOverallOutcome(outcomes);
		resolutionData.setBraredorOutcome(braredorOutcome);

		resolutionData.setPointsRisked(userBraredor.getPointsRisked());

		// A missing pool throws, which rolls back this batch and leaves its jobs uncompleted.
		Optional<PointPool> pointPoolOpt = pointPoolDAO.getPointPool(userBraredor.getPointPoolId(), true);
		if (!pointPoolOpt.isPresent()) {
			throw new RuntimeException("No user contest found for ID.");
		}
		PointPool pointPool = pointPoolOpt.get();
		resolutionData.setPointPool(pointPool);

		// Reverse the previous payout, if there is one
		long newPointsAvailable = pointPool.getPointsAvailable();
		long newPointsAtRisk = pointPool.getPointsAtRisk();
		long newPointsEarned = pointPool.getPointsEarned();

		// A stored net gain means a payout was already applied, so it is undone. Example:
		// available 500, at risk 0, earned 80, prior gain 30 on a stake of 20 become 450, 20 and
		// 50.
		if (userBraredor.getNetPointsEarned().isPresent()) {
			newPointsAvailable -= userBraredor.getNetPointsEarned().get() + userBraredor.getPointsRisked();
			newPointsAtRisk += userBraredor.getPointsRisked();
			newPointsEarned -= userBraredor.getNetPointsEarned().get();

			resolutionData.setReResolution(true);
			// The notification reports the reversed gain as a negative refund.
			resolutionData.setNetPointsRefunded(-userBraredor.getNetPointsEarned().get());
		} else {
			resolutionData.setReResolution(false);
		}

		// Pay out based on the outcome
		com.google.common.base.Optional<Payout> payout = PayoutCalculator.calculatePayout(userBraredor.getPointsRisked(),
				userBraredor.getFreePointsRisked(), conditionalOddsList);

		/* transaction_fee */
		transactionFeeData = contestTransactionFeeHistoryService
				.getContestTransactionFeeDataFromUserBraredorId(userBraredor.getId());
		// A WIN outcome relies on calculatePayout having returned a payout; get() on an absent
		// Guava Optional throws IllegalStateException. The fee is cut from the Payout object
		// itself, so the pool, the stored user braredor and the notification all see the amount after
		// the fee.
		if (braredorOutcome == Outcome.WIN && !transactionFeeData.isMainContest()) {
			txnFees = calculateTransactionFeeOnWinAmt(payout.get().getNetPointsEarned(),
					transactionFeeData.getTransactionFeePerc());
			transactionFeeData.setTransactionFee(txnFees);
			if (txnFees > 0) {
				payout.get().setNetPointsEarned(payout.get().getNetPointsEarned() - txnFees);
			}
		}
		/* transaction_fee */

		if (payout.isPresent()) {
			// Applying the same payout again restores the pool. Example: a gain of 30 on a stake
			// of 20 turns 450, 20, 50 back into 500, 0, 80.
			newPointsAvailable += payout.get().getNetPointsEarned() + userBraredor.getPointsRisked();
			newPointsAtRisk -= userBraredor.getPointsRisked();
			newPointsEarned += payout.get().getNetPointsEarned();

			resolutionData.setNetPointsEarned(payout.get().getNetPointsEarned());
		}

		// Determine if the payout differs from the previous one
		isDifferentPayout = (userBraredor.getNetPointsEarned().isPresent() != payout.isPresent())
				|| (newPointsAvailable != pointPool.getPointsAvailable())
				|| (newPointsAtRisk != pointPool.getPointsAtRisk()) || (newPointsEarned != pointPool.getPointsEarned());

		// Update user braredor and points
		userBraredorDAO.update(userBraredor.getId(),
				payout.isPresent() ? Optional.of(payout.get().getNetPointsEarned()) : Optional.<Long>absent(),
				transactionFeeData.getTransactionFee(), convertOutcome(braredorOutcome), now);
		// Points granted are written back unchanged; only available, at risk and earned move.
		pointPoolDAO.setPoints(userBraredor.getPointPoolId(), newPointsAvailable, newPointsAtRisk, newPointsEarned,
				pointPool.getPointsGranted(), now);

		if (isDifferentPayout) {
			notificationService.addBraredorResolvedNotification(resolutionData);
		}

		/* transaction_fee */
		grantTransactionFeePointsToContestOwner(transactionFeeData);

		/* transaction_fee */
		updatePointPoolStats(pointPool.getUserId(), pointPool.getContestId(), userBraredor.getOutcome(),
				convertOutcome(braredorOutcome));
	}

	/**
	 * Settles dynamic-odds jousts. For each braredor, odds are recomputed from the bet totals and
	 * written before the user rows are read. Losers' stakes are then shared among winners in
	 * proportion to their direct winnings.
	 */
	private void processDynamicOddsPayout(Set<Long> dynamicOddsPayoutBraredorSet, DateTime now) {
		// Locals are declared once for the whole set. The point-difference and win and loss total
		// maps are never cleared, so a contest braredor key seen for several braredors keeps
		// adding to them.
		if (null != dynamicOddsPayoutBraredorSet && dynamicOddsPayoutBraredorSet.size() > 0) {
			// A running sum of winners' rounded amounts across every braredor in the run.
			long calTotalFinalWin = 0;
			double finalWinAmt = 0.0;
			double ansWiseTotalFinalWinAmt = 0.0;
			double ansWiseTotalDirectWinAmt = 0.0;
			boolean isWinnerLoserExist = false;
			long pointDiff = 0;
			long contestBraredorKey = 0;
			long contestBraredorAnswerKey = 0;
			Long txnFees = null;
			ContestTransactionFeeData transactionFeeData = new ContestTransactionFeeData();

			// One set is passed to every service call for the run, so whatever the service adds to
			// it stays visible for later braredors.
			Set<Long> winningAnsSet = new HashSet<>();
			List<Long> sharedPointPoolPointId = null;
			// Refilled by the service for each braredor and then read both by the odds update and
			// by the calculations below.
			Map<Long, Integer> answerWiseTotalBet = new HashMap<>();
			Map<Long, Long> contestBraredorWiseTotalBetAmtMap = new HashMap<>();
			Map<Long, Long> contestBraredorWiseWinnerTotalBetAmtMap = new HashMap<>();
			Map<Long, Long> contestBraredorWiseLosserTotalBetAmtMap = new HashMap<>();
			Map<Long, Double> contestBraredorWiseWinnerDirectTotalAmtMap = new HashMap<>();
			Map<Long, Double> contestBraredorWiseLosserDirectTotalAmtMap = new HashMap<>();
			Map<Long, Long> contestBraredorWiseWinLossPointsDiff = new HashMap<>();
			Map<Long, Double> contestBraredorWiseTotalWinPoints = new HashMap<>();
			Map<Long, Double> contestBraredorWiseTotalLossPoints = new HashMap<>();
			Map<Long, ContestBraredorWiseWinLosserExist> winnerLosserExistMap = new HashMap<>();

			for (Long braredorId : dynamicOddsPayoutBraredorSet) {
				sharedPointPoolPointId = new ArrayList<>();
				List<DynamicOddsBraredorModel> dynamicOddsAnswerOptionList = userBraredorAnswerOptionResolutionQueueService
						.getAnswerWiseTotalBetAmtAndOtherAnsTotal(braredorId, answerWiseTotalBet);

				// The odds are recomputed and written before the user rows are read with
				// getDynamicOddsUserBraredorAnswerOption.
				proccessUpdateDynamicOdds(dynamicOddsAnswerOptionList, answerWiseTotalBet,now);

				DynamicOddsPayoutCalculationsParms dynamicOddsPayoutCalculationsParms = userBraredorAnswerOptionResolutionQueueService
						.getDynamicOddsUserBraredorAnswerOption(braredorId, answerWiseTotalBet, winningAnsSet);
				contestBraredorWiseTotalBetAmtMap = dynamicOddsPayoutCalculationsParms.getContestBraredorWiseTotalBetAmtMap();
				contestBraredorWiseWinnerTotalBetAmtMap = dynamicOddsPayoutCalculationsParms
						.getContestBraredorWiseWinnerTotalBetAmtMap();
				contestBraredorWiseLosserTotalBetAmtMap = dynamicOddsPayoutCalculationsParms
						.getContestBraredorWiseLosserTotalBetAmtMap();
				contestBraredorWiseWinnerDirectTotalAmtMap = dynamicOddsPayoutCalculationsParms
						.getContestBraredorWiseWinnerDirectTotalAmtMap();
				contestBraredorWiseLosserDirectTotalAmtMap = dynamicOddsPayoutCalculationsParms
						.getContestBraredorWiseLosserDirectTotalAmtMap();
				List<DynamicOddsUserBraredorAnswerOption> dynamicOddsUserAnswerOptionList = dynamicOddsPayoutCalculationsParms
						.getDynamicOddsUserAnswerOptionList();
				Map<Long, List<Long>> winnerPointPoolIdsMap = dynamicOddsPayoutCalculationsParms
						.getWinnerPointPoolIdsMap();
				winnerLosserExistMap = dynamicOddsPayoutCalculationsParms.getWinnerLosserExistMap();

				for (DynamicOddsUserBraredorAnswerOption dynamicOddsUserBraredorAnsOpt : dynamicOddsUserAnswerOptionList) {
					contestBraredorKey = dynamicOddsUserBraredorAnsOpt.getContestBraredorKey();
					contestBraredorAnswerKey = dynamicOddsUserBraredorAnsOpt.getContestBraredorAnswerKey();
					// Winners are only paid out when the contest braredor has a positive total on
					// both the winning and the losing side. Otherwise the branch at line 671
					// applies.
					if (contestBraredorWiseWinnerTotalBetAmtMap.get(contestBraredorKey) != null
							&& contestBraredorWiseLosserTotalBetAmtMap.get(contestBraredorKey) != null
							&& contestBraredorWiseWinnerTotalBetAmtMap.get(contestBraredorKey) > 0
							&& contestBraredorWiseLosserTotalBetAmtMap.get(contestBraredorKey) > 0) {
						if (convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()) == Outcome.WIN) {
							// Direct win for the answer: all bets on the contest braredor minus bets
							// on this answer. Example: 100 in total with 60 on winner A gives 40.
							ansWiseTotalDirectWinAmt = contestBraredorWiseTotalBetAmtMap.get(contestBraredorKey)
									- answerWiseTotalBet.get(contestBraredorAnswerKey);
							dynamicOddsUserBraredorAnsOpt.setAnswiseDirectTotalWinAmt(ansWiseTotalDirectWinAmt);
							// The losers' total (all bets minus winners' bets) is split by this
							// answer's share of all winners' direct wins. Example: A 30, C 30 and
							// B 40 with A and C winning give A and C a direct win of 70 each, so A
							// gets 40*70/140 = 20.
							ansWiseTotalFinalWinAmt = (contestBraredorWiseTotalBetAmtMap.get(contestBraredorKey)
									- contestBraredorWiseWinnerTotalBetAmtMap.get(contestBraredorKey))
									* (ansWiseTotalDirectWinAmt
											/ contestBraredorWiseWinnerDirectTotalAmtMap.get(contestBraredorKey));
							dynamicOddsUserBraredorAnsOpt.setAnsWiseTotalFinalWinAmt(ansWiseTotalFinalWinAmt);
							// Each user gets their answer's winnings in proportion to their own
							// direct win. Example: a direct win of 35 out of the answer's 70 gives
							// 20*0.5 = 10.
							finalWinAmt = Math.round(ansWiseTotalFinalWinAmt
									* (dynamicOddsUserBraredorAnsOpt.getDirectWinAmt() / ansWiseTotalDirectWinAmt));
							calTotalFinalWin += finalWinAmt;
							dynamicOddsUserBraredorAnsOpt.setFinalWinAmt(finalWinAmt);

							if (contestBraredorWiseTotalWinPoints.containsKey(contestBraredorKey)) {
								contestBraredorWiseTotalWinPoints.put(contestBraredorKey,
										contestBraredorWiseTotalWinPoints.get(contestBraredorKey) + finalWinAmt);
							} else {
								contestBraredorWiseTotalWinPoints.put(contestBraredorKey, finalWinAmt);
							}
						} else if (convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()) == Outcome.LOSE) {
							// For a loser, finalWinAmt holds the lost stake; it feeds the contest
							// braredor's loss total.
							finalWinAmt = dynamicOddsUserBraredorAnsOpt.getPointsRisked();
							dynamicOddsUserBraredorAnsOpt.setFinalWinAmt(finalWinAmt);
							if (contestBraredorWiseTotalLossPoints.containsKey(contestBraredorKey)) {
								contestBraredorWiseTotalLossPoints.put(contestBraredorKey,
										contestBraredorWiseTotalLossPoints.get(contestBraredorKey) + Math.round(finalWinAmt));
							} else {
								contestBraredorWiseTotalLossPoints.put(contestBraredorKey, (double) Math.round(finalWinAmt));
							}
						} else if (convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()) == Outcome.DRAW
								|| convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()) == Outcome.CANCELED
								|| convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()) == Outcome.REFUNDED) {
							// A DRAW, CANCELED or REFUNDED row earns nothing and gets its full
							// stake back.
							dynamicOddsUserBraredorAnsOpt.setFinalWinAmt(0.0);
							dynamicOddsUserBraredorAnsOpt.setRefundAmt(dynamicOddsUserBraredorAnsOpt.getPointsRisked());
						}
					} else {
						// Without positive totals on both sides, a PENDING row gets neither
						// winnings nor refund, and every other outcome gets its full stake back.
						if (convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()) == Outcome.PENDING) {
							dynamicOddsUserBraredorAnsOpt.setFinalWinAmt(0.0);
							dynamicOddsUserBraredorAnsOpt.setRefundAmt(0L);
						} else {
							dynamicOddsUserBraredorAnsOpt.setFinalWinAmt(0.0);
							dynamicOddsUserBraredorAnsOpt.setRefundAmt(dynamicOddsUserBraredorAnsOpt.getPointsRisked());
						}
					}
				}

				// Unlike the user-matching path, nothing seeds zero totals here, so a flagged
				// contest braredor must have both its win and loss totals filled by the loop
				// above, or unboxing throws NullPointerException.
				for (Entry<Long, ContestBraredorWiseWinLosserExist> entry : winnerLosserExistMap.entrySet()) {
					if (entry.getValue().isWinnerExist() && entry.getValue().isLosserExist()) {
						double totalWinPoints = contestBraredorWiseTotalWinPoints.get(entry.getKey());
						double totalLossPoints = contestBraredorWiseTotalLossPoints.get(entry.getKey());
						if ((long) totalLossPoints != (long) totalWinPoints) {
							pointDiff = (long) totalLossPoints - (long) totalWinPoints;
							contestBraredorWiseWinLossPointsDiff.put(entry.getKey(), pointDiff);
						}
					}
				}

				// Same rounding reconciliation as the user-matching path: pick one distinct winner
				// pool per point of difference from the winners' lists.
				if (contestBraredorWiseWinLossPointsDiff.size() > 0) {
					for (Entry<Long, List<Long>> entry : winnerPointPoolIdsMap.entrySet()) {
						if (contestBraredorWiseWinLossPointsDiff.containsKey(entry.getKey())) {
							pointDiff = contestBraredorWiseWinLossPointsDiff.get(entry.getKey());
							if (pointDiff != 0) {
								int i = 0;
								while (i < (int) Math.abs(pointDiff)) {
									Long pointPoolId = entry.getValue()
											.get((int) (entry.getValue().size() * Math.random()));
									if (!sharedPointPoolPointId.contains(pointPoolId)) {
										sharedPointPoolPointId.add(pointPoolId);
										i++;
									}
								}
							}
						}
					}
				}

				for (DynamicOddsUserBraredorAnswerOption dynamicOddsUserBraredorAnsOpt : dynamicOddsUserAnswerOptionList) {
					contestBraredorKey = dynamicOddsUserBraredorAnsOpt.getContestBraredorKey();
					// A picked pool gains a point when losses exceeded wins and loses one when
					// wins exceeded losses, applied to the final win before the fee.
					if (sharedPointPoolPointId.size() > 0) {
						if (sharedPointPoolPointId.contains(dynamicOddsUserBraredorAnsOpt.getPointPoolId())) {
							if (contestBraredorWiseWinLossPointsDiff.containsKey(contestBraredorKey)) {
								pointDiff = contestBraredorWiseWinLossPointsDiff.get(contestBraredorKey);
								if (pointDiff < 0) {
									dynamicOddsUserBraredorAnsOpt
											.setFinalWinAmt(dynamicOddsUserBraredorAnsOpt.getFinalWinAmt() - 1.0);
								} else {
									dynamicOddsUserBraredorAnsOpt
											.setFinalWinAmt(dynamicOddsUserBraredorAnsOpt.getFinalWinAmt() + 1.0);
								}
							}
						}
					}
					// Only checks that both totals exist, not that they are positive as at line
					// 632. A contest braredor with a zero total still counts as having winners and
					// losers here.
					if (contestBraredorWiseWinnerTotalBetAmtMap.get(contestBraredorKey) != null
							&& contestBraredorWiseLosserTotalBetAmtMap.get(contestBraredorKey) != null) {
						isWinnerLoserExist = true;
					} else {
						isWinnerLoserExist = false;
					}
					/* transaction_fee */
					transactionFeeData = contestTransactionFeeHistoryService
							.getContestTransactionFeeDataFromUserBraredorId(dynamicOddsUserBraredorAnsOpt.getUserBraredorId());
					if (convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()) == Outcome.WIN  && !transactionFeeData.isMainContest()) {
						// The fee is taken from the truncated final win after the ±1 adjustment,
						// so the adjustment itself is also subject to the fee.
						txnFees = calculateTransactionFeeOnWinAmt((long) dynamicOddsUserBraredorAnsOpt.getFinalWinAmt(),
								transactionFeeData.getTransactionFeePerc());
						transactionFeeData.setTransactionFee(txnFees);
						if (txnFees > 0) {
							dynamicOddsUserBraredorAnsOpt.setTransactionFee(txnFees);
							dynamicOddsUserBraredorAnsOpt.setFinalWinAmt(dynamicOddsUserBraredorAnsOpt.getFinalWinAmt() - txnFees);
						}
					}
					/* transaction_fee */

					saveDynamicOddsPayout(dynamicOddsUserBraredorAnsOpt, transactionFeeData, isWinnerLoserExist, now);
					// Deleted by answer option id after every saved row, so an answer with several
					// users is deleted once per user.
					userBraredorAnswerOptionResolutionQueueService
							.deleteResolutionQueue(dynamicOddsUserBraredorAnsOpt.getAnswerOptionId());
				}
			}

		}

	}

	/**
	 * Persists one dynamic-odds result. It updates the user braredor, then the pool points, then
	 * sends the notification, grants the fee and adjusts the win and loss counts, in that order.
	 */
	private void saveDynamicOddsPayout(DynamicOddsUserBraredorAnswerOption dynamicOddsUserBraredorAnsOpt,
			ContestTransactionFeeData transactionFeeData, boolean isWinnerLoserExist, DateTime now) {

		boolean reResolved = false;

		// for notification only
		BraredorResolutionData resolutionData = new BraredorResolutionData();
		resolutionData.setBraredorId(dynamicOddsUserBraredorAnsOpt.getBraredorId());
		resolutionData.setBraredorOutcome(convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()));

		// The notification reports the full stake as risked, because dynamic odds match no part of
		// it.
		resolutionData.setPointsRisked(dynamicOddsUserBraredorAnsOpt.getPointsRisked());

		Optional<PointPool> pointPoolOpt = userBraredorAnswerOptionResolutionQueueService
				.getPointPool(dynamicOddsUserBraredorAnsOpt.getPointPoolId(), true);
		if (!pointPoolOpt.isPresent()) {
			throw new RuntimeException("No user contest found for ID.");
		}
		PointPool pointPool = pointPoolOpt.get();
		resolutionData.setPointPool(pointPool);

		// Check if this user had a payout previously
		resolutionData.setReResolution(false);
		// Any stored outcome other than PENDING marks this as a re-resolution for both the
		// notification and the pool update.
		if (convertOutcome(dynamicOddsUserBraredorAnsOpt.getUserBraredorOutcomeName()) != Outcome.PENDING) {
			resolutionData.setReResolution(true);
			reResolved = true;
		}

		// Draws and cancellations report the refund amount set in the calculation loop rather than
		// recomputing it.
		if (convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()) == Outcome.DRAW
				|| convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()) == Outcome.CANCELED) {
			resolutionData.setNetPointsRefunded(dynamicOddsUserBraredorAnsOpt.getRefundAmt());
		} else {
			if (dynamicOddsUserBraredorAnsOpt.getFinalWinAmt() >= 0) {
				resolutionData.setNetPointsRefunded(dynamicOddsUserBraredorAnsOpt.getRefundAmt());
				resolutionData.setNetPointsEarned(Math.round(dynamicOddsUserBraredorAnsOpt.getFinalWinAmt()));
			}
		}
		// Without winners and losers only the notification is switched to a full refund. Unlike
		// the user-matching save, the row itself is not changed, so the stored values come from
		// the calculation loop.
		if (!isWinnerLoserExist) {
			resolutionData.setNetPointsRefunded(dynamicOddsUserBraredorAnsOpt.getPointsRisked());
			resolutionData.setNetPointsEarned(0L);
		}

		// Update user braredor based on the resolution
		userBraredorAnswerOptionResolutionQueueService.updateForUserPayout(dynamicOddsUserBraredorAnsOpt.getBraredorId(),
				dynamicOddsUserBraredorAnsOpt.getPointPoolId(), dynamicOddsUserBraredorAnsOpt.getPointsRisked(),
				dynamicOddsUserBraredorAnsOpt.getPointsRisked(), dynamicOddsUserBraredorAnsOpt.getRefundAmt(),
				(long) dynamicOddsUserBraredorAnsOpt.getFinalWinAmt(), dynamicOddsUserBraredorAnsOpt.getTransactionFee(),
				dynamicOddsUserBraredorAnsOpt.getOutcomeId(), convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()), now);

		userBraredorAnswerOptionResolutionQueueService.setUserPayoutPoints(dynamicOddsUserBraredorAnsOpt.getPointPoolId(),
				(long) dynamicOddsUserBraredorAnsOpt.getFinalWinAmt(), dynamicOddsUserBraredorAnsOpt.getPointsRisked(),
				dynamicOddsUserBraredorAnsOpt.getRefundAmt(), dynamicOddsUserBraredorAnsOpt.getOutcomeId(),
				convertOutcome(dynamicOddsUserBraredorAnsOpt.getName()), dynamicOddsUserBraredorAnsOpt.getNetPointsEarned(),
				reResolved, now);

		// Sent for every saved row, whether or not its payout differs from an earlier resolution.
		notificationService.addBraredorResolvedNotification(resolutionData);
		/* transaction_fee */
		grantTransactionFeePointsToContestOwner(transactionFeeData);
		/* transaction_fee */
		updatePointPoolStats(pointPool.getUserId(), pointPool.getContestId(),
				convertOutcome(convertOutcome(dynamicOddsUserBraredorAnsOpt.getUserBraredorOutcomeName())),
				convertOutcome(convertOutcome(dynamicOddsUserBraredorAnsOpt.getName())));

	}

	/**
	 * Sets each answer's odds to other bets over own bets, reduced by their greatest common
	 * divisor. Example: 60 on this answer and 40 on the others gives gcd 20 and odds 2/3. When
	 * either side is 0, the initial odds are restored. The result is written to both the contest
	 * braredor answer option and the user jousts.
	 */
	private void proccessUpdateDynamicOdds(List<DynamicOddsBraredorModel> dynamicOddsAnswerOptionList,
			Map<Long, Integer> answerWiseTotalBet, DateTime now) {

		// Overwritten in every branch that reads it; the initial value is never used in a
		// division.
		int gcs = 1;

		for (DynamicOddsBraredorModel dynamicOddsAnswerOption : dynamicOddsAnswerOptionList) {
			int currentAnsTotalBet = dynamicOddsAnswerOption.getCurrentAnsTotalBet();
			int otherAnsTotalBet = dynamicOddsAnswerOption.getOtherAnsTotalBet();
			// The odds numerator comes from the other answers' bets and the denominator from this
			// answer's own bets. Example: 60 here and 40 elsewhere give a gcd of 20 and odds of
			// 2/3.
			if (currentAnsTotalBet > 0 && otherAnsTotalBet > 0) {
				gcs = findGcs(currentAnsTotalBet, otherAnsTotalBet);
				dynamicOddsAnswerOption.setNumerator(otherAnsTotalBet / gcs);
				dynamicOddsAnswerOption.setDenominator(currentAnsTotalBet / gcs);
			} else {
				dynamicOddsAnswerOption.setNumerator(dynamicOddsAnswerOption.getInitialNumerator());
				dynamicOddsAnswerOption.setDenominator(dynamicOddsAnswerOption.getInitialDenominator());
			}
			// Both writes happen for every answer, including those reset to their initial odds.
			userBraredorAnswerOptionResolutionQueueService.updateDynamicOddsToContestBraredorAnswerOption(
					dynamicOddsAnswerOption.getContestId(), dynamicOddsAnswerOption.getBraredorId(),
					dynamicOddsAnswerOption.getAnswerOptionId(), dynamicOddsAnswerOption.getNumerator(),
					dynamicOddsAnswerOption.getDenominator(),now);
			userBraredorAnswerOptionResolutionQueueService.updateDynamicOddsToUserBraredor(
					dynamicOddsAnswerOption.getContestId(), dynamicOddsAnswerOption.getBraredorId(),
					dynamicOddsAnswerOption.getAnswerOptionId(), dynamicOddsAnswerOption.getNumerator(),
					dynamicOddsAnswerOption.getDenominator(),now);

		}

	}

	/**
	 * Euclid's algorithm by recursion. Example: (60, 40) goes to (40, 20), then to (20, 0), which
	 * returns 20. A second argument of 0 returns the first as it is, and the only caller passes
	 * two positive values.
	 */
	public static int findGcs(int currentAnsTotalBet, int otherAnsTotalBet) {
		if (otherAnsTotalBet == 0) {
			return currentAnsTotalBet;
		}

		return findGcs(otherAnsTotalBet, currentAnsTotalBet % otherAnsTotalBet);
	}

	protected void updatePointPoolStats(long userId, long contestId, AnswerOptionOutcome oldOutcome,
			AnswerOptionOutcome newOutcome) {
		// Unchanged outcomes skip the lookup entirely, so a re-resolution with the same result
		// leaves the counts alone.
		if (oldOutcome == newOutcome) {
			return;
		}

		Optional<PointPoolStats> pointPoolStats = pointPoolStatsService.getByUserIdAndContestId(userId, contestId);

		// A user with no stats row for the contest is skipped without error.
		if (!pointPoolStats.isPresent()) {
			return;
		}

		PointPoolStats stats = pointPoolStats.get();

		// Remove the old stats
		applyPointPoolStatsChange(stats, -1, oldOutcome);

		// Apply the new stats
		applyPointPoolStatsChange(stats, 1, newOutcome);

		pointPoolStatsService.update(stats);
	}
	/* transaction_fee */
	protected void grantTransactionFeePointsToContestOwner(ContestTransactionFeeData transactionFeeData) {
		// The creator's pool is looked up before either check, so the lookup happens even when
		// neither grant runs.
		com.braredor.game.point.pool.entity.PointPool pointPool = pointPoolService
				.getById(transactionFeeData.getContestCreaterPointPoolId());
		String notes = null;
		Long points = 0L;
		// A previously granted fee is taken back first as a negative grant; the absolute value
		// forces a negative amount.
		if(null != transactionFeeData.getPrevTransactionFee() && transactionFeeData.getPrevTransactionFee() > 0) {
			notes = "Subtracted Old granted Transaction Fee from contest onwer's main contest(Braredor Global) points due to Re-resolving braredor";
			points = transactionFeeData.getPrevTransactionFee();
			points = Math.abs(points) * -1;
			pointsService.grantPoints(pointPool, PointGrantType.TRANSACTION_FEE_EARNED, points, notes);
		}

		// The new fee is granted only when it is positive, so a fee that rounds to 0 adds no
		// grant.
		if(null != transactionFeeData.getTransactionFee() && transactionFeeData.getTransactionFee() > 0) {
			notes = "Deposit Transaction Fee to contest onwer's main contest(Braredor Global) points";
			points = transactionFeeData.getTransactionFee();
			pointsService.grantPoints(pointPool, PointGrantType.TRANSACTION_FEE_EARNED, points, notes);
		}
	}
	/* transaction_fee */

	private void applyPointPoolStatsChange(PointPoolStats pointPoolStats, int sign, AnswerOptionOutcome outcome) {
		// A null outcome throws NullPointerException at the switch. PENDING and CANCELED change no
		// count, and any other constant throws.
		switch (outcome) {
		case WIN:
			pointPoolStats.setJoustsWon(pointPoolStats.getJoustsWon() + sign);
			break;
		case LOSE:
			pointPoolStats.setJoustsLost(pointPoolStats.getJoustsLost() + sign);
			break;
		case DRAW:
			pointPoolStats.setJoustsTied(pointPoolStats.getJoustsTied() + sign);
			break;
		case PENDING:
		case CANCELED:
			// Do nothing
			break;
		default:
			throw new RuntimeException("Unsupported outcome: " + outcome);
		}
	}

	/**
	 * Maps the five shared outcome names one to one; any other constant throws.
	 */
	private Outcome convertOutcome(AnswerOptionOutcome answerOptionOutcome) {
		switch (answerOptionOutcome) {
		case WIN:
			return Outcome.WIN;
		case LOSE:
			return Outcome.LOSE;
		case DRAW:
			return Outcome.DRAW;
		case PENDING:
			return Outcome.PENDING;
		case CANCELED:
			return Outcome.CANCELED;
		default:
			throw new RuntimeException(
					"Unhandled value for " + AnswerOptionOutcome.class.getName() + ": " + answerOptionOutcome);
		}
	}

	/**
	 * The reverse of the mapping above. Any Outcome beyond the five, such as REFUNDED, throws.
	 */
	private AnswerOptionOutcome convertOutcome(Outcome outcome) {
		switch (outcome) {
		case PENDING:
			return AnswerOptionOutcome.PENDING;
		case WIN:
			return AnswerOptionOutcome.WIN;
		case LOSE:
			return AnswerOptionOutcome.LOSE;
		case DRAW:
			return AnswerOptionOutcome.DRAW;
		case CANCELED:
			return AnswerOptionOutcome.CANCELED;
		default:
			throw new RuntimeException("Unhandled value for " + AnswerOptionOutcome.class.getName() + ": " + outcome);
		}
	}

	private Outcome convertOutcome(String answerOptionOutcome) {
		// Upper-casing makes the match case-insensitive. A null string throws NullPointerException
		// here, and any name outside the five throws.
		answerOptionOutcome = answerOptionOutcome.toUpperCase();
		switch (answerOptionOutcome) {
		case "PENDING":
			return Outcome.PENDING;
		case "WIN":
			return Outcome.WIN;
		case "LOSE":
			return Outcome.LOSE;
		case "DRAW":
			return Outcome.DRAW;
		case "CANCELED":
			return Outcome.CANCELED;
		default:
			throw new RuntimeException(
					"Unhandled value for " + AnswerOptionOutcome.class.getName() + ": " + answerOptionOutcome);
		}
	}

	/**
	 * Reads a comma-separated list from braredor_payout.properties on the classpath. Items are not
	 * trimmed. A missing property makes split throw NullPointerException. The list returned has a
	 * fixed size.
	 */
	protected List<String> getPayoutIdsProperties(String propertyName) throws Exception {
		Properties properties = new Properties();
		List<String> list;
		String propFileName = "braredor_payout.properties";
		// Loaded from the class loader, so the file name is resolved from the classpath root.
		InputStream inputStream = getClass().getClassLoader().getResourceAsStream(propFileName);

		if (inputStream != null) {
			try {
				properties.load(inputStream);
			} catch (IOException e) {
				throw new Exception("Error: While load braredor payout property file");
			} finally {
				// The stream is closed in every case once it has been opened, including after a
				// load failure.
				inputStream.close();
			}
			// The list keeps empty items. Example: "1,,2" splits into "1", "" and "2", while
			// trailing empty items are dropped by split.
			list = Arrays.asList(properties.getProperty(propertyName).split(","));
			return list;
		} else {
			throw new NotFoundException("braredor_payout.properties File Not Found.");
		}

	}
	/* transaction fee */
	protected Long calculateTransactionFeeOnWinAmt(long winAmt, BigDecimal txnFeePerc) {
		// Starts at zero, so a null percentage or a win of 0 or less returns 0 and no fee is
		// applied.
		BigDecimal txnFees = new BigDecimal(BigInteger.ZERO);
		if(txnFeePerc != null && winAmt > 0) {
			// The percentage is on a 0 to 100 scale, rounded half up to a whole number. Example: a
			// win of 41 at 2.5 gives 1.025, which rounds to 1.
			txnFees = (new BigDecimal(winAmt).multiply(txnFeePerc)).divide(new BigDecimal(100), 0, RoundingMode.HALF_UP);
		}
		return txnFees.longValue();
	}
	/* transaction fee */
}
