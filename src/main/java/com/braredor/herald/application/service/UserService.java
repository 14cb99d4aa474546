/*
 * Passes the lookup of the admin user id through to UserDAO inside a serializable transaction.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.dao.UserDAO;

import org.skife.jdbi.v2.TransactionIsolationLevel;

public class UserService {

	@Inject
	private UserDAO userDAO;

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public Long getAdminUserId() {
		return userDAO.getAdminUserId();
	}
	
}
