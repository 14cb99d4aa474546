/*
 * Mutable holder for one sports event's schedule, teams, betting figures, scores, live game state
 * and status flags. It is filled either through plain setters or through chained with* methods,
 * each of which calls the matching setter and returns the same instance. So new
 * SportsEventInterMediator(5L).withEventTime(t).withSpread(s) changes one object in place rather
 * than producing copies. No method validates, converts or cross-checks input, so null, zero or
 * contradictory values are stored as given. Fields never set stay null, or false for the three
 * primitive booleans, and getters return the stored references directly.
 */
package com.braredor.herald.application.model;

import com.google.common.base.Optional;

import java.math.BigDecimal;

import org.joda.time.DateTime;

/**
 * No order of calls is required; a later with* or set* call for the same field overwrites the
 * earlier value, whichever of the two styles made it.
 */
public class SportsEventInterMediator {
	
	private Long id;
	private DateTime eventTime;
	/**
	 * Guava Optional, so three states are possible: null when never set (the field default),
	 * absent, or present with an id; a reader of getAwayTeamId has to handle null before calling
	 * isPresent.
	 */
	private Optional<Long> awayTeamId;
	private String awayTeamName;
	/**
	 * Same three states as awayTeamId: null until set, then absent or present.
	 */
	private Optional<Long> homeTeamId;
	private String homeTeamName;
	/**
	 * BigDecimal keeps fractional values such as 3.5 exactly, and since BigDecimal is immutable,
	 * sharing the reference between objects cannot change the stored value.
	 */
	private BigDecimal spread;
	private Long spreadHomeLine;
	private Integer moneyLine;
	private BigDecimal overUnder;
	/**
	 * The odds are kept as two separate integer parts; nothing here divides them, so a zero or
	 * null denominator is stored without error.
	 */
	private Integer oddsNumerator;
	private Integer oddsDenominator;	
	private Long payoutTypeId;
	private Integer bonusAmount;
	/**
	 * BigDecimal allows fractional hours such as 1.5; nothing in this class turns these offsets
	 * into a DateTime.
	 */
	private BigDecimal openTimeInHours;
	private BigDecimal closeTimeInHours;	
	private Long awayTeamScore;
	private Long homeTeamScore;
	private String playedStatus;
	private String scheduleStatus;
	/**
	 * Primitive, so it starts false under both constructors and can never be null, unlike the
	 * wrapper-typed fields around it.
	 */
	private boolean isProcessed;
	private Long sportEventId;
	private Long seasonTypeId;
	private DateTime lastUpdatedOn;
	private Long apiGameId;
	private Long apiProviderId;
	/**
	 * Like isProcessed, isActive and isVerified are primitives that default to false; their
	 * setters are setActive and setVerified, without the "Is" in the name.
	 */
	private boolean isActive;
	private boolean isVerified;
	/**
	 * Joda DateTime values are immutable, so storing and returning the same reference shares no
	 * changeable state.
	 */
	private DateTime createTime;
	private DateTime updateTime;
	private Long sportId;
	private Integer weekNo;
	private Integer currentInning;
	private String currentInningHalf;
	private Integer currentQuarter;
	private Integer currentQuarterSecondsRemaining;
	private Integer currentIntermission;
	private String sourceWiseGamelineDetails;
	/**
	 * Held apart from eventTime; nothing here keeps the two in step, so changing one leaves the
	 * other as it was.
	 */
	private DateTime originalStartTime;
	private String delayedOrPostponedReason; 
	
	/**
	 * Leaves every field at its default: null for object fields, false for the booleans.
	 */
	public SportsEventInterMediator() {	
	}

	/**
	 * Sets only id, the same as the no-argument constructor followed by setId(id).
	 */
	public SportsEventInterMediator(Long id)
	{
		this.id = id;
	}
	
	/**
	 * Each with* method delegates to the matching set* method rather than assigning the field
	 * itself, so both styles store values the same way; returning this is what allows the chain.
	 */
	public SportsEventInterMediator withId(Long id) {
		this.setId(id);
		return this;
	}
	
	public SportsEventInterMediator withEventTime(DateTime eventTime) {
		this.setEventTime(eventTime);
		return this;
	}
	
	/**
	 * Passing null stores null, not Optional.absent(); no default is substituted.
	 */
	public SportsEventInterMediator withAwayTeamId(Optional<Long> awayTeamId) {
		this.setAwayTeamId(awayTeamId);
		return this;
	}
	
	public SportsEventInterMediator withAwayTeamName(String awayTeamName) {
		this.setAwayTeamName(awayTeamName);
		return this;
	}
	
	public SportsEventInterMediator withHomeTeamId(Optional<Long> homeTeamId) {
		this.setHomeTeamId(homeTeamId);
		return this;
	}
	
	public SportsEventInterMediator withHomeTeamName(String homeTeamName) {
		this.setHomeTeamName(homeTeamName);
		return this;
	}
	
