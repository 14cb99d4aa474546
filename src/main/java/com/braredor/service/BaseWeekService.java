/*
 * Finds a sport's week that contains a given instant. The weeks table is filtered by sport, by a
 * start at or before the time and by a finish after it. The matching row becomes a Week model, or
 * the result is absent when no week matches.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.WEEKS;

import com.braredor.database.schema.tables.Weeks;
import com.braredor.database.schema.tables.records.WeeksRecord;
import com.braredor.knowable.Knowable;
import com.braredor.model.Sport;
import com.braredor.model.Week;
import com.google.common.base.Optional;
import com.google.inject.Singleton;

import java.sql.Timestamp;

import org.joda.time.DateTime;

@Singleton
public class BaseWeekService extends AbstractService {

    @Override
    public Weeks getPrimaryTable() {
        return WEEKS;
    }

    /** The sport's week that spans the given time. */
    public Optional<Week> getWeekBySport(Sport sport, DateTime time) {
        Timestamp ts = toTimestamp(time);
        // The start is inclusive and the finish exclusive. If one week finishes at instant T and
        // the next starts at T, time T matches only the later week.
        WeeksRecord record = jooq().selectFrom(WEEKS)
                .where(WEEKS.SPORT_ID.eq(sport.getId().getNonNull()))
                .and(WEEKS.START_TIME.le(ts)).and(WEEKS.FINISH_TIME.gt(ts))
                .orderBy(WEEKS.START_TIME.desc()).limit(1).fetchOne();
        // When weeks overlap, the one that starts latest wins, and limit 1 keeps fetchOne from
        // ever seeing more than one row.
        if (record == null) {
            return Optional.absent();
        }
        Week week = new Week();
        week.setId(Knowable.known(record.getId()));
        week.setWeek(Knowable.known(record.getWeek()));
        // Times come back through epoch milliseconds, so they are in the JVM's default time zone.
        week.setStartTime(Knowable.known(new DateTime(record.getStartTime().getTime())));
        week.setFinishTime(Knowable.known(new DateTime(record.getFinishTime().getTime())));
        return Optional.of(week);
    }
}
