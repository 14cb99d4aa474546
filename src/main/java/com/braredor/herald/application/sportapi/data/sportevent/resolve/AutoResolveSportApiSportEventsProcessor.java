/*
 * Writes final scores from sports API data into completed sports events, then resolves the
 * eligible events and their jousts as the admin user. The run has three steps in order: fetch the
 * admin id, update the scores, then find the eligible event ids and resolve them. One clock
 * reading taken at the start drives every query and all elapsed-time logging.
 */
package com.braredor.herald.application.sportapi.data.sportevent.resolve;

import com.google.inject.Inject;
import com.braredor.herald.application.model.ImportSportsEventInterim;
import com.braredor.herald.application.service.SportsEventsService;
import com.braredor.herald.application.service.UserService;
import com.braredor.model.LanguageCode;
import com.braredor.transform.Clock;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoResolveSportApiSportEventsProcessor {

	private final Logger log = LoggerFactory.getLogger(getClass());
	
	@Inject
	private Clock clock;
	
	@Inject
	private SportsEventsService sportsEventsService;
	
	@Inject
	private UserService userService;

	/**
	 * Updates completed game scores from Sports Api data, then resolves the
	 * eligible SportEvents and their Jousts as the admin user.
	 */

	public void autoSportEventResolving() throws IOException {

		// This single start time is passed to the score, eligibility and resolve calls and is also
		// the base for both timing logs.
		final DateTime now = clock.now();
		long diffInMillis = 0;
		int totalSportsEventResolved = 0;

		// An empty set is handed to the score lookup, and the variable is later reassigned to the
		// set of events eligible for resolving.
		Set<Long> sportsEventIdsSet = new HashSet<Long>();

		log.info("==> Starting Auto Resolve SportsEvents and Braredor Resolve Created from API Data");
		log.info("==> Fetching Admin UserId");
		final Long adminUserId = userService.getAdminUserId();
		// This measures only the admin id lookup, from the start time to a fresh clock reading.
		String takenTime = prepareTimeString(getTimeDifference(now, clock.now()));
		log.info("==> Fetched Admin UserId #TakenTime : " + takenTime);

		// Update scores of completed games
		log.info("==> Updating Completed game score into SportsEvent ");	
		List<ImportSportsEventInterim> importSportsEventInterimList = sportsEventsService.getUpdatedScoreSportsEventIds(sportsEventIdsSet,
				now);
		int totalEventScoreUpdate = sportsEventsService.updateTeamsScoreFromSportsApiData(importSportsEventInterimList,now);
		log.info("==> Updated score into SportsEvents. #TotalSportsEvents=" + totalEventScoreUpdate);

		log.info("==> Fetching eligible SportsEvents Set for resolve");
		sportsEventIdsSet = sportsEventsService.getsportsEventsIdsForAutoResolve(now);
		log.info("==> Fetched eligible SportsEvents Set for resolve");

		// A null or empty eligible set skips resolving, so the final log reports 0 resolved
		// events.
		if (null != sportsEventIdsSet && sportsEventIdsSet.size() > 0) {
			log.info("==> Resolving SportsEvents and it's Jousts");
			// The call uses the admin id, two false flags and the English IETF code, and its
			// result becomes the resolved total.
			totalSportsEventResolved = sportsEventsService.resolveSportEventsJousts(sportsEventIdsSet, adminUserId,
					false, false, LanguageCode.ENGLISH.getIetfCode().get(), now);
			log.info("==> Resolved SportsEvents and it's Jousts");
		}

		final DateTime finishTime = clock.now();
		diffInMillis = getTimeDifference(now, finishTime);
		takenTime = prepareTimeString(diffInMillis);

		log.info("==> Finish Auto Resolve SportsEvents and it's Jousts #TotalResolvedSportsEvents=" + totalSportsEventResolved + " #TotalTakenTime="
				+ takenTime);
	}

	/**
	 * Returns the time taken in milli seconds
	 */
	private long getTimeDifference(DateTime startTime, DateTime finishTime) {
		// The result is finish minus start in milliseconds.
		return finishTime.getMillis() - startTime.getMillis();
	}

	/**
	 * Returns the time string in HH:MM:SS format
	 */
	private String prepareTimeString(long miliSeconds) {

		// Integer division truncates each unit, so 3725000 ms gives 3725 s, 62 min and 1 h.
		long totalSec = miliSeconds / 1000;
		long totalMin = totalSec / 60;
		long totalhours = totalMin / 60;

		// The remainders here are 5 s and 2 min, so the result is "1:2:5 HH:MM:SS", with no zero
		// padding and hours allowed to pass 24.
		long sec = totalSec - totalMin * 60;
		long min = totalMin - totalhours * 60;

		return totalhours + ":" + min + ":" + sec + " HH:MM:SS";
	}
}
