package com.braredor.database.transaction;

import static com.braredor.database.schema.Tables.USERS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.skife.jdbi.v2.TransactionIsolationLevel.READ_COMMITTED;
import static org.skife.jdbi.v2.TransactionIsolationLevel.SERIALIZABLE;

import com.braredor.database.DSLContextProvider;
import com.braredor.herald.TestHerald;
import com.google.inject.Inject;

import org.jooq.DSLContext;
import org.junit.BeforeClass;
import org.junit.Test;

public class TransactionalInterceptorTest {

    /** Writes users through the DAO path (DSLContextProvider), as the program's services do. */
    public static class UserWriter {
        @Inject
        DSLContextProvider jooq;

        String isolationSeenInside;

        @Transactional(SERIALIZABLE)
        public void addOuterThenInner(String name, boolean failAfterwards) {
            jooq.get().insertInto(USERS, USERS.FIRST_NAME).values(name + "-outer").execute();
            addInner(name);
            if (failAfterwards) {
                throw new IllegalStateException("fails after the nested call");
            }
        }

        @Transactional(READ_COMMITTED)
        public void addInner(String name) {
            jooq.get().insertInto(USERS, USERS.FIRST_NAME).values(name + "-inner").execute();
            isolationSeenInside = jooq.get().fetchValue("select @@tx_isolation").toString();
        }
    }

    private static UserWriter writer;
    private static DSLContext database;

    @BeforeClass
    public static void buildTheProgram() throws Exception {
        writer = TestHerald.injector().getInstance(UserWriter.class);
        database = TestHerald.database();
    }

    private int count(String name) {
        return database.fetchCount(USERS, USERS.FIRST_NAME.startsWith(name + "-"));
    }

    @Test
    public void aNestedCallAtAnotherLevelJoinsTheOuterTransactionWhichCommitsOnReturn() {
        writer.addOuterThenInner("commit", false);
        assertEquals("SERIALIZABLE", writer.isolationSeenInside.replace('-', '_'));
        assertEquals(2, count("commit"));
    }

    @Test
    public void anExceptionRollsBackTheNestedWorkTooAndIsRethrown() {
        IllegalStateException thrown = new IllegalStateException();
        try {
            writer.addOuterThenInner("rollback", true);
            fail("the exception must reach the caller");
        } catch (IllegalStateException e) {
            thrown = e;
        }
        assertEquals("fails after the nested call", thrown.getMessage());
        assertEquals(0, count("rollback"));
        assertNull(TransactionalInterceptor.currentHandle());
    }

    @Test
    public void withoutATransactionEachStatementCommitsOnItsOwn() {
        writer.jooq.get().insertInto(USERS, USERS.FIRST_NAME).values("alone-").execute();
        assertEquals(1, count("alone"));
    }
}
