/*
 * Each call to publishSportsEvents runs in one serializable transaction and loads the requested
 * events that are not yet published. For every active template type it builds the question text
 * and the two options' labels and odds, then calls publish. publish writes the joust, its
 * question, the link between them and the contest binding, then two answer options through
 * answerOption, each with its contest odds row. Every text goes through storeText. An event is
 * flagged published after its template loop, so a later call skips it.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.BRAREDOR_TEMPLATE_TYPES;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS;
import static com.braredor.database.schema.Tables.CONTESTS_JOUSTS_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.JOUSTS;
import static com.braredor.database.schema.Tables.JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.QUESTIONS;
import static com.braredor.database.schema.Tables.SPORTS_EVENTS;
import static com.braredor.database.schema.Tables.STRINGS;
import static com.braredor.database.schema.Tables.TEAMS;

import com.braredor.database.schema.tables.SportsEvents;
import com.braredor.database.schema.tables.records.BraredorTemplateTypesRecord;
import com.braredor.database.schema.tables.records.SportsEventsRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.model.LanguageCode;
import com.braredor.model.Text;
import com.google.inject.Singleton;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Set;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/**
 * Publishes sports events as generated (JAG) jousts. Each event gets one joust per active template
 * type whose line it has, with one question and two answer options ranked as
 * BraredorAutoGeneratorResolveProcessor resolves them: Who_Will_Win 1 away, 2 home (at the event's
 * odds for the home team and their inverse); Spread 1 away, 2 home covers; Over_Under 1 over,
 * 2 under (both at even odds).
 */
@Singleton
public class BaseBraredorAutoGeneratorService extends AbstractService {

    /** A joust resolves this long after its event starts. */
    private static final int RESOLUTION_HOURS_AFTER_START = 4;

    @Override
    public SportsEvents getPrimaryTable() {
        return SPORTS_EVENTS;
    }

    /**
     * Publishes the events not yet published, binding their jousts to each event's contest with
     * its payout type; returns how many events it published.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public int publishSportsEvents(Set<Long> sportsEventIds, Long adminUserId, String ietfLanguageCode, DateTime now) {
        // One language for every text written in this call.
        LanguageCode language = LanguageCode.fromIetfCode(ietfLanguageCode);
        int published = 0;
        // An empty id set selects no events and the method returns 0. Ids that are already
        // published or absent are skipped without error.
        for (SportsEventsRecord event : jooq().selectFrom(SPORTS_EVENTS).where(SPORTS_EVENTS.ID.in(sportsEventIds))
                .and(SPORTS_EVENTS.IS_PUBLISHED.ne((byte) 1)).fetch()) {
            // Looked up once per event and reused for every template type.
            String away = teamName(event.getAwayTeamId());
            String home = teamName(event.getHomeTeamId());
            // Read again for each event, in id order, so jousts are created in that order. Type
            // names other than the three below create nothing.
            for (BraredorTemplateTypesRecord type : jooq().selectFrom(BRAREDOR_TEMPLATE_TYPES)
                    .where(BRAREDOR_TEMPLATE_TYPES.IS_ACTIVE.eq((byte) 1)).orderBy(BRAREDOR_TEMPLATE_TYPES.ID).fetch()) {
                String typeName = type.getTemplateType();
                if ("Who_Will_Win".equals(typeName)) {
                    // Missing odds default to 1, giving even 1/1 odds.
                    int numerator = event.getOddsNumerator() == null ? 1 : event.getOddsNumerator();
                    int denominator = event.getOddsDenominator() == null ? 1 : event.getOddsDenominator();
                    // Home gets the odds as stored and away gets their inverse: with 3/2, home is
                    // 3/2 and away is 2/3.
                    publish(event, type.getId(), "Who will win: " + away + " at " + home + "?",
                            away, denominator, numerator, home, numerator, denominator, language, now);
                } else if ("Spread".equals(typeName) && event.getSpread() != null) {
                    // Reached only when there is a spread. Without one no Spread joust is made,
                    // yet the event is still marked published.
                    BigDecimal spread = event.getSpread();
                    // With a spread of -3.5 the question ends in -3.5?, the away option reads +3.5
                    // and the home option -3.5. Both options get 1/1.
                    publish(event, type.getId(), "Who covers the spread: " + home + " " + signed(spread) + "?",
                            away + " " + signed(spread.negate()), 1, 1, home + " " + signed(spread), 1, 1, language, now);
                } else if ("Over_Under".equals(typeName) && event.getOverUnder() != null) {
                    // stripTrailingZeros plus toPlainString turn 47.50 into 47.5 and 50.00 into
                    // 50, not 5E+1.
                    String total = event.getOverUnder().stripTrailingZeros().toPlainString();
                    publish(event, type.getId(), "Total points of " + away + " at " + home + ": over or under " + total + "?",
                            "Over " + total, 1, 1, "Under " + total, 1, 1, language, now);
                }
            }
            // Set even when no template produced a joust, so the event is not picked up again.
            event.setIsPublished((byte) 1);
            event.setUpdateTime(toTimestamp(now));
            event.store();
            // Counts events, not jousts.
            published++;
        }
        return published;
    }

    /** The joust with its question and two answer options, bound to the event's contest. */
    private void publish(SportsEventsRecord event, Long templateTypeId, String description, String first, int firstNumerator,
                         int firstDenominator, String second, int secondNumerator, int secondDenominator, LanguageCode language,
                         DateTime now) {
        Timestamp open = event.getOpenTime();
        Timestamp close = event.getCloseTime();
        // Event time plus four hours: an event starting at 19:00 resolves at 23:00.
        Timestamp resolution = new Timestamp(new DateTime(event.getEventTime().getTime()).plusHours(RESOLUTION_HOURS_AFTER_START).getMillis());
        // This one stored text serves as the description of both the joust and the question.
        Long descriptionId = storeText(Text.fromNullable(description, language), language);
        // returning(ID) gives back the generated id that the link rows below need.
        Long joust = jooq().insertInto(JOUSTS, JOUSTS.BRAREDOR_TEMPLATE_TYPE_ID, JOUSTS.SPORT_EVENT_ID, JOUSTS.DESCRIPTION_STRING_ID,
                JOUSTS.OPEN_TIME, JOUSTS.CLOSE_TIME, JOUSTS.EXPECTED_RESOLUTION_TIME)
                .values(templateTypeId, event.getId(), descriptionId, open, close, resolution).returning(JOUSTS.ID).fetchOne().getId();
        Long question = jooq().insertInto(QUESTIONS, QUESTIONS.DESCRIPTION_STRING_ID, QUESTIONS.OPEN_TIME, QUESTIONS.CLOSE_TIME,
                QUESTIONS.EXPECTED_RESOLUTION_TIME).values(descriptionId, open, close, resolution).returning(QUESTIONS.ID).fetchOne().getId();
        // Joins the joust to its single question.
        jooq().insertInto(JOUSTS_QUESTIONS, JOUSTS_QUESTIONS.BRAREDOR_ID, JOUSTS_QUESTIONS.QUESTION_ID).values(joust, question).execute();
        // Binds the joust to the event's own contest and payout type, with create and update time
        // both set to now.
        jooq().insertInto(CONTESTS_JOUSTS, CONTESTS_JOUSTS.CONTEST_ID, CONTESTS_JOUSTS.BRAREDOR_ID, CONTESTS_JOUSTS.PAYOUT_TYPE_ID,
                CONTESTS_JOUSTS.CREATE_TIME, CONTESTS_JOUSTS.UPDATE_TIME)
                .values(event.getContestId(), joust, event.getPayoutTypeId(), toTimestamp(now), toTimestamp(now)).execute();
        // Ranks 1 and 2 follow the order in which the caller passed the options.
        answerOption(event, joust, question, 1, first, firstNumerator, firstDenominator, language, now);
        answerOption(event, joust, question, 2, second, secondNumerator, secondDenominator, language, now);
    }

