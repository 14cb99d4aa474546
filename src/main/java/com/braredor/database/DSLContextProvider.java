/*
 * Hands out jOOQ contexts. A context joins the transaction handle that TransactionalInterceptor
 * holds for the current thread; with no handle, each statement runs on a connection of its own
 * from the DBI.
 */
package com.braredor.database;

import com.braredor.database.transaction.TransactionalInterceptor;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.sql.Connection;
import java.sql.SQLException;

import org.jooq.ConnectionProvider;
import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.jooq.impl.DefaultConnectionProvider;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;

/**
 * Gives a context on the thread's transaction when there is one, else one that takes a pooled
 * connection for each statement and gives it back right after (auto-commit).
 */
@Singleton
public class DSLContextProvider {

    private final DBI dbi;
    private final SQLDialect dialect;

    private final ConnectionProvider connectionPerStatement = new ConnectionProvider() {
        @Override
        public Connection acquire() {
            // Opens a new DBI handle for each statement and uses that handle's connection; release
            // closes the connection once the statement is done.
            return dbi.open().getConnection();
        }

        @Override
        public void release(Connection connection) {
            try {
                connection.close();
            } catch (SQLException e) {
                // A failed close is rethrown as jOOQ's unchecked exception, so it reaches whoever
                // ran the statement.
                throw new DataAccessException("Could not release a connection", e);
            }
        }
    };

    @Inject
    public DSLContextProvider(DBI dbi, SQLDialect dialect) {
        this.dbi = dbi;
        this.dialect = dialect;
    }

    public DSLContext get() {
        Handle handle = TransactionalInterceptor.currentHandle();
        if (handle != null) {
            // Wraps the handle's connection without closing it after each statement, so all
            // statements share that connection and its transaction.
            return DSL.using(new DefaultConnectionProvider(handle.getConnection()), dialect);
        }
        return DSL.using(connectionPerStatement, dialect);
    }
}
