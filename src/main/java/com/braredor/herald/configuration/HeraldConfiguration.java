/*
 * Root settings object for the Dropwizard service, filled from its configuration file by Jackson
 * through the @JsonProperty fields and then checked by bean validation. Each nested section starts
 * as a default instance, so a section left out of the file still yields a non-null object. @Valid
 * makes validation descend into that object. Callers read sections through plain getters, and no
 * method here changes a field after binding.
 */
package com.braredor.herald.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.braredor.amazon.AWSCredentialsType;
import com.braredor.app.sports.api.data.monitoring.config.SportsApiDataMonitoringConfiguration;
import com.braredor.app.stripe.StripeConfiguration;
import com.braredor.email.sender.amazon.AmazonSimpleEmailServiceConfiguration;
import com.braredor.game.contest.prize.ContestPrizeConfiguration;
import com.braredor.herald.application.notification.email.EmailNotificationsConfiguration;
import com.braredor.herald.job.config.HeraldJobsConfiguration;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;
import com.braredor.image.StaticImagesConfiguration;
import com.braredor.image.storage.ImageStorageConfiguration;
import com.braredor.mailchimp.MailChimpConfiguration;
import com.braredor.mixpanel.MixpanelConfiguration;
import com.yammer.dropwizard.config.Configuration;
import com.yammer.dropwizard.db.DatabaseConfiguration;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class HeraldConfiguration extends Configuration  {
	
	@NotNull
	@JsonProperty
	private AWSCredentialsType awsCredentialsType = AWSCredentialsType.INSTANCE_PROFILE_CREDENTIALS;
	public AWSCredentialsType getAwsCredentialsType() {
		return awsCredentialsType;
	}

	@Valid
	@NotNull
    @JsonProperty
    private AmazonSimpleEmailServiceConfiguration amazonSES = new AmazonSimpleEmailServiceConfiguration();
	public AmazonSimpleEmailServiceConfiguration getAmazonSES() {
    	return amazonSES;
    }
	
    @Valid
    @NotNull
    @JsonProperty
    private MailChimpConfiguration mailChimp = new MailChimpConfiguration();
    public MailChimpConfiguration getMailChimp() {
	    return mailChimp;
    }

	@Valid
	@NotNull
	@JsonProperty
	private DatabaseConfiguration database = new DatabaseConfiguration();
	public DatabaseConfiguration getDatabase() {
		return database;
	}
	
	@Valid
	@NotNull
	@JsonProperty
	private ImageStorageConfiguration appImages = new ImageStorageConfiguration();
	public ImageStorageConfiguration getAppImages() {
		return appImages;
	}
	
	@Valid
	@NotNull
	@JsonProperty
	private ImageStorageConfiguration profileImages = new ImageStorageConfiguration();
	public ImageStorageConfiguration getProfileImages() {
		return profileImages;
	}
	
	@Valid
	@NotNull
	@JsonProperty
	private BraredorSiteConfiguration braredorSite = new BraredorSiteConfiguration();
	public BraredorSiteConfiguration getBraredorSite() {
		return braredorSite;
	}
	
	@Valid
	@NotNull
	@JsonProperty
	private StaticImagesConfiguration staticImages = new StaticImagesConfiguration();
	public StaticImagesConfiguration getStaticImages() {
		return staticImages;
	}

	@Valid
	@JsonProperty
	private HeraldJobsConfiguration jobs = new HeraldJobsConfiguration();
	public HeraldJobsConfiguration getJobs() {
		return jobs;
	}
	
	@Valid
	@NotNull
	@JsonProperty
	private EmailNotificationsConfiguration emailNotifications = new EmailNotificationsConfiguration();
	public EmailNotificationsConfiguration getEmailNotifications() {
		return emailNotifications;
	}
	
    @Valid
    @NotNull
    @JsonProperty
    private MixpanelConfiguration mixpanel = new MixpanelConfiguration();
    public MixpanelConfiguration getMixpanel() {
	    return mixpanel;
    }
    
    @Valid
    @NotNull
    @JsonProperty
	private SportsDataImporterConfiguration sportsDataImporter = new SportsDataImporterConfiguration();
    public SportsDataImporterConfiguration getSportsDataImporter() {
	    return sportsDataImporter;
    }
    
    @Valid
    @NotNull
    @JsonProperty
	private SportsApiDataMonitoringConfiguration sportsApiDataMonitoring = new SportsApiDataMonitoringConfiguration();
    public SportsApiDataMonitoringConfiguration getSportsApiDataMonitoring() {
    	return sportsApiDataMonitoring;
    }
    
    @Valid
    @NotNull
    @JsonProperty
    private StripeConfiguration stripe = new StripeConfiguration();
    public StripeConfiguration getStripe() {
	    return stripe;
    }
    
    @Valid
    @JsonProperty
    private String mode = "normal";
    public String getMode() {
	    return mode;
    }
    
    @Valid
    @JsonProperty
    private ContestPrizeConfiguration payoutStructureData = new ContestPrizeConfiguration();
    public ContestPrizeConfiguration getPayoutStructureData() {
    	return payoutStructureData;
    }
}
