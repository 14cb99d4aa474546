/*
 * Runs a subclass's execute() over and over on its own background thread, with a fixed pause after
 * each run, and exposes that loop to Dropwizard as a managed lifecycle object. start and stop hand
 * off to a private Guava execution-thread service that owns the thread and the run loop. A failure
 * inside execute is caught on each pass, logged and kept in lastThrown, so one bad run does not
 * end the loop.
 */
package com.braredor.herald;

import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.yammer.dropwizard.lifecycle.Managed;
import com.yammer.dropwizard.util.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractService implements Managed {
    private final Logger log = LoggerFactory.getLogger(this.getClass());

    private final String serviceName;
    private final Duration executionSleepTime;

    private final WrappedService wrapped;
    /**
     * Holds the latest failure from execute; it stays null until one happens, and later failures
     * replace it.
     */
    private Throwable lastThrown;

    protected AbstractService(final String serviceName, final Duration executionSleepTime) {
        this.serviceName = serviceName;
        this.executionSleepTime = executionSleepTime;
        this.wrapped = new WrappedService(this);
    }

    @Override
    public final void start() {
        wrapped.startAndWait();
    }

    @Override
    public final void stop() {
        // Waits until run() returns, but the loop only sees the stop request at its next isRunning
        // check, so this can take one more execute call plus the pause.
        wrapped.stopAndWait();
    }

    public final String getServiceName() {
        return wrapped.serviceName();
    }

    public final Throwable getLastThrown() {
        return lastThrown;
    }

    public abstract void execute() throws Exception;

    private static class WrappedService extends AbstractExecutionThreadService {
        private final AbstractService wrapper;

        public WrappedService(final AbstractService wrapper) {
            this.wrapper =  wrapper;
        }

        @Override
        protected String serviceName() {
            return this.wrapper.serviceName;
        }

        @Override
        protected void run() throws Exception {
            while (isRunning()) {
                try {
                    wrapper.log.debug("{} executing.", serviceName());
                    wrapper.execute();
                    wrapper.log.debug("{} execution finished.", serviceName());
                } catch (Throwable t) {
                    wrapper.lastThrown = t;
                    wrapper.log.error(String.format("Unexpected exception in %s: ", serviceName()), t);
                }
                
                sleep(wrapper.executionSleepTime);
            }
            wrapper.log.info("{} shutting down.", serviceName());
        }

        private void sleep(final Duration duration) {
            // A zero duration skips the pause, so execute runs back to back; an interrupt cuts the
            // current pause short and the loop carries on.
            if (duration.toMilliseconds() > 0) {
                try {
                    Thread.sleep(duration.toMilliseconds());
                } catch (InterruptedException e) {
                    //ignore
                }
            }
        }
    }
}
