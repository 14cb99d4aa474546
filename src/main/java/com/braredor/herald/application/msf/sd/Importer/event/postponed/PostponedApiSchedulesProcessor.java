package com.braredor.herald.application.msf.sd.importer.event.postponed;

import com.google.inject.Inject;
import com.braredor.herald.application.model.ImportSportsEventInterim;
import com.braredor.herald.application.model.Braredor;
import com.braredor.herald.application.model.SportsEvents;
import com.braredor.herald.application.service.ImportSportsEventInterimService;
import com.braredor.herald.application.service.BraredorService;
import com.braredor.herald.application.service.SportsEventsService;
import com.braredor.herald.application.service.UserService;
import com.braredor.model.LanguageCode;
import com.braredor.transform.Clock;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PostponedApiSchedulesProcessor {

	private final Logger log = LoggerFactory.getLogger(getClass());

	@Inject
	private Clock clock;
	@Inject
	ImportSportsEventInterimService importSportsEventInterimService;
	@Inject
	private SportsEventsService sportsEventsService;
	@Inject
	private BraredorService braredorService;
	@Inject
	private UserService userService;

	/**
	 * Added to the event time to get a braredor's expected resolution. 2.5 hours becomes 150 minutes,
	 * so 19:00 gives 21:30.
	 */
	private static final BigDecimal ExpectedResolutionAfterInHours = new BigDecimal("2.5");
	/**
	 * Hours after the event time before an unresolved published event is cancelled, or an
	 * unprocessed interim is deleted.
	 */
	private static final int SportsEventResolveAfterHours = 24;

	/**
	 * Send Changed ScheduleTime of Postponed Events to SportsEvent & Braredor DB
	 */
	public void UpdatePostponedEventsTime() {

		log.info("==> Starting Update Postponed Sports API Data & Sports Events and it's Jousts");
		DateTime now = clock.now();
		int sportsEventCount = 0;
		int braredorCount = 0;
		int resolvedAsCancelledCount = 0;
		boolean isEligibleForResolveAsCancelled = false;
		boolean isEligibleForRemove = false;
		Set<Long> sportsEventIdsSet = new HashSet<Long>();
		// Step-1 : Fetch Postponed Sports API Data
		List<ImportSportsEventInterim> interimList = importSportsEventInterimService.getPostponedSportApiInterim(now);
		// Step-2 : if interimList has records
		if (null != interimList) {
			// Fetched once and used as the resolving user for every cancellation in this run.
			Long adminUserId = userService.getAdminUserId();
			for (ImportSportsEventInterim interim : interimList) {
				// Processed interims push their time to the linked sports events and jousts.
				// Unprocessed ones are only deleted once stale.
				if (interim.isProcessed()) {
					for (SportsEvents sportsEvent : interim.getSportsEvents()) {
						// Step-3 : Modify Schedule Time of SportsEvents(Postponed
						// Postponed Event)
						// Compare both EventTime with Interim and SportsEvent (if both not same then
						// change it)
						if (!interim.getEventTime().isEqual(sportsEvent.getEventTime())) {
							sportsEventCount += changeSportsEventTimeForPostponed(interim, sportsEvent);
						}
						// Check whether SportsEvent is published
						if (sportsEvent.getIsPublished()) {
							// Step-4 : Modify Schedule Time of Braredor (Open Time, Close
							// Time, ExpectedResolutionTime)
							for (Braredor braredor : sportsEvent.getJousts()) {
								// Jousts copy open and close times from the sports event, so the
								// event has to be updated before this loop.
								braredorCount += changeBraredorOpenCloseAndExpectedResolutionTimeForPostponed(sportsEvent,braredor);
							}
							// Check whether SportsEvent is resolved 
							if (!sportsEvent.getIsResolved()) {
								//eligible for canceled
								isEligibleForResolveAsCancelled = isSportsEventEligibleForResolveASCancelled(sportsEvent.getEventTime(), now);
								if (isEligibleForResolveAsCancelled) {
									// A set, so an event reached through several interims is
									// resolved only once.
									sportsEventIdsSet.add(sportsEvent.getId());
								}
							}
						}
					}
				}
				else {
					//case the Interim is not processed yet
					//so check whether 24 hours after its event time have passed
					isEligibleForRemove = isSportsEventEligibleForResolveASCancelled(interim.getEventTime(), now);
					if (isEligibleForRemove) {
						//Remove the interim as 24 hours after its event time have passed
						importSportsEventInterimService.deleteSportsApiData(interim.getId(), now);
					}
				}				
			}

			// Resolve as Cancelled
			if (!sportsEventIdsSet.isEmpty()) {
				log.info("SportsEvents and Braredor are resolving as cancelled which are unplayed/postponed and not resolved and  after  24 hours");
				// All collected events are resolved in one call as the admin user with the English
				// language code. The returned count feeds the final log line.
				resolvedAsCancelledCount = sportsEventsService.resolveSportEventsJousts(sportsEventIdsSet, adminUserId,
						false, true, LanguageCode.ENGLISH.getIetfCode().get(), now);
			}
		}
		log.info("==> Finish Update Postponed Sports API Data & Sports Events and it's Jousts. Stats : #SportsAPIData="
				+ (interimList == null ? 0 : interimList.size()) + " #SportsEvent=" + sportsEventCount + " #Jousts=" + braredorCount
				+ " #ResolvedAsCancelled=" + resolvedAsCancelledCount + "");
	}
	
	/**
	 * Update Sports Event(OpenTime,CloseTime and EventTime)
	 * @param interim
	 * @param sportsEvent
	 * @return count
	 */
	private int changeSportsEventTimeForPostponed(ImportSportsEventInterim interim,SportsEvents sportsEvent) {
		DateTime openTime = sportsEvent.getOpenTime();
		DateTime closeTime = calculateSportsEventOpenCloseTime(interim.getEventTime(),sportsEvent.getCloseTimeInHours(),false);
		// Checked before the event time is overwritten below. Open time is recomputed only while
		// the stored event is still in the future, otherwise the existing open time is kept. Close
		// time is always recomputed.
		if (sportsEvent.getEventTime().isAfterNow()) {
			openTime = calculateSportsEventOpenCloseTime(interim.getEventTime(),sportsEvent.getOpenTimeInHours(),false);
		}
		sportsEvent.setEventTime(interim.getEventTime());
		sportsEvent.setOpenTime(openTime);
		sportsEvent.setCloseTime(closeTime);
		return sportsEventsService.changeSportsEventTimeForPostponed(sportsEvent);
	}
	
	/**
	 * Calculate closing/Open Time of Sports Event
	 * @param eventTime
	 * @param hours
	 * @param isAdd
	 * @return {@link DateTime}
	 */
	private DateTime calculateSportsEventOpenCloseTime(DateTime eventTime,BigDecimal hours,boolean isAdd) {
		int minutes = 0;
		// Null or zero hours leave the event time unchanged. The sign is dropped by abs, so only
		// isAdd sets the direction.
		if (hours != null && hours.abs().compareTo(new BigDecimal(0.00)) > 0) {
			// Fractional minutes are truncated. 1.75 hours gives 105 minutes, and 0.01 hours gives
			// 0.6, which becomes 0.
			minutes = hours.abs().multiply(new BigDecimal(60)).intValue();
			if (isAdd) {
				return eventTime.plusMinutes(minutes);
			} else {
				return eventTime.minusMinutes(minutes);
			}
		}
		return eventTime;
	}
	
	/**
	 * Check SportsEvent is resolvable or not based on it's event time
	 * @param dateTime
	 * @param now
	 * @return true once 24 hours after the given time have passed
	 */
	private boolean isSportsEventEligibleForResolveASCancelled(DateTime dateTime, DateTime now) {
		// An event at 19:00 becomes eligible only after 19:00 the next day.
		DateTime eventXhourAfter = dateTime.plusHours(SportsEventResolveAfterHours);
		return eventXhourAfter.isBeforeNow();
	}
	
	/**
	 * Update Braredor(Open,Close and ExpectedresolutionTime)
	 * @param sportsEvent
	 * @param braredor
	 * @return count
	 */
	
	private int changeBraredorOpenCloseAndExpectedResolutionTimeForPostponed(SportsEvents sportsEvent,Braredor braredor) {
		DateTime openTime = sportsEvent.getOpenTime();
		DateTime closeTime = sportsEvent.getCloseTime();
		DateTime expectedResolutionTime = calculateSportsEventOpenCloseTime(sportsEvent.getEventTime(),ExpectedResolutionAfterInHours,true);
		braredor.setOpenTime(openTime);
		braredor.setCloseTime(closeTime);
		braredor.setExpectedResolutionTime(expectedResolutionTime);
		return braredorService.changeBraredorTimeForPostponed(braredor);
	}
}
