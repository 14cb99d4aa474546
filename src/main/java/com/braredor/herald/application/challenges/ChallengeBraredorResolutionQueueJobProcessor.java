/*
 * Settles one queued challenge braredor per job inside a serializable transactional method, then
 * completes the job through the queue service. Unstaked opponents are marked refunded and their
 * per-opponent share goes back to the challenger. The remaining staked records are grouped by the
 * outcome of the answer option each chose. A WIN and LOSE split pays opponents first and caps the
 * challenger by their total. A pending or mixed result undoes earlier payments and marks the
 * challenge unresolved, and any other set refunds the stakes still at risk. Every balance change
 * goes through a Payment snapshot of a point pool and is written, with a notification, only when
 * that pool changes.
 */
package com.braredor.herald.application.challenges;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.exception.InvalidPointPoolValueException;
import com.braredor.herald.application.model.AnswerOptionOutcome;
import com.braredor.herald.application.model.BraredorResolutionData;
import com.braredor.herald.application.model.PointPool;
import com.braredor.herald.application.model.challenges.ChallengeBraredorResolutionQueueJob;
import com.braredor.herald.application.model.challenges.ChallengeUserBraredor;
import com.braredor.herald.application.model.challenges.ChallengeUserBraredorAnswerOption;
import com.braredor.herald.application.notification.NotificationService;
import com.braredor.herald.application.resolution.JobProcessor;
import com.braredor.herald.application.service.challenges.ChallengeBraredorResolutionQueueService;
import com.braredor.herald.dao.PointPoolDAO;
import com.braredor.herald.dao.challenges.ChallengeBraredorDAO;
import com.braredor.herald.dao.challenges.ChallengeUserBraredorDAO;
import com.braredor.herald.utils.Odds;
import com.braredor.herald.utils.Outcome;
import com.braredor.herald.utils.PayoutCalculator;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/**
 * Settles one queued challenge braredor. It refunds the challenger for unstaked opponents, then pays,
 * refunds or reverts the staked records depending on the mix of outcomes.
 */
public class ChallengeBraredorResolutionQueueJobProcessor extends JobProcessor<ChallengeBraredorResolutionQueueJob> {
	/**
	 * The queue service supplies the next due job, the answer options and the challenger id for a
	 * challenge, and marks jobs complete.
	 */
	@Inject
	private ChallengeBraredorResolutionQueueService service;
	@Inject
	private PointPoolDAO pointPoolDAO;
	@Inject
	private ChallengeUserBraredorDAO challengeUserBraredorDAO;
	@Inject
	private NotificationService notificationService;
	@Inject
	private ChallengeBraredorDAO challengeBraredorDAO;

	@Override
	protected Optional<ChallengeBraredorResolutionQueueJob> getJob(final DateTime now) {
		return service.getNextJob(now);
	}

	/**
	 * The settlement writes and the job completion run inside this one serializable transactional
	 * method.
	 */
	@Override
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	protected void processJob(final ChallengeBraredorResolutionQueueJob job, final DateTime now) {
		final List<ChallengeUserBraredorAnswerOption> userBraredorAnswerOptions = service.getChallengeUserBraredorAnswerOptionsForChallengeBraredor(job
				.getChallengeBraredorId());
		processChallengeUserBraredorAnswerOptions(userBraredorAnswerOptions, job.getChallengeBraredorId(), now);
		// The job is completed even when fewer than two staked records meant nothing was paid.
		service.completeJob(job);
	}

