/*
 * Quartz job that runs one joust payout pass through BraredorPayer on each trigger;
 * @DisallowConcurrentExecution keeps Quartz from starting a second pass while one is still
 * running.
 */
package com.braredor.herald.application.braredor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class BraredorPayoutJob extends HeraldJob {

	@Inject
	private BraredorPayer braredorPayer;

	@Override
	protected void doExecute(JobExecutionContext context) {
		braredorPayer.payJousts();
	}

}
