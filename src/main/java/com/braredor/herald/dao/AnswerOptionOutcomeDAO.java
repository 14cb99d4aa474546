/*
 * Maps answer option outcomes to their row ids in the outcomes table and back, each direction
 * served by its own Guava LoadingCache that runs a private lookup query on a miss. Both caches get
 * this DAO as their loader, so their queries go through this instance's jooq(). The caches set no
 * size limit or expiry, so a loaded mapping stays for the DAO's life. A missing row is never
 * cached: a loader that returns null makes Guava throw, getEntry turns that into null, and the
 * public methods turn it into absent.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.tables.AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES;

import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.braredor.database.schema.tables.records.AnswerOptionOutcomesRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.AnswerOptionOutcome;

import javax.annotation.Nullable;

import org.jooq.DSLContext;
import org.jooq.Record1;
import org.jooq.SelectConditionStep;
import org.skife.jdbi.v2.TransactionIsolationLevel;

public class AnswerOptionOutcomeDAO extends AbstractDAO {
	
	/**
	 * The caches only keep this reference and call back on later lookups, so building them before
	 * injection has run is fine.
	 */
	private final IDCache idCache = new IDCache(this);
	private final NameCache nameCache = new NameCache(this);
	
	/**
	 * Returns the id query unexecuted, for use inside the caller's own statement with the caller's
	 * context; it bypasses the cache.
	 */
	public static SelectConditionStep<Record1<Long>> getIdField(DSLContext jooq, AnswerOptionOutcome answerOptionOutcome) {
		return
				jooq
						.select(ANSWER_OPTION_OUTCOMES.ID)
						.from(ANSWER_OPTION_OUTCOMES)
						.where(ANSWER_OPTION_OUTCOMES.NAME.equal(answerOptionOutcome.getDatabaseName()));
	}

	public Optional<Long> getAnswerOptionOutcomeId(AnswerOptionOutcome outcome) {
		return Optional.fromNullable(idCache.getEntry(outcome));
	}

	private Optional<Long> lookupAnswerOptionOutcomeId(AnswerOptionOutcome outcome) {
		Long id = jooq()
				.select(ANSWER_OPTION_OUTCOMES.ID)
				.from(ANSWER_OPTION_OUTCOMES)
				.where(ANSWER_OPTION_OUTCOMES.NAME.eq(outcome.getDatabaseName()))
				.fetchOne(0, Long.class);
		return Optional.fromNullable(id);
	}

	public Optional<AnswerOptionOutcome> getOutcomeForId(Long id) {
		return Optional.fromNullable(nameCache.getEntry(id));
	}

	private Optional<AnswerOptionOutcome> lookupOutcomeForId(Long id) {
		AnswerOptionOutcomesRecord record = (AnswerOptionOutcomesRecord) jooq()
				.selectFrom(ANSWER_OPTION_OUTCOMES)
				.where(ANSWER_OPTION_OUTCOMES.ID.eq(id))
				.fetchOne();
		if (record == null) {
			return Optional.absent();
		} else {
			// The stored name is turned back into the model through fromDatabaseName.
			return Optional.of(AnswerOptionOutcome.fromDatabaseName(record.getName()));
		}
	}
	
	public static class NameCache {
		private final LoadingCache<Long, AnswerOptionOutcome> cache;
		
		public NameCache(final AnswerOptionOutcomeDAO outcomeDAO) {
			cache = CacheBuilder
				.newBuilder()
				.build(
					new CacheLoader<Long, AnswerOptionOutcome>() {

						@Override
						@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
						@Nullable
						public AnswerOptionOutcome load(@Nullable Long outcomeId) throws Exception {
							return outcomeDAO.lookupOutcomeForId(outcomeId).orNull();
						}
				});
		}
		
		public AnswerOptionOutcome getEntry(Long outcomeId) {
			try {
				return cache.getUnchecked(outcomeId);
			} catch (CacheLoader.InvalidCacheLoadException e) {
				return null;
			}
		}
	}

	public static class IDCache {
		private final LoadingCache<AnswerOptionOutcome, Long> cache;

		public IDCache(final AnswerOptionOutcomeDAO outcomeDAO) {
			cache = CacheBuilder
					.newBuilder()
					.build(
							new CacheLoader<AnswerOptionOutcome, Long>() {

								@Override
								@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
								@Nullable
								public Long load(@Nullable AnswerOptionOutcome outcome) throws Exception {
									return outcomeDAO.lookupAnswerOptionOutcomeId(outcome).orNull();
								}
							});
		}

		public Long getEntry(AnswerOptionOutcome outcome) {
			try {
				return cache.getUnchecked(outcome);
			} catch (CacheLoader.InvalidCacheLoadException e) {
				return null;
			}
		}
	}
}
