/*
 * Singleton service that wraps each season-detail DAO call in its own transaction: reads and
 * change checks run READ_UNCOMMITTED, while inserts and updates run SERIALIZABLE.
 * insertSeasonDetail also counts a successful insert on the caller's statistics object.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsApiSeasonsDetails;
import com.braredor.herald.dao.SportsSeasonsDetailsDAO;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class SportsSeasonsDetailsService {

	@Inject
	private SportsSeasonsDetailsDAO seasonsDetailsDAO;

	/**
	 * @param SportsApiSeasonsDetails seasonDetails
	 * @return Long id
	 */
	@Transactional(TransactionIsolationLevel.READ_UNCOMMITTED)
	public Long getIdIfRecordAlreadyExists( SportsApiSeasonsDetails seasonDetails ) {
		return seasonsDetailsDAO.getIdIfRecordAlreadyExists( seasonDetails );
	}
	
	/**
	 * @param SportsApiSeasonsDetails seasonDetail
	 * @param SportAPIDataStatics apiDataStatics
	 * @param DateTime now
	 **/
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void insertSeasonDetail( SportsApiSeasonsDetails seasonDetail, SportAPIDataStatics apiDataStatics, DateTime now ) {
		// The DAO returns the new row's id; a null id is treated as no row inserted.
		Long id = seasonsDetailsDAO.insertSeasonDetail( seasonDetail, now );
		
		if ( id != null ) {
			// Only a non-null id advances the statistics, so an insert that yields no id leaves
			// the counts unchanged.
			apiDataStatics.markInserted();
		}
	}
	
	
	/**
	 * @param SportsApiSeasonsDetails seasonDetail
	 * @param DateTime now
	 * @return int
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public int updateSeasonDetail( SportsApiSeasonsDetails seasonDetail, DateTime now ) {
		// The season-detail update is carried out by the DAO's updateGameSchedule, and its int
		// result is returned unchanged.
		return seasonsDetailsDAO.updateGameSchedule( seasonDetail, now );
	}
	
	
	/**
	 * @param SportsApiSeasonsDetails seasonDetail
	 * @return boolean
	 */
	@Transactional(TransactionIsolationLevel.READ_UNCOMMITTED)
	public boolean checkIsAnyChangeToExistingSeasonDetailRecord( SportsApiSeasonsDetails seasonDetail ) {
		// The DAO compares the incoming detail with the stored record and returns its answer as
		// is.
		return seasonsDetailsDAO.checkIsAnyChangeToExistingSeasonDetailRecord( seasonDetail );
	}

}
