/*
 * Finds open jousts for the braredor feed and binds each chosen braredor into a contest.
 * getBraredorFeedSportFilterSetting loads every sport filter setting into a map keyed by setting
 * id, turning each marked bet-type flag into an active template type id. getTeamIdsForBraredorFeed
 * loads the team list for one setting. getOpenJousts turns a setting into a query condition and
 * returns one row per matching braredor, tagged with the setting's configured payout type. The
 * bind methods then copy an existing contests_jousts row into the target contest and seed that
 * contest's answer option odds from their initial odds. The settings built here carry no team
 * list, so the team filter only applies once a list is put on the setting.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.*;
import static com.braredor.database.schema.tables.AnswerOptions.ANSWER_OPTIONS;

import com.braredor.database.schema.tables.ContestsJousts;
import com.braredor.database.schema.tables.Teams;
import com.braredor.database.schema.tables.records.ContestsJoustsAnswerOptionsRecord;
import com.braredor.database.schema.tables.records.ContestsJoustsRecord;
import com.braredor.herald.application.model.ContestBraredorPayoutType;
import com.braredor.herald.application.model.BraredorFeedsFilterSetting;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Condition;
import org.jooq.Record;
import org.jooq.Record1;
import org.jooq.Result;
import org.jooq.Select;
import org.jooq.SelectConditionStep;

/**
 * DAO behind the braredor feed automation. It reads the feed filter settings, finds open jousts that
 * match them, and binds those jousts and their answer options to a contest.
 */
public class AutoGenerateJoustsDAO extends AbstractDAO {

	/**
	 * Alias for the subquery in createBraredorFeedCondition, so the inner contests_jousts does not
	 * clash with the outer CONTESTS_JOUSTS of getOpenJousts.
	 */
	private static final ContestsJousts CONTEST_BRAREDOR_ELE = CONTESTS_JOUSTS.as("contest_braredor_ele");
	/**
	 * TEAMS is joined twice in getOpenJousts, once for each side of the sports event. These
	 * aliases keep the two joins apart, so the condition can test the away team's and the home
	 * team's sport separately.
	 */
	private static final Teams AWAY_TEAM = TEAMS.as("away_team");
	private static final Teams HOME_TEAM = TEAMS.as("home_team");
	
	/**
	 * Copies an existing binding of the braredor into another contest. The groupBy gives at most one
	 * source row per braredor, so at most one row is inserted. If the braredor is not bound anywhere
	 * yet, nothing is inserted. A null freeStake keeps the source row's free stake.
	 */
	public void bindJoustsToContest(Long braredorId, Long contestId, Long payoutTypeId, Long freeStake, DateTime now) {
		// Getting parent braredor contest components
		Result<? extends Record> records = jooq().select(CONTESTS_JOUSTS.CONTEST_ID, CONTESTS_JOUSTS.BRAREDOR_ID, CONTESTS_JOUSTS.FREE_STAKE, CONTESTS_JOUSTS.FREE_STAKE_FRACTION_THOUSANDTHS, CONTESTS_JOUSTS.SHARE_LINK)
													   .from(CONTESTS_JOUSTS)
													   .where(CONTESTS_JOUSTS.BRAREDOR_ID.eq(braredorId))
													   .groupBy(CONTESTS_JOUSTS.BRAREDOR_ID)
													   .fetch();
		// The fetched rows only supply the copied stake and link values. The braredor, target
		// contest and payout type passed in here override those of the source row.
		batchBindJoustsToContest(records, braredorId, contestId, payoutTypeId, freeStake, now);
	}

	/**
	 * Inserts one contests_jousts row per source record, so an empty result inserts nothing.
	 * Nothing here checks whether the target contest already holds the braredor, so calling this
	 * twice issues two inserts for the same pair.
	 */
	public void batchBindJoustsToContest(Result<? extends Record> records, Long braredorId, Long contestId, Long payoutTypeId, Long freeStake, DateTime now) {
		// Computed once, so every row inserted by this call gets the same value for both create
		// and update time.
		Timestamp tsNow = new Timestamp(now.getMillis());
		List<ContestsJoustsRecord> recordsList = new ArrayList<ContestsJoustsRecord>(records.size());
		for(Record record : records) {
			// Each row is inserted on its own, not batched. Contest, braredor and payout type come
			// from the arguments. Only free stake, fraction and share link come from the source
			// row.
			jooq().insertInto(CONTESTS_JOUSTS)
			      .set(CONTESTS_JOUSTS.CONTEST_ID, contestId)
			      .set(CONTESTS_JOUSTS.BRAREDOR_ID, braredorId)
			      .set(CONTESTS_JOUSTS.PAYOUT_TYPE_ID, payoutTypeId)
			      .set(CONTESTS_JOUSTS.FREE_STAKE, (freeStake == null ? record.getValue(CONTESTS_JOUSTS.FREE_STAKE) : freeStake))
			      .set(CONTESTS_JOUSTS.FREE_STAKE_FRACTION_THOUSANDTHS, record.getValue(CONTESTS_JOUSTS.FREE_STAKE_FRACTION_THOUSANDTHS))
			      .set(CONTESTS_JOUSTS.SHARE_LINK, record.getValue(CONTESTS_JOUSTS.SHARE_LINK))
			      .set(CONTESTS_JOUSTS.CREATE_TIME, tsNow)
			      .set(CONTESTS_JOUSTS.UPDATE_TIME, tsNow)
			      .execute();
		}
	}

