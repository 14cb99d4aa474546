/*
 * Scheduled Quartz job that runs one auto-generation pass through the service and logs the number
 * of jousts it reports, at trace level when that number is zero and at info level otherwise.
 */
package com.braredor.herald.application.joustfeed.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.joustfeed.AutoGenerateJoustsService;
import com.braredor.herald.job.HeraldJob;

import org.quartz.JobExecutionContext;

@Singleton
public class AutoGenerateJoustsJob extends HeraldJob {
    
    @Inject
    private AutoGenerateJoustsService autoGenerateJoustsService;

    @Override
    protected void doExecute(final JobExecutionContext context) {
        
        log.trace("Auto generating jousts...");
       
        log.info("Auto jousts persisting braredor to user contest.....");       
        // This call runs the service's serializable transaction, so an exception thrown there
        // propagates out of doExecute.
        int joustsCount = autoGenerateJoustsService.autoGenerateJousts();
        if(joustsCount == 0){
            log.trace("No jouts available to add.");
        }else{
            log.info("Total {} jousts added.",joustsCount);
        }
                       
    }
}
