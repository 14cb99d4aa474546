package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.LANGUAGE_CODES;
import static com.braredor.database.schema.Tables.SPORTS;
import static com.braredor.database.schema.Tables.SPORTS_EVENTS;
import static com.braredor.database.schema.Tables.TEAMS;
import static com.braredor.database.schema.tables.ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS;
import static com.braredor.database.schema.tables.PayoutTypes.PAYOUT_TYPES;

import com.google.common.collect.Collections2;
import com.google.inject.Inject;
import com.braredor.database.dao.BaseBraredorAutoGeneratorDAO;
import com.braredor.database.schema.tables.Images;
import com.braredor.database.schema.tables.Strings;
import com.braredor.database.schema.tables.Teams;
import com.braredor.model.JagAnswerOption;
import com.braredor.model.JagBraredor;
import com.braredor.model.LanguageCode;
import com.braredor.model.Odds;
import com.braredor.model.Text;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.Result;
import org.jooq.Select;
import org.jooq.UpdateConditionStep;

/**
 * DAO for the auto generator: reads jousts with their sport event data, reads current odds, and
 * marks sport events resolved. The aliases below let one table be joined more than once in one
 * query.
 */
public class BraredorAutoGeneratorDAO extends BaseBraredorAutoGeneratorDAO {
  @Inject
  private LanguageCodeDAO languageCodeDAO;
  /**
   * The strings table is joined three times (braredor description, away team name, home team name).
   * Each join needs its own alias so the record can tell the VALUE columns apart.
   */
  private static final Strings BRAREDOR_DESCRIPTION_STRING = Strings.STRINGS.as("braredor_description_string");
  private static final Strings AWAY_TEAM_NAME = Strings.STRINGS.as("away_team_name");
  private static final Strings HOME_TEAM_NAME = Strings.STRINGS.as("home_team_name");
  /**
   * Teams is joined twice. The unaliased TEAMS is joined on the away team id, and this alias on
   * the home team id.
   */
  Teams HOME_TEAM = Teams.TEAMS.as("home_team");
  private static final Strings QUESTION_DESCRIPTION = Strings.STRINGS.as("description_string");
  private static final Images ICON_IMAGE = Images.IMAGES.as("icon_image");
  private static final Images ICON_2_IMAGE = Images.IMAGES.as("icon_2_image");
  private static final Images IMAGE_EMBED = Images.IMAGES.as("image_embed");
  private static final Strings ANSWER_OPTION_DESCRIPTION = Strings.STRINGS.as("answer_option_description_string");
  private static final Images ANSWER_OPTION_ICON_IMAGE = Images.IMAGES.as("answer_option_icon_image");
  /**
   * Fetches the braredor details for the given sport events
   * @param idsSet set of sport event ids
   * @param language language used for the braredor description text
   * @return list of JagBraredor
   */
  public List<JagBraredor> getJoustsForResolveSportEvents(Set idsSet, LanguageCode language) {
    // Every join is a left outer join, so a braredor still comes back when its description, event,
    // team or sport row is missing, with those columns null. Rows come grouped by sport event,
    // then by braredor id. An empty id set matches no rows. The strings are read in the language.
    Field<Long> languageId = languageCodeDAO.toIdField(language.getIetfCode().get());
    Select<?> query = jooq().select(JOUSTS.ID,
        BRAREDOR_DESCRIPTION_STRING.LOGICAL_ID, BRAREDOR_DESCRIPTION_STRING.VALUE, JOUSTS.OPEN_TIME, JOUSTS.CLOSE_TIME,
        JOUSTS.EXPECTED_RESOLUTION_TIME, JOUSTS.RESOLUTION_TIME, TEAMS.SPORT_ID, JOUSTS.SPORT_EVENT_ID, 
        SPORTS_EVENTS.AWAY_TEAM_ID, AWAY_TEAM_NAME.VALUE, SPORTS_EVENTS.AWAY_TEAM_SCORE, SPORTS_EVENTS.HOME_TEAM_ID, 
        HOME_TEAM_NAME.VALUE, SPORTS_EVENTS.HOME_TEAM_SCORE, SPORTS_EVENTS.SPREAD, SPORTS_EVENTS.OVER_UNDER,
        SPORTS.NAME, SPORTS.SHORT_NAME, SPORTS.ABBREVIATION).from(JOUSTS)
        .leftOuterJoin(BRAREDOR_DESCRIPTION_STRING)
        .on(BRAREDOR_DESCRIPTION_STRING.LOGICAL_ID.eq(JOUSTS.DESCRIPTION_STRING_ID)
            .and(BRAREDOR_DESCRIPTION_STRING.LANGUAGE_CODE_ID.eq(languageId)))
        .leftOuterJoin(LANGUAGE_CODES)
        .on(BRAREDOR_DESCRIPTION_STRING.LANGUAGE_CODE_ID.eq(LANGUAGE_CODES.ID))
        .leftOuterJoin(SPORTS_EVENTS)
        .on(JOUSTS.SPORT_EVENT_ID.eq(SPORTS_EVENTS.ID)) 
        .leftOuterJoin(TEAMS)
        .on(SPORTS_EVENTS.AWAY_TEAM_ID.eq(TEAMS.ID))
        .leftOuterJoin(HOME_TEAM)
        .on(SPORTS_EVENTS.HOME_TEAM_ID.eq(HOME_TEAM.ID))
        .leftOuterJoin(AWAY_TEAM_NAME)
        .on(AWAY_TEAM_NAME.LOGICAL_ID.eq(TEAMS.NAME_STRING_ID).and(AWAY_TEAM_NAME.LANGUAGE_CODE_ID.eq(languageId)))
        .leftOuterJoin(HOME_TEAM_NAME)
        .on(HOME_TEAM_NAME.LOGICAL_ID.eq(HOME_TEAM.NAME_STRING_ID).and(HOME_TEAM_NAME.LANGUAGE_CODE_ID.eq(languageId)))
        .leftOuterJoin(SPORTS)
        .on(TEAMS.SPORT_ID.eq(SPORTS.ID))
        .where(JOUSTS.SPORT_EVENT_ID.in(idsSet))
        .orderBy(JOUSTS.SPORT_EVENT_ID, JOUSTS.ID);

    Result<?> records = query.fetch();
    
    return convertRecordsToJousts(records, language);
  }

