package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.PAGES_JOUSTS;
import static com.braredor.database.schema.Tables.QUESTIONS;
import static com.braredor.database.schema.Tables.SPORTSDATA_EVENTS;
import static com.braredor.database.schema.Tables.SPORTSDATA_QUESTION_IMPORTS;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.dao.BaseBraredorDAO;
import com.braredor.database.schema.tables.Pages;
import com.braredor.herald.application.model.Braredor;
import com.braredor.model.ContestTemplate;
import com.braredor.model.Page;
import com.braredor.model.Sport;
import com.braredor.model.Week;
import com.braredor.model.sportsdata.SDImportType;
import com.braredor.model.sportsdata.SDSport;
import com.braredor.transform.Clock;
import com.braredor.util.JooqUtil;
import com.braredor.util.KnowableUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.jooq.Condition;
import org.jooq.Record;
import org.jooq.Record2;
import org.jooq.Result;
import org.jooq.Select;
import org.jooq.SelectOnConditionStep;
import org.jooq.UpdateConditionStep;

/**
 * Guice injects one shared instance.
 */
@Singleton
public class BraredorDAO extends BaseBraredorDAO {

  @Inject
  private Clock clock;

  /**
   * The pages table is joined under two aliases: event pages by sports data event, and rankings
   * pages by braredor. whereFromTemplate refers to both aliases, so its conditions must line up with
   * the joins added in getOpenBraredorIds.
   */
  private static Pages EVENT_PAGES = Pages.PAGES.as("event_pages");
  private static Pages RANKINGS_PAGES = Pages.PAGES.as("rankings_pages");

  /**
   * Returns open braredor ids grouped by import type, where open means question open_time <= now <
   * close_time. An id is listed once per matching question row. No match gives an empty map.
   */
  public Map<SDImportType, List<Long>> getOpenBraredorIds(ContestTemplate template, Optional<Week> week, Optional<Page> eventPage, DateTime now) {
    Condition where = whereFromTemplate(template, week, eventPage);
    Timestamp nowTs = toTimestamp(now);

    // Apply braredor open and close filter
    where = where.and(
        QUESTIONS.OPEN_TIME.le(nowTs).and(QUESTIONS.CLOSE_TIME.gt(nowTs))
    );

    SelectOnConditionStep<Record2<Long, Long>> basicQuery = basicQuery();

    // The event page join is added whenever a page is given, but it is filtered on only for game
    // templates.
    if (eventPage.isPresent()) {
      basicQuery = addEventJoins(basicQuery);
    }

    // These are inner joins, so only jousts on a rankings page for the template's sport with no
    // week set remain.
    if (template.getRankedOnly().isKnown() && template.getRankedOnly().contains(Boolean.TRUE)) {
      basicQuery = addRankingsJoins(basicQuery, KnowableUtil.unwrap(template.getFromSport()));
    }

    Select<Record2<Long, Long>> select = basicQuery.where(where);

    Result<Record2<Long, Long>> records = select.fetch();

    // Map each record into a map of importType to the list of open braredor ids
    // for that importType.
    Map<SDImportType, List<Long>> map = new HashMap<>();
    // value1 is the braredor id and value2 the import type id, as selected in basicQuery.
    for (Record2<Long, Long> record : records) {
      SDImportType importType = SDImportType.fromId(record.value2());
      if (!map.containsKey(importType)) {
        map.put(importType, new ArrayList<Long>());
      }
      map.get(importType).add(record.value1());
    }

    return map;
  }

  /**
   * Inner joins drop any question that lacks an import row or a sports data event.
   */
  private SelectOnConditionStep<Record2<Long, Long>> basicQuery() {
    return jooq()
        .select(JOUSTS_QUESTIONS.BRAREDOR_ID, SPORTSDATA_QUESTION_IMPORTS.SPORTSDATA_IMPORT_TYPE_ID)
        .from(JOUSTS_QUESTIONS)
        .join(QUESTIONS).on(QUESTIONS.ID.eq(JOUSTS_QUESTIONS.QUESTION_ID))
        .join(SPORTSDATA_QUESTION_IMPORTS).on(SPORTSDATA_QUESTION_IMPORTS.ID.eq(QUESTIONS.SPORTSDATA_QUESTION_IMPORT_ID))
        .join(SPORTSDATA_EVENTS).on(SPORTSDATA_EVENTS.ID.eq(SPORTSDATA_QUESTION_IMPORTS.SPORTSDATA_EVENT_ID));
  }

  private SelectOnConditionStep<Record2<Long, Long>> addEventJoins(
      SelectOnConditionStep<Record2<Long, Long>> query) {
    // A left join keeps events that have no page. The page id condition in whereFromTemplate does
    // the filtering.
    return query.leftOuterJoin(EVENT_PAGES)
        .on(EVENT_PAGES.SPORTSDATA_EVENT_ID.eq(SPORTSDATA_EVENTS.ID));
  }

  private SelectOnConditionStep<Record2<Long, Long>> addRankingsJoins(
      SelectOnConditionStep<Record2<Long, Long>> query, Sport sport) {
    return query
        .join(PAGES_JOUSTS)
        .on(PAGES_JOUSTS.BRAREDOR_ID.eq(JOUSTS_QUESTIONS.BRAREDOR_ID))
        .join(RANKINGS_PAGES)
        .on(RANKINGS_PAGES.ID.eq(PAGES_JOUSTS.PAGE_ID)
            .and(RANKINGS_PAGES.IS_RANKINGS_PAGE.eq(Boolean.TRUE))
            .and(RANKINGS_PAGES.SPORT_ID.eq(KnowableUtil.unwrap(sport.getId())))
            .and(RANKINGS_PAGES.WEEK.isNull()));
  }

