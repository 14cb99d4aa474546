/*
 * Persists sports events from an external API into the import interim table, keyed by sport, API
 * provider and the API's game id. addOrUpdateData and addOrUpdateOddsData first look up an
 * existing row with checkIfAlreadyExists, then either insert a new row or issue a targeted UPDATE
 * by primary key. Odds data only ever updates existing rows. Once a row's processed flag is 1, a
 * full refresh leaves its team names and odds alone, and odds-only refreshes skip the row
 * entirely. Each update stamps UPDATE_TIME with the caller's clock and throws
 * NoSuchAPIEventException unless exactly one row changed.
 */
package com.braredor.herald.dao;

import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.records.ImportSportsEventInterimRecord;
import com.braredor.herald.application.exception.NoSuchAPIEventException;
import com.braredor.herald.application.model.SportsEventInterMediator;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.jooq.Record1;
import org.jooq.SelectConditionStep;
import org.jooq.UpdateSetMoreStep;

public class MLBImporterDAO extends AbstractDAO {

  /**
   * Builds a fresh row from the event and stores it; team ids start null, the row starts active,
   * and create and update time are both set to now. The returned id is read back from the record
   * after store(). The event's event time and last-updated time must be non-null, since getMillis
   * is called on both.
   */
  public Long insert(SportsEventInterMediator event, DateTime now) {
    Timestamp currentTime = new Timestamp(now.getMillis());
    ImportSportsEventInterimRecord eventRecord = jooq().newRecord(Tables.IMPORT_SPORTS_EVENT_INTERIM);
    eventRecord.setAwayTeamId(null);
    eventRecord.setHomeTeamId(null);
    eventRecord.setAwayTeamName(event.getAwayTeamName());
    eventRecord.setHomeTeamName(event.getHomeTeamName());
    eventRecord.setApiGameid(event.getApiGameId());
    eventRecord.setEventTime(new Timestamp(event.getEventTime().getMillis()));
    eventRecord.setHomeTeamScore(event.getHomeTeamScore());
    eventRecord.setAwayTeamScore(event.getAwayTeamScore());
    eventRecord.setLastUpdatedOn(new Timestamp(event.getLastUpdatedOn().getMillis()));
    eventRecord.setSportsId(event.getSportId());
    eventRecord.setScheduleStatus(event.getScheduleStatus());
    eventRecord.setPlayedStatus(event.getPlayedStatus());
    eventRecord.setSportsApiProviderId(event.getApiProviderId());
    eventRecord.setCreateTime(currentTime);
    eventRecord.setUpdateTime(currentTime);
    eventRecord.setActive((byte) 1);
    eventRecord.store();

    return eventRecord.getId();
  }

