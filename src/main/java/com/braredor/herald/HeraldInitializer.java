/*
 * Builds the application's Guice injector from the Herald configuration. It first makes UTC the
 * default time zone, then combines HeraldModule with a BraredorModule that carries the JPA
 * connection settings, and lets any registered base modules override their bindings. getInjector
 * returns null until run has been called.
 */
package com.braredor.herald;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.braredor.BraredorModule;
import com.braredor.herald.configuration.HeraldConfiguration;
import com.braredor.jpa.JpaConnectionConfiguration;
import com.yammer.dropwizard.config.Environment;
import com.yammer.dropwizard.db.DatabaseConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class HeraldInitializer {

    private Injector injector;

    private List<Module> baseModules = new ArrayList<>();

    public Injector getInjector() {
        return injector;
    }

    public void run(HeraldConfiguration configuration, Environment environment) {
        // Done first so that anything created while the injector is built already sees UTC.
        setTimeZone();
        initHeraldModule(configuration, environment);
    }

    private void setTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The JDK and Joda-Time each keep their own default, so both are set.
        DateTimeZone.setDefault(DateTimeZone.UTC);
    }

    private void initHeraldModule(HeraldConfiguration configuration, Environment environment) {
        BraredorModule braredorModule = initBraredorModule(configuration);
        HeraldModule heraldModule = new HeraldModule(configuration, environment);

        List<? extends AbstractModule> allModules = Arrays.asList(heraldModule, braredorModule);
        // Bindings in baseModules replace matching ones from the herald and braredor modules; with
        // the default empty list nothing is replaced.
        Module applicationModule = Modules
                .override(allModules)
                .with(baseModules);

        injector = Guice.createInjector(applicationModule);
    }

    /**
     * Copies the driver, URL, user and password from the Dropwizard database section into the JPA
     * configuration, so both connection paths point at one database.
     */
    private BraredorModule initBraredorModule(HeraldConfiguration configuration) {
        DatabaseConfiguration dbConf = configuration.getDatabase();

        JpaConnectionConfiguration jpaConnectionConfiguration = new JpaConnectionConfiguration();
        jpaConnectionConfiguration.setDriverClass(dbConf.getDriverClass());
        jpaConnectionConfiguration.setUrl(dbConf.getUrl());
        jpaConnectionConfiguration.setUser(dbConf.getUser());
        jpaConnectionConfiguration.setPassword(dbConf.getPassword());

        return new BraredorModule(jpaConnectionConfiguration);
    }

    /**
     * Only takes effect if called before run, because the list is read when the injector is
     * created.
     */
    public void setBaseModules(List<Module> modules) {
        baseModules = modules;
    }
}
