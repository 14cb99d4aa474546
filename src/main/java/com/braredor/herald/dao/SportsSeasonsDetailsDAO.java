/*
 * Stores season detail rows identified by sport id and season type id. Callers can look up an
 * existing row's id, insert a row, test whether an incoming record differs from the stored one, or
 * overwrite a stored row field by field. Create and update times come from a caller-supplied now.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.*;

import com.google.inject.Singleton;
import com.braredor.database.schema.tables.records.SportsApiSeasonsDetailsRecord;
import com.braredor.herald.application.exception.NoSuchAPIEventException;
import com.braredor.herald.application.model.SportsApiSeasonsDetails;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.jooq.Record1;
import org.jooq.SelectConditionStep;
import org.jooq.exception.DataAccessException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SportsSeasonsDetailsDAO extends AbstractDAO {

	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Returns the id of the row with the same sport id and season type id, or 0 when none exists.
	 * jOOQ's fetchOne throws if more than one row matches.
	 */
	public Long getIdIfRecordAlreadyExists(SportsApiSeasonsDetails seasonDetails) {

		SelectConditionStep<Record1<Long>> query =
			jooq()
				.select(SPORTS_API_SEASONS_DETAILS.ID)
				.from(SPORTS_API_SEASONS_DETAILS)
				.where(SPORTS_API_SEASONS_DETAILS.SPORTS_ID
					.eq(seasonDetails.getSportId())
					.and(SPORTS_API_SEASONS_DETAILS.SPORTS_SEASONS_TYPE_ID
						.eq(seasonDetails.getSeasonId())));

		final Record1<Long> id = query.fetchOne();
		if (id == null) {
			return 0L;
		}
		return id.value1();
	}

	/**
	 * Stores the active flag as 1 or 0 and sets both create and update time to now, then returns
	 * the generated id. Start and end dates must be non-null.
	 */
	public Long insertSeasonDetail(SportsApiSeasonsDetails seasonDetail, DateTime now) {
		final Timestamp currentTime = new Timestamp(now.getMillis());
		final SportsApiSeasonsDetailsRecord seasonDetailsRecord =
			jooq().newRecord(SPORTS_API_SEASONS_DETAILS);
		seasonDetailsRecord.setSportsId(seasonDetail.getSportId());
		seasonDetailsRecord.setSportsSeasonsTypeId(seasonDetail.getSeasonId());
		seasonDetailsRecord.setName(seasonDetail.getName());
		seasonDetailsRecord.setSlug(seasonDetail.getSlug());
		seasonDetailsRecord.setStartTime(new Timestamp(seasonDetail.getStartDate().getMillis()));
		seasonDetailsRecord.setEndTime(new Timestamp(seasonDetail.getEndDate().getMillis()));
		seasonDetailsRecord.setActive((byte) (seasonDetail.isActive() ? 1 : 0));
		seasonDetailsRecord.setCreateTime(currentTime);
		seasonDetailsRecord.setUpdateTime(currentTime);
		seasonDetailsRecord.store();

		return seasonDetailsRecord.getId();
	}

	/**
	 * Loads the row by id and throws NoSuchAPIEventException if it is absent, then overlays only
	 * non-null fields; for example, a null name keeps the stored name. The active flag is not
	 * touched, the update time is always refreshed, and an update count other than 1 also throws.
	 */
	public int updateGameSchedule(SportsApiSeasonsDetails seasonDetail, DateTime now) throws NoSuchAPIEventException {
		final Timestamp currentTime = new Timestamp(now.getMillis());

		final SportsApiSeasonsDetailsRecord seasonDetailsRecord = jooq().fetchOne(
			SPORTS_API_SEASONS_DETAILS,
			SPORTS_API_SEASONS_DETAILS.ID.eq(seasonDetail.getId()));
		if (seasonDetailsRecord == null) {
			throw new NoSuchAPIEventException(
				String.format("Sport Season Details with ID=%d was not found.", seasonDetail.getId()));
		}
		seasonDetailsRecord.setId(seasonDetail.getId());

		if (seasonDetail.getSportId() != null) {
			seasonDetailsRecord.setSportsId(seasonDetail.getSportId());
		}
		if (seasonDetail.getSeasonId() != null) {
			seasonDetailsRecord.setSportsSeasonsTypeId(seasonDetail.getSeasonId());
		}
		if (seasonDetail.getName() != null) {
			seasonDetailsRecord.setName(seasonDetail.getName());
		}
		if (seasonDetail.getSlug() != null) {
			seasonDetailsRecord.setSlug(seasonDetail.getSlug());
		}
		if (seasonDetail.getStartDate() != null) {
			seasonDetailsRecord.setStartTime(new Timestamp(seasonDetail.getStartDate().getMillis()));
		}
		if (seasonDetail.getEndDate() != null) {
			seasonDetailsRecord.setEndTime(new Timestamp(seasonDetail.getEndDate().getMillis()));
		}
		seasonDetailsRecord.setUpdateTime(currentTime);

		final int modifiedRecordsCount = seasonDetailsRecord.update();
		if (modifiedRecordsCount != 1) {
			throw new NoSuchAPIEventException(
				String.format("Sport Season Details with ID=%d was not found.", seasonDetail.getId()));
		}
		return modifiedRecordsCount;
	}

	/**
	 * Returns true when no row matches the id and every compared field, meaning a field differs or
	 * the id is unknown. It returns false when an identical row exists or when a database error is
	 * logged. Start and end dates must be non-null.
	 */
	public boolean checkIsAnyChangeToExistingSeasonDetailRecord(final SportsApiSeasonsDetails seasonDetail) {
		try {
			final SelectConditionStep<Record1<Long>> query = jooq()
				.select(SPORTS_API_SEASONS_DETAILS.ID)
				.from(SPORTS_API_SEASONS_DETAILS)
				.where(SPORTS_API_SEASONS_DETAILS.ID.eq(seasonDetail.getId()))
				.and(SPORTS_API_SEASONS_DETAILS.SPORTS_ID.eq(seasonDetail.getSportId()))
				.and(SPORTS_API_SEASONS_DETAILS.SPORTS_SEASONS_TYPE_ID.eq(seasonDetail.getSeasonId()))
				.and(SPORTS_API_SEASONS_DETAILS.NAME.eq(seasonDetail.getName()))
				.and(SPORTS_API_SEASONS_DETAILS.SLUG.eq(seasonDetail.getSlug()))
				.and(SPORTS_API_SEASONS_DETAILS.START_TIME.eq(new Timestamp(seasonDetail.getStartDate().getMillis())))
				.and(SPORTS_API_SEASONS_DETAILS.END_TIME.eq(new Timestamp(seasonDetail.getEndDate().getMillis())));

			final Record1<Long> id = query.fetchOne();

			if (id != null) {
				return false;
			}
			return true;
		} catch (DataAccessException e) {
			log.error("Error : " + e.getMessage());
		}
		return false;
	}
}
