/*
 * Plain data row for one challenge in the resolved email. It records whom the user faced, who
 * accepted, the outcome flags, the formatted points, the signed point change and the challenge's
 * description, icon and answer. Every field has a public getter and setter, and no field is
 * derived from another, so whoever fills the row must keep the flags consistent.
 */
package com.braredor.herald.application.notification.email.type.braredor.resolved.template;

public class ChallengeNotification {
    /**
     * Primitive, so an unset id reads as 0 rather than null, like challengeId.
     */
    long userId;
    /**
     * The opponent fields are boxed or references, so any that are never set reach the template as
     * null.
     */
    Long opponentId;
    String opponentName;
    String opponentProfileIconUrl;
    Integer othersCount;
    String othersText;
    /**
     * A second group of opponent and others fields for the accepting side, filled separately from
     * the group above; nothing copies between them.
     */
    Long acceptedOpponentId;
    String acceptedOpponentName;
    String acceptedOpponentProfileIconUrl;
    Integer acceptedOthersCount;
    String acceptedOthersText;
    /**
     * Independent booleans that all start false; setting one never clears another, so several can
     * be true at once.
     */
    boolean returnedToPending;
    boolean reResolution;
    boolean won;
    boolean lost;
    boolean refunded;
    boolean tie;
    boolean cancellation;
    boolean unaccepted;
    String points;
    /**
     * Starts at 0 rather than null, which lets ChallengeNotifications.calculateNetChange call
     * longValue on rows whose change was never set. A row given setChange(null) makes that sum
     * throw NullPointerException.
     */
    Long change = 0L;
    /**
     * Primitive, so an unset id reads as 0.
     */
    long challengeId;
    String challengeDescription;
    String iconImageUrl;
    String answerDescription;

    public long getUserId() {
        return userId;
    }

    public Long getOpponentId() {
        return opponentId;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public String getOpponentProfileIconUrl() {
        return opponentProfileIconUrl;
    }

    public Integer getOthersCount() {
        return othersCount;
    }

    public String getOthersText() {
        return othersText;
    }

    public Long getAcceptedOpponentId() {
        return acceptedOpponentId;
    }

    public String getAcceptedOpponentName() {
        return acceptedOpponentName;
    }

    public String getAcceptedOpponentProfileIconUrl() {
        return acceptedOpponentProfileIconUrl;
    }

    public Integer getAcceptedOthersCount() {
        return acceptedOthersCount;
    }

    public String getAcceptedOthersText() {
        return acceptedOthersText;
    }

    public boolean isReturnedToPending() {
        return returnedToPending;
    }

    public boolean isReResolution() {
        return reResolution;
    }

    public boolean isWon() {
        return won;
    }

    public boolean isLost() {
        return lost;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public boolean isTie() {
        return tie;
    }

    public boolean isCancellation() {
        return cancellation;
    }

    public boolean isUnaccepted() {
        return unaccepted;
    }

    public String getPoints() {
        return points;
    }

    public Long getChange() {
        return change;
    }

    public long getChallengeId() {
        return challengeId;
    }

    public String getChallengeDescription() {
        return challengeDescription;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getAnswerDescription() {
        return answerDescription;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setOpponentId(Long opponentId) {
        this.opponentId = opponentId;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public void setOpponentProfileIconUrl(String opponentProfileIconUrl) {
        this.opponentProfileIconUrl = opponentProfileIconUrl;
    }

    public void setOthersCount(Integer othersCount) {
        this.othersCount = othersCount;
    }

    public void setOthersText(String othersText) {
        this.othersText = othersText;
    }

    public void setAcceptedOpponentId(Long acceptedOpponentId) {
        this.acceptedOpponentId = acceptedOpponentId;
    }

    public void setAcceptedOpponentName(String acceptedOpponentName) {
        this.acceptedOpponentName = acceptedOpponentName;
    }

    public void setAcceptedOpponentProfileIconUrl(String acceptedOpponentProfileIconUrl) {
        this.acceptedOpponentProfileIconUrl = acceptedOpponentProfileIconUrl;
    }

    public void setAcceptedOthersCount(Integer acceptedOthersCount) {
        this.acceptedOthersCount = acceptedOthersCount;
    }

    public void setAcceptedOthersText(String acceptedOthersText) {
        this.acceptedOthersText = acceptedOthersText;
    }

    public void setReturnedToPending(boolean returnedToPending) {
        this.returnedToPending = returnedToPending;
    }

    public void setReResolution(boolean reResolution) {
        this.reResolution = reResolution;
    }

    public void setWon(boolean won) {
        this.won = won;
    }

    public void setLost(boolean lost) {
        this.lost = lost;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public void setTie(boolean tie) {
        this.tie = tie;
    }

    public void setCancellation(boolean cancellation) {
        this.cancellation = cancellation;
    }

    public void setUnaccepted(boolean unaccepted) {
        this.unaccepted = unaccepted;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * Accepts null, unlike the 0 default; see the field for what that does to the section sum.
     */
    public void setChange(Long change) {
        this.change = change;
    }

    public void setChallengeId(long challengeId) {
        this.challengeId = challengeId;
    }

    public void setChallengeDescription(String challengeDescription) {
        this.challengeDescription = challengeDescription;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setAnswerDescription(String answerDescription) {
        this.answerDescription = answerDescription;
    }
}
