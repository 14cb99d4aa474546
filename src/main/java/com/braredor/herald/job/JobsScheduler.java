/*
 * Binds Quartz scheduling to the application lifecycle. On start it gets the default Quartz
 * scheduler and has it create job instances through the Guice job factory. It then registers one
 * job and trigger for each configured entry and starts firing. On stop it shuts the scheduler
 * down. Each entry names a HeraldJob subclass by class name, together with either a cron
 * expression or a repeat interval.
 */
package com.braredor.herald.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.job.config.HeraldJobConfiguration;
import com.braredor.herald.job.config.HeraldJobsConfiguration;
import com.yammer.dropwizard.lifecycle.Managed;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.ScheduleBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class JobsScheduler implements Managed {

    private static final Logger logger = LoggerFactory.getLogger(JobsScheduler.class);

    @Inject
    private GuiceJobFactory guiceJobFactory;

    @Inject
    private HeraldJobsConfiguration jobsConfiguration;

    private Scheduler scheduler;

    @Override
    public void start() throws Exception {

        scheduler = StdSchedulerFactory.getDefaultScheduler();

        // Set before any job is scheduled or started, so every job instance Quartz creates comes
        // from guiceJobFactory rather than from Quartz's default factory.
        scheduler.setJobFactory(guiceJobFactory);

        initializeJobs();

        // Triggers begin firing only here, after every configured entry has been registered or has
        // failed start.
        scheduler.start();
    }

    @Override
    public void stop() throws Exception {

        // With true, shutdown waits for running jobs to finish before it returns.
        scheduler.shutdown(true);
        scheduler = null;
    }

    /**
     * The suppression covers the cast of Class.forName's result, which the runtime does not check
     * against HeraldJob.
     */
    @SuppressWarnings("unchecked")
    private void initializeJobs()
            throws SchedulerException {

        // The configuration is a HashSet, so jobs are registered in no fixed order.
        for (HeraldJobConfiguration configuration : jobsConfiguration) {

            String description = configuration.getDescription();
            String classname = configuration.getClassName();

            // A class that cannot be found only logs a warning and skips its entry. Any other
            // failure, including a missing schedule from getJobSchedule, is rethrown and aborts
            // start before the scheduler starts.
            try {
                Class<? extends HeraldJob> jobClass = (Class<? extends HeraldJob>) Class.forName(classname);

                JobDetail detail = JobBuilder
                        .newJob(jobClass)
                        .withDescription(description)
                        .build();

                // With no identity or start time given, Quartz generates the trigger key and the
                // schedule starts from now.
                Trigger trigger = TriggerBuilder
                        .newTrigger()
                        .withSchedule(getJobSchedule(configuration))
                        .build();

                scheduler.scheduleJob(detail, trigger);

                logger.info("Added job '{}':\n\tDescription: {}\n\tConcurrent execution: {}\n\tNext fire time: {}",
                            detail.getJobClass(),
                            detail.getDescription(),
                            detail.isConcurrentExectionDisallowed() ? "forbidden" : "allowed",
                            trigger.getNextFireTime());

            } catch (ClassNotFoundException ex) {

                logger.warn("Incomplete job configuration: class not found {}",
                        description != null ? description : "unknown"
                );

            } catch (Exception e) {
                throw new RuntimeException("Failed to initialize job: " + classname, e);
            }
        }
    }

    /**
     * A cron schedule wins when both schedule and interval are set. An interval of five minutes
     * converts to 300 seconds and repeats every 300 seconds with no end.
     */
    private ScheduleBuilder getJobSchedule(HeraldJobConfiguration configuration) {

        if (configuration.getSchedule() != null) {

            return CronScheduleBuilder.cronSchedule(configuration.getSchedule());

        } else if (configuration.getInterval() != null) {

            return SimpleScheduleBuilder.repeatSecondlyForever(
                    configuration.getInterval().toStandardSeconds().getSeconds());

        } else {

            // Caught by the generic handler in initializeJobs and wrapped in a RuntimeException
            // naming the class.
            throw new IllegalArgumentException("Invalid job configuration: no schedule information available"
                    + " for " + configuration.getClassName());
        }
    }
}
