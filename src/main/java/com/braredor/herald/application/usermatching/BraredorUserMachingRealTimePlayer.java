/*
 * Singleton entry point for clearing real-time user matching details: it logs the run, reads the
 * current time from the injected Clock and hands that time to the remove processor, which carries
 * out the deletion.
 */
package com.braredor.herald.application.usermatching;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.transform.Clock;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class BraredorUserMachingRealTimePlayer
{
	private final Logger log = LoggerFactory.getLogger(getClass());
	
	@Inject
	private Clock clock;
	
	@Inject
	private UserMachingRealTimeDetailsRemoveProcessor userMachingRealTimeDetailsRemoveProcessor;
	
	public void deleteUserMatchingRealTimeDetails()
	{
		log.info("Delete old real time braredor user matching payout calculation details....");
		DateTime now = this.clock.now();
		this.userMachingRealTimeDetailsRemoveProcessor.execute(now);
	}

}