	public SportsEventInterMediator withSpread(BigDecimal spread) {
		this.setSpread(spread);
		return this;
	}
	public SportsEventInterMediator withSpreadHomeLine(Long spreadHomeLine) {
		this.setSpreadHomeLine(spreadHomeLine);
		return this;
	}
	
	public SportsEventInterMediator withMoneyLine(Integer moneyLine) {
		this.setMoneyLine(moneyLine);
		return this;
	}
	
	public SportsEventInterMediator withOverUnder(BigDecimal overUnder) {
		this.setOverUnder(overUnder);
		return this;
	}
	
	/**
	 * The parameter name differs from the field, but the value lands in oddsNumerator through
	 * setOddsNumerator.
	 */
	public SportsEventInterMediator withOddsNumerator(Integer numerator) {
		this.setOddsNumerator(numerator);
		return this;
	}
	public SportsEventInterMediator withOddsDenominator(Integer denominator) {
		this.setOddsDenominator(denominator);
		return this;
	}
	
	public SportsEventInterMediator withPayoutTypeId(Long payoutTypeId)
	{
		this.setPayoutTypeId(payoutTypeId);
		return this;
	}
	
	public SportsEventInterMediator withOpenTimeInHours(BigDecimal openTimeInHours) {
		this.setOpenTimeInHours(openTimeInHours);
		return this;
	}
	public SportsEventInterMediator withCloseTimeInHours(BigDecimal closeTiimeInHours) {
		this.setCloseTimeInHours(closeTiimeInHours);
		return this;
	}
	/**
	 * The parameter bonusAmt is stored in the field bonusAmount through setBonusAmount.
	 */
	public SportsEventInterMediator withBonusAmount(Integer bonusAmt) {
		this.setBonusAmount(bonusAmt);
		return this;
	}
	public SportsEventInterMediator withAwayTeamScore(Long awayTeamScore) {
		this.setAwayTeamScore(awayTeamScore);
		return this;
	}
	public SportsEventInterMediator withHomeTeamScore(Long homeTeamScore) {
		this.setHomeTeamScore(homeTeamScore);
		return this;
	}
	/**
	 * Delegates to setProcessed; the value is read back with isProcessed().
	 */
	public SportsEventInterMediator withIsProcessed(boolean processed) {
		this.setProcessed(processed);
		return this;
	}
	/**
	 * Writes sportEventId, a field separate from id; setting one never touches the other.
	 */
	public SportsEventInterMediator withSportEventId(Long id) {
		this.setSportEventId(id);
		return this;
	}	
	
	public SportsEventInterMediator withSeasonTypeId(Long seasonTypeId) {
		this.setSeasonTypeId(seasonTypeId);
		return this;
	}	
	
	public SportsEventInterMediator withLastUpdatedOn(DateTime time) {
		this.setLastUpdatedOn(time);
		return this;
	}	
	
	/**
	 * The parameter is named id but goes to apiGameId, not to the id field.
	 */
	public SportsEventInterMediator withApiGameId(Long id) {
		this.setApiGameId(id);
		return this;
	}
	
	/**
	 * Delegates to setActive; the value is read back with isActive().
	 */
	public SportsEventInterMediator withIsActive(boolean active) {
		this.setActive(active);
		return this;
	}
	
	public SportsEventInterMediator withIsVerified(boolean verified) {
		this.setVerified(verified);
		return this;
	}
	
	public SportsEventInterMediator withCreateTime(DateTime createTime)
	{
		this.setCreateTime(createTime);
		return this;
	}
	
	public SportsEventInterMediator withUpdateTime(DateTime updateTime) {
		this.setUpdateTime(updateTime);
		return this;
	}
	
	public SportsEventInterMediator withSportId(Long sportId) {
		this.setSportId(sportId);
		return this;
	}
	
	public SportsEventInterMediator withScheduleStatus(String status){
		this.setScheduleStatus(status);
		return this;
	}
	
	public SportsEventInterMediator withPlayedStatus(String status)
	{
		this.setPlayedStatus(status);
		return this;
	}
	
	/**
	 * As with withApiGameId, the parameter named id is stored in apiProviderId.
	 */
	public SportsEventInterMediator withApiProviderId(Long id)
	{
		this.setApiProviderId(id);
		return this;
	}
	
	public SportsEventInterMediator withWeekNo(Integer weekNo)
	{
		this.setWeekNo(weekNo);
		return this;
	}

	public SportsEventInterMediator withCurrentInning(Integer currentInning)
	{
		this.setCurrentInning(currentInning);
		return this;
	}
	
	public SportsEventInterMediator withCurrentInningHalf(String currentInningHalf)
	{
		this.setCurrentInningHalf(currentInningHalf);
		return this;
	}
	
	public SportsEventInterMediator withCurrentQuarter(Integer currentQuarter)
	{
		this.setCurrentQuarter(currentQuarter);
		return this;
	}
	