	private void processChallengeUserBraredorAnswerOptions(final List<ChallengeUserBraredorAnswerOption> userBraredorAnswerOptions, final long challengeId,
			final DateTime now) {
		// Both lookups call get(), so a challenge with no challenger id or no record for the
		// challenger throws here before anything is written.
		final Long challengerUserId = service.getChallengerUserIdForChallengeBraredor(challengeId).get();
		final ChallengeUserBraredorAnswerOption challengerUserBraredorAnswerOption = getChallengerUserBraredorAnswerOption(userBraredorAnswerOptions,
				challengerUserId);

		// Refundables are opponents who never staked and are still pending; marking them refunded
		// keeps them out of this list on later runs.
		final List<ChallengeUserBraredorAnswerOption> refundables = getRefundableRecords(userBraredorAnswerOptions);
		refundPointsToChallenger(refundables, challengeId, challengerUserBraredorAnswerOption, now);

		// Payables are records with a stake that are not refunded, so the challenger drops out
		// once its whole stake has come back.
		final List<ChallengeUserBraredorAnswerOption> payables = getPayableRecords(userBraredorAnswerOptions);

		// With fewer than two staked records there is no one to settle against, so the challenge
		// status stays as the refund step left it.
		if (payables.size() <= 1) {
			return; // anything less than 2 and we're done.
		}

		// Records are keyed by the outcome of the chosen answer option, not by the user's braredor
		// outcome; a challenger on a winning option and two opponents on a losing one give the
		// keys {WIN, LOSE}.
		final Multimap<Outcome, ChallengeUserBraredorAnswerOption> grouped = Multimaps.index(payables,
				new Function<ChallengeUserBraredorAnswerOption, Outcome>() {
					@Override
					public Outcome apply(final ChallengeUserBraredorAnswerOption input) {
						return input.getAnswerOption().getOutcome().getNonNull().toOutcome();
					}
				});

		// Absent means not settleable yet, true means pay out, false means refund.
		final Optional<Boolean> isPayable = isPayable(grouped.keySet());

		if (!isPayable.isPresent()) {
			revertPayment(payables, now);
			challengeBraredorDAO.markChallengeUnresolved(challengeId, now);
		} else if (isPayable.get()) {
			// The opponent count is every loaded record minus the challenger, refunded and
			// unaccepted ones included; it is at least 1 here because two payables exist, e.g. a
			// challenger with three opponents gives 3.
			processPayments(grouped, challengerUserId, userBraredorAnswerOptions.size() - 1, now);
			challengeBraredorDAO.markChallengeResolved(challengeId, now);
		} else {
			issueRefunds(payables, grouped.keySet(), now);
			challengeBraredorDAO.markChallengeResolved(challengeId, now);
		}
	}

	private List<ChallengeUserBraredorAnswerOption> getPayableRecords(final List<ChallengeUserBraredorAnswerOption> userBraredorAnswerOptions) {
		return FluentIterable.from(userBraredorAnswerOptions).filter(new Predicate<ChallengeUserBraredorAnswerOption>() {
			@Override
			public boolean apply(final ChallengeUserBraredorAnswerOption input) {
				return input.getUserBraredor().getPointsRisked().isNotNull() && !input.getUserBraredor().getBraredorOutcome().contains(Outcome.REFUNDED);
			}
		}).toList();
	}

	private List<ChallengeUserBraredorAnswerOption> getRefundableRecords(final List<ChallengeUserBraredorAnswerOption> userBraredorAnswerOptions) {
		return FluentIterable.from(userBraredorAnswerOptions).filter(new Predicate<ChallengeUserBraredorAnswerOption>() {
			@Override
			public boolean apply(final ChallengeUserBraredorAnswerOption input) {
				return input.getUserBraredor().getPointsRisked().isNull() && input.getUserBraredor().getBraredorOutcome().contains(Outcome.PENDING);
			}
		}).toList();
	}

	private ChallengeUserBraredorAnswerOption getChallengerUserBraredorAnswerOption(final List<ChallengeUserBraredorAnswerOption> userBraredorAnswerOptions,
			final long challengerUserId) {
		return FluentIterable.from(userBraredorAnswerOptions).firstMatch(new Predicate<ChallengeUserBraredorAnswerOption>() {
			@Override
			public boolean apply(@Nullable final ChallengeUserBraredorAnswerOption input) {
				return input != null && input.getUserBraredor().getPointPool().getNonNull().getUserId() == challengerUserId;
			}
		}).get();
	}

