package com.braredor;

import com.braredor.jpa.JpaConnectionConfiguration;
import com.google.inject.AbstractModule;

/**
 * Binds what the core library needs beyond what herald's module binds.
 */
public class BraredorModule extends AbstractModule {

    private final JpaConnectionConfiguration connectionConfiguration;

    public BraredorModule(JpaConnectionConfiguration connectionConfiguration) {
        this.connectionConfiguration = connectionConfiguration;
    }

    @Override
    protected void configure() {
        bind(JpaConnectionConfiguration.class).toInstance(connectionConfiguration);
    }
}