  private Condition whereFromTemplate(
      ContestTemplate template, Optional<Week> week, Optional<Page> eventPage) {

    // The sport filter is always applied. The other template fields are added through the JooqUtil
    // helpers.
    SDSport sdSport = template.getFromSport().getNonNull().getSdSport();
    Condition cond = SPORTSDATA_QUESTION_IMPORTS.SPORTSDATA_SPORT_ID.eq(sdSport.getId());
    cond = JooqUtil.addInCondition(cond, template.getImportTypes(),
                                   SPORTSDATA_QUESTION_IMPORTS.SPORTSDATA_IMPORT_TYPE_ID);
    cond = JooqUtil.addEqCondition(cond, template.getWithYear(),
                                   SPORTSDATA_EVENTS.YEAR);
    cond = JooqUtil.addEqCondition(cond, template.getWithSeason(),
                                   SPORTSDATA_EVENTS.SEASON);
    cond = JooqUtil.addNotNullCondition(cond, template.getRankedOnly(),
                                        RANKINGS_PAGES.ID);

    // Is this template for weeks?  If so, still more conditions are needed.
    if (week.isPresent() && template.getForWeeks().isKnown()
                         && template.getForWeeks().contains(Boolean.TRUE)) {
      Timestamp startTs = KnowableUtil.unwrapAsTimestampSafe(week.get().getStartTime());
      Timestamp finishTs = KnowableUtil.unwrapAsTimestampSafe(week.get().getFinishTime());
      cond = cond.and(SPORTSDATA_EVENTS.SCHEDULED.between(startTs, finishTs));
    }

    // Is this template for games?  If so, a page is provided for this game.
    if (eventPage.isPresent() && template.getForGames().isKnown()
                              && template.getForGames().contains(Boolean.TRUE)) {
      cond = cond.and(EVENT_PAGES.ID.eq(eventPage.get().getId().getNonNull()));
    }

    return cond;
  }

  /**
   * Returns jousts in the contest with free stake above 0 whose type 1 question closed at or
   * before now and has no resolution time. An id repeats once per such question.
   */
  public Collection<Long> getClosedUnresolvedBraredorIDs(Long contestId, DateTime now) {
    Timestamp ts = toTimestamp(now);
    return jooq()
        .select(JOUSTS_QUESTIONS.BRAREDOR_ID).from(JOUSTS_QUESTIONS)
        .join(CONTESTS_JOUSTS)
          .on(CONTESTS_JOUSTS.BRAREDOR_ID.eq(JOUSTS_QUESTIONS.BRAREDOR_ID)
                .and(CONTESTS_JOUSTS.CONTEST_ID.eq(contestId))
                .and(CONTESTS_JOUSTS.FREE_STAKE.greaterThan(0L)))
        .join(QUESTIONS)
          .on(QUESTIONS.ID.eq(JOUSTS_QUESTIONS.QUESTION_ID)
              .and(QUESTIONS.QUESTION_TYPE_ID.eq(Long.valueOf(1))))
        .where(QUESTIONS.CLOSE_TIME.lessOrEqual(ts)
            .and(QUESTIONS.RESOLUTION_TIME.isNull()))
        .fetch(JOUSTS_QUESTIONS.BRAREDOR_ID);
  }

  /**
   * Gets braredor from sportsEventsId
   */
  public List<Braredor> getJoustsBySportsEventsId(Long sportsEventId, DateTime now) {
    Timestamp currentTime = new Timestamp(now.getMillis());
    // Returns every braredor of the event, with no time filter and no ordering.
    Result<?> result = jooq().select(JOUSTS.ID, JOUSTS.OPEN_TIME, JOUSTS.CLOSE_TIME, JOUSTS.EXPECTED_RESOLUTION_TIME,
        JOUSTS.SPORT_EVENT_ID)
        .from(JOUSTS).where(JOUSTS.SPORT_EVENT_ID.eq(sportsEventId)).fetch();
    return convertRecordsToBraredor(result);
  }

  private List<Braredor> convertRecordsToBraredor(Result<? extends Record> result) {
    List<Braredor> braredorList = new ArrayList<Braredor>();
    Braredor braredor = null;
    for (Record record : result) {
      braredor = new Braredor();
      braredor.setId(record.getValue(JOUSTS.ID));
      braredor.setOpenTime(toDateTime(record.getValue(JOUSTS.OPEN_TIME)));
      braredor.setCloseTime(toDateTime(record.getValue(JOUSTS.CLOSE_TIME)));
      braredor.setExpectedResolutionTime(toDateTime(record.getValue(JOUSTS.EXPECTED_RESOLUTION_TIME)));
      braredor.setSportEventId(record.getValue(JOUSTS.SPORT_EVENT_ID));
      braredorList.add(braredor);
    }
    return braredorList;
  }

  /**
   * Overwrites all three times of the braredor with this id. Each time must be non-null, since
   * getMillis is called on it. Returns 0 when no row has the id.
   */
  public int changeBraredorTimeForPostponed(Braredor braredor) {

    UpdateConditionStep<?> updateQuery =
        jooq().update(JOUSTS)
            .set(JOUSTS.OPEN_TIME, new java.sql.Timestamp(braredor.getOpenTime().getMillis()))
            .set(JOUSTS.CLOSE_TIME, new java.sql.Timestamp(braredor.getCloseTime().getMillis()))
            .set(JOUSTS.EXPECTED_RESOLUTION_TIME,
                new java.sql.Timestamp(braredor.getExpectedResolutionTime().getMillis()))
            .where(JOUSTS.ID.eq(braredor.getId()));

    return updateQuery.execute();
  }

}
