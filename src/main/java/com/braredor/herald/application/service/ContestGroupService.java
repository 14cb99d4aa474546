/*
 * Extends BaseContestGroupService with one read: the default pick groups of contests running at
 * the given time in the given language, fetched by ContestGroupDAO inside a repeatable-read
 * transaction.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.dao.ContestGroupDAO;
import com.braredor.model.ContestGroup;
import com.braredor.model.LanguageCode;
import com.braredor.service.BaseContestGroupService;

import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class ContestGroupService extends BaseContestGroupService {

  @Inject
  private ContestGroupDAO contestGroupDAO;

  @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
  public List<ContestGroup> getDefaultPickGroupsForRunningContests(DateTime now,
                                                                   LanguageCode languageCode)
  {
    // The time is passed in rather than read from a clock, so the caller decides which contests
    // count as running.
    return contestGroupDAO.getDefaultPickGroupsForRunningContests(now, languageCode);
  }

}
