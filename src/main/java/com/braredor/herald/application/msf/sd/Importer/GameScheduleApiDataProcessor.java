/*
 * Imports a game-schedule feed into interim sports-event records, one per game, inserting new
 * games and updating changed ones. processGameScheduleData builds each record with
 * prepareIntrerimEvent, which copies the schedule and score fields and looks up team names in the
 * feed's team references. It then checks the interim service for an existing row: id zero inserts,
 * and otherwise updateGameSchedule compares, updates and may mark the event unresolved. Every game
 * adds one to the total count in the shared statistics object.
 */
package com.braredor.herald.application.msf.sd.importer;

import com.google.inject.Inject;
import com.braredor.herald.application.importer.msf.json.GameScheduleAPIJsonBean;
import com.braredor.herald.application.importer.msf.json.Games;
import com.braredor.herald.application.importer.msf.json.TeamReferences;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.model.SportsEventInterMediator;
import com.braredor.herald.application.service.ImportSportsEventInterimService;
import com.braredor.herald.application.service.SportsEventsService;

import java.util.List;

import org.joda.time.DateTime;

public class GameScheduleApiDataProcessor {

	@Inject
	private ImportSportsEventInterimService importSportsEventInterimService;

	@Inject
	private SportsEventsService sportsEventsService;

	/**
	 * The games list is iterated directly, so the feed has to supply one. Each game gets a fresh
	 * record so that fields from the previous game do not carry over.
	 */
	public void processGameScheduleData(GameScheduleAPIJsonBean gameScheduleAPIJsonBean,
			SportsApiDetail sportsApiDetail, SportAPIDataStatics apiDataStatics, DateTime now) {

		List<Games> games = gameScheduleAPIJsonBean.getGames();

		SportsEventInterMediator interim = null;

		Long eventId = null;

		for (Games game : games) {
			interim = new SportsEventInterMediator();
			prepareIntrerimEvent(interim, gameScheduleAPIJsonBean, game, sportsApiDetail, now);
			if (interim != null) {
				apiDataStatics.markTotalRecords();
				eventId = importSportsEventInterimService.getIdIfRecordAlreadyExists(interim);
				if (eventId == 0) {
					importSportsEventInterimService.insertGameSchedule(interim, apiDataStatics, now);
				} else {
					interim.setId(eventId);
					updateGameSchedule(interim, apiDataStatics, now);

				}

			}

		}
	}

	private void prepareIntrerimEvent(SportsEventInterMediator interim,
			GameScheduleAPIJsonBean gameScheduleAPIJsonBean, Games game, SportsApiDetail sportsApiDetail,
			DateTime now) {
		// Team ids are left null here, and only the names built from the feed's references
		// identify the teams. The feed-wide lastUpdatedOn is stored on every game, and the season
		// type comes from the API detail rather than from the game.
		interim.setSportId(sportsApiDetail.getSport().getId());
		interim.setApiProviderId(sportsApiDetail.getApiProvider().getId());
		interim.setApiGameId(game.getSchedule().getId());
		interim.setAwayTeamId(null);
		interim.setHomeTeamId(null);
		interim.setScheduleStatus(game.getSchedule().getScheduleStatus());
		interim.setPlayedStatus(game.getSchedule().getPlayedStatus());
		interim.setEventTime(DateTime.parse(game.getSchedule().getStartTime()));
		interim.setAwayTeamScore(game.getScore().getAwayScoreTotal());
		interim.setHomeTeamScore(game.getScore().getHomeScoreTotal());
		interim.setLastUpdatedOn(DateTime.parse(gameScheduleAPIJsonBean.getLastUpdatedOn()));
		interim.setSeasonTypeId(sportsApiDetail.getSeasonsTypes().getId());
		interim.setAwayTeamName(
				getTeamNameFromId(gameScheduleAPIJsonBean, game.getSchedule().getAwayTeam().getId()));
		interim.setHomeTeamName(
				getTeamNameFromId(gameScheduleAPIJsonBean, game.getSchedule().getHomeTeam().getId()));
		interim.setWeekNo(game.getSchedule().getWeek()); 
		interim.setCurrentInning(game.getScore().getCurrentInning()); 
		interim.setCurrentInningHalf(game.getScore().getCurrentInningHalf()); 
		interim.setCurrentQuarter(game.getScore().getCurrentQuarter()); 
		interim.setCurrentQuarterSecondsRemaining(game.getScore().getCurrentQuarterSecondsRemaining()); 
		interim.setCurrentIntermission(game.getScore().getCurrentIntermission()); 
		// The original start time and the delay reason are copied only when the feed gives an
		// original start time.
		if(null != game.getSchedule().getOriginalStartTime()){
			interim.setOriginalStartTime(DateTime.parse(game.getSchedule().getOriginalStartTime())); 
			interim.setDelayedOrPostponedReason(game.getSchedule().getDelayedOrPostponedReason()); 
		}
		
		
	}

	/**
	 * Scans every team reference and keeps the city and name of the last one whose id matches,
	 * joined as "city name". With no match, the result is a single space.
	 */
	private String getTeamNameFromId(GameScheduleAPIJsonBean gameScheduleAPIJsonBean, Long id) {
		String teamName = "";
		String cityName = "";
		List<TeamReferences> teamRefList = gameScheduleAPIJsonBean.getReferences().getTeamReferences();
		for (TeamReferences teamRef : teamRefList) {
			if (teamRef.getId() == id) {
				teamName = teamRef.getName();
				cityName = teamRef.getCity();
			}
		}
		return cityName + " " + teamName;
	}

	/**
	 * On a change, the row is updated with a flag telling whether its API data was already
	 * processed, and the updated row count goes to the statistics. Only after that is the
	 * same-score lookup run; without a change, one skip is recorded.
	 */
	public void updateGameSchedule(SportsEventInterMediator event, SportAPIDataStatics apiDataStatics, DateTime now) {

		Long sameScoreResolvedSportsEventId = 0l;
		boolean isAnyChange = false;
		boolean isProcessed = false;

		isAnyChange = importSportsEventInterimService.checkIsAnyChangeToExistingGameScheduleRecord(event);

		if (isAnyChange) {
			isProcessed = importSportsEventInterimService.isApiDataProcessed(event.getId());
			int totalUpdateRecords = importSportsEventInterimService.updateGameSchedule(event, isProcessed, now);
			apiDataStatics.markUpdated(totalUpdateRecords);
			
			sameScoreResolvedSportsEventId = importSportsEventInterimService.getResolvedSportEventIdWithSameScore(event);
			
			// Reset the event's resolving status when the score check returns no id.
			 if (sameScoreResolvedSportsEventId == 0) {
				 sportsEventsService.setUnresolvedSportsEvent(event.getId());
			}
		} else {
			apiDataStatics.markSkipped();
		}

	}

	/**
	 * Delegates straight to the interim service for the given sport id.
	 */
	public int getCurrentLiveGames(Long sportId) {
		return importSportsEventInterimService.getCurrentLiveGames(sportId);
	}

}
