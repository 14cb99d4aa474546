/*
 * Quartz job that, on each firing, asks the injected StripePaymentStatusService to check payment
 * status for unpaid entries with open sessions, and @DisallowConcurrentExecution keeps two firings
 * of this job from overlapping.
 */
package com.braredor.herald.application.stripe.payments.job;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.herald.application.service.StripePaymentStatusService;
import com.braredor.herald.job.HeraldJob;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;

@Singleton
@DisallowConcurrentExecution
public class CheckPaymentStatusForUnPaidJob extends HeraldJob
{
	@Inject
	private StripePaymentStatusService stripePaymentStatusService;

	@Override
	protected void doExecute(JobExecutionContext context)
	{
		this.stripePaymentStatusService.checkPaymentStausForUnPaidAndOpenSession();
	}
}
