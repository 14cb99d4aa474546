/*
 * Turns a mixed batch of resolved notifications into one email model. Braredor notifications are
 * grouped by contest, and each becomes per-braredor data holding its outcome, points and
 * question-answer pairs. Each challenge notification becomes one entry with outcome flags, points,
 * answer text and opponent details. Image references are turned into URLs through the storage
 * services, with static default icons used when an image is missing. Each contest section and the
 * challenge section computes its net change only after all of its entries are added.
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved.template;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.challenges.ChallengeAnswerOption;
import com.braredor.challenges.ChallengeBraredor;
import com.braredor.challenges.ChallengeQuestion;
import com.braredor.challenges.ChallengeUserBraredor;
import com.braredor.game.AnswerOption;
import com.braredor.game.Question;
import com.braredor.game.contest.ContestService;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.outcome.OutcomeEnum;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.image.ApplicationImage;
import com.braredor.image.ProfileImage;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.image.storage.ApplicationImageStorage;
import com.braredor.image.storage.ProfileImageStorage;
import com.braredor.notification.type.NotificationResolved;
import com.braredor.notification.type.challenges.resolved.NotificationChallengeResolved;
import com.braredor.notification.type.braredor.resolve.NotificationBraredorResolved;
import com.braredor.transform.Numbers;
import com.braredor.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the resolved-braredor email model from a mixed batch of notifications. The single shared
 * instance holds only injected services, so no state carries over between calls.
 */
@Singleton
public class BraredorResolvedEmailNotificationFactory {
	
	private static final Logger logger = LoggerFactory.getLogger(BraredorResolvedEmailNotificationFactory.class);
	
	@Inject private ApplicationImageStorage appImageStorage;
	@Inject private ContestService contestService;
	@Inject private ProfileImageStorage profileImageStorage;
	@Inject protected BraredorSiteConfiguration siteConfiguration;
	@Inject protected StaticImagesConfiguration staticImagesConfiguration; 
		
	/**
	 * Sorts notifications by runtime type, so a single call can fill both the contest sections and
	 * the challenge section of one template.
	 */
	public BraredorResolvedEmailNotification create(BraredorResolvedNotificationType mode, Collection<? extends NotificationResolved> notifications) {
		BraredorResolvedEmailNotification template = new BraredorResolvedEmailNotification();
		template.setNotificationType(mode);
		logger.trace("Building {} e-mail notification.", mode.name().toLowerCase());
				
		// Uses the size of the whole collection, so notifications of any other
		// NotificationResolved subtype are still counted even though they add no data.
		template.setResolvedJoustsCount(notifications.size());
		logger.trace("Total notifications count: {}", notifications.size());
		
		template.setBraredorDomain(siteConfiguration.getDomain());
		template.setBraredorLogo(staticImagesConfiguration.getBraredorLogo());
				
		// Iterables.filter by class keeps only the instances of that type; everything else is left
		// out of the contest part.
		List<NotificationBraredorResolved> braredorResolvedNotifications = Lists.newArrayList(Iterables.filter(notifications, NotificationBraredorResolved.class));
		Map<Contest, Collection<NotificationBraredorResolved>> contestToNotifications = groupByContest(braredorResolvedNotifications);
		logger.trace("Braredor resolved notifications are scattered among {} contests.", contestToNotifications.keySet().size());		
		
		// Contests come out in HashMap key order, which need not match the order of the input
		// notifications.
		for (Contest contest : contestToNotifications.keySet()) {
			template.addContestData(createContestData(contest, contestToNotifications.get(contest)));
		}
		
		List<NotificationChallengeResolved> challengeResolvedNotifications = Lists.newArrayList(Iterables.filter(notifications, NotificationChallengeResolved.class));
		// Runs even when there are no challenge notifications, so the template always gets a
		// challenge section, and that section still looks up contest 1 for its icon.
		template.addChallengeData(createChallengesData(challengeResolvedNotifications));
		
		return template;
	}
	
	/**
	 * Grouping relies on Contest equality and hash code: notifications whose contests are equal
	 * share one list, and each list keeps the input order.
	 */
	private Map<Contest, Collection<NotificationBraredorResolved>> groupByContest(Collection<NotificationBraredorResolved> notifications) {
		Map<Contest, Collection<NotificationBraredorResolved>> grouped = new HashMap<>();
		for (NotificationBraredorResolved notification : notifications) {
			if (!grouped.containsKey(notification.getContest())) {
				grouped.put(notification.getContest(), new ArrayList<>());
			}
			grouped.get(notification.getContest()).add(notification);
		}
		return grouped;
	}
	
