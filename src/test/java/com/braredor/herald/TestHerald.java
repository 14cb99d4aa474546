package com.braredor.herald;

import com.braredor.herald.configuration.HeraldConfiguration;
import com.google.inject.Injector;
import com.yammer.dropwizard.config.ConfigurationFactory;
import com.yammer.dropwizard.config.Environment;
import com.yammer.dropwizard.json.ObjectMapperFactory;
import com.yammer.dropwizard.validation.Validator;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;

/**
 * The program as HeraldService joins it, built from the example configuration against the test
 * database that scripts/with-db.sh started (DB_URL).
 */
public final class TestHerald {

    public static final String DB_URL = System.getenv().containsKey("DB_URL") ? System.getenv("DB_URL")
            : "jdbc:mysql://127.0.0.1:3307/braredor?connectionTimeZone=UTC&forceConnectionTimeZoneToSession=true";

    private TestHerald() {
    }

    public static HeraldConfiguration configuration() throws Exception {
        HeraldConfiguration configuration = ConfigurationFactory
                .forClass(HeraldConfiguration.class, new Validator())
                .build(new File("config/herald.yml"));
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
        Connection connection = DriverManager.getConnection(DB_URL, "root", "");
        return DSL.using(connection, SQLDialect.MYSQL);
    }
}
