/*
 * Quartz job that reloads eligible point pools through PointPoolReloadService on each trigger and
 * logs nothing itself.
 */
package com.braredor.herald.application.contest.job;

import com.google.inject.Inject;
import com.braredor.herald.application.contest.PointPoolReloadService;
import com.braredor.herald.job.HeraldJob;

import org.quartz.JobExecutionContext;

public class PointPoolReloadJob extends HeraldJob {

  @Inject
  private PointPoolReloadService pointPoolReloadService;

  @Override
  protected void doExecute(final JobExecutionContext context) {
    pointPoolReloadService.reloadEligiblePointPools();
  }
}
