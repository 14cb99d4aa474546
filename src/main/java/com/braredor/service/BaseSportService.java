/*
 * Reads sports. Every row of the sports table, in id order, is mapped to a sport model by
 * fromRecord. Other services also apply fromRecord to joined rows that contain the sports columns.
 */
package com.braredor.service;

import static com.braredor.database.schema.Tables.SPORTS;

import com.braredor.database.schema.tables.Sports;
import com.braredor.knowable.Knowable;
import com.braredor.model.Sport;
import com.braredor.model.sportsdata.SDSport;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.jooq.Record;

@Singleton
public class BaseSportService extends AbstractService {

    @Override
    public Sports getPrimaryTable() {
        return SPORTS;
    }

    public Iterable<Sport> getFromDatabase() {
        List<Sport> sports = new ArrayList<>();
        // Ordering by id gives callers a stable order.
        for (Record record : jooq().selectFrom(SPORTS).orderBy(SPORTS.ID).fetch()) {
            sports.add(fromRecord(record));
        }
        return sports;
    }

    /** A sport from a record that holds the sports columns. */
    public static Sport fromRecord(Record record) {
        Sport sport = new Sport();
        sport.setId(Knowable.known(record.getValue(SPORTS.ID)));
        sport.setAbbreviation(record.getValue(SPORTS.ABBREVIATION));
        Long sdSportId = record.getValue(SPORTS.SPORTSDATA_SPORT_ID);
        // A NULL sports data id gives a sport with no SDSport, rather than an SDSport holding
        // null.
        sport.setSdSport(sdSportId == null ? null : new SDSport(sdSportId));
        return sport;
    }
}
