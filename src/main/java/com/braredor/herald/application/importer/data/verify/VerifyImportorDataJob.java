/*
 * Quartz job that runs importer-data verification by delegating to the injected service each time
 * it fires. @DisallowConcurrentExecution stops Quartz from starting a second run of this job while
 * one is still running.
 */
package com.braredor.herald.application.importer.data.verify;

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
	protected void doExecute(JobExecutionContext context)   {
		verifyImportorDataService.verifyImportorData();
	}
}