	private ContestNotifications createContestData(Contest contest, Collection<NotificationBraredorResolved> contestNotifications) {
		logger.trace("Processing contest ID={}, which has {} notifications.", contest.getId(), contestNotifications.size());
		ContestNotifications contestData = new ContestNotifications();
		contestData.setContest(contest);
		contestData.setContestIconURL(appImageStorage.getUrl(contest.getIconImage().getUrl()));
		
		for (NotificationBraredorResolved notification : contestNotifications) {
			contestData.addBraredorData(createBraredorData(notification));
		}
		// Runs after the loop, so every braredor of this contest is already added.
		contestData.calculateNetChange();
		
		return contestData;
	}
	
	private BraredorNotification createBraredorData(NotificationBraredorResolved notification) {
		BraredorNotification braredorData = new BraredorNotification();
		braredorData.setBraredorId(notification.getBraredor().getId());
		logger.trace("Processing braredor ID={}", notification.getBraredor().getId());
		
		braredorData.setReResolution(notification.isReResolution());
		braredorData.setOutcome(notification.getBraredorOutcome().getValue(), notification.getPointsRisked(), notification.getNetPointsEarned());
		fillBraredorData(braredorData, notification.getBraredorResolutionInfo().getQuestionToAnswerOption());

		return braredorData;
	}
		
	/**
	 * Every entry adds a question-answer pair, but each pass overwrites the answer icon URL, so
	 * the URL kept is the one from the last entry the map iterates.
	 */
	private void fillBraredorData(BraredorNotification braredorData, Map<Question, AnswerOption> questionToAnswerOption) {
		for (Map.Entry<Question, AnswerOption> entry : questionToAnswerOption.entrySet()) {
			Question question = entry.getKey();
			AnswerOption answerOption = entry.getValue();
			
			// An answer option without an icon falls back to the configured default answer icon
			// instead of going through storage.
			if (answerOption.getIconImage() != null) {
				braredorData.setAnswerOptionIconUrl(appImageStorage.getUrl(answerOption.getIconImage().getUrl()).toExternalForm());
			} else {
				braredorData.setAnswerOptionIconUrl(staticImagesConfiguration.getDefaultAnswerOptionIcon());
			}
			
			braredorData.addQuestionData(new BraredorNotification.QuestionData(question, answerOption));
		}
	}

	protected ChallengeNotifications createChallengesData(Collection<NotificationChallengeResolved> challengeNotifications) {
		logger.trace("Processing direct challenges, which has {} notifications.", challengeNotifications.size());
		ChallengeNotifications challengeData = new ChallengeNotifications();
		challengeData.setDirectChallengeIcon(staticImagesConfiguration.getDirectChallengeIcon());
		// The global icon is read from the contest that getContestById returns for ID 1, so this
		// lookup runs on every call.
		challengeData.setBraredorGlobalIconURL(appImageStorage.getUrl(contestService.getContestById(1L).getIconImage().getUrl()));
		
		for (NotificationChallengeResolved notification : challengeNotifications) {
			challengeData.addChallengeData(create(notification));
		}
		// Called after the loop, as in createContestData, so the net change covers every challenge
		// added above.
		challengeData.calculateNetChange();
		
		return challengeData;		
	}
	
