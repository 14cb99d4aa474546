/*
 * Builds a whole challenge from the database in one call. It reads the challenge row, then each of
 * its questions with their answer options, then each player with the options they picked. The
 * picked options are looked up in a map that is filled while the questions are read, so the
 * questions must be loaded before the players. Users, texts, questions and point pools come from
 * their own repositories and services. A second method counts a challenge's opponents from the
 * loaded players plus the invitation rows.
 */
package com.braredor.challenges.services;

import static com.braredor.database.schema.Tables.CHALLENGE_ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_INVITES;
import static com.braredor.database.schema.Tables.CHALLENGE_JOUSTS;
import static com.braredor.database.schema.Tables.CHALLENGE_JOUSTS_QUESTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_QUESTIONS;
import static com.braredor.database.schema.Tables.CHALLENGE_USER_JOUSTS;
import static com.braredor.database.schema.Tables.CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS;

import com.braredor.challenges.ChallengeAnswerOption;
import com.braredor.challenges.ChallengeBraredor;
import com.braredor.challenges.ChallengeQuestion;
import com.braredor.challenges.ChallengeUserBraredor;
import com.braredor.database.DSLContextProvider;
import com.braredor.database.schema.tables.records.ChallengeAnswerOptionsRecord;
import com.braredor.database.schema.tables.records.ChallengeJoustsRecord;
import com.braredor.database.schema.tables.records.ChallengeUserJoustsRecord;
import com.braredor.game.QuestionRepository;
import com.braredor.game.point.pool.PointPoolService;
import com.braredor.user.UserRepository;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jooq.DSLContext;

/** Loads challenges with their questions, answer options and players. */
@Singleton
public class ChallengeBraredorService {

    @Inject
    private DSLContextProvider jooq;

    @Inject
    private UserRepository userRepository;

    @Inject
    private PointPoolService pointPoolService;

    @Inject
    private QuestionRepository questionRepository;

    public ChallengeBraredor getById(Long id) {
        // One context serves every query below; outside a transaction, each statement still takes
        // its own connection.
        DSLContext db = jooq.get();
        // fetchOne gives null when no row has the id, and the next access to the record then
        // throws, so callers must pass an existing challenge id.
        ChallengeJoustsRecord record = db.fetchOne(CHALLENGE_JOUSTS, CHALLENGE_JOUSTS.ID.eq(id));
        ChallengeBraredor challenge = new ChallengeBraredor();
        challenge.setId(id);
        challenge.setChallenger(userRepository.findById(record.getChallengerUserId()));
        challenge.setDescription(questionRepository.text(record.getDescriptionStringId()));
        // The SQL timestamp becomes a plain Date, and a missing close time stays null.
        challenge.setCloseTime(record.getCloseTime() == null ? null : new Date(record.getCloseTime().getTime()));

        // Maps each challenge answer option id to its object, so a player's picks below reuse the
        // same instances that the questions hold.
        Map<Long, ChallengeAnswerOption> answerOptions = new HashMap<>();
        // Questions come in ascending challenge question id, which fixes their order in the
        // challenge's list.
        for (Long questionId : db.select(CHALLENGE_JOUSTS_QUESTIONS.CHALLENGE_QUESTION_ID).from(CHALLENGE_JOUSTS_QUESTIONS)
                .where(CHALLENGE_JOUSTS_QUESTIONS.CHALLENGE_BRAREDOR_ID.eq(id)).orderBy(CHALLENGE_JOUSTS_QUESTIONS.CHALLENGE_QUESTION_ID)
                .fetch(CHALLENGE_JOUSTS_QUESTIONS.CHALLENGE_QUESTION_ID)) {
            ChallengeQuestion question = new ChallengeQuestion();
            question.setId(questionId);
            // The challenge question row only points to a game question, and the repository loads
            // that question.
            question.setQuestion(questionRepository.getQuestion(db.select(CHALLENGE_QUESTIONS.QUESTION_ID).from(CHALLENGE_QUESTIONS)
                    .where(CHALLENGE_QUESTIONS.ID.eq(questionId)).fetchOne(CHALLENGE_QUESTIONS.QUESTION_ID)));
            // Options are read by ascending id into a LinkedHashSet, so they keep that order.
            for (ChallengeAnswerOptionsRecord optionRecord : db.selectFrom(CHALLENGE_ANSWER_OPTIONS)
                    .where(CHALLENGE_ANSWER_OPTIONS.CHALLENGE_QUESTION_ID.eq(questionId)).orderBy(CHALLENGE_ANSWER_OPTIONS.ID).fetch()) {
                ChallengeAnswerOption option = new ChallengeAnswerOption();
                option.setId(optionRecord.getId());
                option.setAnswerOption(questionRepository.getAnswerOption(optionRecord.getAnswerOptionId()));
                option.setOddsNumerator(optionRecord.getOddsNumerator());
                option.setOddsDenominator(optionRecord.getOddsDenominator());
                question.getChallengeAnswerOptions().add(option);
                answerOptions.put(option.getId(), option);
            }
            challenge.getChallengeQuestions().add(question);
        }

        // Players are read only after all questions, so every option a player picked is already in
        // the map.
        for (ChallengeUserJoustsRecord userRecord : db.selectFrom(CHALLENGE_USER_JOUSTS)
                .where(CHALLENGE_USER_JOUSTS.CHALLENGE_BRAREDOR_ID.eq(id)).fetch()) {
            ChallengeUserBraredor userBraredor = new ChallengeUserBraredor();
            userBraredor.setId(userRecord.getId());
            userBraredor.setPointPool(pointPoolService.getById(userRecord.getPointPoolId()));
            userBraredor.setPointsRisked(userRecord.getPointsRisked());
            for (Long optionId : db.select(CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS.CHALLENGE_ANSWER_OPTION_ID)
                    .from(CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS)
                    .where(CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS.CHALLENGE_USER_BRAREDOR_ID.eq(userRecord.getId()))
                    .fetch(CHALLENGE_USER_JOUSTS_ANSWER_OPTIONS.CHALLENGE_ANSWER_OPTION_ID)) {
                // An option id that belongs to none of this challenge's questions gets null from
                // the map, and that null is added as it is.
                userBraredor.getAnswerOptions().add(answerOptions.get(optionId));
            }
            // Players go into a HashSet keyed by id, so their order need not follow the rows.
            challenge.getChallengeUserJousts().add(userBraredor);
        }
        return challenge;
    }

    /** The players besides the challenger, and the people invited by e-mail. */
    public int countOpponentsInChallenge(ChallengeBraredor challenge) {
        // Starts from the number of invitation rows for the challenge, counted whether or not they
        // were sent.
        int opponents = jooq.get().fetchCount(CHALLENGE_INVITES, CHALLENGE_INVITES.CHALLENGE_BRAREDOR_ID.eq(challenge.getId()));
        for (ChallengeUserBraredor userBraredor : challenge.getChallengeUserJousts()) {
            // A player counts unless its point pool belongs to the challenger, and a player with
            // no point pool always counts. Example: the challenger, two other players and three
            // invitations give 2 + 3 = 5.
            if (userBraredor.getPointPool() == null || !userBraredor.getPointPool().getUser().equals(challenge.getChallenger())) {
                opponents++;
            }
        }
        return opponents;
    }
}
