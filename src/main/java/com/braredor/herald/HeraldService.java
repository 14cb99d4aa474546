/*
 * Dropwizard entry point for Herald, kept as one static instance so other code can reach its
 * injector and web server. Modules registered before startup override the default bindings. run
 * then builds the injector and, in normal mode only, starts the job scheduler and the ping
 * servlet; in every mode it adds a resource, a health check and a listener that records the
 * started Jetty server. The getters throw IllegalStateException until run, and for the web server
 * the server start, have completed.
 */
package com.braredor.herald;

import com.google.inject.Injector;
import com.google.inject.Module;
import com.braredor.herald.cli.OneTimeCommand;
import com.braredor.herald.configuration.HeraldConfiguration;
import com.braredor.herald.health.BasicHealthCheck;
import com.braredor.herald.job.JobsScheduler;
import com.braredor.herald.resource.DummyResource;
import com.yammer.dropwizard.Service;
import com.yammer.dropwizard.config.Bootstrap;
import com.yammer.dropwizard.config.Environment;
import com.yammer.dropwizard.jdbi.bundles.DBIExceptionsBundle;
import com.yammer.dropwizard.lifecycle.ServerLifecycleListener;
import com.yammer.metrics.reporting.PingServlet;

import java.util.Arrays;

import org.eclipse.jetty.server.Server;

public class HeraldService extends Service<HeraldConfiguration> {

    public static final String HERALD_NAME = "herald";

    private static final String MODE_NORMAL = "normal";

    private final HeraldInitializer heraldInitializer = new HeraldInitializer();

    private Injector injector;

    private Server webServer;

    /**
     * Created when the class loads; main and getInstance both use this one object.
     */
    private static HeraldService INSTANCE = new HeraldService();

    public static void main(String[] args) throws Exception {
        INSTANCE.run(args);
    }

    public void registerModules(Module ... baseModules) {
        // Once the injector exists, new modules could no longer affect it.
        if (injector != null) {
            throw new IllegalStateException("Herald service has already been initialized. You can not register new modules.");
        }
        heraldInitializer.setBaseModules(Arrays.asList(baseModules));
    }

    public static HeraldService getInstance() {
        return INSTANCE;
    }

    /**
     * Shortcut that throws IllegalStateException if called before run has built the injector.
     */
    public static <T> T getInjectedInstance(Class<T> tClass) {
        return getInstance().getInjector().getInstance(tClass);
    }

    @Override
    public void initialize(Bootstrap<HeraldConfiguration> bootstrap) {
        bootstrap.setName(HERALD_NAME);

        bootstrap.addBundle(new DBIExceptionsBundle());
        bootstrap.addCommand(new OneTimeCommand());
    }

    public Injector getInjector() {
        if (injector == null) {
            throw new IllegalStateException("Herald service is not initialized yet, you should run it in order to access Injector.");
        }
        return injector;
    }

    public Server getWebServer() {
        if (webServer == null) {
            throw new IllegalStateException("Herald service is not initialized yet, you should run it in order to access Web Server.");
        }
        return webServer;
    }

    @Override
    public void run(HeraldConfiguration configuration, Environment environment) throws Exception {
        heraldInitializer.run(configuration, environment);

        injector = heraldInitializer.getInjector();

        if (MODE_NORMAL.equals(configuration.getMode())) {
            // The scheduler is managed, so Dropwizard starts and stops it along with the server.
            environment.manage(injector.getInstance(JobsScheduler.class));
            environment.addServlet(new PingServlet(), "/ping");
        }

        environment.addResource(DummyResource.class);
        environment.addHealthCheck(new BasicHealthCheck());
        // webServer is only set once Jetty reports that it has started, so getWebServer throws
        // during run and until that point.
        environment.addServerLifecycleListener(new ServerLifecycleListener() {
            @Override
            public void serverStarted(Server server) {
                HeraldService.this.webServer = server;
            }
        });
    }
}
