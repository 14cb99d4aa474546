/*
 * Keeps sports event rows in step with rows of an import interim table using jOOQ. One query picks
 * interim rows with completed, nonzero scores whose event is unresolved or differs; another copies
 * those scores onto the events and clears their resolved flag; a third lists unresolved events
 * with scores on both sides of the join for auto-resolution. It also clears an event's scores by
 * interim id, finds and reschedules events tied to processed interim rows, and inserts events.
 * Time-bounded queries use a caller-supplied now rather than the clock.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.*;

import com.braredor.app.msf.sd.importer.model.PlayedStatus;
import com.braredor.database.schema.tables.records.SportsEventsRecord;
import com.braredor.herald.application.model.ImportSportsEventInterim;
import com.braredor.herald.application.model.SportsEvents;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.jooq.Record;
import org.jooq.Result;
import org.jooq.exception.DataAccessException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportsEventsDAO extends AbstractDAO {

	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Enum names, so the PLAYED_STATUS column is matched with in() against these two strings. Any
	 * other status keeps an interim row out of score copying and auto-resolve.
	 */
	private static final String[] VALID_PLAYED_STATUS_FOR_AUTO_RESOLVE = {
		PlayedStatus.COMPLETED_PENDING_REVIEW.name(), PlayedStatus.COMPLETED.name()};

	/**
	 * Runs one UPDATE per element and returns the summed row counts. Each UPDATE copies the
	 * element's scores onto its event and sets IS_RESOLVED to 0, but only for events that have
	 * started by now. An event already resolved with the same scores is skipped: resolved 2-1 with
	 * incoming 2-1 adds 0, while incoming 3-1 updates and reopens it.
	 */
	public int updateTeamsScoreFromSportsApiData(final List<ImportSportsEventInterim> importSportsEventInterimList,
		DateTime now) {
		final Timestamp currentTime = new Timestamp(now.getMillis());
		int totalUpdateScores = 0;
		try {
			for (final ImportSportsEventInterim importSportsEventInterim : importSportsEventInterimList) {
				totalUpdateScores += jooq()
					.update(SPORTS_EVENTS)
					.set(SPORTS_EVENTS.AWAY_TEAM_SCORE,
						importSportsEventInterim.getAwayTeamScore())
					.set(SPORTS_EVENTS.HOME_TEAM_SCORE, importSportsEventInterim.getHomeTeamScore())
					.set(SPORTS_EVENTS.IS_RESOLVED, (byte) 0)
					.set(SPORTS_EVENTS.UPDATE_TIME, currentTime)
					.where(SPORTS_EVENTS.EVENT_TIME.le(currentTime))
					.and(SPORTS_EVENTS.IS_RESOLVED.ne((byte) 1).or(
						SPORTS_EVENTS.AWAY_TEAM_SCORE.ne(importSportsEventInterim.getAwayTeamScore())
							.or(SPORTS_EVENTS.HOME_TEAM_SCORE.ne(importSportsEventInterim
								.getHomeTeamScore()))))
					.and(SPORTS_EVENTS.ID.eq(importSportsEventInterim.getSportEventId()))
					.execute();
			}
			return totalUpdateScores;
		} catch (DataAccessException e) {
			// A database error ends the loop. The message is logged and the count from elements
			// already updated is returned; those earlier updates are not undone here.
			log.error("Error : " + e.getMessage());
		}
		return totalUpdateScores;
	}

	/**
	 * Returns interim rows ready to copy. Both the event and the interim row must be dated at or
	 * before now, and at least one interim score must be above zero, so 0-0 rows are excluded. The
	 * status must be completed, and the event must be unresolved or have different scores. The
	 * caller's set also receives the sport event ids.
	 */
	public List<ImportSportsEventInterim> getUpdatedScoreSportsEventIds(final Set<Long> sportsEventIdsSet,
		DateTime now) {

		final Timestamp currentTime = new Timestamp(now.getMillis());
		final Result<?> result = jooq()
			.select(IMPORT_SPORTS_EVENT_INTERIM.ID,
				IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID,
				IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE,
				IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE)
			.from(IMPORT_SPORTS_EVENT_INTERIM)
			.join(SPORTS_EVENTS)
			.on(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID.eq(SPORTS_EVENTS.ID))
			.where(SPORTS_EVENTS.EVENT_TIME.le(currentTime))
			.and(IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME.le(currentTime))
			.and(SPORTS_EVENTS.IS_RESOLVED.ne((byte) 1).or(
				SPORTS_EVENTS.AWAY_TEAM_SCORE.ne(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE)
					.or(SPORTS_EVENTS.HOME_TEAM_SCORE
						.ne(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE))))
			.and((IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE.gt(0L))
				.or(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE.gt(0L)))
			.and(IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS
				.in(VALID_PLAYED_STATUS_FOR_AUTO_RESOLVE))
			.fetch();

		return convertRecordsToImportSportsEventInterim(sportsEventIdsSet, result);
	}

	/**
	 * Maps each record to an interim model and adds its sport event id to the given set, which
	 * must be non-null and mutable. The set collapses duplicates, while the list keeps one entry
	 * per record.
	 */
	private List<ImportSportsEventInterim> convertRecordsToImportSportsEventInterim(
		final Set<Long> sportsEventIdsSet,
		final Result<? extends Record> result) {

		final List<ImportSportsEventInterim> importSportsEventInterimList = new ArrayList<ImportSportsEventInterim>();

		ImportSportsEventInterim importSportsEventInterim = null;
		for (final Record record : result) {
			importSportsEventInterim = new ImportSportsEventInterim();
			importSportsEventInterim.setId(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.ID));
			importSportsEventInterim.setSportEventId(
				record.getValue(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID));
			importSportsEventInterim
				.setAwayTeamScore(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE));
			importSportsEventInterim
				.setHomeTeamScore(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE));
			sportsEventIdsSet.add(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID));

			importSportsEventInterimList.add(importSportsEventInterim);
		}
		return importSportsEventInterimList;
	}

	/**
	 * Finds unresolved events started by now whose joined interim row is also dated by now and
	 * completed. Both the interim row and the event must have a nonzero score on at least one
	 * side. The HashSet turns an event matched by several interim rows into one id.
	 */
	public Set<Long> getsportsEventsIdsForAutoResolve(DateTime now) {
		final Timestamp currentTime = new Timestamp(now.getMillis());
		final List<Long> SportEventIdList = jooq().select()
			.from(SPORTS_EVENTS)
			.join(IMPORT_SPORTS_EVENT_INTERIM)
			.on(SPORTS_EVENTS.ID.eq(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID))
			.where(SPORTS_EVENTS.EVENT_TIME.le(currentTime))
			.and(IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME.le(currentTime))
			.and(SPORTS_EVENTS.IS_RESOLVED.ne((byte) 1))
			.and((IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE.gt(0L))
				.or(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE.gt(0L)))
			.and((SPORTS_EVENTS.AWAY_TEAM_SCORE.gt(0L)).or(SPORTS_EVENTS.HOME_TEAM_SCORE.gt(0L)))
			.and(IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS
				.in(VALID_PLAYED_STATUS_FOR_AUTO_RESOLVE))
			.fetch().getValues(SPORTS_EVENTS.ID, Long.class);
		return new HashSet<>(SportEventIdList);
	}

	/**
	 * A multi-table UPDATE over the join reopens the event linked to this interim row, setting
	 * IS_RESOLVED to 0 and both scores to null. It returns the count execute reports, which is 0
	 * when the interim id matches nothing.
	 */
	public int setUnresolvedSportsEvent(Long interimId) {
		return jooq().update(
			SPORTS_EVENTS
				.join(IMPORT_SPORTS_EVENT_INTERIM)
				.on(SPORTS_EVENTS.ID.eq(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID)))
			.set(SPORTS_EVENTS.IS_RESOLVED, (byte) 0)
			.set(SPORTS_EVENTS.AWAY_TEAM_SCORE, (Long) null)
			.set(SPORTS_EVENTS.HOME_TEAM_SCORE, (Long) null)
			.where(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(interimId))
			.and(SPORTS_EVENTS.ID.gt(0L))
			.execute();
	}

	/**
	 * Loads events started by now that are joined to processed interim rows having either the
	 * given interim id or the given API game id. An event may appear once per matching interim
	 * row.
	 */
	public List<SportsEvents> getSportsEventsPostponed(Long interimId, Long apiGameId,
		DateTime now) {
		final Timestamp currentTime = new Timestamp(now.getMillis());
		final Result<?> result = jooq()
			.select(SPORTS_EVENTS.ID, SPORTS_EVENTS.EVENT_TIME, SPORTS_EVENTS.OPEN_TIME,
				SPORTS_EVENTS.CLOSE_TIME,
				SPORTS_EVENTS.OPEN_TIME_IN_HOURS, SPORTS_EVENTS.CLOSE_TIME_IN_HOURS,
				SPORTS_EVENTS.IS_RESOLVED, SPORTS_EVENTS.IS_PUBLISHED)
			.from(SPORTS_EVENTS)
			.join(IMPORT_SPORTS_EVENT_INTERIM)
			.on(SPORTS_EVENTS.ID.eq(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID))
			.where(IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED.eq((byte) 1))
			.and(SPORTS_EVENTS.EVENT_TIME.le(currentTime))
			.and(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(interimId).or(
				IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(apiGameId)))
			.fetch();
		return convertRecordsToSportsEvents(result);
	}

	private List<SportsEvents> convertRecordsToSportsEvents(final Result<? extends Record> result) {

		final List<SportsEvents> sportsEventsList = new ArrayList<SportsEvents>();

		SportsEvents sportsEvents = null;
		for (final Record record : result) {
			sportsEvents = new SportsEvents();
			sportsEvents.setId(record.getValue(SPORTS_EVENTS.ID));
			sportsEvents.setEventTime(toDateTime(record.getValue(SPORTS_EVENTS.EVENT_TIME)));
			sportsEvents.setOpenTime(toDateTime(record.getValue(SPORTS_EVENTS.OPEN_TIME)));
			sportsEvents.setCloseTime(toDateTime(record.getValue(SPORTS_EVENTS.CLOSE_TIME)));
			sportsEvents.setOpenTimeInHours(record.getValue(SPORTS_EVENTS.OPEN_TIME_IN_HOURS));
			sportsEvents.setCloseTimeInHours(record.getValue(SPORTS_EVENTS.CLOSE_TIME_IN_HOURS));
			sportsEvents.setIsResolved(record.getValue(SPORTS_EVENTS.IS_RESOLVED) == 1);
			sportsEvents.setIsPublished(record.getValue(SPORTS_EVENTS.IS_PUBLISHED) == 1);

			sportsEventsList.add(sportsEvents);
		}
		return sportsEventsList;
	}

	/**
	 * Rewrites an event's event, open and close times by id and returns the rows changed. All
	 * three times must be non-null, since each is passed through getMillis.
	 */
	public int changeSportsEventTimeForPostponed(SportsEvents sportsEvent) {
		return jooq().update(SPORTS_EVENTS)
			.set(SPORTS_EVENTS.EVENT_TIME,
				new Timestamp(sportsEvent.getEventTime().getMillis()))
			.set(SPORTS_EVENTS.OPEN_TIME,
				new Timestamp(sportsEvent.getOpenTime().getMillis()))
			.set(SPORTS_EVENTS.CLOSE_TIME,
				new Timestamp(sportsEvent.getCloseTime().getMillis()))
			.where(SPORTS_EVENTS.ID.eq(sportsEvent.getId()))
			.execute();
	}

	/**
	 * Inserts an unpublished event whose open time is now and whose close time equals its event
	 * time. The generated id is read back from the record after store; the event time must be set.
	 */
	public Long createSportEvent(final SportsEvents sportsEvent, DateTime now) {
		final Timestamp currentTime = new Timestamp(now.getMillis());
		final SportsEventsRecord record = jooq().newRecord(SPORTS_EVENTS);
		record.setEventTime(new Timestamp(sportsEvent.getEventTime().getMillis()));
		record.setAwayTeamId(sportsEvent.getAwayTeamId());
		record.setHomeTeamId(sportsEvent.getHomeTeamId());
		record.setSpread(sportsEvent.getSpread());
		record.setSpreadHomeline(sportsEvent.getSpreadHomeLine());
		record.setMoneyLine(sportsEvent.getMoneyLine());
		record.setOddsNumerator(sportsEvent.getNumerator());
		record.setOddsDenominator(sportsEvent.getDenominator());
		record.setOverUnder(sportsEvent.getOverUnder());
		record.setOpenTime(currentTime);
		record.setCloseTime(new Timestamp(sportsEvent.getEventTime().getMillis()));
		record.setContestId(sportsEvent.getContestId());
		record.setPayoutTypeId(sportsEvent.getPayoutTypeId());
		record.setApiGameid(sportsEvent.getApiGameId());
		record.setIsPublished((byte) 0);
		record.setCreateTime(currentTime);
		record.setUpdateTime(currentTime);
		record.store();
		return record.getId();
	}
}
