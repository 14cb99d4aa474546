/*
 * Holds one imported sports event record: start time, home and away teams, spread, money line,
 * over/under and fractional odds, payout type and bonus amount, open and close offsets in hours,
 * scores, played and schedule statuses, processed, active and verified flags, and ids tying it to
 * a sport, a sport event, an API game and an API provider. Every field has a with* method that
 * assigns and returns this for chaining and a set* method that assigns and returns nothing;
 * getters return stored values unchanged. Reference fields, including the two Optional team ids,
 * start as null and the three flags as false. No method checks a value or relates one field to
 * another.
 */
package com.braredor.herald.application.model;

import com.google.common.base.Optional;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;

public class ImportSportsEventInterim {
    /**
     * Boxed, yet withId takes a primitive long; only setId can store null here.
     */
    private Long id;
    private DateTime eventTime;
    /**
     * Guava Optional: Optional.absent() lets a team be recorded by name with no id, but the field
     * itself is null, not absent, until a with* or set* call writes it.
     */
    private Optional<Long> awayTeamId;
    private String awayTeamName;
    private Optional<Long> homeTeamId;
    private String homeTeamName;
    /**
     * BigDecimal keeps fractional lines such as a spread of -3.5 or an over/under of 47.5 exact.
     */
    private BigDecimal spread;
    private Long spreadHomeLine;
    /**
     * A plain Integer, as spreadHomeLine is a plain Long; neither is derived from spread or the
     * odds here.
     */
    private Integer moneyLine;
    private BigDecimal overUnder;
    /**
     * Odds are held as two Integers, e.g. 5 and 2 for 5/2; nothing here divides them, so a zero or
     * null denominator raises no error in this class.
     */
    private Integer oddsNumerator;
    private Integer oddsDenominator;
    private Long payoutTypeId;
    private Integer bonusAmount;
    /**
     * Offsets in hours as BigDecimal, so a value like 1.5 is stored exactly; nothing here turns
     * them into times relative to eventTime.
     */
    private BigDecimal openTimeInHours;
    private BigDecimal closeTimeInHours;
    /**
     * Scores are nullable Longs, so an event without a result can hold null rather than 0.
     */
    private Long awayTeamScore;
    private Long homeTeamScore;
    /**
     * Statuses are free strings, not enums; no method restricts what they contain.
     */
    private String playedStatus;
    private String scheduleStatus;
    /**
     * The three boolean flags are primitives, so a fresh object reports false for each and they
     * can never be null.
     */
    private boolean isProcessed;
    private Long sportEventId;
    /**
     * Written only by withLastUpdatedOn or setLastUpdatedOn; nothing here stamps it automatically.
     */
    private DateTime lastUpdatedOn;
    private Long apiGameId;
    private Long apiProviderId;
    private boolean isActive;
    private boolean isVerified;
    private Long sportId;
    private String verificationDescription;
    /**
     * Held by reference; this list and sportEventId are set independently and nothing keeps them
     * consistent.
     */
    private List<SportsEvents> sportsEvents;

    /**
     * Takes a primitive long that is boxed into the Long field; passing a null Long here throws
     * NullPointerException on unboxing, whereas setId accepts null.
     */
    public ImportSportsEventInterim withId(long id) {
        this.id = id;
        return this;
    }

    public ImportSportsEventInterim withEventTime(DateTime eventTime) {
        this.eventTime = eventTime;
        return this;
    }

    /**
     * Passing null stores null rather than an absent Optional, so getAwayTeamId then returns null;
     * the same holds for withHomeTeamId.
     */
    public ImportSportsEventInterim withAwayTeamId(Optional<Long> awayTeamId) {
        this.awayTeamId = awayTeamId;
        return this;
    }

