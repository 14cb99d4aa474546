/*
 * Dropwizard command named one-time that runs selected herald batch tasks once and then exits the
 * JVM. configure registers one boolean flag per task, a numeric lookback and positional contest
 * ids. run builds an Environment, lets HeraldInitializer wire the Guice injector and reads every
 * flag from the argparse4j Namespace. It then runs the chosen tasks in a fixed order, taking each
 * worker from the injector. Any Throwable stops the remaining tasks, its trace goes to standard
 * output and the process exits with status 1; otherwise it exits with 0.
 */
package com.braredor.herald.cli;

import com.google.common.base.Optional;
import com.google.inject.Injector;
import com.braredor.herald.HeraldInitializer;
import com.braredor.herald.application.challenges.job.FindRefundableChallengesJob;
import com.braredor.herald.application.challenges.job.SendChallengeInviteEmailsJob;
import com.braredor.herald.application.contest.ContestPayer;
import com.braredor.herald.application.contest.PointPoolReloadService;
import com.braredor.herald.application.contest.job.ContestPrizeCreatorJob;
import com.braredor.herald.application.contest.job.ContestResolutionQueuerJob;
import com.braredor.herald.application.email.sender.EmailQueueProcessor;
import com.braredor.herald.application.braredor.DefaultPicker;
import com.braredor.herald.application.braredor.BraredorPayer;
import com.braredor.herald.application.leaderboard.ContestLeaderboardRanker;
import com.braredor.herald.application.leaderboard.PageLeaderboardRanker;
import com.braredor.herald.application.metrics.MixpanelService;
import com.braredor.herald.application.notification.NotificationService;
import com.braredor.herald.configuration.HeraldConfiguration;
import com.braredor.herald.job.ContestImporterJob;
import com.yammer.dropwizard.cli.ConfiguredCommand;
import com.yammer.dropwizard.config.Bootstrap;
import com.yammer.dropwizard.config.Environment;
import com.yammer.dropwizard.validation.Validator;

import java.io.PrintStream;
import java.util.List;

import net.sourceforge.argparse4j.impl.Arguments;
import net.sourceforge.argparse4j.inf.Namespace;
import net.sourceforge.argparse4j.inf.Subparser;

import org.joda.time.Months;
import org.joda.time.Period;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends ConfiguredCommand so Dropwizard parses the configuration file argument and passes the
 * resulting HeraldConfiguration into run.
 */
public class OneTimeCommand extends ConfiguredCommand<HeraldConfiguration>
{
    protected final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Owns the Guice wiring for this process; run calls its run method first and only then reads
     * the injector from it.
     */
    private final HeraldInitializer heraldInitializer = new HeraldInitializer();
    
    /**
     * Flag name without dashes; argparse4j turns --send-challenge-invites into the key
     * send_challenge_invites, which run reads back.
     */
    public static final String SEND_CHALLENGE_INVITES_ARG = "send-challenge-invites";
    
    public OneTimeCommand()
    {
        super("one-time", "Run herald once to process all data.");
    }
    
