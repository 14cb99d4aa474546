/*
 * Middle step of the real-time matching cleanup: the player calls execute with the current time,
 * and execute hands the deletion to the remove service.
 */
package com.braredor.herald.application.usermatching;

import com.google.inject.Inject;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserMachingRealTimeDetailsRemoveProcessor
{
	private final Logger log = LoggerFactory.getLogger(getClass());

	@Inject
	private UserMachingRealTimeDetailsRemoveService userMachingRealTimeDetailsRemoveService;
	
	public void execute(DateTime now)
	{
		this.userMachingRealTimeDetailsRemoveService.deleteUserMatchingRealtimeDetails();
	}
}
