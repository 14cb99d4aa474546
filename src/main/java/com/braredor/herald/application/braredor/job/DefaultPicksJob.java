/*
 * Quartz job that hands each trigger to DefaultPicker to enter default picks;
 * @DisallowConcurrentExecution keeps Quartz from starting a run while an earlier one is still
 * going.
 */
package com.braredor.herald.application.braredor.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.braredor.DefaultPicker;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class DefaultPicksJob extends HeraldJob {
	@Inject
	private DefaultPicker picker;

	@Override
	protected void doExecute(JobExecutionContext context) {
		picker.enterDefaultPicks();
	}

}
