package com.braredor.herald.application.Importer.mlb;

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
    protected void doExecute(JobExecutionContext context) {

        // Only IOException is caught. It is rethrown unchecked so the job ends as failed. Other exceptions
        // propagate to Quartz.
        try {
            mlbImporterProcessor.importMlbSportsData();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
