/*
 * Runs one scheduled import pass: MLB data is imported first, then NFL data, after which the
 * imported data is verified and sport events are auto-resolved. Steps run in sequence, and an
 * IOException from any step skips all later ones.
 */
package com.braredor.herald.application.msf.sd.Importer;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.msf.sd.Importer.event.postponed.PostponedApiSchedulesProcessor;
import com.braredor.herald.application.msf.sd.Importer.mlb.MlbImporterProcessor;
import com.braredor.herald.application.msf.sd.Importer.nfl.NflImporterProcessor;
import com.braredor.herald.application.service.VerifyImportorDataService;
import com.braredor.herald.application.sportapi.data.sportevent.resolve.AutoResolveSportApiSportEventsProcessor;
import com.braredor.herald.job.HeraldJob;

import java.io.IOException;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

/**
 * Guice keeps one shared instance, and Quartz refuses to start this job while a previous run of it
 * is still executing.
 */
@Singleton
@DisallowConcurrentExecution
public class SportsDataImporterJob extends HeraldJob {

    @Inject
    private MlbImporterProcessor mlbImporterProcessor;
    @Inject
    private NflImporterProcessor nflImporterProcessor;
    @Inject
    private VerifyImportorDataService verifyImportorDataService;
    @Inject
    private AutoResolveSportApiSportEventsProcessor resolveSportApiSportEventsProcessor;
    @Inject
    private PostponedApiSchedulesProcessor postponedApiSchedulesProcessor;

    //mlb and nfl
    @Override
    protected void doExecute(final JobExecutionContext context) {
            // Verification and resolving sit after both imports inside one try, so a failed import
            // skips them.
            try {
                mlbImporterProcessor.importMlbSportsData();
                nflImporterProcessor.importNFLSportsData();

//                verification runs after all imports
                verifyImportorDataService.verifyImportorData();

//should resolve the sport events
                resolveSportApiSportEventsProcessor.autoSportEventResolving();
            } catch (IOException e) {
                // The exception is printed and rethrown so the run is reported as failed.
                e.printStackTrace();
                // doExecute declares no checked exceptions, so the IOException is wrapped in an
                // unchecked one to reach the caller.
                throw new IllegalStateException("Sports data import run failed", e);
            }
    }
}
