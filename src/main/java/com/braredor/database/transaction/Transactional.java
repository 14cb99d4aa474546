package com.braredor.database.transaction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.skife.jdbi.v2.TransactionIsolationLevel;

/**
 * Runs the method in a database transaction at the given isolation level. A call made while the
 * thread already has a transaction joins it; see {@link TransactionalInterceptor}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Transactional {
    TransactionIsolationLevel value();
}
