package com.braredor.herald.application.msf.sd.importer.nfl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.job.HeraldJob;

import java.io.IOException;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

/**
 * Quartz job that runs the NFL sports data import. Concurrent executions are
 * not allowed.
 */
@Singleton
@DisallowConcurrentExecution
public class NflImporterJob extends HeraldJob {

	@Inject
	private NflImporterProcessor nflImporterProcessor;

	/**
	 * 
	 * Job's execute will begin NFL API import.
	 * 
	 * @param context
	 *            the Job's context
	 */
	@Override
	protected void doExecute(JobExecutionContext context) {
		// IO failures are printed and swallowed here, so Quartz sees a normal finish and keeps the
		// schedule running.
		try {
			nflImporterProcessor.importNFLSportsData();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
