/*
 * Stores and queries rows of the import_sports_event_interim table with jOOQ: one row per game
 * taken from a sports API provider, holding schedule, score, live-progress and odds data. Rows are
 * looked up by sport, provider and API game id; they are created with insertGameSchedule and then
 * overwritten field by field through updateGameSchedule and updateGameLineOdds, and the
 * checkIsAnyChange methods report whether stored columns still equal incoming values.
 * getVerifiedInterimRecord and getNonVerifiedInterimRecord read future, active rows and resolve
 * team ids by matching stored team names against team display names built from the strings table.
 * updateImportSportsEventInterim and updateSportApiDataProcessedStatus record the verification
 * result, the resolved team ids, the processed flag and the linked sports event. The class shares
 * only static, final query fragments and a logger; every query is started from jooq().
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.*;

import com.google.common.base.Optional;
import com.google.inject.Singleton;
import com.braredor.app.msf.sd.importer.model.PlayedStatus;
import com.braredor.app.msf.sd.importer.model.ScheduleStatus;
import com.braredor.database.schema.tables.Strings;
import com.braredor.database.schema.tables.records.ImportSportsEventInterimRecord;
import com.braredor.herald.application.exception.NoSuchAPIEventException;
import com.braredor.herald.application.model.ImportSportsEventInterim;
import com.braredor.herald.application.model.SportsEventInterMediator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.Record1;
import org.jooq.Result;
import org.jooq.ResultQuery;
import org.jooq.Select;
import org.jooq.SelectConditionStep;
import org.jooq.Table;
import org.jooq.UpdateSetMoreStep;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ImportSportsEventInterimDAO extends AbstractDAO {

	private final Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * The strings table is joined twice per team, once for the location text and once for the name
	 * text, so the location copy needs its own alias; the name side uses the unaliased STRINGS
	 * table.
	 */
	private static final Strings AWAY_TEAM_LOCATION = STRINGS.as("away_team_location");
	private static final Strings HOME_TEAM_LOCATION = STRINGS.as("home_team_location");
	
	/**
	 * Builds the display name "location name"; for example location "Springfield" and name "Hawks"
	 * yield "Springfield Hawks". The alias lets the outer query fetch this column by name from the
	 * derived table.
	 */
	private static final Field<String> AWAYTEAMNAME = AWAY_TEAM_LOCATION.VALUE.concat(" ").concat(STRINGS.VALUE).as("awayTeamName");
	private static final Field<String> HOMETEAMNAME = HOME_TEAM_LOCATION.VALUE.concat(" ").concat(STRINGS.VALUE).as("homeTeamName");
	
	/**
	 * Derived table listing every team with its sport and full display name; getInterimRecords
	 * joins it on the stored away team name plus sport to turn that text into a team id.
	 */
	private static final Table<?> subAwayTeamTable = DSL.select(TEAMS.ID, TEAMS.SPORT_ID, AWAYTEAMNAME).from(TEAMS)
														  .join(AWAY_TEAM_LOCATION).on(AWAY_TEAM_LOCATION.LOGICAL_ID.eq(TEAMS.LOCATION_STRING_ID))
														  .join(STRINGS).on(STRINGS.LOGICAL_ID.eq(TEAMS.NAME_STRING_ID))
														  .asTable("subAwayTeamTable");
	
	/**
	 * Same derived table as the away one, but under its own alias and column name, so both can
	 * appear in one query without their columns colliding.
	 */
	private static final Table<?> subHomeTeamTable = DSL.select(TEAMS.ID, TEAMS.SPORT_ID, HOMETEAMNAME).from(TEAMS)
														.join(HOME_TEAM_LOCATION).on(HOME_TEAM_LOCATION.LOGICAL_ID.eq(TEAMS.LOCATION_STRING_ID))
														.join(STRINGS).on(STRINGS.LOGICAL_ID.eq(TEAMS.NAME_STRING_ID))	
														.asTable("subHomeTeamTable");
	/**
	 * @param sportId
	 * @param isNonProccessed 
	 * @param now 
	 * @return
	 */
	public List<ImportSportsEventInterim> getVerifiedInterimRecord(Long sportId, boolean isNonProccessed, DateTime now) {
		// Passes isVerified = true, so only rows whose verified flag is exactly 1 are read.
		return getInterimRecords(sportId, true, isNonProccessed, now);
	}
	
	/**
	 * @param sportId
	 * @param isNonProccessed 
	 * @return
	 */
	public List<ImportSportsEventInterim> getNonVerifiedInterimRecord(Long sportId, boolean isNonProccessed, DateTime now) {
		// Passes isVerified = false, so rows whose verified flag is anything other than 1 are
		// read.
		return getInterimRecords(sportId, false, isNonProccessed, now);
	}
	/**
	 * Builds the shared filter first, then one select that resolves both team ids through the
	 * derived team tables before mapping the rows.
	 */
	private List<ImportSportsEventInterim> getInterimRecords(Long sportId, boolean isVerified, boolean isNonProccessed, DateTime now) {
		Condition conditions = createConditions(sportId, isVerified, isNonProccessed, now);
		
		// Both derived tables expose a column named id, so each is aliased (awayTeamId,
		// homeTeamId); the row mapper reads the ids back by those aliases.
		Select<?> query = jooq().select(IMPORT_SPORTS_EVENT_INTERIM.ID, IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME,
										subAwayTeamTable.field(TEAMS.ID).as("awayTeamId"),
										subHomeTeamTable.field(TEAMS.ID).as("homeTeamId"),
										IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID,IMPORT_SPORTS_EVENT_INTERIM.SPREAD,
										IMPORT_SPORTS_EVENT_INTERIM.SPREAD_HOMELINE,IMPORT_SPORTS_EVENT_INTERIM.MONEY_LINE,
										IMPORT_SPORTS_EVENT_INTERIM.ODDS_NUMERATOR, IMPORT_SPORTS_EVENT_INTERIM.ODDS_DENOMINATOR,
										IMPORT_SPORTS_EVENT_INTERIM.OVER_UNDER,IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS,
										IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS,IMPORT_SPORTS_EVENT_INTERIM.BONUS_AMT,
										IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE,IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE,IMPORT_SPORTS_EVENT_INTERIM.ACTIVE,
										IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED
									   )
									   .from(IMPORT_SPORTS_EVENT_INTERIM)
									   .leftOuterJoin(subAwayTeamTable).on(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_NAME.eq((Field<String>)subAwayTeamTable.field("awayTeamName"))
									   .and(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(subAwayTeamTable.field(TEAMS.SPORT_ID)))
									    )
									   .leftOuterJoin(subHomeTeamTable).on(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_NAME.eq((Field<String>)subHomeTeamTable.field("homeTeamName"))
									   .and(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(subHomeTeamTable.field(TEAMS.SPORT_ID)))
											   )
									   .where(conditions);
		
		// The same mapper serves verified and non-verified reads, since the selected columns are
		// identical.
		return convertRecordsToNonVerifiedInterimRecord(query.fetch());
	}
	
	/**
	 * @param result
	 * @return
	 */
	private List<ImportSportsEventInterim> convertRecordsToNonVerifiedInterimRecord(Result<? extends Record> result) {
		List<ImportSportsEventInterim> importSportsEventInterimList = new ArrayList<>();
		
		ImportSportsEventInterim importSportsEventInterim = null;
		
		Long awayTeamId = null;
		Long homeTeamId = null;
		
		for (Record record : result) {
			// The team id aliases are read by name as plain objects, so each is checked for null
			// before the cast; a null means the left join found no team with that name and sport.
			awayTeamId = record.getValue("awayTeamId")!=null?(Long) record.getValue("awayTeamId"):null;
			homeTeamId = record.getValue("homeTeamId")!=null?(Long) record.getValue("homeTeamId"):null;
			
			importSportsEventInterim = new ImportSportsEventInterim();
			importSportsEventInterim.setId(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.ID));
			importSportsEventInterim.setEventTime(toDateTime(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME)));
			// Optional.fromNullable turns an unmatched team into an absent value, which
			// updateImportSportsEventInterim later uses to leave the stored team id untouched.
			importSportsEventInterim.setAwayTeamId(Optional.fromNullable(awayTeamId));
			importSportsEventInterim.setHomeTeamId(Optional.fromNullable(homeTeamId));
			importSportsEventInterim.setApiGameId(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID));
			importSportsEventInterim.setSpread(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.SPREAD));
			importSportsEventInterim.setSpreadHomeLine(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.SPREAD_HOMELINE));
			importSportsEventInterim.setMoneyLine(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.MONEY_LINE));
			importSportsEventInterim.setOddsNumerator(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.ODDS_NUMERATOR));
			importSportsEventInterim.setOddsDenominator(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.ODDS_DENOMINATOR));
			importSportsEventInterim.setOverUnder(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.OVER_UNDER));
			importSportsEventInterim.setScheduleStatus(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS));
			importSportsEventInterim.setPlayedStatus(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS));
			importSportsEventInterim.setBonusAmount(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.BONUS_AMT));
			importSportsEventInterim.setAwayTeamScore(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE));
			importSportsEventInterim.setHomeTeamScore(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE));
			// ACTIVE and IS_PROCESSED are byte flags: 1 maps to true and any other value to false.
			importSportsEventInterim.setActive(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.ACTIVE).byteValue() == 1);
			importSportsEventInterim.setProcessed(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED).byteValue() == 1);
			importSportsEventInterimList.add(importSportsEventInterim);
		}
		
		return importSportsEventInterimList;
	}

	/**
	 * @param sportId
	 * @param isNonProccessed 
	 * @param now 
	 * @return
	 */
	private Condition createConditions(Long sportId, boolean isVerified, boolean isNonProccessed, DateTime now) {
		Condition conditions = null;
		
		// Base filter: event strictly later than now, a positive API game id and active = 1; rows
		// soft-deleted by deleteSportsApiData therefore never appear.
		conditions = IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME.gt(new Timestamp(now.getMillis())).
				and(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.gt(0L)).
				and(IMPORT_SPORTS_EVENT_INTERIM.ACTIVE.eq((byte) 1));
				
		if (isVerified) {
			conditions = conditions.and(IMPORT_SPORTS_EVENT_INTERIM.IS_VERIFIED.eq((byte)1));	
		}else{
			// In SQL a NULL verified flag fails both eq(1) and ne(1), so such rows come back from
			// neither the verified nor the non-verified read.
			conditions = conditions.and(IMPORT_SPORTS_EVENT_INTERIM.IS_VERIFIED.ne((byte)1));
		}
		
		if(isNonProccessed){
			// Restricts to rows with a positive id whose processed flag is not 1; as with the
			// verified flag, a NULL processed flag is excluded.
			conditions = conditions.and(IMPORT_SPORTS_EVENT_INTERIM.ID.gt(0L))
					.and(IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED.ne((byte)1));
			
		}
		
		// A null sportId leaves out the sport filter, so rows for all sports are returned.
		if (sportId != null) {
			conditions = conditions.and(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(sportId));
		}
		
		return conditions;
	}

	/**
	 * @param interim
	 * @param now
	 * @return
	 */
	public int updateImportSportsEventInterim(ImportSportsEventInterim interim, DateTime now) {
		// The update always writes the update time, the verified flag and the description; both
		// team ids are written only when present.
		Timestamp currentTime = new Timestamp(now.getMillis());
		int totalVerified = 0;
				
		UpdateSetMoreStep<ImportSportsEventInterimRecord> update  = jooq().update(IMPORT_SPORTS_EVENT_INTERIM)
																		  .set(IMPORT_SPORTS_EVENT_INTERIM.UPDATE_TIME, currentTime);
		
		update.set(IMPORT_SPORTS_EVENT_INTERIM.IS_VERIFIED, (byte) (interim.isVerified() ? 1 : 0));
		update.set(IMPORT_SPORTS_EVENT_INTERIM.VERIFICATION_DESCRIPTION, interim.getVerificationDescription());
		
		// An absent Optional skips the column, keeping whatever team id is already stored instead
		// of writing null.
		if(interim.getAwayTeamId().isPresent()) {
			update.set(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_ID, interim.getAwayTeamId().get());
		}
		
		if(interim.getHomeTeamId().isPresent()) {
			update.set(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_ID, interim.getHomeTeamId().get());
		}
		
		// Returns 1 only when exactly one row changed and the interim is verified; otherwise 0.
		// For example, a verified interim whose id matches no row gives 0, and an unverified one
		// that updates its row also gives 0.
		int modifiedRecordsCount = update.where(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(interim.getId())).execute();
		if (modifiedRecordsCount != 1 ){
			return 0;
		}
		if (interim.isVerified()){
			 totalVerified = totalVerified + 1;
		}
		return totalVerified;
	}
	

	/**
	 * @param interim
	 * @return
	 */
	public boolean isEligibleForVerify(ImportSportsEventInterim interim) {
		// The expected verified flag is derived from the description: no description means
		// verified (1), any description means not verified (0).
		boolean verified = interim.getVerificationDescription() == null;
		
		// Looks for a row that already has this id, description and derived flag; returns true
		// when none exists, meaning the stored verification state differs from the one in the
		// model.
		SelectConditionStep<Record1<Long>> query = jooq().select(IMPORT_SPORTS_EVENT_INTERIM.ID)
									   .from(IMPORT_SPORTS_EVENT_INTERIM)
									   .where(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(interim.getId())
									   .and(IMPORT_SPORTS_EVENT_INTERIM.VERIFICATION_DESCRIPTION.eq(interim.getVerificationDescription()))
									   .and(IMPORT_SPORTS_EVENT_INTERIM.IS_VERIFIED.eq((byte) (verified ? 1 : 0))));
		
		Record1<Long> id = query.fetchOne();
		return id == null;
	}

	/**
	 * @param interm
	 * @param now 
	 */
	public Long insertGameSchedule(SportsEventInterMediator interm, DateTime now) {
		// Both event time and last-updated time must be non-null, since getMillis is called on
		// them directly.
		Timestamp currentTime = new Timestamp(now.getMillis());
		ImportSportsEventInterimRecord eventRecord = jooq().newRecord(IMPORT_SPORTS_EVENT_INTERIM);
		
		// Team ids start as null; only team names are stored here, and ids are filled in by
		// updateImportSportsEventInterim once names are matched.
		eventRecord.setAwayTeamId(null);
		eventRecord.setHomeTeamId(null);
		eventRecord.setAwayTeamName(interm.getAwayTeamName());
		eventRecord.setHomeTeamName(interm.getHomeTeamName());
		eventRecord.setApiGameid(interm.getApiGameId());
		eventRecord.setEventTime(new Timestamp(interm.getEventTime().getMillis()));
		eventRecord.setHomeTeamScore(interm.getHomeTeamScore());
		eventRecord.setAwayTeamScore(interm.getAwayTeamScore());
		eventRecord.setLastUpdatedOn(new Timestamp(interm.getLastUpdatedOn().getMillis()));
		eventRecord.setSportsId(interm.getSportId());
		eventRecord.setScheduleStatus(interm.getScheduleStatus());
		eventRecord.setPlayedStatus(interm.getPlayedStatus());
		eventRecord.setSportsApiProviderId(interm.getApiProviderId());
		eventRecord.setCreateTime(currentTime);
		eventRecord.setUpdateTime(currentTime);
		// New rows start active, and create and update times share the same now value.
		eventRecord.setActive((byte)1);
		eventRecord.setSeasonTypeId(interm.getSeasonTypeId());
		eventRecord.setWeekNo(interm.getWeekNo());
		eventRecord.setCurrentInning(interm.getCurrentInning());
		eventRecord.setCurrentInningHalf(interm.getCurrentInningHalf());
		eventRecord.setCurrentQuarter(interm.getCurrentQuarter());
		eventRecord.setCurrentQuarterSecondsRemaining(interm.getCurrentQuarterSecondsRemaining());
		eventRecord.setCurrentIntermission(interm.getCurrentIntermission());
		
		// Original start time and delay reason are set only when given, so an ordinary game leaves
		// them unset.
		if (interm.getOriginalStartTime() != null) {
			eventRecord.setOriginalStartTime(new Timestamp(interm.getOriginalStartTime().getMillis()));
		}
		if (interm.getDelayedOrPostponedReason() != null) {
			eventRecord.setDelayedOrPostponedReason(interm.getDelayedOrPostponedReason());
		}
		// store() on a record created with newRecord issues an INSERT; the id read back afterwards
		// is returned to the caller.
		eventRecord.store();
		return eventRecord.getId();
	}

	/**
	 * @param apiSportEvent
	 * @param isProcessed 
	 * @throws NoSuchAPIEventException
	 */
	public int updateGameSchedule(SportsEventInterMediator apiSportEvent, boolean isProcessed, DateTime now) throws NoSuchAPIEventException {
		Timestamp currentTime = new Timestamp(now.getMillis());
		// Loads the current row first so only the fields set below change; a missing row is
		// reported as NoSuchAPIEventException rather than returning a count.
		ImportSportsEventInterimRecord eventRecord = jooq().fetchOne(IMPORT_SPORTS_EVENT_INTERIM,
				                                                     IMPORT_SPORTS_EVENT_INTERIM.ID.eq(apiSportEvent.getId()));
		if (eventRecord == null) {
			throw new NoSuchAPIEventException(String.format("Sports Interim with ID=%d was not found.", apiSportEvent.getId()));
		}
		
		// Team names may change only while the row is unprocessed; once processed, incoming names
		// are ignored.
		if(!isProcessed){
			if(apiSportEvent.getAwayTeamName()!=null)
				eventRecord.setAwayTeamName(apiSportEvent.getAwayTeamName());
			
			if(apiSportEvent.getHomeTeamName()!=null)
				eventRecord.setHomeTeamName(apiSportEvent.getHomeTeamName());
		}
		// Scores, statuses, event time, season type and week are copied only when non-null, so an
		// incoming null keeps the stored value.
		if(apiSportEvent.getAwayTeamScore()!=null)
			eventRecord.setAwayTeamScore(apiSportEvent.getAwayTeamScore());
		
		if(apiSportEvent.getHomeTeamScore()!=null)
			eventRecord.setHomeTeamScore(apiSportEvent.getHomeTeamScore());
		
		if(apiSportEvent.getScheduleStatus()!=null)
			eventRecord.setScheduleStatus(apiSportEvent.getScheduleStatus());
		
		if(apiSportEvent.getPlayedStatus()!=null)
			eventRecord.setPlayedStatus(apiSportEvent.getPlayedStatus());
		
		if(apiSportEvent.getEventTime()!=null)
			eventRecord.setEventTime(new Timestamp(apiSportEvent.getEventTime().getMillis()));
		
		if(apiSportEvent.getSeasonTypeId()!=null)
			eventRecord.setSeasonTypeId(apiSportEvent.getSeasonTypeId());
		
		if(apiSportEvent.getWeekNo()!=null)
			eventRecord.setWeekNo(apiSportEvent.getWeekNo());
		
		// Live-progress fields are copied unconditionally, so a null from the API clears them (for
		// example, when a game is no longer live).
		eventRecord.setCurrentInning(apiSportEvent.getCurrentInning());
		eventRecord.setCurrentInningHalf(apiSportEvent.getCurrentInningHalf());
		eventRecord.setCurrentQuarter(apiSportEvent.getCurrentQuarter());
		eventRecord.setCurrentQuarterSecondsRemaining(apiSportEvent.getCurrentQuarterSecondsRemaining());
		
		// Original start time and delay reason are written together, and only when an original
		// start time is given.
		if (apiSportEvent.getOriginalStartTime() != null) {
			eventRecord.setOriginalStartTime(new Timestamp(apiSportEvent.getOriginalStartTime().getMillis()));
			eventRecord.setDelayedOrPostponedReason(apiSportEvent.getDelayedOrPostponedReason());
		}
		eventRecord.setCurrentIntermission(apiSportEvent.getCurrentIntermission());
		// getLastUpdatedOn must be non-null, since getMillis is called on it directly.
		eventRecord.setLastUpdatedOn(new Timestamp(apiSportEvent.getLastUpdatedOn().getMillis()));
		eventRecord.setUpdateTime(currentTime);
		eventRecord.setId(apiSportEvent.getId());
		// update() returns the number of rows written; any count other than 1 is reported as the
		// same not-found exception.
		int modifiedRecordsCount = eventRecord.update();
		if (modifiedRecordsCount != 1) {
			throw new NoSuchAPIEventException(String.format("Sports Interim with ID=%d was not found.", apiSportEvent.getId()));
		}

		return modifiedRecordsCount;
	}

	/**
	 * @param event 
	 * @return
	 */
	public Long getIdIfRecordAlreadyExists(SportsEventInterMediator event){
		// Matches on sport, provider and API game id; jOOQ's fetchOne raises an exception if more
		// than one row matches.
		SelectConditionStep<Record1<Long>> query = jooq().select(IMPORT_SPORTS_EVENT_INTERIM.ID)
													     .from(IMPORT_SPORTS_EVENT_INTERIM)
												         .where(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(event.getSportId())
												         .and(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_API_PROVIDER_ID.eq(event.getApiProviderId()))
												         .and(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(event.getApiGameId())));
		Record1<Long> id = query.fetchOne();
		if (id == null) {
			// 0 stands for "no row"; the read filters in createConditions accept only ids greater
			// than 0.
			return 0L;
		}
		return id.value1();
	}

	/** Checks for any changes on existing game schedule record
	 * @param event
	 * @return
	 */
	public boolean checkIsAnyChangeToExistingGameScheduleRecord(SportsEventInterMediator event){
		// Returns true when no row has this id with all listed columns equal to the incoming
		// values. Season type, intermission, original start time and delay reason are not
		// compared, so a change only in them yields false.
		try{
			SelectConditionStep<Record1<Long>> query = jooq().select(IMPORT_SPORTS_EVENT_INTERIM.ID)
					     									 .from(IMPORT_SPORTS_EVENT_INTERIM)
					     									 .where(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(event.getId()))
					     									 .and(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(event.getApiGameId()))
					     									 .and(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_NAME.eq(event.getAwayTeamName()))
					     									 .and(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_NAME.eq(event.getHomeTeamName()))
					     									 .and(IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS.eq(event.getScheduleStatus()))
					     									 .and(IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS.eq(event.getPlayedStatus()))
					     									 .and(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_API_PROVIDER_ID.eq(event.getApiProviderId()))
							                                 .and(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE.eq(event.getAwayTeamScore()))
							                                 .and(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE.eq(event.getHomeTeamScore()))
							                                 .and(IMPORT_SPORTS_EVENT_INTERIM.WEEK_NO.eq(event.getWeekNo()))
							                                 .and(IMPORT_SPORTS_EVENT_INTERIM.CURRENT_INNING.eq(event.getCurrentInning()))
							                                 .and(IMPORT_SPORTS_EVENT_INTERIM.CURRENT_INNING_HALF.eq(event.getCurrentInningHalf()))
							                                 .and(IMPORT_SPORTS_EVENT_INTERIM.CURRENT_QUARTER.eq(event.getCurrentQuarter()))
							                                 .and(IMPORT_SPORTS_EVENT_INTERIM.CURRENT_QUARTER_SECONDS_REMAINING.eq(event.getCurrentQuarterSecondsRemaining()))
							                                 .and(IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME.eq(new Timestamp(event.getEventTime().getMillis())));
									
			Record1<Long> id = query.fetchOne();
			if (id == null) {
				return true;
			}
		} catch (DataAccessException e) {
			log.error("Error : "+e.getMessage());
		}
		return false;
	}

	/**
	 * Checks whether the interim record has been processed
	 * @param interimId
	 * @return
	 */
	public boolean isApiDataProcessed(Long interimId) {
		// The id must exist: fetchOne returns null for an unknown id, and the next line
		// dereferences the result.
		ImportSportsEventInterimRecord record = jooq().fetchOne(IMPORT_SPORTS_EVENT_INTERIM,
				                                                IMPORT_SPORTS_EVENT_INTERIM.ID.eq(interimId));
		return record.getIsProcessed().byteValue() == 1;
	}

	/** Looks up the resolved sports event whose stored scores match the given event's scores.
	 * @param event
	 * @return the sports event id, or 0 if none matches
	 */
	public Long getResolvedSportEventIdWithSameScore(SportsEventInterMediator event){
		try{
			// Scores must match both in the interim row and in the linked sports event, and that
			// event must be resolved. Only the API game id identifies the game; sport and provider
			// are not filtered.
			SelectConditionStep<Record1<Long>> query = jooq().select(SPORTS_EVENTS.ID)
											    				.from(SPORTS_EVENTS)
											    				.join(IMPORT_SPORTS_EVENT_INTERIM).on(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID.eq(SPORTS_EVENTS.ID))
											    				.where(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(event.getApiGameId()))
											    				.and(IMPORT_SPORTS_EVENT_INTERIM.AWAY_TEAM_SCORE.eq(event.getAwayTeamScore()))
											    				.and(IMPORT_SPORTS_EVENT_INTERIM.HOME_TEAM_SCORE.eq(event.getHomeTeamScore()))
											    				.and(SPORTS_EVENTS.AWAY_TEAM_SCORE.eq(event.getAwayTeamScore()))
											    				.and(SPORTS_EVENTS.HOME_TEAM_SCORE.eq(event.getHomeTeamScore()))
									    			            .and(SPORTS_EVENTS.IS_RESOLVED.eq((byte)1));
			
			Record1<Long> id = query.fetchOne();
			if (id == null) {
				// 0 is returned both when nothing matches and, below, after a logged database
				// error.
				return 0L;
			}
			return id.value1();
		} catch (DataAccessException e) {
			  log.error("Error : "+e.getMessage());
		}
		return 0L;
	}
	
	/**
	 * @param event
	 * @return
	 */
	public boolean checkIsAnyChangeToExistingOddsRecord(SportsEventInterMediator event){
		try {
			// Returns true when the stored spread, spread home line, money line or over/under
			// differs from the incoming value. Odds numerator, odds denominator and bonus amount
			// are not compared, although updateGameLineOdds writes them.
			SelectConditionStep<Record1<Long>> query = jooq().select(IMPORT_SPORTS_EVENT_INTERIM.ID)
					                                         .from(IMPORT_SPORTS_EVENT_INTERIM)
					                                         .where(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(event.getId()))
					                                         .and(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(event.getApiGameId()))
					                                         .and(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(event.getSportId()))
					                                         .and(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_API_PROVIDER_ID.eq(event.getApiProviderId()))
					                                         .and(IMPORT_SPORTS_EVENT_INTERIM.SPREAD.eq(event.getSpread()))
					                                         .and(IMPORT_SPORTS_EVENT_INTERIM.SPREAD_HOMELINE.eq(event.getSpreadHomeLine()))
					                                         .and(IMPORT_SPORTS_EVENT_INTERIM.MONEY_LINE.eq(event.getMoneyLine()))
					                                         .and(IMPORT_SPORTS_EVENT_INTERIM.OVER_UNDER.eq(event.getOverUnder()));
			
			Record1<Long> id = query.fetchOne();
			if (id == null) {
				return true;
			}
		} catch (DataAccessException e) {
			log.error("Error : "+e.getMessage());
		}
		return false;
	}
	
	/**
	 * @param apiSportEvent
	 * @param now
	 * @return
	 * @throws NoSuchAPIEventException
	 */
	public int updateGameLineOdds(SportsEventInterMediator apiSportEvent, DateTime now) throws NoSuchAPIEventException {
		Timestamp currentTime = new Timestamp(now.getMillis());
		// Unlike updateGameSchedule, every odds field is copied unconditionally, so a null
		// incoming value overwrites the stored one.
		ImportSportsEventInterimRecord eventRecord = jooq().fetchOne(IMPORT_SPORTS_EVENT_INTERIM,
				                                                     IMPORT_SPORTS_EVENT_INTERIM.ID.eq(apiSportEvent.getId()));
		if (eventRecord == null) {
			throw new NoSuchAPIEventException(String.format("Sports Event with ID=%d was not found.", apiSportEvent.getId()));
		}
		
		eventRecord.setUpdateTime(currentTime);
		eventRecord.setMoneyLine(apiSportEvent.getMoneyLine());
		eventRecord.setOddsNumerator(apiSportEvent.getOddsNumerator());
		eventRecord.setOddsDenominator(apiSportEvent.getOddsDenominator());
		eventRecord.setSpreadHomeline(apiSportEvent.getSpreadHomeLine());
		eventRecord.setSpread(apiSportEvent.getSpread());
		eventRecord.setOverUnder(apiSportEvent.getOverUnder());
		eventRecord.setBonusAmt(apiSportEvent.getBonusAmount());
		eventRecord.setSourceWiseGamelineDetails(apiSportEvent.getSourceWiseGamelineDetails());
		eventRecord.setLastUpdatedOn(new Timestamp(apiSportEvent.getLastUpdatedOn().getMillis()));
		eventRecord.setId(apiSportEvent.getId());
		eventRecord.setApiGameid(apiSportEvent.getApiGameId());
		
		// Any update count other than 1 is reported as NoSuchAPIEventException.
		int modifiedRecordsCount = eventRecord.update();
		if (modifiedRecordsCount != 1) {
			throw new NoSuchAPIEventException(String.format("Sports Event with ID=%d was not found.", apiSportEvent.getId()));
		}

		return modifiedRecordsCount;
	}

	/** 
	 * @return week number of the nearest upcoming event that has one, or 1 if there is none
	 */
	public int getSportsNearestEventWeekNo(Long sportsId, Long seasonId, DateTime now) {
		Timestamp currentTime = new Timestamp(now.getMillis());
		// Picks the earliest future event for the sport and season type that has a week number.
		// For example, with events tomorrow in week 5 and next week in week 6, it returns 5.
		// limit(1) ensures fetchOne sees at most one row.
		ResultQuery<Record1<Integer>> query = jooq().select(IMPORT_SPORTS_EVENT_INTERIM.WEEK_NO)
								                    .from(IMPORT_SPORTS_EVENT_INTERIM)
								                    .where(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(sportsId)
								                    .and(IMPORT_SPORTS_EVENT_INTERIM.SEASON_TYPE_ID.eq(seasonId))
								                    .and(IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME.gt(currentTime))
								                    .and(IMPORT_SPORTS_EVENT_INTERIM.WEEK_NO.isNotNull()))
														    .orderBy(IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME.asc())
														    .limit(1);
		Record1<Integer> id = query.fetchOne();
		if (id == null) {
			// With no future event carrying a week number, week 1 is returned.
			return 1;
		}
		return id.value1();
	}
	
	/**
	 * @param sportId 
	 * @return number of live games
	 */
	public int getCurrentLiveGames(Long sportId){
		// A count query always returns exactly one row, so fetchOne().value1() has a row to read
		// and gives 0 when nothing matches. Inactive rows are not filtered out and are counted as
		// well.
		SelectConditionStep<Record1<Integer>> query = jooq().selectCount().from(IMPORT_SPORTS_EVENT_INTERIM)
												            .where(IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS.eq(PlayedStatus.LIVE.name()))
												            .and(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID.eq(sportId));
		return query.fetchOne().value1();												
	}
	
	/**
	 * @param now
	 * @return
	 */
	public List<ImportSportsEventInterim> getPostponedSportApiInterim(DateTime now) {
		// Returns active rows whose event time or original start time is at or before now and that
		// meet one of three cases, ordered by API game id, highest first.
		Timestamp currentTime = new Timestamp(now.getMillis());
		Result<?> result = jooq().select(IMPORT_SPORTS_EVENT_INTERIM.ID,IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID, 
				                         IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME,IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS, 
				                         IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS,IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID,
				                         IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID,IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED, 
				                         IMPORT_SPORTS_EVENT_INTERIM.ACTIVE)
				                 .from(IMPORT_SPORTS_EVENT_INTERIM)
				                 .leftOuterJoin(SPORTS_EVENTS).on(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID.eq(SPORTS_EVENTS.ID))
								 .where(IMPORT_SPORTS_EVENT_INTERIM.ACTIVE.eq((byte) 1))
								 .and(IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME.le(currentTime).
										or(IMPORT_SPORTS_EVENT_INTERIM.ORIGINAL_START_TIME.le(currentTime))
								  )
								 .and(IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME.ne(SPORTS_EVENTS.EVENT_TIME)
										.or(IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED.eq((byte)0)
												.and(IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS.in(ScheduleStatus.POSTPONED.name())) 
												.and(IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS.eq(PlayedStatus.UNPLAYED.name())))
										.or(IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED.eq((byte)1)
												.and(IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS.in(ScheduleStatus.POSTPONED.name()))
												.and(IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS.eq(PlayedStatus.UNPLAYED.name()))
												.and(SPORTS_EVENTS.IS_RESOLVED.eq((byte) 0) 
														.or(SPORTS_EVENTS.IS_RESOLVED.isNull()) 
														.or(SPORTS_EVENTS.IS_PUBLISHED.eq((byte) 0) 
														.or(SPORTS_EVENTS.IS_PUBLISHED.isNull())))))
								 .orderBy(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.desc())
								 .fetch();
		return convertRecordsToSportsEvents(result);
	}
	
	/**
	 * @param result
	 * @return
	 */
	private List<ImportSportsEventInterim> convertRecordsToSportsEvents(Result<? extends Record> result) {
		// Maps only the columns selected by getPostponedSportApiInterim; other model fields are
		// not set here.
		List<ImportSportsEventInterim> interimList = new ArrayList<>();
		ImportSportsEventInterim interim = null;
		
		for (Record record : result) {
			interim = new ImportSportsEventInterim();
			interim.setId(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.ID));
			interim.setApiGameId(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID));
			interim.setEventTime(toDateTime(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.EVENT_TIME)));
			interim.setScheduleStatus(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.SCHEDULE_STATUS));
			interim.setPlayedStatus(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS));
			interim.setSportId(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_ID));
			interim.setSportEventId(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID));
			interim.setProcessed(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED).byteValue() == 1);
			interim.setActive(record.getValue(IMPORT_SPORTS_EVENT_INTERIM.ACTIVE).byteValue() == 1);
			interimList.add(interim);
		}
		
		return interimList;
	}
	
	/**
	 * @param id
	 */
	public void deleteSportsApiData(Long id, DateTime now) {
		// A soft delete: the row stays but is marked inactive, which removes it from the reads
		// that require active = 1. getIdIfRecordAlreadyExists still finds it, and
		// getCurrentLiveGames still counts it.
		Timestamp currentTime = new Timestamp(now.getMillis());
		jooq().update(IMPORT_SPORTS_EVENT_INTERIM)
			  .set(IMPORT_SPORTS_EVENT_INTERIM.ACTIVE, (byte)0)
			  .set(IMPORT_SPORTS_EVENT_INTERIM.UPDATE_TIME, currentTime)
			  .where(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(id))
			  .execute();
	}

	/**
	 * @param sportsEventsId
	 * @param interimId
	 * @param apiGameId
	 */
	public int updateSportApiDataProcessedStatus(long sportsEventsId, long interimId, long apiGameId, DateTime now) {
		Timestamp currentTimestamp = new Timestamp(now.getMillis());
		// Marks the row as processed and links it to the sports event. Both the id and the API
		// game id must match, so a mismatched pair updates nothing and returns 0.
		return jooq().update(IMPORT_SPORTS_EVENT_INTERIM)
				     .set(IMPORT_SPORTS_EVENT_INTERIM.IS_PROCESSED, (byte) 1)
				     .set(IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID, sportsEventsId)
				     .set(IMPORT_SPORTS_EVENT_INTERIM.UPDATE_TIME,currentTimestamp)
				     .where(IMPORT_SPORTS_EVENT_INTERIM.ID.eq(interimId))
				     .and(IMPORT_SPORTS_EVENT_INTERIM.API_GAMEID.eq(apiGameId))
				     .execute();
	}
	
}