	/**
	 * Seeds the contest's current odds with each answer option's initial odds, for every question
	 * linked to the braredor.
	 */
	public void bindContestBraredorAnswerOptions(Long braredorId, Long contestId, DateTime now) {
		// Joins on question id, so every answer option of every question linked to the braredor is
		// returned. A question with three options yields three rows.
		Result<? extends Record> records = jooq().select(ANSWER_OPTIONS.ID, ANSWER_OPTIONS.INITIAL_ODDS_NUMERATOR, ANSWER_OPTIONS.INITIAL_ODDS_DENOMINATOR)
													   .from(ANSWER_OPTIONS)
													   .join(JOUSTS_QUESTIONS)
													   .on(JOUSTS_QUESTIONS.QUESTION_ID.eq(ANSWER_OPTIONS.QUESTION_ID))
													   .where(JOUSTS_QUESTIONS.BRAREDOR_ID.eq(braredorId))
													   .orderBy(JOUSTS_QUESTIONS.BRAREDOR_ID)
													   .fetch();
		// The braredor and contest passed in here are stamped on every answer option row built
		// from these records.
		batchBindContestsJoustsAnswerOptions(records, braredorId, contestId, now);
	}

	/**
	 * Builds one record per answer option row, then stores them all in a single batch. This
	 * differs from batchBindJoustsToContest, which runs one insert per row.
	 */
	public void batchBindContestsJoustsAnswerOptions(Result<? extends Record> records, Long braredorId, Long contestId, DateTime now) {
		Timestamp tsNow = new Timestamp(now.getMillis());
		List<ContestsJoustsAnswerOptionsRecord> recordsList = new ArrayList<ContestsJoustsAnswerOptionsRecord>(records.size());
		for(Record record : records) {
			// newRecord attaches the record to this DAO's jOOQ configuration, which batchInsert
			// needs to store it.
			ContestsJoustsAnswerOptionsRecord recordObj = jooq().newRecord(CONTESTS_JOUSTS_ANSWER_OPTIONS);
			recordObj.setContestId(contestId);
			recordObj.setBraredorId(braredorId);
			recordObj.setAnswerOptionId(record.getValue(ANSWER_OPTIONS.ID));
			// The contest's current odds start as an exact copy of the option's initial numerator
			// and denominator. For example, initial odds of 5/2 are stored as 5 and 2.
			recordObj.setCurrentOddsNumerator(record.getValue(ANSWER_OPTIONS.INITIAL_ODDS_NUMERATOR));
			recordObj.setCurrentOddsDenominator(record.getValue(ANSWER_OPTIONS.INITIAL_ODDS_DENOMINATOR));
			recordObj.setCreateTime(tsNow);
			recordObj.setUpdateTime(tsNow);
			recordsList.add(recordObj);
		}
		// Sends all the answer option inserts for the braredor in one batch call.
		jooq().batchInsert(recordsList)
		      .execute();
	}



	/**
	 * Fetch BRAREDOR_FEED_TEAMS_FILTER_SETTINGS
	 */
	public List<Long> getTeamIdsForBraredorFeed(Long sportFilterSettingId) {
		// The team ids configured for one sport setting, in ascending order. A setting with no
		// team rows yields an empty list.
		Select<?> query = jooq().select(BRAREDOR_FEED_TEAMS_FILTER_SETTINGS.TEAM_ID)
						                     .from(BRAREDOR_FEED_TEAMS_FILTER_SETTINGS)
						                     .where(BRAREDOR_FEED_TEAMS_FILTER_SETTINGS.BRAREDOR_FEED_SPORT_FILTER_SETTING_ID.eq(sportFilterSettingId))
						                     .orderBy(BRAREDOR_FEED_TEAMS_FILTER_SETTINGS.TEAM_ID);
		return convertRecordForBraredorFeedTeamIds(query.fetch());
	}
	
