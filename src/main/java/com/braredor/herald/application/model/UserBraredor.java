/*
 * Holds one user's entry as plain mutable state: the point pool and braredor it belongs to, the
 * points and free points put at risk, the outcome, the net points earned, the chosen answer
 * options, the payout type and a transaction fee. Every field has both a setter and a with method
 * that write the same slot, so the two styles can be mixed and the last write to a field wins.
 * Nothing here checks or relates the values, so any link between risked and earned points is up to
 * callers.
 */
package com.braredor.herald.application.model;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's entry in a braredor. There is no separate builder: the with methods change this instance
 * and return it, so chaining them on a shared object changes it for every holder.
 */
public class UserBraredor {
    public long getId() {
        return id;
    }

    public long getPointPoolId() {
        return pointPoolId;
    }

    public long getBraredorId() {
        return braredorId;
    }

    public long getPointsRisked() {
        return pointsRisked;
    }

    public long getFreePointsRisked() {
        return freePointsRisked;
    }

    public AnswerOptionOutcome getOutcome() {
        return outcome;
    }

    /**
     * netPointsEarned has no initializer, so until a setter or withNetPointsEarned runs this
     * returns null, not Optional.absent(); calling isPresent() on the result of a fresh instance
     * needs it set first.
     */
    public Optional<Long> getNetPointsEarned() {
        return netPointsEarned;
    }

    /**
     * Returns the stored list itself, so adding or removing options through the result changes
     * this entry; a fresh instance starts with an empty ArrayList, not null.
     */
    public List<UserBraredorAnswerOption> getChosenAnswers() {
        return chosenAnswers;
    }

    public long getPayoutTypeId() {
        return payoutTypeId;
    }

    public String getPayoutTypeName() {
        return payoutTypeName;
    }

    public long getTransactionFee() {
        return transactionFee;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPointPoolId(long pointPoolId) {
        this.pointPoolId = pointPoolId;
    }

    public void setBraredorId(long braredorId) {
        this.braredorId = braredorId;
    }

    public void setPointsRisked(long pointsRisked) {
        this.pointsRisked = pointsRisked;
    }

    public void setFreePointsRisked(long freePointsRisked) {
        this.freePointsRisked = freePointsRisked;
    }

    public void setOutcome(AnswerOptionOutcome outcome) {
        this.outcome = outcome;
    }

    public void setNetPointsEarned(Optional<Long> netPointsEarned) {
        this.netPointsEarned = netPointsEarned;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here, and passing
     * null makes getChosenAnswers return null.
     */
    public void setChosenAnswers(List<UserBraredorAnswerOption> chosenAnswers) {
        this.chosenAnswers = chosenAnswers;
    }

    public void setPayoutTypeId(long payoutTypeId) {
        this.payoutTypeId = payoutTypeId;
    }

    public void setPayoutTypeName(String payoutTypeName) {
        this.payoutTypeName = payoutTypeName;
    }

    public void setTransactionFee(long transactionFee) {
        this.transactionFee = transactionFee;
    }

    private long id;
    private long pointPoolId;
    private long braredorId;
    private long pointsRisked;
    private long freePointsRisked;
    private AnswerOptionOutcome outcome;
    private Optional<Long> netPointsEarned;
    private List<UserBraredorAnswerOption> chosenAnswers = new ArrayList<>();
    private long payoutTypeId;
    private String payoutTypeName;
    private long transactionFee;

    /**
     * The long fields start at 0 and outcome, netPointsEarned and payoutTypeName at null, so an
     * entry made here and never set reads id 0 and has no payout type name.
     */
    public UserBraredor() {}

    public UserBraredor withId(long id) {
        this.id = id;
        return this;
    }

    public UserBraredor withPointPoolId(long pointPoolId) {
        this.pointPoolId = pointPoolId;
        return this;
    }

    public UserBraredor withBraredorId(long braredorId) {
        this.braredorId = braredorId;
        return this;
    }

    public UserBraredor withPointsRisked(long pointsRisked) {
        this.pointsRisked = pointsRisked;
        return this;
    }

    public UserBraredor withFreePointsRisked(long freePointsRisked) {
        this.freePointsRisked = freePointsRisked;
        return this;
    }

    public UserBraredor withOutcome(AnswerOptionOutcome outcome) {
        this.outcome = outcome;
        return this;
    }

    public UserBraredor withNetPointsEarned(Optional<Long> netPointsEarned) {
        this.netPointsEarned = netPointsEarned;
        return this;
    }

    public UserBraredor withTransactionFee(long transactionFee) {
           this.transactionFee = transactionFee;
           return this;
    }

    public UserBraredor withChosenAnswers(List<UserBraredorAnswerOption> chosenAnswers) {
        this.chosenAnswers = chosenAnswers;
        return this;
    }

    public UserBraredor withPayoutTypeId(long payoutTypeId) {
        this.payoutTypeId = payoutTypeId;
        return this;
    }

    public UserBraredor withPayoutTypeName(String payoutTypeName) {
        this.payoutTypeName = payoutTypeName;
        return this;
    }

}
