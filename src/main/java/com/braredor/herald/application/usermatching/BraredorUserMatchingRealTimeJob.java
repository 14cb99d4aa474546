/*
 * Quartz job that starts the real-time user matching cleanup through the player singleton;
 * concurrent execution is disallowed, so one slow delete is not overlapped by another firing of
 * this job.
 */
package com.braredor.herald.application.usermatching;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class BraredorUserMatchingRealTimeJob extends HeraldJob
{
	@Inject
	private BraredorUserMachingRealTimePlayer braredorUserMachingRealTimePlayer;
	
	@Override
	protected void doExecute(JobExecutionContext context)
	{
		this.braredorUserMachingRealTimePlayer.deleteUserMatchingRealTimeDetails();
	}
}
