package com.braredor.herald.job;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All Herald jobs must extend this class.
 * 
 * <p>The execution method is final in order to run jobs consistently. Top level exception handler is provided, so
 * inheriting classes do not have to care about exception handling. Concrete jobs should override the
 * {@link #doExecute(JobExecutionContext)} method.</p>
 */
public abstract class HeraldJob implements Job {

    /**
     * getClass() is the concrete job, so each subclass logs under its own name.
     */
    protected final Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public final void execute(JobExecutionContext context) throws JobExecutionException {
        // The exception is logged and not rethrown, so Quartz never sees a JobExecutionException
        // and the trigger keeps firing on schedule. Errors are not caught here and still
        // propagate.
        try {
            doExecute(context);
        } catch (Exception e) {
            log.error("Job {} execution failed.", getClass().getSimpleName(), e);
        }
    }

    /**
     * Implementation should contain the logic of the job.
     */
    protected abstract void doExecute(JobExecutionContext context);
}
