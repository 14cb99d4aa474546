/*
 * Runs a contest import for each sport the base sport service loads from the database. Each sport
 * and the current clock time go to the importer, and the statistics it returns are logged per
 * sport. DisallowConcurrentExecution stops Quartz from starting this job again while a run is
 * still going.
 */
package com.braredor.herald.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.contest.ContestImporter;
import com.braredor.model.Contest;
import com.braredor.model.Sport;
import com.braredor.service.BaseSportService;
import com.braredor.transform.Clock;
import com.braredor.util.Statistics;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class ContestImporterJob extends HeraldJob {

    @Inject
    private ContestImporter importer;

    @Inject
    private BaseSportService baseSportService;

    @Inject
    private Clock clock;

    @Override
    protected void doExecute(JobExecutionContext context) {
        // An exception from one sport ends this loop and is caught and logged by
        // HeraldJob.execute, so the remaining sports wait for the next firing.
        for (Sport sport : baseSportService.getFromDatabase()) {
            log.debug("Importing new contests from templates...");
            // clock.now() is read again for every sport, so sports handled later get a later
            // timestamp.
            Statistics<Sport,Contest> stats = importer.processSport(sport, clock.now());
            log.info("Contest import stats ({}): {}", sport.getAbbreviation(), stats.toString());
        }
    }
}
