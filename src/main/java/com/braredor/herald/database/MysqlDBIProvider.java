/*
 * Builds the DBI once, in the constructor. The Guice @Singleton scope makes every get return that
 * same instance. A ClassNotFoundException from the factory is passed on, so creating the provider
 * fails.
 */
package com.braredor.herald.database;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.yammer.dropwizard.config.Environment;
import com.yammer.dropwizard.db.DatabaseConfiguration;
import com.yammer.dropwizard.jdbi.DBIFactory;

import org.skife.jdbi.v2.DBI;

/**
 * The one DBI of the core (transactions and DAOs), built from the database configuration.
 */
@Singleton
public class MysqlDBIProvider implements Provider<DBI> {

    private final DBI dbi;

    @Inject
    public MysqlDBIProvider(Environment environment, DatabaseConfiguration configuration) throws ClassNotFoundException {
        this.dbi = new DBIFactory().build(environment, configuration, "braredor");
    }

    @Override
    public DBI get() {
        return dbi;
    }
}
