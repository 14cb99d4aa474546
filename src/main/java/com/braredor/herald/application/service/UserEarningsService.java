/*
 * Fetches a contest's user earnings for an optional page and time window and returns them ranked.
 * Point grants count toward a user's total only when neither a start time nor a finish time is
 * given. The ranking puts the highest total first, and ties go to the lower user id first.
 */
package com.braredor.herald.application.service;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Ordering;
import com.google.inject.Inject;
import com.braredor.herald.application.model.UserEarnings;
import com.braredor.herald.dao.UserEarningsDAO;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * See User Earnings wrt to contest
 */
public class UserEarningsService {

	@Inject
	private UserEarningsDAO userEarningsDAO;
	
	
	/**
	 * Get sorted User earnings
	 * 
	 * @param contestId
	 * @param pageId
	 * @param startTime
	 * @param finishDateTime
	 * @param now
	 * @return sorted List<UserEarnings>
	 */
	public List<UserEarnings> getSortedUserEarnings( long contestId, Optional<Long> pageId, Optional<DateTime> startTime, Optional<DateTime> finishDateTime, DateTime now ) {
		Collection<UserEarnings>  rawEarnings = userEarningsDAO.getUserEarnings( contestId, pageId, startTime, finishDateTime, now );
		
		// Grants are included only when both bounds are absent; giving just a start time already
		// leaves them out.
		boolean includePointGrants = !startTime.isPresent() && !finishDateTime.isPresent();
		
		return sortUserEarnings( rawEarnings, includePointGrants );
	}
	
	
	/**
	 * @param unsortedUserEarnings
	 * @param includePointGrants
	 * @return List<UserEarnings>
	 */
	public List<UserEarnings> sortUserEarnings( Collection<UserEarnings> unsortedUserEarnings, final boolean includePointGrants ) {
		
		Ordering<UserEarnings> ordering = Ordering.natural().onResultOf( new Function<UserEarnings, Comparable<Long>>() {
			@Override
			public Comparable<Long> apply( UserEarnings input ) {
				// With 40 points earned and 15 granted, the total is 55 when grants are included
				// and 40 when they are not.
				return input.getPointsEarned() + ( includePointGrants ? input.getPointsGranted() : 0L );
			}
		} ).compound( new Comparator<UserEarnings>() {
			@Override
			public int compare( UserEarnings o1, UserEarnings o2 ) {
				// The sign of the id difference becomes -1, 0 or 1; before the reverse this places
				// higher ids first among ties.
				long diff = o2.getUserId() - o1.getUserId();
				return ( diff == 0 ) ? 0 : ( diff > 0 ) ? 1 : -1;
			}

		} ).reverse();

		// The comparator chain is reversed as a whole. For ids 3 and 7 with 10 points each and id
		// 5 with 20 points, the result is 5, 3, 7. sortedCopy returns a new list and leaves the
		// input collection unchanged.
		return ordering.sortedCopy( unsortedUserEarnings );
	}

}