    public ImportSportsEventInterim withAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
        return this;
    }

    public ImportSportsEventInterim withHomeTeamId(Optional<Long> homeTeamId) {
        this.homeTeamId = homeTeamId;
        return this;
    }

    public ImportSportsEventInterim withHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
        return this;
    }

    public ImportSportsEventInterim withSpread(BigDecimal spread) {
        this.spread = spread;
        return this;
    }

    public ImportSportsEventInterim withSpreadHomeLine(Long spreadHomeLine) {
        this.spreadHomeLine = spreadHomeLine;
        return this;
    }

    public ImportSportsEventInterim withMoneyLine(Integer moneyLine) {
        this.moneyLine = moneyLine;
        return this;
    }

    public ImportSportsEventInterim withOverUnder(BigDecimal overUnder) {
        this.overUnder = overUnder;
        return this;
    }

    public ImportSportsEventInterim withOddsNumerator(Integer oddsNumerator) {
        this.oddsNumerator = oddsNumerator;
        return this;
    }

    public ImportSportsEventInterim withOddsDenominator(Integer oddsDenominator) {
        this.oddsDenominator = oddsDenominator;
        return this;
    }

    public ImportSportsEventInterim withPayoutTypeId(Long payoutTypeId) {
        this.payoutTypeId = payoutTypeId;
        return this;
    }

    public ImportSportsEventInterim withBonusAmount(Integer bonusAmount) {
        this.bonusAmount = bonusAmount;
        return this;
    }

    /**
     * Same assign-and-return-this behaviour as the multi-line with* methods; only the layout
     * differs.
     */
    public ImportSportsEventInterim withOpenTimeInHours(BigDecimal openTimeInHours) { this.openTimeInHours = openTimeInHours; return this; }

    public ImportSportsEventInterim withCloseTimeInHours(BigDecimal closeTimeInHours) { this.closeTimeInHours = closeTimeInHours; return this; }

    public ImportSportsEventInterim withAwayTeamScore(Long awayTeamScore) {
        this.awayTeamScore = awayTeamScore;
        return this;
    }

    public ImportSportsEventInterim withHomeTeamScore(Long homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
        return this;
    }

    public ImportSportsEventInterim withPlayedStatus(String playedStatus) {
        this.playedStatus = playedStatus;
        return this;
    }

    public ImportSportsEventInterim withScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
        return this;
    }

    /**
     * withIsProcessed and setProcessed both write isProcessed, which isProcessed() reads;
     * withIsActive with setActive and withIsVerified with setVerified pair up the same way.
     */
    public ImportSportsEventInterim withIsProcessed(boolean isProcessed) { this.isProcessed = isProcessed; return this; }

    public ImportSportsEventInterim withSportEventId(Long sportEventId) { this.sportEventId = sportEventId; return this; }

    public ImportSportsEventInterim withLastUpdatedOn(DateTime lastUpdatedOn) { this.lastUpdatedOn = lastUpdatedOn; return this; }

    public ImportSportsEventInterim withApiGameId(Long apiGameId) {
        this.apiGameId = apiGameId;
        return this;
    }

    public ImportSportsEventInterim withApiProviderId(Long apiProviderId) {
        this.apiProviderId = apiProviderId;
        return this;
    }

    public ImportSportsEventInterim withIsActive(boolean isActive) { this.isActive = isActive; return this; }

    public ImportSportsEventInterim withIsVerified(boolean isVerified) { this.isVerified = isVerified; return this; }

    public ImportSportsEventInterim withSportId(Long sportId) { this.sportId = sportId; return this; }

    public ImportSportsEventInterim withVerificationDescription(String verificationDescription) { this.verificationDescription = verificationDescription; return this;}

    /**
     * Keeps the caller's list, so later changes to it show through getSportsEvents.
     */
    public ImportSportsEventInterim withSportsEvents(List<SportsEvents> sportsEvents) { this.sportsEvents = sportsEvents; return this; }

    public Long getId() {
        return id;
    }

    public DateTime getEventTime() {
        return eventTime;
    }

    /**
     * Returns null rather than an absent Optional if the team id was never written, so callers
     * need a null check before isPresent().
     */
    public Optional<Long> getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public Optional<Long> getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public BigDecimal getSpread() {
        return spread;
    }

    public Long getSpreadHomeLine() {
        return spreadHomeLine;
    }

    public Integer getMoneyLine() {
        return moneyLine;
    }

    public BigDecimal getOverUnder() {
        return overUnder;
    }

    public Integer getOddsNumerator() {
        return oddsNumerator;
    }

    public Integer getOddsDenominator() {
        return oddsDenominator;
    }

    public Long getPayoutTypeId() {
        return payoutTypeId;
    }

    public Integer getBonusAmount() {
        return bonusAmount;
    }

    public BigDecimal getOpenTimeInHours() {
        return openTimeInHours;
    }

    public BigDecimal getCloseTimeInHours() {
        return closeTimeInHours;
    }

    public Long getAwayTeamScore() {
        return awayTeamScore;
    }

    public Long getHomeTeamScore() {
        return homeTeamScore;
    }

    public String getPlayedStatus() {
        return playedStatus;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public boolean isProcessed() {
        return isProcessed;
    }

    public Long getSportEventId() {
        return sportEventId;
    }

    public DateTime getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public Long getApiGameId() {
        return apiGameId;
    }

    public Long getApiProviderId() {
        return apiProviderId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public Long getSportId() {
        return sportId;
    }

    public String getVerificationDescription() {
        return verificationDescription;
    }

    public List<SportsEvents> getSportsEvents() {
        return sportsEvents;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setEventTime(DateTime eventTime) {
        this.eventTime = eventTime;
    }

    public void setAwayTeamId(Optional<Long> awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public void setHomeTeamId(Optional<Long> homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public void setSpread(BigDecimal spread) {
        this.spread = spread;
    }

    public void setSpreadHomeLine(Long spreadHomeLine) {
        this.spreadHomeLine = spreadHomeLine;
    }

    public void setMoneyLine(Integer moneyLine) {
        this.moneyLine = moneyLine;
    }

    public void setOverUnder(BigDecimal overUnder) {
        this.overUnder = overUnder;
    }

    public void setOddsNumerator(Integer oddsNumerator) {
        this.oddsNumerator = oddsNumerator;
    }

    public void setOddsDenominator(Integer oddsDenominator) {
        this.oddsDenominator = oddsDenominator;
    }

    public void setPayoutTypeId(Long payoutTypeId) {
        this.payoutTypeId = payoutTypeId;
    }

    public void setBonusAmount(Integer bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public void setOpenTimeInHours(BigDecimal openTimeInHours) {
        this.openTimeInHours = openTimeInHours;
    }

    public void setCloseTimeInHours(BigDecimal closeTimeInHours) {
        this.closeTimeInHours = closeTimeInHours;
    }

    public void setAwayTeamScore(Long awayTeamScore) {
        this.awayTeamScore = awayTeamScore;
    }

    public void setHomeTeamScore(Long homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
    }

    public void setPlayedStatus(String playedStatus) {
        this.playedStatus = playedStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix; setActive
     * and setVerified follow the same pattern.
     */
    public void setProcessed(boolean processed) {
        isProcessed = processed;
    }

    public void setSportEventId(Long sportEventId) {
        this.sportEventId = sportEventId;
    }

    public void setLastUpdatedOn(DateTime lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setApiGameId(Long apiGameId) {
        this.apiGameId = apiGameId;
    }

    public void setApiProviderId(Long apiProviderId) {
        this.apiProviderId = apiProviderId;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public void setVerificationDescription(String verificationDescription) {
        this.verificationDescription = verificationDescription;
    }

    /**
     * Replaces the list reference; passing null makes getSportsEvents return null.
     */
    public void setSportsEvents(List<SportsEvents> sportsEvents) {
        this.sportsEvents = sportsEvents;
    }
}
