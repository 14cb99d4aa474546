/*
 * Updates and looks up rows of the import sports event interim table through jOOQ. updateTeamScore
 * writes the away and home scores and an update time to the row whose ID matches the event.
 * getIdIfRecordAlreadyExists finds a row's ID from its sport, API provider and API game id, so a
 * caller can tell whether an event is already stored.
 */
package com.braredor.herald.application.msf.sd.importer.dao;

import static com.braredor.database.schema.Tables.IMPORT_SPORTS_EVENT_INTERIM;

import com.google.inject.Singleton;
import com.braredor.database.schema.tables.records.ImportSportsEventInterimRecord;
import com.braredor.herald.application.exception.NoSuchAPIEventException;
import com.braredor.herald.application.model.SportsEventInterMediator;
import com.braredor.herald.dao.AbstractDAO;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.jooq.Record1;
import org.jooq.SelectConditionStep;
import org.jooq.UpdateSetMoreStep;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class MlbImporterDAO extends AbstractDAO {

	private final Logger log = LoggerFactory.getLogger(getClass());

	
	public void updateTeamScore(SportsEventInterMediator apiSportEvent,DateTime now) throws NoSuchAPIEventException{
		Timestamp currentTime = new Timestamp(now.getMillis());
		// Update time, away score and home score all go into one UPDATE statement, so the three
		// values are written together.
		UpdateSetMoreStep<ImportSportsEventInterimRecord> update = jooq().update(IMPORT_SPORTS_EVENT_INTERIM)
				.set(IMPORT_SPORTS_EVENT_INTERIM.UPDATE_TIME, currentTime);
		update.set(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE, apiSportEvent.getAwayTeamScore());
		update.set(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE, apiSportEvent.getHomeTeamScore());
				
		int modifiedRecordsCount = update.where(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(apiSportEvent.getId()))
				.execute();

		// An affected count of zero, or more than one, throws NoSuchAPIEventException naming the
		// event ID.
		if (modifiedRecordsCount != 1)
			throw new NoSuchAPIEventException(
					String.format("Sports Event with ID=%d was not found.", apiSportEvent.getId()));        
	}
	
	public Long getIdIfRecordAlreadyExists(SportsEventInterMediator event) {
		SelectConditionStep<Record1<Long>> query = jooq().select(IMPORT_SPORTS_EVENT_INTERIM.ID)
				.from(IMPORT_SPORTS_EVENT_INTERIM)
				.where(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(event.getSportId())
						.and(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_API_PROVIDER_ID.eq(event.getApiProviderId()))
						.and(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(event.getApiGameId())));

		// fetchOne gives null when no row matches, and jOOQ throws if more than one row matches
		// the three keys.
		Record1<Long> id = query.fetchOne();

		if (id == null) {
			// Returns 0 instead of null when no row matches, so callers test for 0 rather than for
			// null.
			return (long) 0;
		}

		return id.value1();
	}
	
	protected static Timestamp toTimestamp(DateTime dt) {

		// A null DateTime maps to a null Timestamp instead of failing.
		return dt == null ? null : new Timestamp(dt.getMillis());
	}
}
