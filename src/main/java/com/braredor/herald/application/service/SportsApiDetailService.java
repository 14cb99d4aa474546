/*
 * Fetches the sports API detail records for a named sport within a date window around now, and
 * stamps a record's last request time.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.dao.SportsApiDetailDAO;

import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SportsApiDetailService
{
	@Inject
	private SportsApiDetailDAO sportsApiDetailDAO;

	private final Logger log = LoggerFactory.getLogger( getClass() );




	@Transactional( TransactionIsolationLevel.REPEATABLE_READ )
	public List<SportsApiDetail> getSportsApiDetails( String sportsName, int seasonRequestForPastDays, int seasonRequestForFutureDays, DateTime now )
	{
		// The window runs from now minus seasonRequestForPastDays to now plus
		// seasonRequestForFutureDays; with 7 and 14 it spans 21 days, and now itself is also
		// passed to the DAO.
		DateTime pastDays = now.minusDays( seasonRequestForPastDays );
		DateTime futureDays = now.plusDays( seasonRequestForFutureDays );

		return sportsApiDetailDAO.getSportsApiDetails( sportsName, pastDays, futureDays, now );
	}




	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public int updateLastRequestTime( Long id, DateTime now )
	{
		return sportsApiDetailDAO.updateLastRequestTime( id, now );
	}

}