	public SportsEventInterMediator withCurrentQuarterSecondsRemaining(Integer currentQuarterSecondsRemaining)
	{
		this.setCurrentQuarterSecondsRemaining(currentQuarterSecondsRemaining);
		return this;
	}
	
	public SportsEventInterMediator withCurrentIntermission(Integer currentIntermission)
	{
		this.setCurrentIntermission(currentIntermission);
		return this;
	}
	
	public SportsEventInterMediator withSourceWiseGamelineDetails(String sourceWiseGamelineDetails)
	{
		this.setSourceWiseGamelineDetails(sourceWiseGamelineDetails);
		return this;
	}
	
	/**
	 * Sets only originalStartTime; eventTime is unaffected and must be set separately if it should
	 * change too.
	 */
	public SportsEventInterMediator withOriginalStartTime(DateTime originalStartTime)
	{
		this.setOriginalStartTime(originalStartTime);
		return this;
	}
	
	public SportsEventInterMediator withDelayedOrPostponedReason(String delayedOrPostponedReason)
	{
		this.setDelayedOrPostponedReason(delayedOrPostponedReason);
		return this;
	}
	
	public Long getId() {
		return id;
	}
	public DateTime getEventTime() {
		return eventTime;
	}
	/**
	 * Returns the stored Optional itself, which is null if no team id was ever set.
	 */
	public Optional<Long> getAwayTeamId() {
		return awayTeamId;
	}
	public String getAwayTeamName() {
		return awayTeamName;
	}
	/**
	 * Null, absent or present, as described at the field.
	 */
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
	public Long getSeasonTypeId() {
		return seasonTypeId;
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
	public DateTime getCreateTime() {
		return createTime;
	}
	public DateTime getUpdateTime() {
		return updateTime;
	}
	public Long getSportId() {
		return sportId;
	}	
	public Integer getWeekNo() {
		return weekNo;
	}
	public Integer getCurrentInning() {
		return currentInning;
	}
	public String getCurrentInningHalf() {
		return currentInningHalf;
	}
	public Integer getCurrentQuarter() {
		return currentQuarter;
	}
	public Integer getCurrentQuarterSecondsRemaining() {
		return currentQuarterSecondsRemaining;
	}
	public Integer getCurrentIntermission() {
		return currentIntermission;
	}
	public String getSourceWiseGamelineDetails() {
		return sourceWiseGamelineDetails;
	}

	public DateTime getOriginalStartTime() {
		return originalStartTime;
	}

	public String getDelayedOrPostponedReason() {
		return delayedOrPostponedReason;
	}

	/**
	 * Setters assign without checks or copies; every with* method above routes through one of
	 * them.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public void setEventTime(DateTime eventTime) {
		this.eventTime = eventTime;
	}

	/**
	 * Accepts null, which puts the field back into its never-set state rather than absent.
	 */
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
	 * The parameter isProcessed shadows the field, which is why the assignment needs the this
	 * qualifier.
	 */
	public void setProcessed(boolean isProcessed) {
		this.isProcessed = isProcessed;
	}

	public void setSportEventId(Long sportEventId) {
		this.sportEventId = sportEventId;
	}
	
	public void setSeasonTypeId(Long seasonTypeId) {
		this.seasonTypeId = seasonTypeId;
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

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setVerified(boolean isVerified) {
		this.isVerified = isVerified;
	}

	public void setCreateTime(DateTime createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(DateTime updateTime) {
		this.updateTime = updateTime;
	}

	public void setSportId(Long sportId) {
		this.sportId = sportId;
	}

	public void setWeekNo(Integer weekNo) {
		this.weekNo = weekNo;
	}

	public void setCurrentInning(Integer currentInning) {
		this.currentInning = currentInning;
	}

	public void setCurrentInningHalf(String currentInningHalf) {
		this.currentInningHalf = currentInningHalf;
	}

	public void setCurrentQuarter(Integer currentQuarter) {
		this.currentQuarter = currentQuarter;
	}

	public void setCurrentQuarterSecondsRemaining(Integer currentQuarterSecondsRemaining) {
		this.currentQuarterSecondsRemaining = currentQuarterSecondsRemaining;
	}

	public void setCurrentIntermission(Integer currentIntermission) {
		this.currentIntermission = currentIntermission;
	}

	public void setSourceWiseGamelineDetails(String sourceWiseGamelineDetails) {
		this.sourceWiseGamelineDetails = sourceWiseGamelineDetails;
	}

	public void setOriginalStartTime(DateTime originalStartTime) {
		this.originalStartTime = originalStartTime;
	}

	/**
	 * Like every setter here, it overwrites any earlier value, null included.
	 */
	public void setDelayedOrPostponedReason(String delayedOrPostponedReason) {
		this.delayedOrPostponedReason = delayedOrPostponedReason;
	}
	
}
