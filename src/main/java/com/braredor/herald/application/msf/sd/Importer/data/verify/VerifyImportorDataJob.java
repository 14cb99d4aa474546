/*
 * A Quartz job that calls VerifyImportorDataService.verifyImportorData each time it fires.
 * DisallowConcurrentExecution stops Quartz from running this job definition while an earlier run
 * is still in progress.
 */
package com.braredor.herald.application.msf.sd.importer.data.verify;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.service.VerifyImportorDataService;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class VerifyImportorDataJob extends HeraldJob {
	
	@Inject
	private VerifyImportorDataService verifyImportorDataService;

	@Override
	protected void doExecute(JobExecutionContext context) {
		verifyImportorDataService.verifyImportorData();
		
	}

}
