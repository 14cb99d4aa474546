/*
 * Returns the sports rows that SportDAO gives back, read inside a serializable transaction, for
 * callers that need the list of sports.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.Sport;
import com.braredor.herald.dao.SportDAO;

import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/**
 * @description Service layer to access Sport records In Database
 * 
 */
@Singleton
public class SportService
{
	/**
	 * Injected by Guice; the only data source this service reads.
	 */
	@Inject
	private SportDAO sportDAO;

		
	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public List<Sport> getSportsList( DateTime now )
	{
		return sportDAO.getSportsList();		
	}

}
