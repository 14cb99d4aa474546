/*
 * Each call opens a new handle from the shared DBI and wraps it; beginTransaction opens one the
 * same way, then starts a transaction at the given isolation level before handing it back.
 */
package com.braredor.herald.dao;

import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.TransactionIsolationLevel;

public class MysqlHeraldDatabase implements HeraldDatabase {

    private final DBI dbi;

    public MysqlHeraldDatabase(DBI dbi) {
        this.dbi = dbi;
    }

    @Override
    public TransactionContext autoCommit() {
        return new TransactionContext(dbi.open());
    }

    @Override
    public TransactionContext beginTransaction(TransactionIsolationLevel isolationLevel) {
        TransactionContext context = autoCommit();
        context.begin(isolationLevel);
        return context;
    }
}
