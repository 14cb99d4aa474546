/*
 * Singleton service that sets the transaction boundary for the real-time matching cleanup: its
 * single DAO delete runs inside a transaction requested at SERIALIZABLE isolation, the strictest
 * JDBC level, so concurrent transactions see it as if run one after another.
 */
package com.braredor.herald.application.usermatching;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.dao.UserBraredorDAO;

import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class UserMachingRealTimeDetailsRemoveService
{

	private final Logger log = LoggerFactory.getLogger(getClass());
	
	@Inject
	private UserBraredorDAO userBraredorDAO;
	
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void deleteUserMatchingRealtimeDetails()
	{
		this.userBraredorDAO.deleteUserMatchingRealtimeDetails();
	}
}
