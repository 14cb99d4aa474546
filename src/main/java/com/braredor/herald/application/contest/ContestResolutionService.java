/*
 * Gives read access to contests that are ready for resolution. The DAO query runs in a
 * repeatable-read transaction.
 */
package com.braredor.herald.application.contest;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.Contest;
import com.braredor.herald.dao.ContestDAO;

import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ContestResolutionService {

    private static final Logger log = LoggerFactory.getLogger(ContestResolutionService.class);

    @Inject
    private ContestDAO contestDAO;

    @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
    public List<Contest> getContestsToQueueForResolution(DateTime requestTime) {
        log.trace("Getting contests to queue for resolution...");
        return contestDAO.getContestsToQueueForResolution(requestTime);
    }
}
