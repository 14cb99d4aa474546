/*
 * Helpers for converter subclasses that read a jOOQ field only when the record's row type includes
 * it, so a column the query did not select yields absent or null.
 */
package com.braredor.herald.application.model.converters;

import com.google.common.base.Optional;

import org.jooq.Field;
import org.jooq.Record;

public abstract class RecordConverter {
  protected <T> T getFromRecord(Record record, Field<T> field) {
    Optional<T> val = getOptionalFromRecord(record, field);
    if (!val.isPresent()) {
      return null;
    }
    return val.get();
  }

  protected <T> Optional<T> getOptionalFromRecord(Record record, Field<T> field) {
    if (!recordContains(record, field)) {
      return Optional.absent();
    }
    return Optional.fromNullable(record.getValue(field));
  }

  protected <T> boolean recordContains(Record record, Field<T> field) {
    // jOOQ's field lookup returns null when the record has no matching column, which is the
    // presence test.
    return record.field(field) != null;
  }
}
