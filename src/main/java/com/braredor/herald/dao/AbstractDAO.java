/*
 * Base for data-access classes, giving subclasses a jOOQ context from an injected provider plus
 * shared static helpers. The record helpers check that a field is in the record before reading it,
 * so a query that selected only some columns yields null or absent instead of reading a column the
 * record lacks. The other helpers build null-free condition sets, read generated keys from JDBI
 * updates, total batch counts and convert timestamps.
 */
package com.braredor.herald.dao;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.braredor.database.DSLContextProvider;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record;
import org.skife.jdbi.v2.GeneratedKeys;
import org.skife.jdbi.v2.Update;

public class AbstractDAO {
	@Inject
	private DSLContextProvider dslContextProvider;
	
	/**
	 * The context is fetched from the provider on each call, and the call works only after
	 * injection has set the field.
	 */
	protected DSLContext jooq() {
		return dslContextProvider.get();
	}
	
	protected static Object getFromRecord(Record record, String fieldName) {
		if(record.field(fieldName) == null) {
			return null;
		} else {
			return record.getValue(fieldName);
		}
	}
	
	protected static <T> T getFromRecord(Record record, Field<T> field) {
		if(record.field(field) == null) {
			return null;
		} else {
			return record.getValue(field);
		}
	}
	
	/**
	 * Absent covers both a field missing from the record and a present field whose value is null.
	 */
	protected static <T> Optional<T> getOptionalFromRecord(Record record, Field<T> field) {
		if(record.field(field) == null) {
			return Optional.absent();
		} else {
			return Optional.fromNullable(record.getValue(field));
		}
	}

	protected static boolean recordContains(Record record, Field<?> field) {
		return record.field(field) != null;
	}
	
	protected boolean recordContains(Record record, String fieldName) {
		return record.field(fieldName) != null;
	}
	
	protected static Set<Condition> conditions(Collection<Condition> givenConditions) {
		Set<Condition> conditions = Sets.newHashSet(givenConditions);
		// remove returns true only when it finds a null, and a HashSet holds at most one, so the
		// loop runs once or twice.
		while(conditions.remove(null)) {}
		return conditions;
	}
	protected static Set<Condition> conditions(Condition... conditions) {
		// A null varargs array gives an immutable empty set, while any other input gives a mutable
		// HashSet.
		if(conditions == null) {
			return Collections.emptySet();
		}
		return conditions(Arrays.asList(conditions));
	}
	
	protected long updateAndGetGeneratedId(Update update) {
		GeneratedKeys<Map<String, Object>> keys = update.executeAndReturnGeneratedKeys();
		Map<String, Object> firstResult = keys.first();
		if(firstResult == null) {
			throw new RuntimeException("No rows returned from update.");
		}
		// Only the first generated row is read, under the key name GENERATED_KEY, and its value is
		// cast to Long.
		return (Long) firstResult.get("GENERATED_KEY");
	}
	
	/**
	 * The per-statement counts of a batch are summed, so {1, 0, 2} gives 3.
	 */
	protected int countRecordsAffected(int[] results) {
	  int count = 0;
	  for(int i : results) {
	    count += i;
	  }
	  return count;
	}
	
	protected static DateTime toDateTime(Timestamp ts) {
		return ts == null ? null : new DateTime(ts.getTime());
	}
}
