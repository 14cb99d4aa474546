package com.braredor.herald.dao;

import java.io.Closeable;

import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/**
 * A {@link TransactionContext} wraps a database connection for the duration of a transaction.
 * Starting a transaction, setting an isolation level, committing and closing are all handled by
 * the TransactionContext.
 * <pre>
 * {@code
 * try (TransactionContext transactionContext = new TransactionContext(dbi.open())) {
 *        transactionContext.begin(isolationLevel);
 *        doSomethingWithinTransaction(x, y, z);
 *        transactionContext.commit();
 * }
 * }
 * </pre>
 *
 * If a transaction was begun and is closed without an explicit call to {@link #commit()}, the
 * TransactionContext will perform an automatic rollback.
 */
public final class TransactionContext implements Closeable {

	private final Handle handle;
	/**
	 * True from begin() until commit() succeeds, and close() rolls back while it is set.
	 */
	private boolean rollback;

	/**
	 * Returns a new TransactionContext wrapping a database connection.
	 *
	 * @param handle JDBI database connection
	 */
	public TransactionContext(Handle handle) {
		this.handle = handle;
		this.rollback = false;
	}

	@Override
	public void close() {
		// Without a begin() call, close() only closes the handle.
		try {
			if (rollback) {
				handle.rollback();
			}
		} finally {
			handle.close();
		}
	}

	public final Handle getHandle() {
		return handle;
	}

	/**
	 * Begins a transaction with the given isolation level; it is rolled back on close unless committed.
	 *
	 * @param isolationLevel transaction isolation level to use
	 */
	public final void begin(TransactionIsolationLevel isolationLevel) {
		rollback = true;
		// The isolation level is set before the transaction starts so that it applies to it.
		handle.setTransactionIsolation(isolationLevel);
		handle.begin();
	}

	public final void commit() {
		// The flag is cleared only after commit returns, so a failed commit is still rolled back
		// on close.
		handle.commit();
		rollback = false;
	}
}