	/**
	 * Reads only the team id column of each row, in the order the query returned them.
	 */
	private List<Long> convertRecordForBraredorFeedTeamIds(Result<? extends Record> records) {
		List<Long> teamIdsList = new ArrayList<Long>(records.size());
		for(Record record : records) {
			teamIdsList.add(record.getValue(BRAREDOR_FEED_TEAMS_FILTER_SETTINGS.TEAM_ID));
		}
		return teamIdsList;
	}

	/**
	 * Fetch BRAREDOR_FEED_SPORT_FILTER_SETTINGS
	 */
	public HashMap<Long, BraredorFeedsFilterSetting> getBraredorFeedSportFilterSetting() {
		// No CONTESTS column is selected or filtered, and the join is a left join, so a setting
		// whose contest row is missing is still returned.
		Select<?> query = jooq().select(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.ID, 
				                        BRAREDOR_FEED_SPORT_FILTER_SETTINGS.CONTEST_ID, 
				                        BRAREDOR_FEED_SPORT_FILTER_SETTINGS.SPORT_ID,
				                        BRAREDOR_FEED_SPORT_FILTER_SETTINGS.PAYOUT_TYPE_ID,
				                        BRAREDOR_FEED_SPORT_FILTER_SETTINGS.ADD_ALL_MARKED,
				                        BRAREDOR_FEED_SPORT_FILTER_SETTINGS.SPREAD_TYPE_MARKED,
				                        BRAREDOR_FEED_SPORT_FILTER_SETTINGS.MONEYLINE_TYPE_MARKED,
				                        BRAREDOR_FEED_SPORT_FILTER_SETTINGS.OVER_UNDER_TYPE_MARKED,
				                        BRAREDOR_FEED_SPORT_FILTER_SETTINGS.FREE_STAKE)
						                     .from(BRAREDOR_FEED_SPORT_FILTER_SETTINGS)
						                     .leftOuterJoin(CONTESTS)
						                     .on(CONTESTS.ID.eq(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.CONTEST_ID));
		return convertRecordsToSportsFilterSetting(query.fetch());
	}
	
	/**
	 * Keyed by setting id. If two rows share an id, the later one replaces the earlier one. Each
	 * row can trigger up to three template lookups through convertRecordToSportsFilterSetting.
	 */
	private HashMap<Long, BraredorFeedsFilterSetting> convertRecordsToSportsFilterSetting(Result<? extends Record> records) {
		HashMap<Long, BraredorFeedsFilterSetting> filterSettingMap = new HashMap<Long, BraredorFeedsFilterSetting>();
		BraredorFeedsFilterSetting filterSetting = null;
		for(Record record : records) {
			filterSetting = convertRecordToSportsFilterSetting(record);
			filterSettingMap.put(filterSetting.getId(), filterSetting);
		}
		return filterSettingMap;

	}
	
	/**
	 * Each bet-type flag equal to 1 adds that type's active template id. For example, with spread
	 * and over-under marked and moneyline not, the list gets two ids. A type with no active
	 * template adds nothing, and a flag other than 1 leaves its type out.
	 */
	private BraredorFeedsFilterSetting convertRecordToSportsFilterSetting(Record record) {
		List<Long> betTypeList = new ArrayList<Long>();
		// Reused for all three lookups. Each lookup overwrites it, so a null from one type does
		// not carry over to the next.
		Long templateId = null;
		if(record.getValue(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.SPREAD_TYPE_MARKED) == 0X01) {
			templateId = getTemplateTypeIdFromTemplateType("Spread");
			if(templateId != null) {
				betTypeList.add(templateId);
			}
		}
		if(record.getValue(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.MONEYLINE_TYPE_MARKED) == 0X01) {
			templateId = getTemplateTypeIdFromTemplateType("Who_Will_Win");
			if(templateId != null) {
				betTypeList.add(templateId);
			}
		}
		if(record.getValue(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.OVER_UNDER_TYPE_MARKED) == 0X01) {
			templateId = getTemplateTypeIdFromTemplateType("Over_Under");
			if(templateId != null) {
				betTypeList.add(templateId);
			}
		}
		// The team id list is not set here, so it stays as the builder leaves it until filled from
		// getTeamIdsForBraredorFeed.
		BraredorFeedsFilterSetting filterSetting = BraredorFeedsFilterSetting.builder()
				                                                       .withId(record.getValue(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.ID))
				                                                       .withContestId(record.getValue(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.CONTEST_ID))
				                                                       .withSportId(record.getValue(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.SPORT_ID))
				                                                       .withPayoutTypeId(record.getValue(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.PAYOUT_TYPE_ID))
				                                                       .withAddAllMarked(record.getValue(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.ADD_ALL_MARKED))
				                                                       .withFreeStake(record.getValue(BRAREDOR_FEED_SPORT_FILTER_SETTINGS.FREE_STAKE))
				                                                       .withTemplateTypeIdsList(betTypeList)
				                                                       .build();
		return filterSetting;
	}