	/**
	 * This runs on every job; with no refundable opponents the total is 0, the pool is unchanged
	 * and payAndNotify skips the write and notification.
	 */
	private void refundPointsToChallenger(final List<ChallengeUserBraredorAnswerOption> userBraredorAnswerOptions, final long challengeId,
			final ChallengeUserBraredorAnswerOption challengerUserBraredorAnswerOption, final DateTime now) {
		final BraredorResolutionData resolutionData = new BraredorResolutionData();
		resolutionData.setBraredorId(challengeId);
		for (final ChallengeUserBraredorAnswerOption userBraredorAnswerOption : userBraredorAnswerOptions) {
			final ChallengeUserBraredor userBraredor = userBraredorAnswerOption.getUserBraredor();
			// Each unstaked opponent is saved as refunded right away, whether or not the
			// challenger's pool changes.
			userBraredor.setBraredorOutcome(Outcome.REFUNDED);
			challengeUserBraredorDAO.updateChallengeUserBraredor(userBraredor, now);
		}

		// Example: three unstaked opponents at 25 points each return 75 points to the challenger.
		final long pointsPerPlayer = challengeBraredorDAO.calculatePointsPerOpponent(challengeId);

		final long totalPointsToRefund = userBraredorAnswerOptions.size() * pointsPerPlayer;
		final ChallengeUserBraredor challengerUserBraredor = challengerUserBraredorAnswerOption.getUserBraredor();
		// Adds to any amount refunded on earlier runs, with none counted as 0, so the check below
		// compares the running total against the stake.
		challengerUserBraredor.setPointsRefunded(totalPointsToRefund + challengerUserBraredor.getPointsRefunded().getOptional().or(0L));

		// Once the whole stake has been refunded, the challenger's braredor and the challenge both
		// count as resolved.
		if (challengerUserBraredor.getPointsRisked().equals(challengerUserBraredor.getPointsRefunded())) {
			challengerUserBraredor.setBraredorOutcome(Outcome.REFUNDED);
			challengeBraredorDAO.markChallengeResolved(challengeId, now);
		}

		// The refund moves the total from points at risk to points available and carries the
		// challenger's recorded net forward, so points earned stay unchanged.
		final PointPool pointPool = challengerUserBraredor.getPointPool().getNonNull();
		final Payment refund = new Payment(pointPool);
		refund.applyAsRefund(totalPointsToRefund, challengerUserBraredor.getNetPointsEarned().get());

		resolutionData.setPointPool(pointPool);
		resolutionData.setBraredorOutcome(challengerUserBraredor.getBraredorOutcome().getNonNull());
		resolutionData.setNetPointsRefunded(totalPointsToRefund);
		resolutionData.setPointsRisked(challengerUserBraredor.getPointsRisked().getNonNull());
		// The notification reports a plain refund with no re-resolution and nothing earned.
		resolutionData.setReResolution(false);
		resolutionData.setNetPointsEarned(0L);

		payAndNotify(refund, challengerUserBraredor, resolutionData, now);
	}

	/**
	 * Each accepted record that already has a stored net gets that payment undone and goes back to
	 * pending; a record without one yields an unchanged pool, so nothing is written or notified.
	 */
	private void revertPayment(final Collection<ChallengeUserBraredorAnswerOption> userBraredorAnswerOptions, final DateTime now) {
		for (final ChallengeUserBraredorAnswerOption userBraredorAnswerOption : userBraredorAnswerOptions) {
			if (!isAccepted(userBraredorAnswerOption.getUserBraredor())) {
				continue;
			}
			final BraredorResolutionData resolutionData = buildResolutionData(userBraredorAnswerOption);
			final Payment payment = revertPaymentIfNecessary(resolutionData, userBraredorAnswerOption.getUserBraredor());
			// With the net cleared, the stored braredor no longer counts as a re-resolution, so a
			// later run does not reset the same payment twice.
			payment.netEarned = null; // if we don't wipe this out, then our resolution data gets messed up.
			resolutionData.setBraredorOutcome(Outcome.PENDING);
			resolutionData.setPointsRisked(userBraredorAnswerOption.getUserBraredor().getPointsRisked().getNonNull());
			resolutionData.setNetPointsEarned(0L);
			payAndNotify(payment, userBraredorAnswerOption.getUserBraredor(), resolutionData, now);
		}
	}

	/**
	 * The reported outcome is the single outcome when there is one, e.g. all on winning options
	 * reports WIN, and DRAW when two were found, e.g. {DRAW, CANCELED}.
	 */
	private void issueRefunds(final List<ChallengeUserBraredorAnswerOption> userBraredorAnswerOptions, final Set<Outcome> outcomes,
			final DateTime now) {
		for (final ChallengeUserBraredorAnswerOption userBraredorAnswerOption : userBraredorAnswerOptions) {
			if (!isAccepted(userBraredorAnswerOption.getUserBraredor())) {
				continue;
			}
			final BraredorResolutionData resolutionData = buildResolutionData(userBraredorAnswerOption);
			final ChallengeUserBraredor userBraredor = userBraredorAnswerOption.getUserBraredor();
			final Payment payment = revertPaymentIfNecessary(resolutionData, userBraredor);
			// Example: resetting an earlier +30 on a 50 stake lowers available by 80 and raises
			// risk by 50; this refund then adds the 50 back, leaving available 30 lower and risk
			// as before.
			final long pointsRiskedRemaining = userBraredor.getPointsRiskedRemaining();
			payment.applyAsRefund(pointsRiskedRemaining, 0L);
			resolutionData.setPointsRisked(pointsRiskedRemaining);
			resolutionData.setBraredorOutcome(outcomes.size() == 1 ? outcomes.iterator().next() : Outcome.DRAW);
			resolutionData.setNetPointsEarned(payment.netEarned);
			resolutionData.setNetPointsRefunded(pointsRiskedRemaining);
			payAndNotify(payment, userBraredor, resolutionData, now);
		}
	}

