package com.braredor.herald.application.msf.sd.importer.nba;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.msf.sd.Importer.job.ImporterProcessor;
import com.braredor.herald.job.HeraldJob;

import java.io.IOException;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

/**
 * Quartz job that runs the NBA sports data import. Concurrent executions are
 * not allowed.
 */
@Singleton
@DisallowConcurrentExecution
public class NbaImporterJob extends HeraldJob {

	@Inject
	private ImporterProcessor nbaImporterProcessor;

	private static final String SPORTS_NAME = "NBA";

	/**
	 * 
	 * Job's execute will begin NBA API import.
	 * 
	 * @param context
	 *            the Job's context
	 */
	@Override
	protected void doExecute(JobExecutionContext context) {
		// An IOException from the import is printed and swallowed, so the job always returns
		// normally to Quartz and the next scheduled run still fires.
		try {
			nbaImporterProcessor.importSportsData(SPORTS_NAME);
		} catch (IOException e) {			
			e.printStackTrace();
		}

	}

}