	/**
	 * Fetch open sports wise jousts for braredor feed automation
	 */
	public List<ContestBraredorPayoutType> getOpenJousts(BraredorFeedsFilterSetting braredorFeedsFilterSetting, DateTime now) {
		// Creating search conditions
		Condition conditions = createBraredorFeedCondition(braredorFeedsFilterSetting, now);
		// Grouped by braredor, so one row per braredor. If the braredor is bound to several contests, the
		// contest and payout columns come from one of those bindings.
		Result<? extends Record> records = jooq().select(CONTESTS_JOUSTS.CONTEST_ID,
      			                                         CONTESTS_JOUSTS.BRAREDOR_ID,
      			                                         CONTESTS_JOUSTS.PAYOUT_TYPE_ID)
												 .from(CONTESTS_JOUSTS)
												 .leftOuterJoin(JOUSTS)
												 .on(CONTESTS_JOUSTS.BRAREDOR_ID.eq(JOUSTS.ID))
												 .leftOuterJoin(BRAREDOR_TEMPLATE_TYPES)
												 .on(JOUSTS.BRAREDOR_TEMPLATE_TYPE_ID.eq(BRAREDOR_TEMPLATE_TYPES.ID))
												 .leftOuterJoin(SPORTS_EVENTS)
												 .on(JOUSTS.SPORT_EVENT_ID.eq(SPORTS_EVENTS.ID))
												 .leftOuterJoin(AWAY_TEAM)
												 .on(SPORTS_EVENTS.AWAY_TEAM_ID.eq(AWAY_TEAM.ID))
												 .leftOuterJoin(HOME_TEAM)
												 .on(SPORTS_EVENTS.HOME_TEAM_ID.eq(HOME_TEAM.ID))
												 .leftOuterJoin(CONTESTS)
												 .on(CONTESTS_JOUSTS.CONTEST_ID.eq(CONTESTS.ID))
												 .leftOuterJoin(PAYOUT_TYPES)
												 .on(CONTESTS_JOUSTS.PAYOUT_TYPE_ID.eq(PAYOUT_TYPES.ID))
												 .where(conditions)
												 .groupBy(CONTESTS_JOUSTS.BRAREDOR_ID)
												 .orderBy(JOUSTS.ID)
												 .fetch();
		// The payout type the setting asks for is attached to every row, alongside the payout type
		// of the braredor's existing binding.
		return convertSportsWiseOpenContestBraredorPayoutType(records, braredorFeedsFilterSetting);
	}
	
