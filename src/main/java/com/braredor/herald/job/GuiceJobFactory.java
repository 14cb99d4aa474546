/*
 * Quartz calls newJob each time a trigger fires. Guice then builds a new instance of the job
 * class, with its dependencies injected.
 */
package com.braredor.herald.job;

import com.google.inject.Inject;
import com.google.inject.Injector;

import org.quartz.Job;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;

/**
 * Quartz builds each job through the injector, so jobs get their dependencies injected.
 */
public class GuiceJobFactory implements JobFactory {

    @Inject
    private Injector injector;

    @Override
    public Job newJob(TriggerFiredBundle bundle, Scheduler scheduler) throws SchedulerException {
        try {
            // If the factory was never member-injected, injector is null. The resulting
            // NullPointerException is caught and wrapped like any other provisioning error.
            return injector.getInstance(bundle.getJobDetail().getJobClass());
        } catch (RuntimeException e) {
            // Quartz's JobFactory contract allows only SchedulerException, so Guice's unchecked
            // errors are wrapped, keeping the job class in the message.
            throw new SchedulerException("Could not create job " + bundle.getJobDetail().getJobClass(), e);
        }
    }
}
