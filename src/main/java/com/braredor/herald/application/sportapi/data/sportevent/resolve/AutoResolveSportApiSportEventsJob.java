package com.braredor.herald.application.sportapi.data.sportevent.resolve;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.job.HeraldJob;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

/**
 * Auto job for resolving Sports Events and their Jousts based on data
 * received from the sports api.
 */

@Singleton
// Disallow concurrent executions of this job
@DisallowConcurrentExecution
public class AutoResolveSportApiSportEventsJob extends HeraldJob {

	@Inject
	private AutoResolveSportApiSportEventsProcessor resolveSportApiSportEventsProcessor;

	@Override
	protected void doExecute(JobExecutionContext jobExecutionContext) {
		// IOException is wrapped in an unchecked exception and rethrown. Any other exception from the processor
		// propagates out of doExecute.
		try {
			resolveSportApiSportEventsProcessor.autoSportEventResolving();			
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
