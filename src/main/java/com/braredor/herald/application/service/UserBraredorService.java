/*
 * Adds to the base user-braredor service a lookup of group members who have not made a pick for a
 * braredor in a contest.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.dao.UserBraredorDAO;
import com.braredor.service.BaseUserBraredorService;

import java.util.Collection;

import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class UserBraredorService extends BaseUserBraredorService {

	@Inject
	private UserBraredorDAO userBraredorDAO;

	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public Collection<Long> getGroupUsersInContestMissingPick(Long contestId, Long groupId, Long braredorId) {
		// The DAO takes groupId before contestId, the reverse of this method's parameter order.
		return userBraredorDAO.getUserIdsFromGroupMissingPick(groupId, contestId, braredorId);
	}
}