	/**
	 * Example: a WIN with 120 net earned gives won=true, points "120" and change 120. A LOSE with
	 * -50 gives lost=true, points "50" and change -50. Tie, won and lost follow the outcome, so at
	 * most one of them is set.
	 */
	public ChallengeNotification create(NotificationChallengeResolved notification) {
		ChallengeNotification template = new ChallengeNotification();

		OutcomeEnum braredorOutcome = notification.getBraredorOutcome().getValue();
		boolean accepted = isAccepted(notification.getChallengeBraredor().getChallengeUserJousts());
		
		template.setTie(braredorOutcome.equals(OutcomeEnum.DRAW));
		template.setWon(braredorOutcome.equals(OutcomeEnum.WIN));
		template.setLost(braredorOutcome.equals(OutcomeEnum.LOSE));
		// Marks a challenge as returned to pending only when it is a re-resolution whose new
		// outcome is PENDING.
		template.setReturnedToPending(notification.getReResolution() && braredorOutcome.equals(OutcomeEnum.PENDING));
		template.setCancellation(accepted && braredorOutcome.equals(OutcomeEnum.CANCELED));

		template.setUserId(notification.getUser().getId());
		template.setChallengeId(notification.getChallengeBraredor().getId());
		template.setChallengeDescription(getChallengeDescription(notification.getChallengeBraredor()));
		template.setPoints(Numbers.prettyPrint(getPointsValue(notification)));
		template.setChange(getChangeValue(notification));
		

		template.setReResolution(notification.getReResolution());
		// For WIN and LOSE, setRefunded is never called, so the template keeps its default there;
		// for every other outcome, refunded means a refund amount is present.
		if (!braredorOutcome.equals(OutcomeEnum.WIN) && !braredorOutcome.equals(OutcomeEnum.LOSE)) {
			template.setRefunded(notification.getNetPointsRefunded() != null);
		}
		// Unaccepted is the negation of isAccepted, so it holds when fewer than two jousts have
		// points risked.
		template.setUnaccepted(!accepted);
		
		// The notified user must own a user braredor with a point pool, because the two calls below
		// read its first answer option.
		ChallengeUserBraredor userBraredor = getUserBraredor(notification.getChallengeBraredor().getChallengeUserJousts(), notification.getUser().getId());
		template.setIconImageUrl(getAnswerIconImageUrl(userBraredor));
		template.setAnswerDescription(getAnswerDescription(userBraredor));
		
		// The two helpers write separate fields: setOtherUserData fills the opponent and others
		// fields, and setAcceptedUserData fills only the acceptedOpponent and acceptedOthers
		// fields.
		setOtherUserData(notification, template);
		setAcceptedUserData(notification, template);

		return template;
	}

	/**
	 * Chooses whom to show as the opponent. PENDING with a refund lists the opponents who never
	 * responded. A resolvable outcome seen by the challenger lists the accepted opponents. A
	 * resolvable outcome seen by anyone else shows the challenger. PENDING is not in the
	 * unresolvable set, so PENDING without a refund uses the last two branches.
	 */
	private void setOtherUserData(final NotificationChallengeResolved notification, ChallengeNotification template) {
		OutcomeEnum outcome = notification.getBraredorOutcome().getValue();
		User challenger = notification.getChallengeBraredor().getChallenger();
		User otherUser = null;
		List<ChallengeUserBraredor> otherUserJousts = Lists.newArrayList();
		// DRAW and CANCELED skip the last two branches, so they show no opponent unless the first
		// branch applies.
		boolean unresolvable = outcome.equals(OutcomeEnum.DRAW) || outcome.equals(OutcomeEnum.CANCELED);
		
		if (outcome.equals(OutcomeEnum.PENDING) && notification.getNetPointsRefunded() != null) {
			// unaccepted -> list the opponents that didn't respond
			otherUserJousts = getNoResponseOpponentUserJousts(notification.getChallengeBraredor());
			
		} else if (!unresolvable && challenger.getId().equals(notification.getUser().getId())) {
			otherUserJousts = getAcceptedOpponentUserJousts(notification.getChallengeBraredor());
			
		} else if (!unresolvable) {
			otherUser = challenger;
		}
		
		// The first joust's user is named and the rest are counted. Example: three non-responders
		// with the first one known gives that user's name, othersCount 2 and "opponents". Because
		// the no-response list puts known users first, an unknown head means no joust has a user,
		// so all of them are counted.
		if (otherUserJousts.size() > 0) {
			ChallengeUserBraredor userBraredor = otherUserJousts.iterator().next();
			if (userBraredor.getPointPool() != null) {
				otherUser = userBraredor.getPointPool().getUser();
				if (otherUserJousts.size() > 1) {
					template.setOthersCount(otherUserJousts.size() - 1);
				}
			} else {
				template.setOthersCount(otherUserJousts.size());
			}
			
			// Only a count of exactly 1 gives the singular; an unset count, as with a single known
			// opponent, falls through to "opponents".
			if (template.getOthersCount() != null && template.getOthersCount() == 1) {
				template.setOthersText("opponent");
			} else {
				template.setOthersText("opponents");
			}
		}
		
		// Stays null for DRAW and CANCELED, and when no listed joust has a point pool, so the
		// opponent fields are then left unset.
		if (otherUser != null) {		
			template.setOpponentId(otherUser.getId());
			template.setOpponentName(otherUser.getDisplayNameForEmails());
			template.setOpponentProfileIconUrl(loadProfileImageFromStorage(otherUser.getIconProfileImage()));
		}
	}
	
