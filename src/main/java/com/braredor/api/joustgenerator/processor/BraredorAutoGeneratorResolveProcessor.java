package com.braredor.api.joustgenerator.processor;

import static com.braredor.database.schema.Tables.BRAREDOR_TEMPLATE_TYPES;
import static com.braredor.database.schema.Tables.JOUSTS;

import com.braredor.database.DSLContextProvider;
import com.braredor.game.outcome.OutcomeEnum;
import com.braredor.model.JagAnswerOption;
import com.braredor.model.JagBraredor;
import com.braredor.model.JagQuestion;
import com.braredor.model.JagQuestionResolution;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Works out how the questions of jousts generated from sports events resolve, from the events'
 * final scores. The answer options of a generated question are, by rank: Who_Will_Win 1 away
 * team, 2 home team; Spread 1 away team covers, 2 home team covers the event's spread (the home
 * team's handicap, e.g. -3.5); Over_Under 1 over, 2 under the event's total.
 */
@Singleton
public class BraredorAutoGeneratorResolveProcessor {

    @Inject
    private DSLContextProvider jooq;

    /**
     * The resolutions of the jousts' questions: canceled (every option CANCELED), unresolved
     * (every option PENDING), or from the scores; a joust without both scores is left out.
     */
    public List<JagQuestionResolution> JagBraredorResolveProcess(List<JagBraredor> jousts, boolean isUnresolved, boolean setAsCanceled,
                                                                 Long resolvedBy, String languageCode, DateTime now) {
        List<JagQuestionResolution> resolutions = new ArrayList<>();
        for (JagBraredor joust : jousts) {
            String templateType = jooq.get().select(BRAREDOR_TEMPLATE_TYPES.TEMPLATE_TYPE).from(JOUSTS)
                    .join(BRAREDOR_TEMPLATE_TYPES).on(BRAREDOR_TEMPLATE_TYPES.ID.eq(JOUSTS.BRAREDOR_TEMPLATE_TYPE_ID))
                    .where(JOUSTS.ID.eq(joust.getId())).fetchOne(BRAREDOR_TEMPLATE_TYPES.TEMPLATE_TYPE);
            boolean scored = joust.getAwayTeamScore() != null && joust.getHomeTeamScore() != null;
            for (JagQuestion question : joust.getQuestions().or(new ArrayList<JagQuestion>())) {
                Map<Long, OutcomeEnum> outcomes = new LinkedHashMap<>();
                for (JagAnswerOption answerOption : question.getAnswerOptions()) {
                    OutcomeEnum outcome = setAsCanceled ? OutcomeEnum.CANCELED
                            : isUnresolved ? OutcomeEnum.PENDING
                            : scored ? outcome(templateType, joust, answerOption.getRank()) : null;
                    if (outcome != null) {
                        outcomes.put(answerOption.getId().get(), outcome);
                    }
                }
                if (!outcomes.isEmpty()) {
                    resolutions.add(new JagQuestionResolution(question.getId().get(), outcomes));
                }
            }
        }
        return resolutions;
    }

    /** The outcome of the answer of the rank, or null for a template type that it does not know. */
    private static OutcomeEnum outcome(String templateType, JagBraredor joust, Integer rank) {
        BigDecimal away = BigDecimal.valueOf(joust.getAwayTeamScore());
        BigDecimal home = BigDecimal.valueOf(joust.getHomeTeamScore());
        int firstBeatsSecond;
        if ("Who_Will_Win".equals(templateType)) {
            firstBeatsSecond = away.compareTo(home);
        } else if ("Spread".equals(templateType)) {
            firstBeatsSecond = away.compareTo(home.add(joust.getSpread()));
        } else if ("Over_Under".equals(templateType)) {
            firstBeatsSecond = away.add(home).compareTo(joust.getOverUnder());
        } else {
            return null;
        }
        if (firstBeatsSecond == 0) {
            return OutcomeEnum.DRAW;
        }
        return (firstBeatsSecond > 0) == (rank == 1) ? OutcomeEnum.WIN : OutcomeEnum.LOSE;
    }
}
