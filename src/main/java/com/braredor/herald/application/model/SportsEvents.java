/*
 * Mutable data holder for a sports event with team identity and icons, betting figures, opening
 * and closing times, scores, publication flags, a Sports value and a list of Braredor elements.
 * Every with* method assigns its field directly and returns this, so calls chain on one instance,
 * while the plain setters make the same assignment without returning anything. Nothing validates
 * or derives values, so fields never set stay null, the two Boolean flags included.
 */
package com.braredor.herald.application.model;

import com.braredor.model.Sports;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Compared with SportsEventInterMediator in this package, team ids here are plain Long rather than
 * Optional, the odds parts are called numerator and denominator, and the bonus is bonusAmt;
 * neither class offers a conversion, so any copying between them has to map these names itself.
 */
public class SportsEvents {

	private Long id;
	private DateTime eventTime;
	/**
	 * A plain Long, so null is the only way to record a missing team, unlike the Optional used in
	 * SportsEventInterMediator.
	 */
	private Long awayTeamId;
	private String awayTeamName;
	private Long awayTeamIconId;
	private Long homeTeamId;
	private String homeTeamName;
	private Long homeTeamIconId;
	private BigDecimal spread;
	private Long spreadHomeLine;
	private Integer moneyLine;
	private Integer numerator;
	private Integer denominator;
	private BigDecimal overUnder;
	private Long payoutTypeId;
	/**
	 * Both the hour offsets and the absolute openTime and closeTime are stored; no method computes
	 * one pair from the other or from eventTime, so each is set on its own.
	 */
	private BigDecimal openTimeInHours;
	private BigDecimal closeTimeInHours;
	private DateTime openTime;
	private DateTime closeTime;
	private Integer bonusAmt;
	private Long awayTeamScore;
	private Long homeTeamScore;
	private Long contestId;
	private Long apiGameId;
	private Long interimId;
	/**
	 * Wrapper Boolean rather than primitive, so it is null until set; unboxing getIsPublished() or
	 * getIsResolved() into a boolean while unset throws NullPointerException.
	 */
	private Boolean isPublished;
	private Boolean isResolved;
	private Sports sports;
	/**
	 * The list reference is stored as given and returned as is, so a change made through either
	 * reference shows up in both.
	 */
	private List<Braredor> jousts;
	/**
	 * Unlike SportsEventInterMediator, the with* methods here assign fields directly instead of
	 * calling the setters, so a change to a setter would not affect the chained path.
	 */
	public SportsEvents withId(Long id) {
		this.id = id;
		return this;
	}
	
	public SportsEvents withEventTime(DateTime eventTime) {
		this.eventTime = eventTime;
		return this;
	}
	
	public SportsEvents withAwayTeamId(Long awayTeamId) {
		this.awayTeamId = awayTeamId;
		return this;
	}
	
	public SportsEvents withAwayTeamName(String awayTeamName) {
		this.awayTeamName = awayTeamName;
		return this;
	}
	
	public SportsEvents withAwayTeamIconId(Long awayTeamIconId) {
		this.awayTeamIconId = awayTeamIconId;
		return this;
	}
	
	public SportsEvents withHomeTeamId(Long homeTeamId) {
		this.homeTeamId = homeTeamId;
		return this;
	}
	
	public SportsEvents withHomeTeamName(String homeTeamName) {
		this.homeTeamName = homeTeamName;
		return this;
	}
	
	public SportsEvents withHomeTeamIconId(Long homeTeamIconId) {
		this.homeTeamIconId = homeTeamIconId;
		return this;
	}
	
	public SportsEvents withSpread(BigDecimal spread) {
		this.spread = spread;
		return this;
	}
	public SportsEvents withSpreadHomeLine(Long spreadHomeLine) {
		this.spreadHomeLine = spreadHomeLine;
		return this;
	}
	
	public SportsEvents withMoneyLine(Integer moneyLine) {
		this.moneyLine = moneyLine;
		return this;
	}
	
	public SportsEvents withNumerator(Integer numerator) {
		this.numerator = numerator;
		return this;
	}
	public SportsEvents withDenominator(Integer denominator) {
		this.denominator = denominator;
		return this;
	}
	
	public SportsEvents withOverUnder(BigDecimal overUnder) {
		this.overUnder = overUnder;
		return this;
	}
	
	public SportsEvents withPayoutTypeId(Long payoutTypeId)
	{
		this.payoutTypeId = payoutTypeId;
		return this;
	}
	
	public SportsEvents withOpenTimeInHours(BigDecimal openTimeInHours) {
		this.openTimeInHours = openTimeInHours;
		return this;
	}
	public SportsEvents withCloseTimeInHours(BigDecimal closeTimeInHours) {
		this.closeTimeInHours = closeTimeInHours;
		return this;
	}
	
	public SportsEvents withOpenTime(DateTime openTime) {
		this.openTime = openTime;
		return this;
	}
	
	public SportsEvents withCloseTime(DateTime closeTime) {
		this.closeTime = closeTime;
		return this;
	}

