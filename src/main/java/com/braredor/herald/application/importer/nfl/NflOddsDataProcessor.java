/*
 * Turns one feed of NFL betting lines into consensus odds per game and writes them to games that
 * are already stored. For each game, every source's latest full-game money line, point spread and
 * over/under are picked. These are averaged across sources, signed by a majority vote on the home
 * line's sign, shifted by configured offsets and placed on a SportsEventInterMediator. The interim
 * service then looks the game up and updates it only if it exists, is not yet processed and its
 * odds differ. SportAPIDataStatics tallies totals, updates and skips along the way.
 */
package com.braredor.herald.application.importer.nfl;

import com.google.inject.Inject;
import com.braredor.herald.application.importer.msf.nfl.json.GameLines;
import com.braredor.herald.application.importer.msf.nfl.json.Lines;
import com.braredor.herald.application.importer.msf.nfl.json.MoneyLines;
import com.braredor.herald.application.importer.msf.nfl.json.NflOddsJsonBean;
import com.braredor.herald.application.importer.msf.nfl.json.OverUnders;
import com.braredor.herald.application.importer.msf.nfl.json.PointSpreads;
import com.braredor.herald.application.model.GameSegmentType;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsEventInterMediator;
import com.braredor.herald.application.service.ImportSportsEventInterimService;
import com.braredor.herald.sports.data.importer.config.NflConfiguration;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NflOddsDataProcessor {

    /**
     * Injected by Guice through the field, so it must be set before processOddsData runs, because
     * every game triggers a lookup and possibly an update through it.
     */
    @Inject
    ImportSportsEventInterimService importSportsEventInterimService;

    /**
     * Each game line gets a fresh interim object and is counted as a record before the lookup. A
     * game that the service reports as absent (id 0) is only counted: nothing is inserted here.
     * The now value reaches the service as the update time.
     */
    public void processOddsData(NflOddsJsonBean nflOddsJsonBean, Long apiProviderId, Long sportId,
            SportAPIDataStatics apiDataStatics, NflConfiguration nflConfiguration, DateTime now) {

        SportsEventInterMediator interim = null;
        List<GameLines> gameLines = nflOddsJsonBean.getGameLines();
        Long eventId = null;
        for (GameLines gameLine : gameLines) {
            interim = new SportsEventInterMediator();
            apiDataStatics.markTotalRecords();
            prepareGameLineOdds(interim, nflOddsJsonBean, gameLine, apiProviderId, sportId, nflConfiguration, now);

            // Does this event already exist?
            eventId = importSportsEventInterimService.getIdIfRecordAlreadyExists(interim);

            if (eventId != 0) {
                // The id must be set before UpdateGameLineOdds, since both the processed check and
                // the update are made by interim.getId().
                interim.setId(eventId);
                UpdateGameLineOdds(interim, apiDataStatics, now);
            }
        }
    }

    /**
     * Events already marked processed are left alone and counted neither as updated nor skipped,
     * so the total can exceed updated plus skipped. Otherwise a detected change writes the odds
     * and adds the returned row count to the updated tally, and no change counts one skip.
     */
    public void UpdateGameLineOdds(SportsEventInterMediator interim, SportAPIDataStatics apiDataStatics, DateTime now) {
        boolean isProcessed = false;
        boolean isAnyChange = false;
        int count = 0;

        isProcessed = importSportsEventInterimService.isApiDataProcessed(interim.getId());
        if (!isProcessed) {
            isAnyChange = importSportsEventInterimService.checkIsAnyChangeToExistingOddsRecord(interim);
            if (isAnyChange) {
                count = importSportsEventInterimService.updateGameLineOdds(interim, now);
                apiDataStatics.markUpdated(count);
            } else {
                apiDataStatics.markSkipped();
            }
        }
    }

    private void prepareGameLineOdds(SportsEventInterMediator interim, NflOddsJsonBean nflOddsJsonBean,
            GameLines gameLine, Long apiProviderId, Long sportId, NflConfiguration nflConfiguration, DateTime now) {
        interim.setSportId(sportId);
        interim.setApiProviderId(apiProviderId);
        // The timestamp is feed-wide, so every game from one bean gets the same lastUpdatedOn;
        // DateTime.parse throws if the string is not in ISO form.
        interim.setLastUpdatedOn(DateTime.parse(nflOddsJsonBean.getLastUpdatedOn()));
        interim.setApiGameId(Long.valueOf(gameLine.getGame().getId()));

        setLinesDataOfAllSources(interim, gameLine, nflConfiguration);

    }

    /**
     * Builds the cross-source consensus for one game. A null or empty source list leaves money
     * line, spread and over/under unset on the interim.
     */
    private void setLinesDataOfAllSources(SportsEventInterMediator interim, GameLines gameLine,
            NflConfiguration nflConfiguration) {

        int avgMoneyLine = 0;
        BigDecimal avgSpread = null;
        BigDecimal avgOverUnder = null;

        // Both signs hold only the latest source's signum and are read within the same loop pass.
        double moneyLineSign = 0;
        double spreadHomeLineSign = 0;

        if (gameLine.getLines() != null && gameLine.getLines().size() > 0) {
            int noOfSources = gameLine.getLines().size();
            List<BigDecimal> awayLinesForMoneyLine = new ArrayList<BigDecimal>(noOfSources);
            List<BigDecimal> homeLinesForMoneyLine = new ArrayList<BigDecimal>(noOfSources);

            List<BigDecimal> awayLinesForSpread = new ArrayList<BigDecimal>(noOfSources);
            List<BigDecimal> homeLinesForSpread = new ArrayList<BigDecimal>(noOfSources);

            List<BigDecimal> OverUnderLines = new ArrayList<BigDecimal>(noOfSources);

            // Counts, per market, how many sources had a negative home line. Both keys are seeded
            // with 0 below, so later get() calls never return null.
            Map<String, Integer> neSignCountMap = new HashMap<String, Integer>();

            // Maps keys such as "moneyLine_" plus the lowercased source name to +1 or -1 for
            // assignSign's tie-break; a repeated source name overwrites the earlier sign.
            Map<String, Integer> sourceWiseSign = new HashMap<String, Integer>();

            // initializing
            neSignCountMap.put("neMoneyLine", 0);
            neSignCountMap.put("neSpreadHomeLine", 0);

            for (Lines line : gameLine.getLines()) {
                String sourceName = line.getSource().getName();

                // get moneyline
                BigDecimal awaylineForMoneyLine = getMoneyLineDataFromSources("away", line);
                BigDecimal homelineForMoneyLine = getMoneyLineDataFromSources("home", line);

                // A source missing either side is left out of both lists and the sign tally, so
                // the list sizes stay equal to the count base used by assignSign.
                if ((awaylineForMoneyLine != null) && (homelineForMoneyLine != null)) {
                    // A home line of exactly zero has signum 0 and is counted as positive.
                    moneyLineSign = Math.signum(homelineForMoneyLine.doubleValue());
                    if (moneyLineSign < 0) {
                        addNeSignToMap(neSignCountMap, "neMoneyLine");
                        sourceWiseSign.put(("moneyLine_" + sourceName.toLowerCase()), -1);
                    } else {
                        sourceWiseSign.put(("moneyLine_" + sourceName.toLowerCase()), 1);
                    }

                    awayLinesForMoneyLine.add(awaylineForMoneyLine);
                    homeLinesForMoneyLine.add(homelineForMoneyLine);
                }

                // get spread

                BigDecimal awaylineForSpread = getSpreadDataFromSources("away", line);
                BigDecimal homelineForSpread = getSpreadDataFromSources("home", line);
                if ((awaylineForSpread != null) && (homelineForSpread != null)) {
                    spreadHomeLineSign = Math.signum(homelineForSpread.doubleValue());
                    if (spreadHomeLineSign < 0) {
                        addNeSignToMap(neSignCountMap, "neSpreadHomeLine");
                        sourceWiseSign.put(("spreadHomeLine_" + sourceName.toLowerCase()), -1);
                    } else {
                        sourceWiseSign.put(("spreadHomeLine_" + sourceName.toLowerCase()), 1);
                    }

                    awayLinesForSpread.add(awaylineForSpread);
                    homeLinesForSpread.add(homelineForSpread);
                }
                // get over/under

                BigDecimal overUnder = getOverUnderDataFromSources(line);

                // Over/under needs no pairing or sign vote, so any non-null value is averaged.
                if (overUnder != null) {
                    OverUnderLines.add(overUnder);
                }

            }
            // code for calculate moneyline

            BigDecimal avgAwayLineForMoneyLine = calculateAverage(awayLinesForMoneyLine);
            BigDecimal avgHomeLineForMoneyLine = calculateAverage(homeLinesForMoneyLine);
            if ((avgHomeLineForMoneyLine != null) && (avgAwayLineForMoneyLine != null)) {

                // Only magnitudes are combined here and the sign comes from assignSign. Example:
                // averages 150.00 and 170.00 give (150+170)/2 = 160, while 160.50 would round
                // half-up to 161. Dividing by 2 is always exact, so divide needs no scale.
                avgMoneyLine = avgAwayLineForMoneyLine.abs().add(avgHomeLineForMoneyLine.abs())
                        .divide((new BigDecimal(2))).setScale(0, RoundingMode.HALF_UP).intValue();

                // The key is always present because of the seeding above, so assignSign always
                // runs here.
                if (neSignCountMap.containsKey("neMoneyLine")) {
                    avgMoneyLine =
                            assignSign(new BigDecimal(avgMoneyLine), neSignCountMap.get("neMoneyLine").intValue(),
                                    homeLinesForMoneyLine.size(), "moneyLine", sourceWiseSign).intValue();

                }
            }            
           
            // The offset applies only when negatives and positives differ. With 2 negatives among
            // 4 sources, the tie-broken value is kept without an offset. With no usable source,
            // both counts are 0, so this is skipped and avgMoneyLine stays 0.
            if (neSignCountMap.get("neMoneyLine").intValue() != homeLinesForMoneyLine.size()
                    - neSignCountMap.get("neMoneyLine").intValue()) {
                avgMoneyLine = calculateLinesValues(new BigDecimal(avgMoneyLine), true, nflConfiguration).intValue();
            }

            // Results from -99 to 99, including 0 when nothing qualified, leave the money line and
            // odds unset on the interim.
            if (Math.abs(avgMoneyLine) > 99) {
                interim.setMoneyLine(avgMoneyLine);
                prepareOddsFromMoneyLine(interim);

            }
            // code for calculate spread

            BigDecimal avgAwayLineForSpread = calculateAverage(awayLinesForSpread);
            BigDecimal avgHomeLineForSpread = calculateAverage(homeLinesForSpread);
            if ((avgAwayLineForSpread != null) && (avgHomeLineForSpread != null)) {

                // Same magnitude averaging as the money line, kept as a whole BigDecimal. Example:
                // averages 3.50 and 3.00 give 3.25, which becomes 3.
                avgSpread =
                        avgAwayLineForSpread.abs().add(avgHomeLineForSpread.abs()).divide((new BigDecimal(2)))
                                .setScale(0, RoundingMode.HALF_UP);

                if (neSignCountMap.containsKey("neSpreadHomeLine")) {

                    avgSpread =
                            assignSign(avgSpread, neSignCountMap.get("neSpreadHomeLine").intValue(),
                                    homeLinesForSpread.size(), "spreadHomeLine", sourceWiseSign);
                }
            }

            // Unlike the money line, the spread offset is applied whenever an average exists, ties
            // included.
            if (null != avgSpread) {              
                avgSpread = calculateLinesValues(avgSpread, false, nflConfiguration);
               
            }

            // avgSpread is already a whole number, so rounding returns the same value, and null
            // stays null.
            interim.setSpread(rounding(avgSpread));

            // The over/under keeps two decimals here. For example, 44.5 and 45 average to 44.75,
            // which rounding then turns into 45.
            avgOverUnder = calculateAverage(OverUnderLines);

            interim.setOverUnder(rounding(avgOverUnder));

        }

    }

    /**
     * Returns the away or home American money line from the latest accepted full-game entry of one
     * source, or null. Both sides are fetched with identical filters, so the away and home values
     * come from the same entry.
     */
    private BigDecimal getMoneyLineDataFromSources(String type, Lines line) {

        DateTime asOfTime = null;
        DateTime latestAsOfTime = null;
        BigDecimal latestMoneyLine = null;
        String gameSegment = null;
        // The check is signed, so only positive values above 1500 are rejected, while large
        // negative lines pass.
        BigDecimal outlier = new BigDecimal(1500); 

        if ((null == line.getMoneyLines()) || (line.getMoneyLines().size() == 0)) {
            return null;
        } else {
            for (MoneyLines moneyLine : line.getMoneyLines()) {
                gameSegment = moneyLine.getMoneyLine().getGameSegment();              

                if ((GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL)) {
                    BigDecimal awayLine = moneyLine.getMoneyLine().getAwayLine().getAmerican();
                    BigDecimal homeLine = moneyLine.getMoneyLine().getHomeLine().getAmerican();
                    // This rejects entries whose away magnitude exceeds the home magnitude by more
                    // than 60; the reverse direction is not checked. Example: away -250 and home
                    // +180 give a diff of 70, so the entry is rejected.
                    BigDecimal diff = awayLine.abs().subtract(homeLine.abs());

                    if(awayLine.compareTo(outlier) > 0  || homeLine.compareTo(outlier) > 0){
                        // A rejected entry clears any value chosen so far, but latestAsOfTime
                        // keeps the last accepted time, so only a later or equal accepted entry
                        // can set a value again.
                        latestMoneyLine = null;
                    }
                    else if(diff.compareTo(new BigDecimal(60)) > 0){
                        latestMoneyLine = null;
                    }  
                    else{
                    asOfTime = new DateTime(moneyLine.getAsOfTime(), DateTimeZone.UTC);
                    if (latestAsOfTime == null) {
                        latestAsOfTime = new DateTime(moneyLine.getAsOfTime(), DateTimeZone.UTC);
                    }

                    // The comparison uses >=, so among entries with equal timestamps the later one
                    // in list order wins. A type other than away or home returns null.
                    if (asOfTime.compareTo(latestAsOfTime) >= 0) {
                        if (type.equalsIgnoreCase("away")) {
                            latestMoneyLine = moneyLine.getMoneyLine().getAwayLine().getAmerican();
                        } else if (type.equalsIgnoreCase("home")) {
                            latestMoneyLine = moneyLine.getMoneyLine().getHomeLine().getAmerican();
                        }

                        latestAsOfTime = asOfTime;
                    } }
                }
            }
        }

        return latestMoneyLine;

    }

    /**
     * Mirrors the money-line picker for point spreads, with the same full-game filter, +1500
     * ceiling, 60-point away-over-home gap and clearing behavior, and returns the American value
     * of the chosen side.
     */
    private BigDecimal getSpreadDataFromSources(String type, Lines line) {

        DateTime asOfTime = null;
        DateTime latestAsOfTime = null;
        BigDecimal latestPointSpread = null;
        BigDecimal homeLine = null;
        BigDecimal outlier = new BigDecimal(1500); 
        String gameSegment = null;


        if ((null == line.getPointSpreads()) || (line.getPointSpreads().size() == 0)) {
            return null;
        } else {
            for (PointSpreads pointSpread : line.getPointSpreads()) {
                gameSegment = pointSpread.getPointSpread().getGameSegment();
                      
               
                if ((GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL)) {
                    BigDecimal awayLine = pointSpread.getPointSpread().getAwayLine().getAmerican();
                     homeLine = pointSpread.getPointSpread().getHomeLine().getAmerican();
                    BigDecimal diff = awayLine.abs().subtract(homeLine.abs());
                   
                    if(awayLine.compareTo(outlier) > 0  || homeLine.compareTo(outlier) > 0){
                        latestPointSpread = null;
                    }
                   
                    else if(diff.compareTo(new BigDecimal(60)) > 0){
                        latestPointSpread = null;
                    }                   
                    else{
                    asOfTime = new DateTime(pointSpread.getAsOfTime(), DateTimeZone.UTC);
                    if (latestAsOfTime == null) {
                        latestAsOfTime = new DateTime(pointSpread.getAsOfTime(), DateTimeZone.UTC);
                    }

                    if (asOfTime.compareTo(latestAsOfTime) >= 0) {
                        if (type.equalsIgnoreCase("away")) {
                            latestPointSpread = pointSpread.getPointSpread().getAwayLine().getAmerican();
                        } else if (type.equalsIgnoreCase("home")) {
                            latestPointSpread = pointSpread.getPointSpread().getHomeLine().getAmerican();
                        }

                        latestAsOfTime = asOfTime;
                    } }
                }
            }
        }

        return latestPointSpread;

    }

    /**
     * Picks the total from the latest full-game entry, with no outlier checks; at equal timestamps
     * the later entry in list order wins.
     */
    private BigDecimal getOverUnderDataFromSources(Lines line) {

        DateTime asOfTime = null;
        DateTime latestAsOfTime = null;
        BigDecimal latestOverUnder = null;
        String gameSegment = null;

        if ((null == line.getOverUnders()) || (line.getOverUnders().size() == 0)) {
            return null;
        } else {
            for (OverUnders overUnder : line.getOverUnders()) {
                gameSegment = overUnder.getOverUnder().getGameSegment();
                if ((GameSegmentType.toGameSegmentType(gameSegment) == GameSegmentType.FULL)) {
                    asOfTime = new DateTime(overUnder.getAsOfTime(), DateTimeZone.UTC);
                    if (latestAsOfTime == null) {
                        latestAsOfTime = new DateTime(overUnder.getAsOfTime(), DateTimeZone.UTC);
                    }

                    if (asOfTime.compareTo(latestAsOfTime) >= 0) {
                        latestOverUnder = overUnder.getOverUnder().getOverUnder();
                        latestAsOfTime = asOfTime;
                    }
                }
            }
        }

        return latestOverUnder;

    }

    // add the count of sign in neSignCountMap
    private void addNeSignToMap(Map<String, Integer> neSignCountMap, String key) {
        int sum = 0;
        // A missing key starts the count at 1 instead of throwing on unboxing.
        if (neSignCountMap.containsKey(key)) {
            sum = neSignCountMap.get(key) + 1;
        } else {
            sum = 1;
        }
        neSignCountMap.put(key, sum);
    }

    // calculate average of elements in List
    private BigDecimal calculateAverage(List<BigDecimal> lines) {

        // Signs are dropped because absolute values are summed, and assignSign restores them
        // later. The result has scale 2 rounded up, e.g. 100, 101 and 101 give 302/3 = 100.67. An
        // empty list returns null, which callers use to skip a market.
        if (lines.size() > 0) {
            BigDecimal sum = new BigDecimal(BigInteger.ZERO);
            for (BigDecimal line : lines) {
                sum = sum.add(line.abs());
            }

            return sum.divide(new BigDecimal(lines.size()), 2, RoundingMode.CEILING);
        }

        return null;
    }

    // assign sign to value
    private BigDecimal assignSign(BigDecimal value, int noOfTimesNe, int totalSize, String valueType,
            Map<String, Integer> sourceWiseSign) {
        // A tie means equal negative and non-negative counts, e.g. 2 of 4. Keys use lowercased
        // source names. If none of the three named sources reported, the magnitude is returned
        // positive. A negative majority negates the value, and a positive majority returns it
        // unchanged.
        if (noOfTimesNe == totalSize - noOfTimesNe) {
            // to break tie sign is changed on priority of bovada, betonline, 888sports
            if (sourceWiseSign.containsKey((valueType + "_bovada"))) {
                return value.abs().multiply(
                        new BigDecimal(sourceWiseSign.get(valueType + "_bovada")));
            } else if (sourceWiseSign.containsKey((valueType + "_betonline"))) {
                return value.abs().multiply(
                        new BigDecimal(sourceWiseSign.get(valueType + "_betonline")));
            } else if (sourceWiseSign.containsKey((valueType + "_888sports"))) {
                return value.abs().multiply(
                        new BigDecimal(sourceWiseSign.get(valueType + "_888sports")));
            }
        } else if (noOfTimesNe > totalSize - noOfTimesNe) {
            value = value.multiply(new BigDecimal(-1));
        }

        return value;
    }

    /**
     * Writes odds as a fraction. Examples: +150 gives 150/100, -200 gives 100/200 and 0 gives
     * 100/100. Positive values from 1 to 99 fall to the last branch, so 50 gives 100/50. The event
     * is changed in place and the return value is unused by the caller.
     */
    private SportsEventInterMediator prepareOddsFromMoneyLine(SportsEventInterMediator event) {
        long moneyLine = event.getMoneyLine().intValue();
        if (moneyLine == 0) {
            event.setOddsNumerator(100);
            event.setOddsDenominator(100);
        } else if (moneyLine > 99) {
            event.setOddsNumerator((int) moneyLine);
            event.setOddsDenominator(100);
        } else {
            event.setOddsNumerator(100);
            event.setOddsDenominator((int) Math.abs(moneyLine));
        }
        return event;
    }
    
    /**
     * The fraction is measured on the magnitude. Exactly .5 is kept (44.50 stays), a smaller
     * fraction goes toward zero (44.25 becomes 44) and a larger one goes away from zero (-3.7
     * becomes -4). compareTo ignores scale, so 0.50 equals 0.5.
     */
    private BigDecimal rounding(BigDecimal value) {
        BigDecimal decimalPoints ;
        int intVal = 0;
        if(null != value){
            intVal = value.abs().intValue();
            decimalPoints = value.abs().subtract(new BigDecimal(intVal));
          
            if (decimalPoints.compareTo(new BigDecimal(0.5)) == 0) {
                return value;
            } else if (decimalPoints.compareTo(new BigDecimal(0.5)) < 0) {          
                return value.setScale(0, RoundingMode.DOWN);               
            } else  {          
                return value.setScale(0, RoundingMode.UP);
            }
        }
        return null;
    }
    
    /**
     * Adds the configured offset X to a line. A value that adding X would push above -P, where P
     * is the pivot, is moved across by 2P instead. Example: with P 100 and X 10, -150 becomes
     * -140, 120 becomes 130, -105 becomes 105 and -100 becomes 110.
     */
    private BigDecimal calculateLinesValues(BigDecimal value, boolean isMoneyLine,NflConfiguration nflConfiguration){         
        
        int linePivotPoints = nflConfiguration.getLinePivotPoints();
        int addXpointsToMoneyLine = 0;
        int addXpointsToSpreadHomeLine = 0;
       
        if(isMoneyLine){
            addXpointsToMoneyLine = nflConfiguration.getAddXpointsToMoneyLine();
            // The range is -(P+X-1) to -P inclusive; with P 100 and X 10 that is -109 to -100,
            // while -110 plus 10 lands exactly on -100 and is left to the plain addition.
            int rangeMin = (linePivotPoints + addXpointsToMoneyLine -1) * -1;
            int rangeMax = (linePivotPoints ) * -1;
          
            if(value.compareTo(new BigDecimal(rangeMin)) > -1 && value.compareTo(new BigDecimal(rangeMax)) < 1 ){
                value = value.add(new BigDecimal(linePivotPoints)).add(new BigDecimal(linePivotPoints + addXpointsToMoneyLine));
                return value;
            }
            return value.add(new BigDecimal(addXpointsToMoneyLine));
                     
            
        }
        // Spreads use the same pivot with their own offset; a negative or zero offset makes the
        // range empty, so only the plain addition applies.
        addXpointsToSpreadHomeLine = nflConfiguration.getAddXpointsToSpreadHomeLine();
        int rangeMin = (linePivotPoints + addXpointsToSpreadHomeLine -1) * -1;
        int rangeMax = (linePivotPoints ) * -1;
        
        if(value.compareTo(new BigDecimal(rangeMin)) > -1 && value.compareTo(new BigDecimal(rangeMax)) < 1 ){
             value = value.add(new BigDecimal(linePivotPoints)).add(new BigDecimal(linePivotPoints + addXpointsToSpreadHomeLine));
             return value;
        }
        return value.add(new BigDecimal(addXpointsToSpreadHomeLine));
        
    }

}
