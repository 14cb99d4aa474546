package com.braredor.database.schema;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.Table;
import org.jooq.impl.DSL;
import org.junit.Test;

/** The schema that scripts/with-db.sh loaded matches the generated classes, table by table. */
public class SchemaTest {

    static final String DB_URL = com.braredor.herald.TestHerald.DB_URL;

    @Test
    public void everyGeneratedTableCanBeReadWithAllItsColumns() throws Exception {
        try (Connection connection = DriverManager.getConnection(DB_URL, "root", "")) {
            DSLContext context = DSL.using(connection, SQLDialect.MYSQL);
            for (Table<?> table : Braredor.BRAREDOR.getTables()) {
                context.select(table.fields()).from(table).limit(1).fetch();
            }
            assertEquals(4, context.fetchCount(Tables.PAYOUT_TYPES));
        }
    }
}
