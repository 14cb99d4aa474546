package com.braredor.herald.application.msf.sd.importer.nfl;

import com.google.inject.Inject;
import com.braredor.herald.application.importer.msf.nfl.json.Games;
import com.braredor.herald.application.importer.msf.nfl.json.NflSeasonalAPIJsonBean;
import com.braredor.herald.application.importer.msf.nfl.json.TeamReferences;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsEventInterMediator;
import com.braredor.herald.application.msf.sd.importer.service.NflImporterService;
import com.braredor.herald.application.service.ImportSportsEventInterimService;
import com.braredor.herald.application.service.SportsEventsService;

import java.util.List;

import org.joda.time.DateTime;

/**
 * NFL game schedule api data processor
 *
 */
public class NflGameScheduleDataProcessor {

	@Inject
	private NflImporterService nflImporterService;

	@Inject
	private ImportSportsEventInterimService importSportsEventInterimService;
	
	@Inject
	private SportsEventsService sportsEventsService;

	/**
	 * 
	 * API data processor will process the api response. It will prepare api
	 * response to interim sports event object and store in to import interim
	 * database table
	 * 
	 * @param nflSeasonalAPIJsonBean
	 * @param apiProviderId
	 * @param sportId
	 * @param apiDataStatics
	 * @param now
	 */
	public void processGameScheduleData(NflSeasonalAPIJsonBean nflSeasonalAPIJsonBean, Long apiProviderId,
			Long sportId, SportAPIDataStatics apiDataStatics, DateTime now) {
		// Each game becomes one interim record: counted in the totals, then inserted if new or
		// updated in place if a matching row exists.
		List<Games> games = nflSeasonalAPIJsonBean.getGames();
		SportsEventInterMediator interim = null;
		Long eventId = null;
		for (Games game : games) {
			interim = new SportsEventInterMediator();
			prepareNflEvent(interim, nflSeasonalAPIJsonBean, game, apiProviderId, sportId, now);
			
			if (interim != null) {
				apiDataStatics.markTotalRecords();

				// An id of zero means no matching interim row; any other value is the id of that
				// row.
				eventId = importSportsEventInterimService.getIdIfRecordAlreadyExists(interim);
				
				if (eventId == 0) {
					importSportsEventInterimService.insertGameSchedule(interim, apiDataStatics, now);
				} else {
					// The id must be set before the update, because the update and its checks look
					// the row up by it.
					interim.setId(eventId);
					updateGameSchedule(interim, apiDataStatics, now);
				}
			}
		}
	}

	/**
	 * 
	 * prepare interim sports event with provided information
	 * 
	 * @param interim
	 * @param nflSeasonalAPIJsonBean
	 * @param game
	 * @param apiProviderId
	 * @param sportId
	 * @param now
	 */
	private void prepareNflEvent(SportsEventInterMediator interim, NflSeasonalAPIJsonBean nflSeasonalAPIJsonBean,
			Games game, Long apiProviderId, Long sportId, DateTime now) {

		interim.setSportId(sportId);
		interim.setApiProviderId(apiProviderId);
		interim.setApiGameId(game.getSchedule().getId());
		// Team ids stay null; teams are carried by name, resolved from the team references of the
		// same response.
		interim.setAwayTeamId(null);
		interim.setHomeTeamId(null);
		interim.setScheduleStatus(game.getSchedule().getScheduleStatus());
		interim.setPlayedStatus(game.getSchedule().getPlayedStatus());
		interim.setEventTime(DateTime.parse(game.getSchedule().getStartTime()));
		interim.setAwayTeamScore(game.getScore().getAwayScoreTotal());
		interim.setHomeTeamScore(game.getScore().getHomeScoreTotal());
		// The response-wide lastUpdatedOn is copied onto every game of this response.
		interim.setLastUpdatedOn(DateTime.parse(nflSeasonalAPIJsonBean.getLastUpdatedOn()));
		interim.setAwayTeamName(getTeamNameFromId(nflSeasonalAPIJsonBean, game.getSchedule().getAwayTeam().getId()));
		interim.setHomeTeamName(getTeamNameFromId(nflSeasonalAPIJsonBean, game.getSchedule().getHomeTeam().getId()));
		interim.setWeekNo(game.getSchedule().getWeek());
		interim.setCurrentQuarter(game.getScore().getCurrentQuarter());
		interim.setCurrentQuarterSecondsRemaining(game.getScore().getCurrentQuarterSecondsRemaining());
		// Original start time and delay reason are set only when an original start time is
		// present; otherwise both stay unset.
		if (null != game.getSchedule().getOriginalStartTime()) {
			interim.setOriginalStartTime(DateTime.parse(game.getSchedule().getOriginalStartTime()));
			interim.setDelayedOrPostponedReason(game.getSchedule().getDelayedOrPostponedReason());
		}

	}

	/**
	 * 
	 * it will build the team name ("city name") from the team references for
	 * the provided team id
	 * 
	 * @param nflSeasonalAPIJsonBean
	 * @param id
	 * @return city and team name separated by a space
	 */
	private String getTeamNameFromId(NflSeasonalAPIJsonBean nflSeasonalAPIJsonBean, Long id) {
		String teamName = "";
		String cityName = "";
		List<TeamReferences> teamRefList = nflSeasonalAPIJsonBean.getReferences().getTeamReferences();

		// If several references share the id, the last one wins; with no match the result is a
		// single space.
		for (TeamReferences teamRef : teamRefList) {
			if (teamRef.getId() == id) {
				teamName = teamRef.getName();
				cityName = teamRef.getCity();
			}
		}
		return cityName + " " + teamName;
	}

	/**
	 * 
	 * update existing NFL game schedule data into interim table for processing
	 * 
	 * @param event
	 * @param apiDataStatics
	 * @param now
	 */
	public void updateGameSchedule(SportsEventInterMediator event, SportAPIDataStatics apiDataStatics, DateTime now) {
		Long sameScoreResolvedSportsEventId = 0L;
		boolean isAnyChange = false;
		boolean isProcessed = false;
		int totalUpdateRecords = 0;

		// Unchanged records are only counted as skipped; nothing is written for them.
		isAnyChange = importSportsEventInterimService.checkIsAnyChangeToExistingGameScheduleRecord(event);

		if (isAnyChange) {
			// Processed state is read before the update so the update can take the prior state
			// into account.
			isProcessed = importSportsEventInterimService.isApiDataProcessed(event.getId());

			totalUpdateRecords = importSportsEventInterimService.updateGameSchedule(event, isProcessed, now);
			apiDataStatics.markUpdated(totalUpdateRecords);
			
			// Mark the sports event as unresolved depending on the score change check of the resolved event
			sameScoreResolvedSportsEventId = importSportsEventInterimService.getResolvedSportEventIdWithSameScore(event);

			// Only a zero result from the score check marks the sports event unresolved.
			if (sameScoreResolvedSportsEventId == 0) {
				sportsEventsService.setUnresolvedSportsEvent(event.getId());
			}
		} else {
			apiDataStatics.markSkipped();
		}
	}

	/**
	 * 
	 * number of live games currently in playing status
	 * 
	 * @param sportId
	 * @return number of live games
	 */
	public int getCurrentLiveGames(Long sportId) {

		return importSportsEventInterimService.getCurrentLiveGames(sportId);
	}

}