    @Override
    public void configure(Subparser parser)
    {
    	// Keeps the parent's configuration-file argument ahead of the task flags.
    	super.configure(parser);
    	
    	// Each storeTrue flag defaults to false, so a task runs only when its flag is given;
    	// argparse4j drops the leading dashes and turns inner dashes into underscores for the
    	// Namespace key, e.g. --page-leaderboards becomes page_leaderboards.
    	parser.addArgument("--page-leaderboards")
    		.action(Arguments.storeTrue())
    		.setDefault(false)
			.help("Calculate leaderboard rankings for all pages.");
    	
    	parser.addArgument("--contest-leaderboards")
    		.action(Arguments.storeTrue())
    		.setDefault(false)
			.help("Calculate leaderboard rankings for all contests.");
    	
    	// Positional, zero or more Long values; as a positional its Namespace key stays
    	// contest-ids with the dash, and run treats both null and an empty list as no ids.
    	parser.addArgument("contest-ids")
    		.metavar("N")
    		.type(Long.class)
    		.nargs("*")
			.help("Contest Ids of leaderboards to rank.");
    	
    	parser.addArgument("--braredor-payout")
    		.action(Arguments.storeTrue())
    		.setDefault(false)
			.help("Pay all resolved jousts.");
    	
    	parser.addArgument("--contest-payout")
    		.action(Arguments.storeTrue())
    		.setDefault(false)
			.help("Pay all finished contests.");
    	
    	parser.addArgument("--old-notifications-discard")
    		.action(Arguments.storeTrue())
    		.setDefault(false)
			.help("Discard notifications that are too older.");
    	
    	parser.addArgument("--send-daily-email-notifications")
			.action(Arguments.storeTrue())
			.setDefault(false)
			.help("Collect and send daily email notifications.");
		
    	parser.addArgument("--send-immediate-email-notifications")
			.action(Arguments.storeTrue())
			.setDefault(false)
			.help("Collect and send immediate email notifications.");	
    	
    	parser.addArgument("--process-email-queue")
    		.action(Arguments.storeTrue())
    		.setDefault(false)
			.help("Process all emails in the email send queue.");
    	
    	parser.addArgument("--point-pool-reload")
			.action(Arguments.storeTrue())
			.setDefault(false)
			.help("Reload point pools that have become eligible for bonus.");
    	
    	parser.addArgument("--mixpanel-user-cleanup")
    		.action(Arguments.storeTrue())
    		.setDefault(false)
    		.help("Cleanup inactive mixpanel users.");
    	
    	// Takes an integer count of months, default 2, and matters only when
    	// --mixpanel-user-cleanup is set; the explicit dest is the key run reads.
    	parser.addArgument("--mixpanel-user-cleanup-lookback")
    		.dest("mixpanel_user_cleanup_lookback")
    		.type(Integer.class)
    		.setDefault(2)
    		.help("Number of months back to cleanup.");

    	
    	// Built from the shared constant so the flag text and the key read in run come from one
    	// string.
    	parser.addArgument("--" + OneTimeCommand.SEND_CHALLENGE_INVITES_ARG)
    		.action(Arguments.storeTrue())
    	    .setDefault(false)
    	    .help("Send unsent, challenge invite emails.");
    	
    	parser.addArgument("--resolve-closed-unaccepted-challenges")
    		.action(Arguments.storeTrue())
    	    .setDefault(false)
    	    .help("Find close, unaccepted challenges that have not been resolved yet and place on queue.");
    	
    	parser.addArgument("--auto-generate-contests")
    		.action(Arguments.storeTrue())
    	    .setDefault(false)
    	    .help("Generate contests from any active templates if there are open jousts to put in those contests.");
    	
    	parser.addArgument("--create-contest-prizes")
    		.action(Arguments.storeTrue())
    	    .setDefault(false)
    	    .help("Creates contest prizes.");
    	
    	parser.addArgument("--queue-contests-for-resolution")
    		.action(Arguments.storeTrue())
    	    .setDefault(false)
    	    .help("Queues eligible contests for resolution.");
    	
    	parser.addArgument("--create-default-picks")
			.action(Arguments.storeTrue())
		    .setDefault(false)
		    .help("Creates default picks where necessary");
		
    	
    }
    
