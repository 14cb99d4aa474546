package com.braredor.service;

import com.braredor.database.DSLContextProvider;
import com.google.inject.Inject;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.jooq.Record;
import org.jooq.Table;

/** Base class of the core services: each works mainly on one table. */
public abstract class AbstractService {

    @Inject
    private DSLContextProvider dslContextProvider;

    protected DSLContext jooq() {
        return dslContextProvider.get();
    }

    public abstract Table<? extends Record> getPrimaryTable();

    /** A null time stays null. */
    protected static Timestamp toTimestamp(DateTime time) {
        return time == null ? null : new Timestamp(time.getMillis());
    }
}