	/**
	 * Acts only for a refunded PENDING challenge, reporting who had accepted, highest points
	 * risked first, with the same naming and counting rule as setOtherUserData. Example: two
	 * accepted opponents gives the top one's name, acceptedOthersCount 1 and "opponent has".
	 */
	private void setAcceptedUserData(final NotificationChallengeResolved notification, ChallengeNotification template) {
		OutcomeEnum outcome = notification.getBraredorOutcome().getValue();
		
		if (!outcome.equals(OutcomeEnum.PENDING) || notification.getNetPointsRefunded() == null) {
			// not a refunded unaccepted -> we don't want to show any information about accepted users
			return;
		}
		
		List<ChallengeUserBraredor> userJousts = getAcceptedOpponentUserJousts(notification.getChallengeBraredor());
		User acceptedUser = null;
		
		if (userJousts.size() > 0) {
			ChallengeUserBraredor userBraredor = userJousts.iterator().next();
			// The accepted list keeps only jousts that have a point pool, so when the list is not
			// empty this check is true.
			if (userBraredor.getPointPool() != null) {
				acceptedUser = userBraredor.getPointPool().getUser();
				if (userJousts.size() > 1) {
					template.setAcceptedOthersCount(userJousts.size() - 1);
				}
			} else {
				template.setAcceptedOthersCount(userJousts.size());
			}
			
			if (template.getAcceptedOthersCount() != null && template.getAcceptedOthersCount() == 1) {
				template.setAcceptedOthersText("opponent has");
			} else {
				template.setAcceptedOthersText("opponents have");
			}
		}
		
		if (acceptedUser != null) {		
			template.setAcceptedOpponentId(acceptedUser.getId());
			template.setAcceptedOpponentName(acceptedUser.getDisplayNameForEmails());
			
			template.setAcceptedOpponentProfileIconUrl(loadProfileImageFromStorage(acceptedUser.getIconProfileImage()));
		}
	}
	
	/**
	 * Returns the first joust in the set's iteration order whose point-pool user has this ID, or
	 * null when none matches.
	 */
	private ChallengeUserBraredor getUserBraredor(Set<ChallengeUserBraredor> userJousts, final long userId) {
		return FluentIterable.from(userJousts).firstMatch(new Predicate<ChallengeUserBraredor>() {
			public boolean apply(ChallengeUserBraredor input) {
				return input.getPointPool() != null && input.getPointPool().getUser().getId().equals(userId);
			}
		}).orNull();
	}
	
	/**
	 * True only when more than one user braredor has non-null, non-negative points risked. For
	 * example, 2 such jousts give true and 1 gives false.
	 */
	private boolean isAccepted(Set<ChallengeUserBraredor> userJousts) {
		return FluentIterable.from(userJousts).filter(new Predicate<ChallengeUserBraredor>() {
			public boolean apply(ChallengeUserBraredor input) {
				return input.getPointsRisked() != null && input.getPointsRisked() >= 0;
			}			
		}).size() > 1;
	}
	
	/**
	 * Sorts by points risked, highest first; for example 10, 30, 20 becomes 30, 20, 10. It unboxes
	 * both values, so it is only applied to lists already filtered to non-null points risked.
	 */
	private static final Comparator<ChallengeUserBraredor> sortByPointsRisked = new Comparator<ChallengeUserBraredor>() {
		public int compare(ChallengeUserBraredor o1, ChallengeUserBraredor o2) {
			return o1.getPointsRisked() < o2.getPointsRisked() ? 1 : o1.getPointsRisked() > o2.getPointsRisked() ? -1 : 0;
		}		
	};
	
	/**
	 * Puts jousts that have a point pool ahead of those without one and treats all other pairs as
	 * equal; Guava's sortedCopy is stable, so the original order is kept within each group.
	 */
	private static final Comparator<ChallengeUserBraredor> sortByKnownUsers = new Comparator<ChallengeUserBraredor>() {
		public int compare(ChallengeUserBraredor o1, ChallengeUserBraredor o2) {
			if (o1.getPointPool() == null && o2.getPointPool() == null) {
				return 0;
			}
			return o1.getPointPool() == null ? 1 : o2.getPointPool() == null ? -1 : 0;
		}		
	};
	
