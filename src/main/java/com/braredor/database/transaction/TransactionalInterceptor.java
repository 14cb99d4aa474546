package com.braredor.database.transaction;

import com.google.inject.Inject;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;

/**
 * The outermost {@link Transactional} call opens a handle, sets its isolation level, begins a
 * transaction and binds the handle to the thread; nested calls join it, whatever their level. A
 * method that carries Guice's persist annotation instead runs at the connection's default level. A
 * normal return of the outermost call commits, an exception rolls back and is rethrown. The bound
 * handle is static, so every interceptor instance sees the same transaction.
 */
public class TransactionalInterceptor implements MethodInterceptor {

    private static final ThreadLocal<Handle> CURRENT = new ThreadLocal<>();

    @Inject
    private DBI dbi;

    /** The handle of the thread's transaction, or null outside one. */
    public static Handle currentHandle() {
        return CURRENT.get();
    }

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        if (CURRENT.get() != null) {
            return invocation.proceed();
        }
        Transactional transactional = invocation.getMethod().getAnnotation(Transactional.class);
        Handle handle = dbi.open();
        try {
            if (transactional != null) {
                handle.setTransactionIsolation(transactional.value());
            }
            handle.begin();
            CURRENT.set(handle);
            Object result = invocation.proceed();
            handle.commit();
            return result;
        } catch (Throwable t) {
            if (handle.isInTransaction()) {
                handle.rollback();
            }
            throw t;
        } finally {
            CURRENT.remove();
            handle.close();
        }
    }
}