	/**
	 * The challenger's side is WIN only when the challenger's user id is in the WIN group,
	 * otherwise LOSE, and opponents get the opposite outcome.
	 */
	private void processPayments(final Multimap<Outcome, ChallengeUserBraredorAnswerOption> grouped, final long challengerUserId,
			final long totalOpponents, final DateTime now) {
		final Outcome challengerOutcome = containsChallenger(grouped.get(Outcome.WIN), challengerUserId) ? Outcome.WIN : Outcome.LOSE;
		final Outcome opponentOutcome = challengerOutcome.equals(Outcome.WIN) ? Outcome.LOSE : Outcome.WIN;

		// The challenger's record is taken as the first entry in the group for the challenger's
		// outcome.
		final ChallengeUserBraredorAnswerOption challengerUserBraredorAnswerOption = grouped.get(challengerOutcome).iterator().next();
		// Integer division spreads the challenger's stake over all opponents and drops the
		// remainder, e.g. 100 points over 3 opponents gives 33 each.
		final long challengerRiskPerPlayer = challengerUserBraredorAnswerOption.getUserBraredor().getPointsRisked().getNonNull() / totalOpponents;
		// Opponents are settled first because their summed net becomes the cap on the challenger's
		// result.
		final long totalNetPayment = payOpponents(grouped.get(opponentOutcome), opponentOutcome, challengerRiskPerPlayer, now);
		payChallenger(challengerUserBraredorAnswerOption, challengerOutcome, totalNetPayment, now);
	}

