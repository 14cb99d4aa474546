/*
 * Loads the feed authentication configuration for one sport by name through
 * SportsApiFeedAuthConfigDAO, at repeatable-read isolation, returning whatever the DAO returns.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.SportsApiFeedAuthConfig;
import com.braredor.herald.dao.SportsApiFeedAuthConfigDAO;

import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class SportsApiFeedAuthConfigService
{
	@Inject
	private SportsApiFeedAuthConfigDAO sportsApiFeedAuthConfigDAO;

	@Transactional( TransactionIsolationLevel.REPEATABLE_READ )
	public SportsApiFeedAuthConfig getSportsApiFeedAuthConfig( String sportsName )
	{
		// The sport name is the only key, and any handling of an unknown name is left to the DAO.
		return sportsApiFeedAuthConfigDAO.getSportsApiFeedAuthConfig( sportsName );
	}
}
