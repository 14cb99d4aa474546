/*
 * Holds one braredor row of the resolved email as package fields that the template reads: outcome
 * flags, the formatted points, the signed point change and the questions with the chosen answers.
 * setOutcome fills the flags and numbers from one outcome, and addQuestionData keeps only the
 * newest question marked last.
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved.template;

import com.braredor.game.AnswerOption;
import com.braredor.game.Question;
import com.braredor.game.outcome.OutcomeEnum;
import com.braredor.transform.Numbers;

import java.util.ArrayList;
import java.util.List;

class BraredorNotification {
    Long braredorId;
    boolean returnedToPending;
    boolean reResolution;
    boolean won;
    boolean lost;
    boolean missed;
    boolean refunded;
    boolean tie;
    boolean cancellation;
    String points;
    Long change = 0L;
    String answerOptionIconURL;
    List<QuestionData> questions = new ArrayList<>();

    public void setAnswerOptionIconUrl(String iconURL) {
        answerOptionIconURL = iconURL;
    }

    public void setBraredorId(Long id) {
        braredorId = id;
    }

    public void setReResolution(boolean reResolution) {
        this.reResolution = reResolution;
    }

    /**
     * Example: WIN with 50 earned sets won, points from 50 and change 50. LOSE with 30 risked sets
     * lost and change -30. LOSE, DRAW or CANCELED with 0 risked set missed and leave points null.
     * DRAW, CANCELED and REFUNDED never touch change, so it stays 0. Flags are only ever set, so a
     * second call adds to the first. A null pointsRisked throws NullPointerException on unboxing
     * in every case except PENDING and WIN.
     */
    public void setOutcome(OutcomeEnum outcome, Long pointsRisked, Long pointsEarned) {
        switch (outcome) {
            case PENDING:
                returnedToPending = true;
                break;
            case WIN:
                won = true;
                setPoints(pointsEarned);
                change = pointsEarned;
                break;
            case LOSE:
                if (pointsRisked == 0L) {
                    missed = true;
                } else {
                    lost = true;
                    setPoints(pointsRisked);
                    change = -pointsRisked;
                }
                break;
            case DRAW:
                tie = true;
                if (pointsRisked == 0L) {
                    missed = true;
                } else {
                    refunded = true;
                    setPoints(pointsRisked);

                }
                break;
            case CANCELED:
                cancellation = true;
                if (pointsRisked == 0L) {
                    missed = true;
                } else {
                    refunded = true;
                    setPoints(pointsRisked);
                }
                break;
            case REFUNDED:
                refunded = true;
                setPoints(pointsRisked);
                break;
            // Any other enum constant lands here and is rejected; a null outcome throws
            // NullPointerException at the switch instead.
            default:
                throw new IllegalArgumentException("Unsupported outcome value: " + outcome);
        }
    }

    private void setPoints(long points) {
        this.points = Numbers.prettyPrint(points);
    }

    /**
     * Clears last on the previous tail before appending, so after two calls only the second entry
     * has last set.
     */
    public void addQuestionData(QuestionData questionData) {
        if (!questions.isEmpty()) {
            int lastIndex = questions.size() - 1;
            questions.get(lastIndex).last = false;
        }
        questions.add(questionData);
        questionData.last = true;
    }

    static class QuestionData {
        String selectedAnswerOption;
        String questionDescription;
        boolean last;

        /**
         * Both descriptions are read through getDescription().getValue() with no null check.
         */
        QuestionData(Question question, AnswerOption answerOption) {
            questionDescription = question.getDescription().getValue();
            selectedAnswerOption = answerOption.getDescription().getValue();
        }
    }
}