	/**
	 * Accepted opponents are jousts with a point pool, a user other than the challenger, and
	 * non-null, non-negative points risked.
	 */
	private List<ChallengeUserBraredor> getAcceptedOpponentUserJousts(ChallengeBraredor challengeBraredor) {
		final User challenger = challengeBraredor.getChallenger();
		List<ChallengeUserBraredor> list = FluentIterable.from(challengeBraredor.getChallengeUserJousts()).filter(new Predicate<ChallengeUserBraredor>() {
			public boolean apply(ChallengeUserBraredor input) {
				return input.getPointPool() != null && !input.getPointPool().getUser().getId().equals(challenger.getId()) && input.getPointsRisked() != null && input.getPointsRisked() >= 0;
			}			
		}).toList();
		return Ordering.from(sortByPointsRisked).sortedCopy(list);
	}
	
	/**
	 * A joust counts as no response when its points risked is null, whether or not it has a point
	 * pool.
	 */
	private List<ChallengeUserBraredor> getNoResponseOpponentUserJousts(ChallengeBraredor challengeBraredor) {
		List<ChallengeUserBraredor> list = FluentIterable.from(challengeBraredor.getChallengeUserJousts()).filter(new Predicate<ChallengeUserBraredor>() {
			public boolean apply(ChallengeUserBraredor input) {
				return input.getPointsRisked() == null;
			}			
		}).toList();
		return Ordering.from(sortByKnownUsers).sortedCopy(list);
	}
	
	/**
	 * WIN and LOSE show the magnitude, so -50 earned shows 50. Every other outcome returns the
	 * refunded amount, or zero when nothing was refunded.
	 */
	private long getPointsValue(NotificationChallengeResolved notification) {
		switch (notification.getBraredorOutcome().getValue()) {
			case WIN:
			case LOSE:
				return Math.abs(notification.getNetPointsEarned());
			default:
				return notification.getNetPointsRefunded() != null ? notification.getNetPointsRefunded() : 0;
		}
	}
	
	/**
	 * The change is signed, for example -50 for a loss, and is zero for every other outcome, so
	 * refunds never appear as a change.
	 */
	private long getChangeValue(NotificationChallengeResolved notification) {
		switch (notification.getBraredorOutcome().getValue()) {
			case WIN:
			case LOSE:
				return notification.getNetPointsEarned();
			default:
				return 0;
		}
	}
	
	/**
	 * Prefers the challenge's own description and otherwise uses the first question in set order.
	 * Reaching the fallback with no questions makes iterator().next() throw
	 * NoSuchElementException.
	 */
	private String getChallengeDescription(ChallengeBraredor challengeBraredor) {
		if (challengeBraredor.getDescription() != null) {
			return challengeBraredor.getDescription().getValue();
		}
		
		ChallengeQuestion challengeQuestion = challengeBraredor.getChallengeQuestions().iterator().next();
		if (challengeQuestion.getQuestion().getDescription() != null) {
			return challengeQuestion.getQuestion().getDescription().getValue();
		}
		
		return null;
	}
	
	/**
	 * Expects a non-null user braredor with at least one answer option whose description is set,
	 * and reads only the first option in iteration order.
	 */
	private String getAnswerDescription(ChallengeUserBraredor challengeUserBraredor) {
		ChallengeAnswerOption challengeAnswerOption = challengeUserBraredor.getAnswerOptions().iterator().next();
		return challengeAnswerOption.getAnswerOption().getDescription().getValue();
	}
	
	private String getAnswerIconImageUrl(ChallengeUserBraredor challengeUserBraredor) {
		ChallengeAnswerOption challengeAnswerOption = challengeUserBraredor.getAnswerOptions().iterator().next();
		
		if (challengeAnswerOption.getAnswerOption().getIconImage() != null) {
			return loadAppImageFromStorage(challengeAnswerOption.getAnswerOption().getIconImage());
			
		}
		
		return staticImagesConfiguration.getDefaultAnswerOptionIcon();
	}
	
	private String loadAppImageFromStorage(ApplicationImage image) {
		return appImageStorage.getUrl(image.getUrl()).toExternalForm();
	}
	
	/**
	 * A user without a profile image gets the configured default profile icon instead of a storage
	 * lookup.
	 */
	private String loadProfileImageFromStorage(ProfileImage image) {
		if (image == null) {
			return staticImagesConfiguration.getDefaultProfileIcon();
		}
		
		return profileImageStorage.getUrl(image.getUrl()).toExternalForm();
	}
}