  /**
   * Builds one UPDATE statement column by column, so a null getter value usually keeps the stored
   * value. Spread, over/under and bonus amount are the exceptions: they are written even when null
   * and can be cleared. LAST_UPDATED_ON requires a non-null value. The event's id must already be
   * set, as addOrUpdateData does before calling this.
   */
  public void updateAllDataFromAPI(SportsEventInterMediator apiSportEvent, boolean isProcessed, DateTime now)
      throws NoSuchAPIEventException {
    Timestamp currentTime = new Timestamp(now.getMillis());
    UpdateSetMoreStep<ImportSportsEventInterimRecord> update = jooq().update(Tables.IMPORT_SPORTS_EVENT_INTERIM)
        .set(Tables.IMPORT_SPORTS_EVENT_INTERIM.UPDATE_TIME, currentTime);

    // Team names and odds are left untouched once the event is processed.
    if (!isProcessed) {
      if (apiSportEvent.getAwayTeamName() != null) {
        update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_NAME, apiSportEvent.getAwayTeamName());
      }
      if (apiSportEvent.getHomeTeamName() != null) {
        update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_NAME, apiSportEvent.getHomeTeamName());
      }
      if (apiSportEvent.getMoneyLine() != null) {
        update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.MONEY_LINE, apiSportEvent.getMoneyLine());
      }
      if (apiSportEvent.getOddsNumerator() != null) {
        update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.ODDS_NUMERATOR, apiSportEvent.getOddsNumerator());
      }
      if (apiSportEvent.getOddsDenominator() != null) {
        update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.ODDS_DENOMINATOR, apiSportEvent.getOddsDenominator());
      }
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.SPREAD, apiSportEvent.getSpread());
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.OVER_UNDER, apiSportEvent.getOverUnder());
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.BONUS_AMT, apiSportEvent.getBonusAmount());
    }

    // Scores, statuses and event time are refreshed whether or not the event is processed.
    if (apiSportEvent.getAwayTeamScore() != null) {
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE, apiSportEvent.getAwayTeamScore());
    }
    if (apiSportEvent.getHomeTeamScore() != null) {
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE, apiSportEvent.getHomeTeamScore());
    }
    if (apiSportEvent.getScheduleStatus() != null) {
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS, apiSportEvent.getScheduleStatus());
    }
    if (apiSportEvent.getPlayedStatus() != null) {
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS, apiSportEvent.getPlayedStatus());
    }
    if (apiSportEvent.getEventTime() != null) {
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME,
          new Timestamp(apiSportEvent.getEventTime().getMillis()));
    }

    update
        .set(Tables.IMPORT_SPORTS_EVENT_INTERIM.LAST_UPDATED_ON,
            new Timestamp(apiSportEvent.getLastUpdatedOn().getMillis()));

    int modifiedRecordsCount = update
        .where(Tables.IMPORT_SPORTS_EVENT_INTERIM.ID.eq(apiSportEvent.getId())).execute();
    // Zero rows means the id matched nothing; the message shows that id, e.g. ID=42.
    if (modifiedRecordsCount != 1) {
      throw new NoSuchAPIEventException(String.format("Sports Event with ID=%d was not found.", apiSportEvent.getId()));
    }

  }

  /**
   * Applies the same odds rules as the unprocessed branch of updateAllDataFromAPI, without
   * touching names, scores or statuses; addOrUpdateOddsData calls it only for unprocessed rows.
   */
  public void updateOddsData(SportsEventInterMediator apiSportEvent, DateTime now) throws NoSuchAPIEventException {
    Timestamp currentTime = new Timestamp(now.getMillis());
    UpdateSetMoreStep<ImportSportsEventInterimRecord> update = jooq().update(Tables.IMPORT_SPORTS_EVENT_INTERIM)
        .set(Tables.IMPORT_SPORTS_EVENT_INTERIM.UPDATE_TIME, currentTime);

    if (apiSportEvent.getMoneyLine() != null) {
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.MONEY_LINE, apiSportEvent.getMoneyLine());
    }
    if (apiSportEvent.getOddsNumerator() != null) {
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.ODDS_NUMERATOR, apiSportEvent.getOddsNumerator());
    }
    if (apiSportEvent.getOddsDenominator() != null) {
      update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.ODDS_DENOMINATOR, apiSportEvent.getOddsDenominator());
    }
    update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.SPREAD, apiSportEvent.getSpread());
    update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.OVER_UNDER, apiSportEvent.getOverUnder());
    update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.BONUS_AMT, apiSportEvent.getBonusAmount());

    update
        .set(Tables.IMPORT_SPORTS_EVENT_INTERIM.LAST_UPDATED_ON,
            new Timestamp(apiSportEvent.getLastUpdatedOn().getMillis()));

    int modifiedRecordsCount = update
        .where(Tables.IMPORT_SPORTS_EVENT_INTERIM.ID.eq(apiSportEvent.getId())).execute();
    if (modifiedRecordsCount != 1) {
      throw new NoSuchAPIEventException(String.format("Sports Event with ID=%d was not found.", apiSportEvent.getId()));
    }
  }

  /**
   * Writes both scores unconditionally, so a null score on the event overwrites the stored score
   * with null; unlike the other updates it leaves LAST_UPDATED_ON alone.
   */
  public void updateTeamScore(SportsEventInterMediator apiSportEvent, DateTime now) throws NoSuchAPIEventException {
    Timestamp currentTime = new Timestamp(now.getMillis());
    UpdateSetMoreStep<ImportSportsEventInterimRecord> update = jooq().update(Tables.IMPORT_SPORTS_EVENT_INTERIM)
        .set(Tables.IMPORT_SPORTS_EVENT_INTERIM.UPDATE_TIME, currentTime);

    update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE, apiSportEvent.getAwayTeamScore());
    update.set(Tables.IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE, apiSportEvent.getHomeTeamScore());

    int modifiedRecordsCount = update
        .where(Tables.IMPORT_SPORTS_EVENT_INTERIM.ID.eq(apiSportEvent.getId())).execute();
    if (modifiedRecordsCount != 1) {
      throw new NoSuchAPIEventException(String.format("Sports Event with ID=%d was not found.", apiSportEvent.getId()));
    }
  }

  public void addOrUpdateData(SportsEventInterMediator event, DateTime now) {
    long eventId = checkIfAlreadyExists(event);
    boolean isProcessed = false;

    // Zero is the not-found marker from checkIfAlreadyExists, so an existing row takes the update
    // path and a new game is inserted.
    if (eventId != 0) {
      // We must update the event using the id
      event.setId(eventId);
      // Get the processed status
      ImportSportsEventInterimRecord record = this.jooq().fetchOne(Tables.IMPORT_SPORTS_EVENT_INTERIM,
          Tables.IMPORT_SPORTS_EVENT_INTERIM.ID.eq(eventId));
      // Only a flag value of exactly 1 counts as processed; any other value lets names and odds be
      // overwritten.
      isProcessed = record.getIsProcessed().byteValue() == 1;

      updateAllDataFromAPI(event, isProcessed, now);
    } else {
      insert(event, now);
    }
  }

  public void addOrUpdateOddsData(SportsEventInterMediator event, DateTime now) {
    long eventId = checkIfAlreadyExists(event);

    if (eventId != 0) {
      // We must update the event using the id
      // Get the processed status
      ImportSportsEventInterimRecord record = this.jooq().fetchOne(Tables.IMPORT_SPORTS_EVENT_INTERIM,
          Tables.IMPORT_SPORTS_EVENT_INTERIM.ID.eq(eventId));
      boolean isProcessed = record.getIsProcessed().byteValue() == 1;

      // Processed rows and unknown games are skipped without error, so an odds feed never creates
      // a row or alters a processed one.
      if (!isProcessed) {
        event.setId(eventId);
        updateOddsData(event, now);
      }
    }

    // Odds are never inserted; only existing events are updated.
  }

  /**
   * Looks up the row id by sport id, API provider id and API game id, returning 0 when no row
   * matches; jOOQ's fetchOne throws if more than one row matches.
   */
  private long checkIfAlreadyExists(SportsEventInterMediator event) {
    SelectConditionStep<Record1<Long>> query = this.jooq().select(Tables.IMPORT_SPORTS_EVENT_INTERIM.ID)
        .from(Tables.IMPORT_SPORTS_EVENT_INTERIM)
        .where(Tables.IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(event.getSportId())
            .and(Tables.IMPORT_SPORTS_EVENT_INTERIM.SPORTS_API_PROVIDER_ID.eq(event.getApiProviderId()))
            .and(Tables.IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(event.getApiGameId())));
    Record1<Long> id = query.fetchOne();
    if (id == null) {
      return 0;
    }
    return id.value1().longValue();
  }

  /**
   * Null-safe conversion: a null DateTime yields a null Timestamp instead of failing on getMillis.
   */
  protected static Timestamp toTimestamp(DateTime dt) {
    return dt == null ? null : new Timestamp(dt.getMillis());
  }
}
