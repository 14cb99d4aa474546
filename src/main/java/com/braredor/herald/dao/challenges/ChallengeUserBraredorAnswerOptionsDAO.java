/*
 * Loads every chosen answer option of every user braredor in one challenge braredor and pairs each
 * with the user braredor it belongs to. One joined query fetches all rows. Two converters, both
 * given the injected outcome DAO, then each build their half of the pair from the same row.
 */
package com.braredor.herald.dao.challenges;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.braredor.database.schema.Tables;
import com.braredor.herald.application.model.challenges.ChallengeAnswerOption;
import com.braredor.herald.application.model.challenges.ChallengeUserBraredor;
import com.braredor.herald.application.model.challenges.ChallengeUserBraredorAnswerOption;
import com.braredor.herald.application.model.converters.RecordToChallengeAnswerOption;
import com.braredor.herald.application.model.converters.RecordToChallengeUserBraredor;
import com.braredor.herald.dao.AbstractDAO;
import com.braredor.herald.dao.AnswerOptionOutcomeDAO;

import java.util.List;

import org.jooq.Record;
import org.jooq.Result;

public class ChallengeUserBraredorAnswerOptionsDAO extends AbstractDAO {

    /**
     * Handed to both converters so they can turn stored outcome ids into outcome models.
     */
    @Inject
    private AnswerOptionOutcomeDAO answerOptionOutcomeDAO;

    /**
     * One entry per chosen answer option of every user braredor in the challenge. A user braredor with
     * several options appears once for each.
     */
    public List<ChallengeUserBraredorAnswerOption> getChallengeUserBraredorAnswerOptionsForChallengeBraredorId(long challengeBraredorId) {
        // Selecting with no field list returns every column of every joined table, so each
        // converter finds its fields in one record. The point pool join is a left join, so a user
        // braredor with no point pool row still appears. The answer option joins are inner joins,
        // so a chosen option whose challenge answer option or answer option row is missing drops
        // out.
        Result<?> records = jooq().select()
                .from(Tables.CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS)
                .join(Tables.CHALLENGE_USER_JOUSTS)
                .on(Tables.CHALLENGE_USER_JOUSTS.ID.eq(Tables.CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS.CHALLENGE_USER_BRAREDOR_ID))
                .leftOuterJoin(Tables.POINT_POOLS)
                .on(Tables.POINT_POOLS.ID.eq(Tables.CHALLENGE_USER_JOUSTS.POINT_POOL_ID))
                .join(Tables.CHALLENGE_ANSWER_OPTIONS)
                .on(Tables.CHALLENGE_ANSWER_OPTIONS.ID.eq(Tables.CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS.CHALLENGE_ANSWER_OPTION_ID))
                .join(Tables.ANSWER_OPTIONS)
                .on(Tables.ANSWER_OPTIONS.ID.eq(Tables.CHALLENGE_ANSWER_OPTIONS.ANSWER_OPTION_ID))
                .where(Tables.CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID.eq(challengeBraredorId))
                .fetch();

        // Guava's Lists.transform returns a lazy view. Each element access runs both converters
        // again and builds new objects. The outcome DAO is therefore consulted when the list is
        // read, not when this method returns.
        List<ChallengeUserBraredorAnswerOption> challengeUserBraredorAnswerOptions = Lists.transform(records,
                new Function<Record, ChallengeUserBraredorAnswerOption>() {
                    @Override
                    public ChallengeUserBraredorAnswerOption apply(Record input) {
                        // The answer option and the user braredor are both read from the same
                        // combined row.
                        ChallengeAnswerOption answerOption = 
                                new RecordToChallengeAnswerOption(answerOptionOutcomeDAO).apply(input);
                        ChallengeUserBraredor userBraredor =
                                new RecordToChallengeUserBraredor(answerOptionOutcomeDAO).apply(input);
                        return new ChallengeUserBraredorAnswerOption()
                                .withAnswerOption(answerOption)
                                .withUserBraredor(userBraredor);
                    }
                });
        return challengeUserBraredorAnswerOptions;
    }
}
