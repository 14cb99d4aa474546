/*
 * Wraps ImportSportsEventInterimDAO so that each read or write of imported sports event interim
 * records runs in its own declared transaction isolation level. Schedule rows are inserted,
 * checked for existence or change, and updated, while odds, processed flags and deletions go
 * through the same DAO. Postponed interim records are loaded and then filled with their matching
 * sports events from SportsEventsService. Successful inserts are also counted on the caller's
 * SportAPIDataStatics.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.ImportSportsEventInterim;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsEventInterMediator;
import com.braredor.herald.application.model.SportsEvents;
import com.braredor.herald.dao.ImportSportsEventInterimDAO;

import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class ImportSportsEventInterimService
{
	@Inject
	ImportSportsEventInterimDAO importSportsEventInterimDAO;

	/**
	 * Used only by getPostponedSportApiInterim, to attach sports events to each postponed interim
	 * record.
	 */
	@Inject
	private SportsEventsService sportsEventsService;




	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public void insertGameSchedule( SportsEventInterMediator interm, SportAPIDataStatics apiDataStatics, DateTime now )
	{
		Long id = importSportsEventInterimDAO.insertGameSchedule( interm, now );
		// A null id from the DAO means no row was inserted, so only a non-null id bumps the
		// inserted count on apiDataStatics.
		if( id != null )
			apiDataStatics.markInserted();

	}




	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public int updateGameSchedule( SportsEventInterMediator event, boolean isProcessed, DateTime now )
	{
		return importSportsEventInterimDAO.updateGameSchedule( event, isProcessed, now );
	}




	/**
	 * Runs at READ_UNCOMMITTED, so the lookup may see rows that other transactions have not yet
	 * committed.
	 */
	@Transactional( TransactionIsolationLevel.READ_UNCOMMITTED )
	public Long getIdIfRecordAlreadyExists( SportsEventInterMediator event )
	{
		return importSportsEventInterimDAO.getIdIfRecordAlreadyExists( event );
	}




	@Transactional( TransactionIsolationLevel.READ_UNCOMMITTED )
	public boolean checkIsAnyChangeToExistingGameScheduleRecord( SportsEventInterMediator event )
	{
		return importSportsEventInterimDAO.checkIsAnyChangeToExistingGameScheduleRecord( event );
	}




	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public boolean isApiDataProcessed( Long interimId )
	{
		return importSportsEventInterimDAO.isApiDataProcessed( interimId );
	}




	@Transactional( TransactionIsolationLevel.READ_UNCOMMITTED )
	public Long getResolvedSportEventIdWithSameScore( SportsEventInterMediator event )
	{
		return importSportsEventInterimDAO.getResolvedSportEventIdWithSameScore( event );
	}




	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public boolean checkIsAnyChangeToExistingOddsRecord( SportsEventInterMediator event )
	{
		return importSportsEventInterimDAO.checkIsAnyChangeToExistingOddsRecord( event );
	}




	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public int updateGameLineOdds( SportsEventInterMediator event, DateTime now )
	{
		return importSportsEventInterimDAO.updateGameLineOdds( event, now );
	}




	@Transactional( TransactionIsolationLevel.READ_UNCOMMITTED )
	public int getSportsNearestEventWeekNo( Long sportsId, Long seasonId, DateTime now )
	{
		return importSportsEventInterimDAO.getSportsNearestEventWeekNo( sportsId, seasonId, now );
	}




	/**
	 * Runs at READ_COMMITTED, unlike the schedule checks above, so only committed rows count
	 * toward the live games number.
	 */
	@Transactional( TransactionIsolationLevel.READ_COMMITTED )
	public int getCurrentLiveGames( Long sportId )
	{
		return importSportsEventInterimDAO.getCurrentLiveGames( sportId );
	}




	@Transactional( TransactionIsolationLevel.REPEATABLE_READ )
	public List<ImportSportsEventInterim> getPostponedSportApiInterim( DateTime now )
	{
		// A null list from the DAO is returned unchanged; otherwise each interim gets the sports
		// events found for its id and API game id, one service call per record, so three records
		// mean three lookups.
		List<ImportSportsEventInterim> interimList = importSportsEventInterimDAO.getPostponedSportApiInterim( now );
		List<SportsEvents> sportsEventsList = null;

		if( null != interimList )
		{
			for( ImportSportsEventInterim interim : interimList )
			{
				sportsEventsList = sportsEventsService.getSportsEventsPostponed( interim.getId(), interim.getApiGameId(), now );
				interim.setSportsEvents( sportsEventsList );
			}
		}

		return interimList;
	}
	
	
	@Transactional (TransactionIsolationLevel.SERIALIZABLE)
	public void deleteSportsApiData(Long id, DateTime now)
	{
		importSportsEventInterimDAO.deleteSportsApiData(id, now);
	}
	
	
	/**
	 * Takes the sports event id, interim id and API game id together and returns the DAO's updated
	 * row count.
	 */
	@Transactional (TransactionIsolationLevel.SERIALIZABLE)
	public int updateSportApiDataProcessedStatus( Long sportsEventsId, Long interimId, Long apiGameId, DateTime now )
	{
		return importSportsEventInterimDAO.updateSportApiDataProcessedStatus( sportsEventsId, interimId, apiGameId, now );
	}
}