    private void answerOption(SportsEventsRecord event, Long joust, Long question, int rank, String description, int numerator,
                              int denominator, LanguageCode language, DateTime now) {
        // Each option label is stored as its own text.
        Long descriptionId = storeText(Text.fromNullable(description, language), language);
        Long answerOption = jooq().insertInto(ANSWER_OPTIONS, ANSWER_OPTIONS.QUESTION_ID, ANSWER_OPTIONS.RANK,
                ANSWER_OPTIONS.DESCRIPTION_STRING_ID, ANSWER_OPTIONS.INITIAL_ODDS_NUMERATOR, ANSWER_OPTIONS.INITIAL_ODDS_DENOMINATOR,
                ANSWER_OPTIONS.UPDATE_TIME).values(question, rank, descriptionId, numerator, denominator, toTimestamp(now))
                .returning(ANSWER_OPTIONS.ID).fetchOne().getId();
        // Current odds start equal to the initial odds just written.
        jooq().insertInto(CONTESTS_JOUSTS_ANSWER_OPTIONS, CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID, CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID,
                CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID, CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_NUMERATOR,
                CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_DENOMINATOR, CONTESTS_JOUSTS_ANSWER_OPTIONS.CREATE_TIME,
                CONTESTS_JOUSTS_ANSWER_OPTIONS.UPDATE_TIME)
                .values(event.getContestId(), joust, answerOption, numerator, denominator, toTimestamp(now), toTimestamp(now)).execute();
    }

    /** The team's "location name". */
    private String teamName(Long teamId) {
        // Two lookups, location then name, joined by a space. limit(1) keeps fetchOne to one row
        // when several language rows share a logical id.
        return jooq().select(STRINGS.VALUE).from(TEAMS).join(STRINGS).on(STRINGS.LOGICAL_ID.eq(TEAMS.LOCATION_STRING_ID))
                .where(TEAMS.ID.eq(teamId)).limit(1).fetchOne(STRINGS.VALUE) + " "
                + jooq().select(STRINGS.VALUE).from(TEAMS).join(STRINGS).on(STRINGS.LOGICAL_ID.eq(TEAMS.NAME_STRING_ID))
                .where(TEAMS.ID.eq(teamId)).limit(1).fetchOne(STRINGS.VALUE);
    }

    /**
     * Positive lines get a +, negative ones keep their -, and zero gets no sign: 3.50 gives +3.5
     * and -7 gives -7.
     */
    private static String signed(BigDecimal line) {
        return (line.signum() > 0 ? "+" : "") + line.stripTrailingZeros().toPlainString();
    }
}
