/*
 * Guice module that makes each section of the Herald configuration, and the Dropwizard
 * environment, injectable as a fixed instance, then sets up database access and transaction
 * handling. configureDatabase builds a MySQL JDBI handle for HeraldDatabase, binds DBI itself
 * through MysqlDBIProvider and fixes the jOOQ dialect to MySQL. Methods marked @Transactional are
 * wrapped by interceptors that get their own dependencies from the injector. Email notification
 * bindings come from an installed sub-module.
 */
package com.braredor.herald;

import com.google.inject.AbstractModule;
import com.google.inject.matcher.Matchers;
import com.braredor.amazon.AWSCredentialsType;
import com.braredor.app.sports.api.data.monitoring.config.SportsApiDataMonitoringConfiguration;
import com.braredor.app.stripe.StripeConfiguration;
import com.braredor.database.transaction.Transactional;
import com.braredor.database.transaction.TransactionalInterceptor;
import com.braredor.email.sender.amazon.AmazonSimpleEmailServiceConfiguration;
import com.braredor.game.contest.prize.ContestPrizeConfiguration;
import com.braredor.herald.application.notification.email.EmailNotificationModule;
import com.braredor.herald.application.notification.email.EmailNotificationsConfiguration;
import com.braredor.herald.configuration.HeraldConfiguration;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.herald.dao.HeraldDatabase;
import com.braredor.herald.dao.MysqlHeraldDatabase;
import com.braredor.herald.database.MysqlDBIProvider;
import com.braredor.herald.job.config.HeraldJobsConfiguration;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;
import com.braredor.image.AppImages;
import com.braredor.image.ProfileImages;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.image.storage.ImageStorageConfiguration;
import com.braredor.mailchimp.MailChimpConfiguration;
import com.braredor.mixpanel.MixpanelConfiguration;
import com.yammer.dropwizard.config.Environment;
import com.yammer.dropwizard.db.DatabaseConfiguration;
import com.yammer.dropwizard.jdbi.DBIFactory;

import org.jooq.SQLDialect;
import org.skife.jdbi.v2.DBI;

public class HeraldModule extends AbstractModule {

    private final HeraldConfiguration configuration;
    private final Environment environment;

    public HeraldModule(HeraldConfiguration configuration, Environment environment) {
        this.configuration = configuration;
        this.environment = environment;
    }

    @Override
    public void configure() {
        // toInstance binds the very objects held by the configuration, so every injection point
        // shares them.
        bind(AWSCredentialsType.class).toInstance(configuration.getAwsCredentialsType());
        bind(DatabaseConfiguration.class).toInstance(configuration.getDatabase());

        bind(MailChimpConfiguration.class).toInstance(configuration.getMailChimp());
        bind(AmazonSimpleEmailServiceConfiguration.class).toInstance(configuration.getAmazonSES());

        bind(BraredorSiteConfiguration.class).toInstance(configuration.getBraredorSite());
        bind(StaticImagesConfiguration.class).toInstance(configuration.getStaticImages());
        bind(MixpanelConfiguration.class).toInstance(configuration.getMixpanel());

        bind(ContestPrizeConfiguration.class).toInstance(configuration.getPayoutStructureData());

        // Two image storage configurations share one type, so the AppImages and ProfileImages
        // qualifiers tell them apart; this module gives the type no binding without a qualifier.
        bind(ImageStorageConfiguration.class).annotatedWith(AppImages.class).toInstance(configuration.getAppImages());
        bind(ImageStorageConfiguration.class).annotatedWith(ProfileImages.class).toInstance(configuration.getProfileImages());

        bind(HeraldJobsConfiguration.class).toInstance(configuration.getJobs());

        bind(EmailNotificationsConfiguration.class).toInstance(configuration.getEmailNotifications());

        bind(SportsDataImporterConfiguration.class).toInstance(configuration.getSportsDataImporter());
        bind(SportsApiDataMonitoringConfiguration.class).toInstance(configuration.getSportsApiDataMonitoring());

        bind(StripeConfiguration.class).toInstance(configuration.getStripe());

        bind(Environment.class).toInstance(environment);

        configureDatabase();

        install(new EmailNotificationModule());
    }

    private void configureDatabase() {
        DBIFactory factory = new DBIFactory();
        final DBI jdbi;
        try {
            // The checked ClassNotFoundException, raised when the JDBC driver class cannot be
            // loaded, is rethrown unchecked so module configuration, and with it injector
            // creation, fails at startup.
            jdbi = factory.build(environment, configuration.getDatabase(), "mysql");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        // DBI injections go through MysqlDBIProvider, while HeraldDatabase wraps the handle built
        // above, so the two need not be the same object.
        binder().bind(DBI.class).toProvider(MysqlDBIProvider.class);
        binder().bind(SQLDialect.class).toInstance(SQLDialect.MYSQL);
        bind(HeraldDatabase.class).toInstance(new MysqlHeraldDatabase(jdbi));

        TransactionalInterceptor transactionalInterceptor = new TransactionalInterceptor();
        TransactionalInterceptor newTransactionalInterceptor = new TransactionalInterceptor();

        // The interceptors are created with new, so requestInjection asks Guice to fill their
        // fields when the injector is built.
        binder().requestInjection(transactionalInterceptor);
        binder().requestInjection(newTransactionalInterceptor);
        // Both interceptors match any class and any @Transactional method, so such a method passes
        // through both in binding order; this holds only for objects that Guice constructs.
        binder().bindInterceptor(Matchers.any(), Matchers.annotatedWith(Transactional.class), transactionalInterceptor);
        binder().bindInterceptor(Matchers.any(), Matchers.annotatedWith(Transactional.class), newTransactionalInterceptor);
    }
}