    @Override
    protected void run(Bootstrap<HeraldConfiguration> bootstrap, Namespace namespace, HeraldConfiguration configuration) throws Exception
    {
    	// The run signature supplies no Environment, so one is built from the bootstrap's name, a
    	// copy of its ObjectMapperFactory and a new Validator.
    	Environment environment = new Environment(bootstrap.getName(), configuration, bootstrap.getObjectMapperFactory().copy(), new Validator());
    	// Runs outside the try below, so a wiring failure escapes run instead of being caught and
    	// turned into exit status 1.
    	this.heraldInitializer.run(configuration, environment);
    	Injector injector = this.heraldInitializer.getInjector();
    	
    	// Keys must match the underscore forms of the flags in configure; an unknown key gives a
    	// null Boolean, and unboxing it into boolean throws a NullPointerException.
    	boolean runPageLeaderboards = namespace.getBoolean("page_leaderboards");
    	boolean runContestLeaderboards = namespace.getBoolean("contest_leaderboards");
    	boolean runBraredorPayout = namespace.getBoolean("braredor_payout");
    	boolean runContestPayout = namespace.getBoolean("contest_payout");
    	boolean runOldNotificationsDiscard = namespace.getBoolean("old_notifications_discard");
    	boolean runSendDailyEmailNotifications = namespace.getBoolean("send_daily_email_notifications");
    	boolean runSendImmediateEmailNotifications = namespace.getBoolean("send_immediate_email_notifications");
    	boolean runProcessEmailQueue = namespace.getBoolean("process_email_queue");
    	boolean runPointPoolReload = namespace.getBoolean("point_pool_reload");
    	boolean runMixpanelUserCleanup = namespace.getBoolean("mixpanel_user_cleanup");
    	int mixpanelUserCleanupLookback = namespace.getInt("mixpanel_user_cleanup_lookback");

    	// The positional key keeps its dash, unlike the flag keys above.
    	List<Long> contestLeaderboardIds = namespace.getList("contest-ids");
    	
    	final boolean runChallengeInviteSender = namespace.getBoolean("send_challenge_invites");
    	final boolean closedUnacceptedChallenges = namespace.getBoolean("resolve_closed_unaccepted_challenges");
    	final boolean autoGenerateContests = namespace.getBoolean("auto_generate_contests");
    	final boolean runCreateContestPrizes = namespace.getBoolean("create_contest_prizes");
    	final boolean runContestResolutionQueuer =  namespace.getBoolean("queue_contests_for_resolution");
    	boolean runDefaultPicker =  namespace.getBoolean("create_default_picks");
    	
    	// Set only by the catch; it picks the exit status.
    	boolean failed = false;
    	try
    	{
    		// Tasks run in this source order whatever order the flags are given in, e.g.
    		// --contest-payout --braredor-payout still pays jousts before contests; all share one
    		// try, so a failure skips every later task.
    		if(runPageLeaderboards)
    		{
    			PageLeaderboardRanker ranker = injector.getInstance(PageLeaderboardRanker.class);
    			ranker.rankPageLeaderboards();
    		}
    		
    		if(runContestLeaderboards)
    		{
    			if(contestLeaderboardIds != null && contestLeaderboardIds.size() == 0)
    			{
    				// Treat an empty id list as absent.
    				contestLeaderboardIds = null;
    			}
    			
    			ContestLeaderboardRanker ranker = injector.getInstance(ContestLeaderboardRanker.class);
    			// Optional.fromNullable maps null to absent, e.g. --contest-leaderboards with no
    			// ids passes absent, while the ids 5 7 pass a present list of two.
    			ranker.rankContestLeaderboards(Optional.fromNullable(contestLeaderboardIds));
    		}
    		
    		if(runBraredorPayout)
    		{
    			BraredorPayer payer = injector.getInstance(BraredorPayer.class);
    			payer.payJousts();
    		}
    		
    		if(runContestPayout)
    		{
    			ContestPayer payer = injector.getInstance(ContestPayer.class);
    			payer.payContests();
    		}
    		
    		if(runOldNotificationsDiscard)
    		{
    			injector.getInstance(NotificationService.class).discardOldNotifications();
    		}
    		
    		if(runSendDailyEmailNotifications)
    		{
    			injector.getInstance(NotificationService.class).sendDailyNotifications();
    		}
			
			if(runSendImmediateEmailNotifications)
			{
				injector.getInstance(NotificationService.class).sendImmediateNotifications();
			}

    		if(runProcessEmailQueue)
    		{
    			injector.getInstance(EmailQueueProcessor.class).processEnqueuedEmails();
    		}
    		
    		if(runPointPoolReload)
    		{
    			injector.getInstance(PointPoolReloadService.class).reloadEligiblePointPools();
    		}
    		
    		if(runMixpanelUserCleanup)
			{
				// Months.months turns the lookback into a Period, e.g. the default 2 gives a
				// two-month period for cleanupStaleUsers.
				injector.getInstance(MixpanelService.class).cleanupStaleUsers(new Period(Months.months(mixpanelUserCleanupLookback)));
			}
    		
    		if(runChallengeInviteSender)
    		{
    			// Jobs are invoked directly with a null JobExecutionContext because no Quartz
    			// scheduler drives this run, so their @DisallowConcurrentExecution has no effect
    			// here.
    			injector.getInstance(SendChallengeInviteEmailsJob.class).execute(null);
    		}
    		
    		if(closedUnacceptedChallenges)
    		{
    			injector.getInstance(FindRefundableChallengesJob.class).execute(null);
    		}
    		
    		if(autoGenerateContests)
    		{
    			injector.getInstance(ContestImporterJob.class).execute(null);
    		}
    		
    		if (runCreateContestPrizes)
    		{
    			injector.getInstance(ContestPrizeCreatorJob.class).execute(null);
    		}
    		
    		if (runContestResolutionQueuer)
    		{
    			injector.getInstance(ContestResolutionQueuerJob.class).execute(null);
    		}
    		
    		if (runDefaultPicker)
    		{
    			DefaultPicker picker = injector.getInstance(DefaultPicker.class);
    			picker.enterDefaultPicks();
    		}	
    	}
    	catch (Throwable t)
    	{
    		// Catching Throwable also takes in Errors, so any failure after wiring, checked,
    		// unchecked or Error, ends with exit status 1.
    		failed = true;
    		printStackTrace(System.out, t);
    	}
    	
    	// System.exit ends the JVM without waiting on threads left from initialization; the status
    	// is 0 for success and 1 for a caught failure.
    	System.exit(failed ? 1 : 0);
    }

	/**
	 * Prints the message line, then the full trace, then, when a cause exists, a separate block
	 * headed Caused by: with the cause's own trace.
	 */
	private void printStackTrace(PrintStream out, Throwable t)
	{
		//TODO: This really should replicate standard exception print stacktrace
		out.println(t.getMessage());
		t.printStackTrace(out);
		if (t.getCause() != null)
		{
			out.print("Caused by: ");
			t.getCause().printStackTrace(out);
		}
	}
}
