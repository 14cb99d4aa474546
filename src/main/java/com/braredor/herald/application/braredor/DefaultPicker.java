package com.braredor.herald.application.braredor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.service.AnswerOptionsService;
import com.braredor.herald.application.service.ContestGroupService;
import com.braredor.herald.application.service.ContestService;
import com.braredor.herald.application.service.BraredorService;
import com.braredor.herald.application.service.UserBraredorService;
import com.braredor.model.ContestGroup;
import com.braredor.model.LanguageCode;
import com.braredor.model.PointPool;
import com.braredor.transform.Clock;
import com.braredor.util.KnowableUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class DefaultPicker {

	@Inject
	private Clock clock;
	@Inject
	private BraredorService braredorService;
	@Inject
	private UserBraredorService userBraredorService;
	@Inject
	private AnswerOptionsService answerOptionsService;
	@Inject
	private ContestService contestService;
	@Inject
	private ContestGroupService contestGroupService;

	private final Logger log = LoggerFactory.getLogger(getClass());

	public void enterDefaultPicks() {
		// One timestamp is shared by every group, so they all agree on which jousts count as
		// closed.
		final DateTime now = clock.now();
		final List<ContestGroup> contestGroups = contestGroupService.getDefaultPickGroupsForRunningContests(now,
				LanguageCode.ENGLISH);

		for (final ContestGroup cg : contestGroups) {
			FutureTask<Boolean> ft = new FutureTask<Boolean>(new Callable<Boolean>() {

				@Override
				public Boolean call() throws Exception {
					enterDefaultPicksForGroup(cg, now);
					return true;
				}
			});
			// run() executes on this thread and stores any exception in the task. get() retrieves it
			// so a failing group is logged, and the loop goes on with the next one.
			ft.run();
			try {
				ft.get();
			} catch (ExecutionException e) {
				log.error("Failed to enter default picks for contest group {}", cg, e.getCause());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				log.error("Interrupted while entering default picks for contest group {}", cg, e);
			}
		}
	}

	private void enterDefaultPicksForGroup(ContestGroup contestGroup, DateTime now) {
		final Long contestId = KnowableUtil.unwrapKnowableId(contestGroup.getContest());
		final Long groupId = KnowableUtil.unwrapKnowableIdSafe(contestGroup.getGroup());

		final Collection<Long> joustsIds = braredorService.getClosedUnresolvedJoustsInContest(contestId, now);

		final Map<Long, Long> defaultAnswerOptions = answerOptionsService.getFavoriteAnswerOptionsForJousts(joustsIds);

		validateDefaultAnswer(joustsIds, defaultAnswerOptions);

		for (Long braredorId : joustsIds) {
			final Collection<Long> users = userBraredorService.getGroupUsersInContestMissingPick(contestId, groupId,
					braredorId);
			for (Long userId : users) {
				// The validation above guarantees a map entry for every braredor in the loop.
				submitDefaultPick(userId, contestId, braredorId, defaultAnswerOptions.get(braredorId), now);
			}
		}
	}

	private void validateDefaultAnswer(final Collection<Long> braredorIds,
			final Map<Long, Long> defaultAnswerOptions) throws IllegalArgumentException {
		// The comparison is between sets, so duplicate braredor ids collapse. A map key for a braredor
		// outside the list also fails the check. It runs before any pick is submitted, so a
		// mismatch leaves the whole group without picks.
		if (!(new HashSet<>(braredorIds)).equals(defaultAnswerOptions.keySet())) {
			throw new IllegalArgumentException("Did not find equal number of answer options and jousts");
		}
	}

	private void submitDefaultPick(final Long userId, final Long contestId, final Long braredorId,
			final Long answerOptionId, final DateTime now) {
		// This runs once per missing pick, so a user missing several jousts joins the same contest
		// once for each of them.
		final PointPool pointPool = joinContest(contestId, userId, now);
		log.debug("Submitting default pick for user {} on braredor {} with answer option {}", userId, braredorId,
				answerOptionId);
		userBraredorService.submitPickemChoice(pointPool, braredorId, answerOptionId, now);
	}

	private PointPool joinContest(Long contestId, Long userId, DateTime now) {
		return contestService.joinContest(contestId, userId, now);
	}

}
