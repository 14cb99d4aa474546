/*
 * Reads and writes single rows of the user braredor table, translating between the stored outcome
 * id and the Outcome model through the injected outcome DAO. getChallengeUserJoustsForIds builds a
 * ChallengeUserBraredor from one row. updateChallengeUserBraredor writes a model's points and
 * outcome back, converting the outcome into its id.
 */
package com.braredor.herald.dao.challenges;

import com.google.inject.Inject;
import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.records.ChallengeUserJoustsRecord;
import com.braredor.herald.application.model.AnswerOptionOutcome;
import com.braredor.herald.application.model.PointPool;
import com.braredor.herald.application.model.challenges.ChallengeUserBraredor;
import com.braredor.herald.dao.AbstractDAO;
import com.braredor.herald.dao.AnswerOptionOutcomeDAO;
import com.braredor.herald.utils.Outcome;

import java.sql.Timestamp;

import org.joda.time.DateTime;

public class ChallengeUserBraredorDAO extends AbstractDAO {

    @Inject
    private AnswerOptionOutcomeDAO answerOptionOutcomeDAO;

    /**
     * Builds the model from the single user braredor row with this id.
     */
    public ChallengeUserBraredor getChallengeUserJoustsForIds(long id){
        // With no row for this id, record is null and the next line throws a NullPointerException.
        ChallengeUserJoustsRecord record =  jooq().fetchOne(Tables.CHALLENGE_USER_JOUSTS,
                Tables.CHALLENGE_USER_JOUSTS.ID.eq(Long.valueOf(id)));

        ChallengeUserBraredor challengeUserBraredor = new ChallengeUserBraredor();
        challengeUserBraredor.setId(record.getId());
        challengeUserBraredor.setChallengeBraredorId(record.getChallengeBraredorId());
        // The stored outcome id is mapped back through the outcome DAO. Guava's get() throws if
        // the DAO knows no outcome for that id.
        Outcome braredorOutcome = answerOptionOutcomeDAO.getOutcomeForId(record.getBraredorOutcomeId()).get().toOutcome();
        challengeUserBraredor.setBraredorOutcome(braredorOutcome);
        challengeUserBraredor.setPointsRefunded(record.getPointsRefunded());
        challengeUserBraredor.setNetPointsEarned(record.getNetPointsEarned());
        challengeUserBraredor.setPointsRisked(record.getPointsRisked());
        // The point pool gets only its id, since this row holds nothing else about the pool.
        PointPool pointPool = new PointPool();
        pointPool.setId(record.getPointPoolId());
        challengeUserBraredor.setPointPool(pointPool);
        return challengeUserBraredor;
    }

    /**
     * Writes points, outcome and update time back to the row with this id. Every get() and
     * getNonNull() here requires its value to be present, so the model must be fully filled first.
     * The challenge braredor and point pool columns are left unchanged.
     */
    public void updateChallengeUserBraredor(ChallengeUserBraredor challengeUserBraredor, DateTime now ){
        // The conversion takes two steps: Outcome to AnswerOptionOutcome here, then to a stored id
        // through the DAO in the set call below, where get() throws if no id exists.
        AnswerOptionOutcome answerOptionOutcome = AnswerOptionOutcome.fromOutcome((Outcome)challengeUserBraredor.getBraredorOutcome().getNonNull());

        // If no row has this id, nothing is updated. The row count from execute is discarded, so
        // the caller is not told.
        jooq().update(Tables.CHALLENGE_USER_JOUSTS).
                set(Tables.CHALLENGE_USER_JOUSTS.NET_POINTS_EARNED, challengeUserBraredor.getNetPointsEarned().get())
                .set(Tables.CHALLENGE_USER_JOUSTS.POINTS_RISKED, challengeUserBraredor.getPointsRisked().get())
                .set(Tables.CHALLENGE_USER_JOUSTS.POINTS_REFUNDED, challengeUserBraredor.getPointsRefunded().get())
                .set(Tables.CHALLENGE_USER_JOUSTS.BRAREDOR_OUTCOME_ID,
                        answerOptionOutcomeDAO.getAnswerOptionOutcomeId(answerOptionOutcome).get())
                .set(Tables.CHALLENGE_USER_JOUSTS.UPDATE_TIME, new Timestamp(now.getMillis()))
                .where(Tables.CHALLENGE_USER_JOUSTS.ID.eq(challengeUserBraredor.getId().getNonNull())).execute();

    }

}