  /**
   * Builds one JagBraredor per row, in row order. An empty result gives an empty list.
   */
  public List<JagBraredor> convertRecordsToJousts(Result<?> result, LanguageCode language) {
    List<JagBraredor> jousts = new ArrayList<JagBraredor>(result.size());

    for (Record record : result) {
      JagBraredor braredor = convertRecordToBraredor(record, language);
      jousts.add(braredor);
    }

    return jousts;
  }

  private JagBraredor convertRecordToBraredor(Record record, LanguageCode language) {
    Long descriptionId = getFromRecord(record, BRAREDOR_DESCRIPTION_STRING.LOGICAL_ID);
    String description = getFromRecord(record, BRAREDOR_DESCRIPTION_STRING.VALUE);

    JagBraredor braredor = new JagBraredor(getFromRecord(record, JOUSTS.ID));
    
    braredor.setId(getFromRecord(record, JOUSTS.ID));
    // With the left join, the id and value are both null when the braredor has no description string
    // row.
    braredor.setDescription(Text.fromNullable(descriptionId, description, language));
    braredor.setOpenTime(getOptionalDateTimeFromRecord(record, JOUSTS.OPEN_TIME));
    braredor.setCloseTime(getOptionalDateTimeFromRecord(record, JOUSTS.CLOSE_TIME));
    braredor.setExpectedResolutionTime(getOptionalDateTimeFromRecord(record, JOUSTS.EXPECTED_RESOLUTION_TIME));
    braredor.setResolutionTime(getOptionalDateTimeFromRecord(record, JOUSTS.RESOLUTION_TIME));
    braredor.setPayoutTypeName(getFromRecord(record, PAYOUT_TYPES.PAYOUT_TYPE_NAME));
    // The sport id comes from the away team's row, so it is null when the event has no matching
    // away team.
    braredor.setSportId(getFromRecord(record, TEAMS.SPORT_ID));
    braredor.setSportEventId(getFromRecord(record, JOUSTS.SPORT_EVENT_ID));
    braredor.setAwayTeamId(getFromRecord(record, SPORTS_EVENTS.AWAY_TEAM_ID));
    braredor.setAwayTeamName(getFromRecord(record, AWAY_TEAM_NAME.VALUE));
    braredor.setAwayTeamScore(getFromRecord(record, SPORTS_EVENTS.AWAY_TEAM_SCORE));
    braredor.setHomeTeamId(getFromRecord(record, SPORTS_EVENTS.HOME_TEAM_ID));
    braredor.setHomeTeamName(getFromRecord(record, HOME_TEAM_NAME.VALUE));
    braredor.setHomeTeamScore(getFromRecord(record, SPORTS_EVENTS.HOME_TEAM_SCORE));
    braredor.setSpread(getFromRecord(record, SPORTS_EVENTS.SPREAD));
    braredor.setOverUnder(getFromRecord(record, SPORTS_EVENTS.OVER_UNDER));
    braredor.setSportId(getFromRecord(record, TEAMS.SPORT_ID));
    // The sport name is filled from the abbreviation column, not from SPORTS.NAME.
    braredor.setSportName(getFromRecord(record, SPORTS.ABBREVIATION));
    return braredor;
  }
  /**
   * Gets the current odds for the answer options in the contest. Odds are ordered by answerOptionId
   * descending and will match the contest-braredor mapping row for the contest 
   * @param answerOptions collection contains details of answer options for a braredor
   * @param languageCodeId language code id field (not used)
   * @param contestId if a valid contest then get the odds for that contest
   * @return List of fractional odds
   */
  public List<Odds> getForAnswerOptions(Collection<JagAnswerOption> answerOptions, Field<Long> languageCodeId,
      Long contestId) {
    // Guava's transform returns a live view, so the ids are read only when jOOQ renders the IN
    // list.
    Collection<Long> answerOptionIds = Collections2.transform(answerOptions, JagAnswerOption.ANSWER_OPTION_TO_ID);
    Condition condition = CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.in(answerOptionIds);

    // A null, zero or negative contest id drops the contest filter, so rows from every contest
    // holding these options are returned.
    if (contestId != null && contestId > 0) {
      condition = condition.and(CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(contestId));
    }

    // There is no secondary sort, so rows for the same option in different contests come back in
    // database order.
    Result<? extends Record> records = jooq().select(CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID,
        CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID, CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_NUMERATOR,
        CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_DENOMINATOR)
        .from(CONTESTS_JOUSTS_ANSWER_OPTIONS).where(condition)
        .orderBy(CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.desc()).fetch();

    return convertRecordsToOddsList(records);
  }

