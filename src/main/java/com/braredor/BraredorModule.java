package com.braredor;

import com.braredor.database.transaction.TransactionalInterceptor;
import com.braredor.jpa.JpaConnectionConfiguration;
import com.google.inject.AbstractModule;
import com.google.inject.matcher.Matchers;
import com.google.inject.persist.Transactional;

/**
 * Binds what the core library needs beyond what herald's module binds: methods marked with Guice's
 * persist {@link Transactional} run in a transaction of the core's {@link TransactionalInterceptor}.
 */
public class BraredorModule extends AbstractModule {

    /** The core reaches the database through the DBI that HeraldModule binds, not these settings. */
    public BraredorModule(JpaConnectionConfiguration connectionConfiguration) {
    }

    @Override
    protected void configure() {
        TransactionalInterceptor transactionalInterceptor = new TransactionalInterceptor();
        requestInjection(transactionalInterceptor);
        bindInterceptor(Matchers.any(), Matchers.annotatedWith(Transactional.class), transactionalInterceptor);
    }
}