	/**
	 * A braredor qualifies when both teams belong to the setting's sport and it has a sports event
	 * (id > 0). It must also be open (OPEN_TIME <= now < CLOSE_TIME) and not already bound to the
	 * setting's contest.
	 */
	private Condition createBraredorFeedCondition(BraredorFeedsFilterSetting braredorFeedsFilterSetting, DateTime now) {
		// The number of active template types decides below whether the template filter is needed
		// at all.
		int allTemplateTypesCount = getBetTypeOptionsCount();
		Timestamp tsNow = new Timestamp(now.getMillis());
		// These conditions test columns of the left-joined JOUSTS and team tables. A row with no
		// matching joust or team has NULLs there and fails the test, so those joins act as inner
		// joins for this query.
		Condition searchConditions = AWAY_TEAM.SPORT_ID.eq(braredorFeedsFilterSetting.getSportId())
				                                    .and(HOME_TEAM.SPORT_ID.eq(braredorFeedsFilterSetting.getSportId()))
				                                    .and(JOUSTS.SPORT_EVENT_ID.gt(0L))
				                                    .and(JOUSTS.OPEN_TIME.le(tsNow))
				                                    .and(JOUSTS.CLOSE_TIME.gt(tsNow))
				                                    .and(JOUSTS.ID.notIn(jooq().select(CONTEST_BRAREDOR_ELE.BRAREDOR_ID)
                                                     .from(CONTEST_BRAREDOR_ELE)
                                                     .where(CONTEST_BRAREDOR_ELE.CONTEST_ID.in(new Long[]{braredorFeedsFilterSetting.getContestId()}))));
		// The team filter keeps a braredor if either its away or its home team is listed. It is
		// skipped when "add all" is 1 or no list is set.
		if(braredorFeedsFilterSetting.getAddAllMarked() != 1 && braredorFeedsFilterSetting.getTeamIdsList() != null) {
			// For example, with a list of [4, 9], an event between teams 9 and 12 is kept, while
			// an event between teams 3 and 12 is dropped.
			searchConditions = searchConditions.and(AWAY_TEAM.ID.in(braredorFeedsFilterSetting.getTeamIdsList())
                           .or(HOME_TEAM.ID.in(braredorFeedsFilterSetting.getTeamIdsList())));
		}
		// The filter is added only when the list is non-empty and smaller than the active type
		// count. With 3 active types, a list of 2 restricts the result and a list of all 3 adds no
		// filter. An empty list also adds no filter, so a setting with no bet type marked matches
		// every template type.
		if(braredorFeedsFilterSetting.getTemplateTypeIdsList() != null && braredorFeedsFilterSetting.getTemplateTypeIdsList().size() > 0 && allTemplateTypesCount > braredorFeedsFilterSetting.getTemplateTypeIdsList().size()) {
			searchConditions = searchConditions.and(JOUSTS.BRAREDOR_TEMPLATE_TYPE_ID.in(braredorFeedsFilterSetting.getTemplateTypeIdsList()));
		}
		return searchConditions;
	}

	/**
	 * Keeps the order from getOpenJousts, which sorts by joust id. Each row becomes one
	 * ContestBraredorPayoutType.
	 */
	private List<ContestBraredorPayoutType> convertSportsWiseOpenContestBraredorPayoutType(Result<? extends Record> records, BraredorFeedsFilterSetting braredorFeedsFilterSetting) {
		List<ContestBraredorPayoutType> contestBraredorPayoutTypeList = new ArrayList<>(records.size());
		ContestBraredorPayoutType contestBraredorPayoutType = null;
		for (Record record : records) {
			contestBraredorPayoutType = ContestBraredorPayoutType.builder()
					                                     .withContestId(record.getValue(CONTESTS_JOUSTS.CONTEST_ID))
					                                     .withBraredorId(record.getValue(CONTESTS_JOUSTS.BRAREDOR_ID))
					                                     .withPayoutTypeId(record.getValue(CONTESTS_JOUSTS.PAYOUT_TYPE_ID))
					                                     .withConfigPayoutTypeId(braredorFeedsFilterSetting.getPayoutTypeId())
					                                     .build();
			contestBraredorPayoutTypeList.add(contestBraredorPayoutType);
		}
		return contestBraredorPayoutTypeList;
	}

	/**
	 * Fetch template type id for constant string
	 * @param templateType
	 */
	private Long getTemplateTypeIdFromTemplateType(String templateType) {
		// Matches the type name exactly and only among active template types, so an inactive or
		// unknown name gives no rows.
		Select<?> query = jooq().select(BRAREDOR_TEMPLATE_TYPES.ID)
				                     .from(BRAREDOR_TEMPLATE_TYPES)
				                     .where(BRAREDOR_TEMPLATE_TYPES.IS_ACTIVE.eq((byte)1)
				                    		 .and(BRAREDOR_TEMPLATE_TYPES.TEMPLATE_TYPE.eq(templateType)));
		return convertRecordToTemplateTypeId(query.fetch());
	}
	
	/**
	 * Returns null when there are no rows. When several rows match, the last one read wins, and
	 * the query sets no order to decide which one that is.
	 */
	private Long convertRecordToTemplateTypeId(Result<? extends Record> records) {
		Long templateTypeId = null;
		for(Record record : records) {
			templateTypeId = record.getValue(BRAREDOR_TEMPLATE_TYPES.ID);
		}
		return templateTypeId;
	}
	/**
	 * Get total number of active records from BRAREDOR_TEMPLATE_TYPES
	 */
	public int getBetTypeOptionsCount() {
		// selectCount always returns exactly one row, so fetchOne is not null here.
		SelectConditionStep<Record1<Integer>> query = jooq().selectCount()
				                                            .from(BRAREDOR_TEMPLATE_TYPES)
				                                            .where(BRAREDOR_TEMPLATE_TYPES.IS_ACTIVE.eq((byte)1));
		return query.fetchOne().value1();
	}
}
