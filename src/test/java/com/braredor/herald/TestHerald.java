/*
 * Builds what the integration tests need: the configuration from config/herald.yml pointed at
 * DB_URL, and a Guice injector made by running HeraldInitializer against a fresh Environment. It
 * also gives a separate jOOQ context for arranging rows, inserts that return generated ids, and
 * stub processes started on a port. The no-argument injector() builds the configuration first and
 * then the injector from it.
 */
package com.braredor.herald;

import static com.braredor.database.schema.Tables.STRINGS;

import com.braredor.herald.configuration.HeraldConfiguration;
import com.google.inject.Injector;
import com.yammer.dropwizard.config.ConfigurationFactory;
import com.yammer.dropwizard.config.Environment;
import com.yammer.dropwizard.json.ObjectMapperFactory;
import com.yammer.dropwizard.validation.Validator;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Table;
import org.jooq.UpdatableRecord;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;

/**
 * The program as HeraldService joins it, built from the example configuration against the test
 * database that scripts/with-db.sh started (DB_URL).
 */
@SuppressWarnings("unchecked")
public final class TestHerald {

    /**
     * The DB_URL environment variable wins; otherwise a local MySQL URL whose connection time zone
     * is forced to UTC.
     */
    public static final String DB_URL = System.getenv().containsKey("DB_URL") ? System.getenv("DB_URL")
            : "jdbc:mysql://127.0.0.1:3307/braredor?connectionTimeZone=UTC&forceConnectionTimeZoneToSession=true";

    private TestHerald() {
    }

    public static HeraldConfiguration configuration() throws Exception {
        HeraldConfiguration configuration = ConfigurationFactory
                .forClass(HeraldConfiguration.class, new Validator())
                .build(new File("config/herald.yml"));
        // Replaces the URL read from the file, so the injector's jobs and database() work on the
        // same database.
        configuration.getDatabase().setUrl(DB_URL);
        return configuration;
    }

    public static Injector injector(HeraldConfiguration configuration) {
        Environment environment = new Environment("herald", configuration, new ObjectMapperFactory(), new Validator());
        HeraldInitializer initializer = new HeraldInitializer();
        initializer.run(configuration, environment);
        return initializer.getInjector();
    }

    public static Injector injector() throws Exception {
        return injector(configuration());
    }

    /** A context of its own, outside the program, to arrange and read rows. */
    public static DSLContext database() throws SQLException {
        // Each call opens its own connection, which the returned context holds.
        Connection connection = DriverManager.getConnection(DB_URL, "root", "");
        return DSL.using(connection, SQLDialect.MYSQL);
    }

    /** Inserts a row and returns its generated id. */
    public static <R extends UpdatableRecord<R>> Long insert(DSLContext database, Table<R> table, Object... columnsAndValues) {
        R record = database.newRecord(table);
        // Arguments come in column, value pairs: insert(db, USERS, USERS.FIRST_NAME, "player")
        // sets one column. An odd count makes the last i + 1 index out of bounds.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            record.setValue((Field<Object>) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        record.store();
        // Reads back the identity the database generated on store. For a table without an identity
        // column, getIdentity() returns null and this line throws.
        return (Long) record.getValue(table.getIdentity().getField());
    }

    /** Stores an English text under a new logical id and returns the id. */
    public static Long text(DSLContext database, String value) {
        // The next logical id is the current maximum plus one; on an empty table nvl turns the
        // null maximum into 0, giving 1.
        long logicalId = database.select(DSL.nvl(DSL.max(STRINGS.LOGICAL_ID), 0L).add(1L)).from(STRINGS).fetchOne().value1();
        database.insertInto(STRINGS, STRINGS.LOGICAL_ID, STRINGS.LANGUAGE_CODE_ID, STRINGS.VALUE).values(logicalId, 1L, value).execute();
        return logicalId;
    }

    /** How often part stands in text. */
    public static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so count("a,b,", ",") splits into "a", "b", "" and
        // gives 2. Pattern.quote makes part match literally.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /**
     * Starts stubs/<name>.java with the port and arguments, once a stand-in that another test
     * stopped has let go of the port, and waits until it listens.
     */
    public static Process standIn(String name, int port, String... args) throws Exception {
        // Waits up to 100 × 100 ms, 10 seconds, while an earlier process still holds the port,
        // then starts regardless.
        for (int i = 0; i < 100 && listening(port); i++) {
            Thread.sleep(100);
        }
        // Launches the stub source file with this run's JVM and class path; the port is always its
        // first argument, followed by args.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "stubs/" + name + ".java", String.valueOf(port)));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        // Polls up to 300 × 100 ms, 30 seconds, and kills the process if it never listens.
        for (int i = 0; i < 300; i++) {
            if (listening(port)) {
                return process;
            }
            Thread.sleep(100);
        }
        process.destroy();
        throw new IllegalStateException(name + " did not start");
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Timestamp time(DateTime time) {
        return new Timestamp(time.getMillis());
    }
}
