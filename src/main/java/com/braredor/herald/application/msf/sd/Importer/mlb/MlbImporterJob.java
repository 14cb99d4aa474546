/*
 * Quartz job that hands each triggered run to the injected MLB import processor, with no
 * concurrent runs of the same job allowed.
 */
package com.braredor.herald.application.msf.sd.importer.mlb;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.job.HeraldJob;

import java.io.IOException;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class MlbImporterJob extends HeraldJob {
	
	@Inject
	private MlbImporterProcessor mlbImporterProcessor;

	@Override
	protected void doExecute(final JobExecutionContext context) {
		// An IOException is printed and swallowed, so the job still returns normally to the
		// scheduler.
		try {
			mlbImporterProcessor.importMlbSportsData();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