	public SportsEvents withBonusAmt(Integer bonusAmt) {
		this.bonusAmt = bonusAmt;
		return this;
	}
	public SportsEvents withAwayTeamScore(Long awayTeamScore) {
		this.awayTeamScore = awayTeamScore;
		return this;
	}
	public SportsEvents withHomeTeamScore(Long homeTeamScore) {
		this.homeTeamScore = homeTeamScore;
		return this;
	}
	public SportsEvents withContestId(Long contestId) {
		this.contestId = contestId;
		return this;
	}
	public SportsEvents withApiGameId(Long apiGameId) {
		this.apiGameId = apiGameId;
		return this;
	}	
	public SportsEvents withInterimId(Long interimId) {
		this.interimId = interimId;
		return this;
	}	
	public SportsEvents withIsPublished(Boolean isPublished)
	{
		this.isPublished = isPublished;
		return this;
	}
	public SportsEvents withIsResolved(Boolean isResolved)
	{
		this.isResolved = isResolved;
		return this;
	}
	public SportsEvents withSports(Sports sports)
	{
		this.sports = sports;
		return this;
	}
	/**
	 * Stores the caller's list without copying; null is accepted.
	 */
	public SportsEvents withJousts(List<Braredor> jousts)
	{
		this.jousts = jousts;
		return this;
	}
	
	public Long getId() {
		return id;
	}
	public DateTime getEventTime() {
		return eventTime;
	}
	public Long getAwayTeamId() {
		return awayTeamId;
	}
	public String getAwayTeamName() {
		return awayTeamName;
	}
	public Long getAwayTeamIconId() {
		return awayTeamIconId;
	}
	public Long getHomeTeamId() {
		return homeTeamId;
	}
	public String getHomeTeamName() {
		return homeTeamName;
	}
	public Long getHomeTeamIconId() {
		return homeTeamIconId;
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
	public Integer getNumerator() {
		return numerator;
	}
	public Integer getDenominator() {
		return denominator;
	}
	public BigDecimal getOverUnder() {
		return overUnder;
	}
	public Long getPayoutTypeId() {
		return payoutTypeId;
	}
	public BigDecimal getOpenTimeInHours() {
		return openTimeInHours;
	}
	public BigDecimal getCloseTimeInHours() {
		return closeTimeInHours;
	}
	public DateTime getOpenTime() {
		return openTime;
	}
	public DateTime getCloseTime() {
		return closeTime;
	}
	public Integer getBonusAmt() {
		return bonusAmt;
	}
	public Long getAwayTeamScore() {
		return awayTeamScore;
	}
	public Long getHomeTeamScore() {
		return homeTeamScore;
	}
	public Long getContestId() {
		return contestId;
	}
	public Long getApiGameId() {
		return apiGameId;
	}
	public Long getInterimId() {
		return interimId;
	}

	/**
	 * Returns the wrapper, which may be null; see the note at the field.
	 */
	public Boolean getIsPublished() {
		return isPublished;
	}
	public Boolean getIsResolved() {
		return isResolved;
	}
	public Sports getSports() {
		return sports;
	}

	/**
	 * Returns the same list instance that was stored, not a copy.
	 */
	public List<Braredor> getJousts() {
		return jousts;
	}

	
	/**
	 * Plain assignments with no checks, mirroring the with* methods but returning nothing.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public void setEventTime(DateTime eventTime) {
		this.eventTime = eventTime;
	}

	public void setAwayTeamId(Long awayTeamId) {
		this.awayTeamId = awayTeamId;
	}

	public void setAwayTeamName(String awayTeamName) {
		this.awayTeamName = awayTeamName;
	}

	public void setAwayTeamIconId(Long awayTeamIconId) {
		this.awayTeamIconId = awayTeamIconId;
	}

	public void setHomeTeamId(Long homeTeamId) {
		this.homeTeamId = homeTeamId;
	}

	public void setHomeTeamName(String homeTeamName) {
		this.homeTeamName = homeTeamName;
	}

	public void setHomeTeamIconId(Long homeTeamIconId) {
		this.homeTeamIconId = homeTeamIconId;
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

	public void setNumerator(Integer numerator) {
		this.numerator = numerator;
	}

	public void setDenominator(Integer denominator) {
		this.denominator = denominator;
	}

	public void setOverUnder(BigDecimal overUnder) {
		this.overUnder = overUnder;
	}

	public void setPayoutTypeId(Long payoutTypeId) {
		this.payoutTypeId = payoutTypeId;
	}

	public void setOpenTimeInHours(BigDecimal openTimeInHours) {
		this.openTimeInHours = openTimeInHours;
	}

	public void setCloseTimeInHours(BigDecimal closeTimeInHours) {
		this.closeTimeInHours = closeTimeInHours;
	}

	public void setOpenTime(DateTime openTime) {
		this.openTime = openTime;
	}

	public void setCloseTime(DateTime closeTime) {
		this.closeTime = closeTime;
	}

	public void setBonusAmt(Integer bonusAmt) {
		this.bonusAmt = bonusAmt;
	}

	public void setAwayTeamScore(Long awayTeamScore) {
		this.awayTeamScore = awayTeamScore;
	}

	public void setHomeTeamScore(Long homeTeamScore) {
		this.homeTeamScore = homeTeamScore;
	}

	public void setContestId(Long contestId) {
		this.contestId = contestId;
	}

	public void setApiGameId(Long apiGameId) {
		this.apiGameId = apiGameId;
	}

	public void setInterimId(Long interimId) {
		this.interimId = interimId;
	}

	/**
	 * Accepts null, which returns the flag to its unset state.
	 */
	public void setIsPublished(Boolean isPublished) {
		this.isPublished = isPublished;
	}

	public void setIsResolved(Boolean isResolved) {
		this.isResolved = isResolved;
	}

	public void setSports(Sports sports) {
		this.sports = sports;
	}

	/**
	 * Keeps the caller's list reference, with the same sharing as withJousts.
	 */
	public void setJousts(List<Braredor> jousts) {
		this.jousts = jousts;
	}
}