	private boolean containsChallenger(final Collection<ChallengeUserBraredorAnswerOption> userBraredorAnswerOptions, final long challengerUserId) {
		for (final ChallengeUserBraredorAnswerOption userBraredorAnswerOption : userBraredorAnswerOptions) {
			if (userBraredorAnswerOption.getUserBraredor().getPointPool().getNonNull().getUserId() == challengerUserId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the summed net of accepted opponents, negative when they lost; skipped opponents add
	 * nothing.
	 */
	private long payOpponents(final Collection<ChallengeUserBraredorAnswerOption> opponents, final Outcome outcome, final long challengerRiskPerPlayer,
			final DateTime now) {
		long totalNetPayment = 0;
		for (final ChallengeUserBraredorAnswerOption userBraredorAnswerOption : opponents) {
			if (!isAccepted(userBraredorAnswerOption.getUserBraredor())) {
				continue;
			}

			final BraredorResolutionData resolutionData = buildResolutionData(userBraredorAnswerOption);
			final Payment payment = revertPaymentIfNecessary(resolutionData, userBraredorAnswerOption.getUserBraredor());
			final long pointsRisked = userBraredorAnswerOption.getUserBraredor().getPointsRiskedRemaining();
			resolutionData.setPointsRisked(pointsRisked);
			if (outcome.equals(Outcome.WIN)) {
				final Odds odds = userBraredorAnswerOption.getAnswerOption().getOdds().getNonNull();
				// Swapping numerator and denominator gives the challenger's side of the opponent's
				// odds.
				final Odds challengerOdds = new Odds(odds.getDenominator(), odds.getNumerator());
				final long challengerToWin = PayoutCalculator.calculatePayout(challengerRiskPerPlayer, challengerOdds);
				// A winning opponent earns the payout on their own stake at their odds, unless
				// that stake reaches what the challenger's per-opponent share would win at the
				// swapped odds; then they earn exactly that share.
				final long netPayout = pointsRisked < challengerToWin ? PayoutCalculator.calculatePayout(pointsRisked, odds).longValue()
						: challengerRiskPerPlayer;
				// The stake plus the net goes to available, e.g. a 50 stake with net 20 adds 70 to
				// available and removes 50 from risk.
				payment.applyAsPayment(netPayout, pointsRisked);
			} else if (outcome.equals(Outcome.LOSE)) {
				// A losing opponent forfeits the stake: with 50 risked, available is unchanged
				// while risk and earned each drop by 50.
				payment.applyAsPayment(-pointsRisked, pointsRisked);
			} else {
				throw new RuntimeException("Can't payout challenge unless one is WIN and one is LOSE");
			}

			resolutionData.setNetPointsEarned(payment.netEarned);
			totalNetPayment += payment.netEarned;
			payAndNotify(payment, userBraredorAnswerOption.getUserBraredor(), resolutionData, now);
		}

		return totalNetPayment;
	}

	private void payChallenger(final ChallengeUserBraredorAnswerOption challenger, final Outcome outcome, final long opponentNetPayment,
			final DateTime now) {
		final BraredorResolutionData resolutionData = buildResolutionData(challenger);
		final Payment payment = revertPaymentIfNecessary(resolutionData, challenger.getUserBraredor());
		final long pointsRisked = challenger.getUserBraredor().getPointsRiskedRemaining();
		resolutionData.setPointsRisked(pointsRisked);
		switch (outcome) {
			case WIN:
				final Odds odds = challenger.getAnswerOption().getOdds().getNonNull();
				// A winning challenger earns the payout at their own odds but no more than the
				// opponents lost in total, e.g. losses of 30 and 20 sum to -50, capping the gain
				// at 50.
				payment.applyAsPayment(Math.min(PayoutCalculator.calculatePayout(pointsRisked, odds).longValue(), -opponentNetPayment), pointsRisked);
				break;
			case LOSE:
				// A losing challenger loses at most the opponents' total winnings, e.g. a 100
				// stake against winnings of 40 gives net -40 and returns 60 to available.
				payment.applyAsPayment(-Math.min(pointsRisked, opponentNetPayment), pointsRisked);
				break;
			default:
				throw new RuntimeException("Can't payout challenge unless one is WIN and one is LOSE");
		}
		resolutionData.setNetPointsEarned(payment.netEarned);
		payAndNotify(payment, challenger.getUserBraredor(), resolutionData, now);
	}

	/**
	 * True needs both WIN and LOSE; any PENDING, or WIN or LOSE beside DRAW or CANCELED, gives
	 * absent; any other one- or two-outcome set, such as {WIN}, {DRAW} or {DRAW, CANCELED}, gives
	 * false.
	 */
	private Optional<Boolean> isPayable(final Set<Outcome> outcomeSet) {
		if (outcomeSet.size() < 1 || outcomeSet.size() > 2) { // This should never really happen.
			throw new RuntimeException("Somehow we don't have a correct number of outcomes: " + outcomeSet.size());
		} else if (outcomeSet.contains(Outcome.WIN) && outcomeSet.contains(Outcome.LOSE)) {
			return Optional.of(true);
		} else if (outcomeSet.contains(Outcome.PENDING)) { // If any are pending we can't really do anything
			return Optional.absent();
		} else if ((outcomeSet.contains(Outcome.WIN) || outcomeSet.contains(Outcome.LOSE))
				&& (outcomeSet.contains(Outcome.DRAW) || outcomeSet.contains(Outcome.CANCELED))) {
			return Optional.absent();
		} else {
			return Optional.of(false);
		}
	}

	/**
	 * Holds one point pool's available, at-risk and earned values for the apply methods to adjust
	 * in memory; payAndNotify copies them back only when they differ. netEarned becomes the
	 * braredor's stored net, and null clears it.
	 */
	private class Payment {
		public long newPointsAvail;
		public long newPointsRisked;
		public long newPointsEarned;
		public long newNetEarned;
		public Long netEarned;
		public PointPool pointPool;

		public Payment(final PointPool pointPool) {
			this.pointPool = pointPool;
			this.newPointsAvail = pointPool.getPointsAvailable();
			this.newPointsRisked = pointPool.getPointsAtRisk();
			this.newPointsEarned = pointPool.getPointsEarned();
		}

		public void applyAsPayment(final long netEarned, final long wager) {
			this.netEarned = netEarned;
			this.newPointsAvail += wager + netEarned;
			this.newPointsRisked -= wager;
			this.newPointsEarned += netEarned;
			this.newNetEarned += netEarned;
		}

		/**
		 * Exact inverse of applyAsPayment for the same arguments, so an earlier settlement can be
		 * undone before a new one is applied.
		 */
		public void applyAsReset(final long netEarned, final long wager) {
			this.netEarned = netEarned;
			this.newPointsAvail -= wager + netEarned;
			this.newPointsRisked += wager;
			this.newPointsEarned -= netEarned;
			this.newNetEarned = 0;
		}

		/**
		 * Moves the wager from risk to available without touching points earned and records the
		 * given net as it is.
		 */
		public void applyAsRefund(final long wager, final Long netEarned) {
			this.netEarned = netEarned;
			this.newPointsAvail += wager;
			this.newPointsRisked -= wager;
		}

		/**
		 * Negative risk or available points throw InvalidPointPoolValueException instead of being
		 * reported; points earned are not checked.
		 */
		public boolean isDirty() {
			if (newPointsRisked < 0 || newPointsAvail < 0) {
				throw new InvalidPointPoolValueException(String.format("Points risked %d or points available %d was a negative value.",
						newPointsRisked, newPointsAvail));
			}
			return pointPool.getPointsAtRisk() != newPointsRisked || pointPool.getPointsAvailable() != newPointsAvail
					|| pointPool.getPointsEarned() != newPointsEarned;
		}
	}

	/**
	 * A braredor with a recorded net was paid before, so that payment is undone first and the
	 * reverted net is reported as refunded.
	 */
	private Payment revertPaymentIfNecessary(final BraredorResolutionData resolutionData, final ChallengeUserBraredor userBraredor) {
		final Payment payment = new Payment(userBraredor.getPointPool().getNonNull());
		if (resolutionData.isReResolution()) {
			payment.applyAsReset(userBraredor.getNetPointsEarned().getNonNull(), userBraredor.getPointsRiskedRemaining());
			resolutionData.setNetPointsRefunded(payment.netEarned);
		}

		return payment;
	}

	/**
	 * A braredor counts as a re-resolution whenever a net was stored on it earlier; the outcome
	 * starts as the chosen answer option's outcome and callers may override it.
	 */
	private BraredorResolutionData buildResolutionData(final ChallengeUserBraredorAnswerOption userBraredorAnswerOption) {
		final ChallengeUserBraredor userBraredor = userBraredorAnswerOption.getUserBraredor();
		final BraredorResolutionData resolutionData = new BraredorResolutionData();
		resolutionData.setBraredorId(userBraredor.getChallengeBraredorId().getNonNull());
		resolutionData.setPointPool(userBraredor.getPointPool().getNonNull());
		resolutionData.setReResolution(userBraredor.getNetPointsEarned().isNotNull());
		resolutionData.setBraredorOutcome(userBraredorAnswerOption.getAnswerOption().getOutcome().getNonNull().toOutcome());
		return resolutionData;
	}

	/**
	 * Nothing is written and no notification goes out when the pool is unchanged. The pool is
	 * saved before the user braredor, and the notification is sent last.
	 */
	private void payAndNotify(final Payment payment, final ChallengeUserBraredor userBraredor, final BraredorResolutionData resolutionData,
			final DateTime now) {
		if (!payment.isDirty()) {
			return;
		}
		final PointPool pointPool = userBraredor.getPointPool().getNonNull();
		pointPool.setPointsAvailable(payment.newPointsAvail);
		pointPool.setPointsAtRisk(payment.newPointsRisked);
		pointPool.setPointsEarned(payment.newPointsEarned);

		pointPoolDAO.updatePointPool(pointPool, now);

		// Storing the payment's net here lets a later run treat this braredor as a re-resolution
		// and reset it first.
		userBraredor.setNetPointsEarned(payment.netEarned);
		userBraredor.setBraredorOutcome(resolutionData.getBraredorOutcome());

		challengeUserBraredorDAO.updateChallengeUserBraredor(userBraredor, now);

		notificationService.addChallengeResolvedNotification(resolutionData, now);
	}

	/**
	 * A record without a stake is not accepted, while a stake of zero is.
	 */
	private boolean isAccepted(final ChallengeUserBraredor userBraredor) {
		// A negative pointsRisked means no adjustments should be made.
		return userBraredor.getPointsRisked().isNotNull() && userBraredor.getPointsRisked().getNonNull() >= 0;
	}
}
