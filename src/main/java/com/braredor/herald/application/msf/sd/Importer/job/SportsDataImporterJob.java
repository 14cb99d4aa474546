/*
 * Quartz job that runs the import for MLB, NFL and NBA in that order. It then runs the
 * verification, automatic event resolution and postponed-event time update over the imported data.
 * The class is a Guice singleton, and Quartz does not run two executions of it at once.
 */
package com.braredor.herald.application.msf.sd.Importer.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.msf.sd.importer.event.postponed.PostponedApiSchedulesProcessor;
import com.braredor.herald.application.service.VerifyImportorDataService;
import com.braredor.herald.application.sportapi.data.sportevent.resolve.AutoResolveSportApiSportEventsProcessor;
import com.braredor.herald.job.HeraldJob;

import java.io.IOException;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class SportsDataImporterJob extends HeraldJob {

	@Inject
	private ImporterProcessor importerProcessor;
	
	@Inject
	private VerifyImportorDataService verifyImportorDataService;

	@Inject
	private AutoResolveSportApiSportEventsProcessor resolveSportApiSportEventsProcessor;

	@Inject
	private PostponedApiSchedulesProcessor postponedApiSchedulesProcessor;

	@Override
	protected void doExecute(JobExecutionContext context) {
		// An IOException from any import stops the rest of the sequence, including later sports
		// and the follow-up steps, and is only printed.
		try {
			importerProcessor.importSportsData("MLB");
			importerProcessor.importSportsData("NFL");
			importerProcessor.importSportsData("NBA");
			verifyImportorDataService.verifyImportorData();
			resolveSportApiSportEventsProcessor.autoSportEventResolving();

			postponedApiSchedulesProcessor.UpdatePostponedEventsTime();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
