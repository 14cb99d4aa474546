package com.braredor.herald.dao;

import com.braredor.database.schema.tables.PageLeaderboards;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.PageLeaderboard;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Record3;
import org.jooq.Result;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/**
 * DAO used for retrieving leaderboard related information for an individual page.
 */
public class PageLeaderboardDAO extends AbstractDAO {
    /**
     * Gets the list of page leaderboards with creation times up to now. Results are returned
     * in ascending order based on id.
     *
     * @param now the moment up to which to return page leaderboards.
     * @return list of page leaderboards with creation times up to now.
     */
    @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
    public List<PageLeaderboard> getPageLeaderboards(DateTime now) {
        // The time bound is inclusive, so a leaderboard created exactly at now is returned.
        // Ordering by id gives a stable sequence across calls.
        Result<Record3<Long, Long, Long>> result = jooq()
                .select(PageLeaderboards.PAGE_LEADERBOARDS.ID, PageLeaderboards.PAGE_LEADERBOARDS.CONTEST_ID,
                        PageLeaderboards.PAGE_LEADERBOARDS.PAGE_ID)
                .from(PageLeaderboards.PAGE_LEADERBOARDS)
                .where(PageLeaderboards.PAGE_LEADERBOARDS.CREATE_TIME.lessOrEqual(new Timestamp(now.getMillis())))
                .orderBy(PageLeaderboards.PAGE_LEADERBOARDS.ID.asc())
                .fetch();
        List<PageLeaderboard> pageLeaderboards = new ArrayList<>();
        for (Record3<Long, Long, Long> record : result) {
            // value1 to value3 follow the select column order: id, contest id, page id. Reordering
            // the selected fields would silently swap these values.
            PageLeaderboard pageLeaderboard = PageLeaderboard.builder()
                    .withId(record.value1())
                    .withContestId(record.value2())
                    .withPageId(record.value3())
                    .build();
            pageLeaderboards.add(pageLeaderboard);
        }
        return pageLeaderboards;
    }
}
