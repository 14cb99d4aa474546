/*
 * Opens transaction contexts, either auto-committing or with a chosen isolation level.
 */
package com.braredor.herald.dao;

import org.skife.jdbi.v2.TransactionIsolationLevel;

public interface HeraldDatabase {
    TransactionContext autoCommit();

    TransactionContext beginTransaction(TransactionIsolationLevel isolationLevel);
}
