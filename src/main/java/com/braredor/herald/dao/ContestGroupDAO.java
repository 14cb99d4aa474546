/*
 * Lists the contest groups with default picks enabled whose contest is running at the given
 * instant, built by the inherited fromRecords for the requested language.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTESTS_GROUPS;

import com.google.inject.Singleton;
import com.braredor.database.dao.BaseContestGroupsDAO;
import com.braredor.model.ContestGroup;
import com.braredor.model.LanguageCode;

import java.sql.Timestamp;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Record;
import org.jooq.Result;

@Singleton
public class ContestGroupDAO extends BaseContestGroupsDAO {

    public List<ContestGroup> getDefaultPickGroupsForRunningContests(DateTime now, LanguageCode languageCode) {
        // A contest counts as running when its start time is at or before this instant and its
        // finish time is strictly after it, so one starting exactly now is included and one
        // finishing exactly now is not.
        final Timestamp ts = toTimestamp(now);
        Result<? extends Record> records = jooq()
                .select()
                .from(CONTESTS_GROUPS)
                .join(CONTESTS).on(CONTESTS.ID.eq(CONTESTS_GROUPS.CONTEST_ID))
                .where(CONTESTS_GROUPS.ENABLE_DEFAULT_PICKS.eq((byte) 1)
                        .and(CONTESTS.START_TIME.lessOrEqual(ts).and(CONTESTS.FINISH_TIME.greaterThan(ts))))
                .fetch();

        return fromRecords(records, languageCode);
    }
}