  private List<Odds> convertRecordsToOddsList(Result<? extends Record> result) {
    List<Odds> oddsList = new ArrayList<>(result.size());

    for (Record record : result) {
      oddsList.add(convertRecordsToOdds(record));
    }

    return oddsList;
  }

  private Odds convertRecordsToOdds(Record record) {
    Long contestId = record.getValue(CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID);
    Long answerOptionId = record.getValue(CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID);
    Integer numerator = record.getValue(CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_NUMERATOR);
    Integer denominator = record.getValue(CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_DENOMINATOR);

    return new Odds(contestId, answerOptionId, numerator, denominator);
  }

  /**
   * Sets is_resolved (0 when isUnresolved, otherwise 1), resolved_as_canceled (1 when
   * setAsCanceled) and update_time on the matching events. Returns the row count the driver
   * reports.
   */
  public int updateResolvedSportEvent(Set<Long> idsSet, boolean isUnresolved, boolean setAsCanceled, Long resolveBy, DateTime now) {
    Timestamp currentTime = new Timestamp(now.getMillis());
    byte isResolve = (byte) (isUnresolved ? 0 : 1);
    byte isResolvedAsCanceled = (byte) (setAsCanceled ? 1 : 0);
    
    // An event qualifies only if a joined braredor has resolved_by above 0 or the event is not
    // published. Because of the left join, an unpublished event with no jousts still qualifies.
    Condition conditions = SPORTS_EVENTS.ID.in(idsSet)
        .and(JOUSTS.RESOLVED_BY.gt(0L).or(SPORTS_EVENTS.IS_PUBLISHED.ne((byte) 1)));
    
    // A non-canceled resolve also needs a positive score on either side. For example, away 0 and
    // home 0 is skipped, while away 0 and home 1 is updated.
    if (isResolve == 1 && !setAsCanceled) {
      conditions = conditions.and(SPORTS_EVENTS.AWAY_TEAM_SCORE.gt(0L).or(SPORTS_EVENTS.HOME_TEAM_SCORE.gt(0L)));
    }
    // The update runs over the events-to-jousts join so the braredor condition above can be checked.
    UpdateConditionStep<?> updateQuery = jooq().update(SPORTS_EVENTS.leftOuterJoin(JOUSTS)
        .on(SPORTS_EVENTS.ID.eq(JOUSTS.SPORT_EVENT_ID)))
        .set(SPORTS_EVENTS.IS_RESOLVED, isResolve)
        .set(SPORTS_EVENTS.RESOLVED_AS_CANCELED, isResolvedAsCanceled)
        .set(SPORTS_EVENTS.UPDATE_TIME, currentTime)
        .where(conditions(conditions));
    return updateQuery.execute();
  }
}
