/*
 * Singleton service that lists all sports season types and looks up a season's id by its name and
 * interval, each through a single DAO call in its own transaction.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.SportsApiSeasonsTypes;
import com.braredor.herald.dao.SportsApiSeasonsTypesDAO;

import java.util.List;

import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class SportsSeasonsTypesService {

	@Inject
	private SportsApiSeasonsTypesDAO sportsSeasonsTypesDAO;
	
	/**
	 * @return List<SportsApiSeasonsTypes> - All Seasons Types
	 */
	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public List<SportsApiSeasonsTypes> getSportsSeasonsTypes() {
		return sportsSeasonsTypesDAO.getSportsSeasonsTypes();
	}
	
	/**
	 * @param String seasonName
	 * @param String seasonInterval 
	 * @return Long id
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public Long getSportSeasonIdByName(String seasonName, String seasonInterval) {
		// The lookup key is the pair of name and interval, so the same name with a different
		// interval can give a different id.
		return sportsSeasonsTypesDAO.getSportSeasonIdByName(seasonName, seasonInterval);
	}
	
}
