package com.braredor.database.dao;

import com.google.common.base.Optional;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.jooq.Field;
import org.jooq.Record;

/** Base of the DAOs of jousts generated from sports events. */
public class BaseBraredorAutoGeneratorDAO extends BaseAbstractDAO {

    /** The time in the record, absent when the record lacks the field or holds null. */
    protected static Optional<DateTime> getOptionalDateTimeFromRecord(Record record, Field<Timestamp> field) {
        return Optional.fromNullable(toDateTime(getFromRecord(record, field)));
    }
}
