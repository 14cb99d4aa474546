/*
 * Turns parsed MLB feed data into SportsEventInterMediator records and passes each one to the DAO
 * inside a SERIALIZABLE transaction. The schedule path builds one record per game with team names,
 * statuses, start time and scores. The odds path builds one record per game line by averaging,
 * across all sources, the latest full-game money line, spread and over/under. It then derives
 * fractional odds from the averaged money line. Game lines with no sources produce null and are
 * dropped before the DAO is called.
 */
package com.braredor.herald.application.service.importer.mlb;

import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.Importer.mlb.json.GameLines;
import com.braredor.herald.application.Importer.mlb.json.Games;
import com.braredor.herald.application.Importer.mlb.json.Lines;
import com.braredor.herald.application.Importer.mlb.json.MLBOddsJsonBean;
import com.braredor.herald.application.Importer.mlb.json.MLBSeasonalAPIJsonBean;
import com.braredor.herald.application.Importer.mlb.json.MoneyLines;
import com.braredor.herald.application.Importer.mlb.json.OverUnders;
import com.braredor.herald.application.Importer.mlb.json.PointSpreads;
import com.braredor.herald.application.Importer.mlb.json.TeamReferences;
import com.braredor.herald.application.model.SportsEventInterMediator;
import com.braredor.herald.dao.MLBImporterDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

public class MLBImportService {

	@Inject
	MLBImporterDAO mlbImporterDAO;

	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void processGameScheduleData(MLBSeasonalAPIJsonBean mlbSeasonalAPIJsonBean, Long apiProviderId, DateTime now) 
	{
		// Every record is built before the first DAO write, so a parse failure in any game stops
		// the method before anything is written.
		List<SportsEventInterMediator> eventsList = addAllMLBEvents(mlbSeasonalAPIJsonBean, apiProviderId, now);
				
		for(SportsEventInterMediator event : eventsList){
			mlbImporterDAO.addOrUpdateData(event, now);
		}
	}
	
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void processOddsData(MLBOddsJsonBean mlbOddsJsonBean, Long apiProviderId, DateTime now) 
	{
		List<SportsEventInterMediator> eventsList = addAllMLBEventsForOdds(mlbOddsJsonBean, apiProviderId, now);
				
		for(SportsEventInterMediator event : eventsList){
			mlbImporterDAO.addOrUpdateOddsData(event, now);
		}
	}
	
	private List<SportsEventInterMediator> addAllMLBEvents(MLBSeasonalAPIJsonBean mlbSeasonalAPIJsonBean, Long apiProviderId, DateTime now){
		List<SportsEventInterMediator> eventsList = new ArrayList<SportsEventInterMediator>();
		List<Games> games = mlbSeasonalAPIJsonBean.getGames();
		SportsEventInterMediator interm = null;
		
		for(Games game : games){
			interm = addMLBEvent(mlbSeasonalAPIJsonBean, game, apiProviderId, now);
			if(interm!=null){			
				eventsList.add(interm);
			}
		}
		return eventsList;
	}
	
	/**
	 * Sport id 1 is fixed for every record. Team ids are left null and only the names are filled
	 * in, resolved from the feed's team references. Start time and lastUpdatedOn are parsed with
	 * Joda's ISO parser, which throws on malformed text. lastUpdatedOn comes from the feed's own
	 * timestamp, not from now.
	 */
	private SportsEventInterMediator addMLBEvent(MLBSeasonalAPIJsonBean mlbSeasonalAPIJsonBean, Games game, Long apiProviderId, DateTime now){
		SportsEventInterMediator interm = new SportsEventInterMediator();
		interm.setSportId(1L);
		interm.setApiGameId((long)game.getSchedule().getId());
		interm.setAwayTeamId(null);
		interm.setHomeTeamId(null);
		interm.setAwayTeamName(getTeamNameFromId(mlbSeasonalAPIJsonBean, (long)game.getSchedule().getAwayTeam().getId()));
		interm.setHomeTeamName(getTeamNameFromId(mlbSeasonalAPIJsonBean, (long)game.getSchedule().getHomeTeam().getId()));
		interm.setScheduleStatus(game.getSchedule().getScheduleStatus());
		interm.setPlayedStatus(game.getSchedule().getPlayedStatus());
		interm.setEventTime(DateTime.parse(game.getSchedule().getStartTime()));
		interm.setAwayTeamScore((long) game.getScore().getAwayScoreTotal());
		interm.setHomeTeamScore((long) game.getScore().getHomeScoreTotal());
		interm.setApiProviderId(apiProviderId);
		interm.setLastUpdatedOn(DateTime.parse(mlbSeasonalAPIJsonBean.getLastUpdatedOn()));
		return interm;
	}
	
	/**
	 * Scans every team reference, so if several share the id the last one wins. If none matches,
	 * both parts stay empty. A city of Boston and a name of Red Sox give "Boston Red Sox".
	 */
	private String getTeamNameFromId(MLBSeasonalAPIJsonBean mlbSeasonalAPIJsonBean, Long id){
		String teamName = "";
		String cityName = "";
		List<TeamReferences> teamRefList = mlbSeasonalAPIJsonBean.getReferences().getTeamReferences();
		for(TeamReferences teamRef: teamRefList){
			if(teamRef.getId()==(id)){
				teamName= teamRef.getName();
				cityName = teamRef.getCity();
			}			
		}
		return cityName+" "+teamName;
	}
	
	private List<SportsEventInterMediator> addAllMLBEventsForOdds(MLBOddsJsonBean mlbOddsJsonBean, Long apiProviderId, DateTime now){
		List<SportsEventInterMediator> eventsList = new ArrayList<SportsEventInterMediator>();
		List<GameLines> gameLines = mlbOddsJsonBean.getGameLines();
		SportsEventInterMediator interm = null;
		
		for(GameLines gameLine : gameLines){
			interm = addMLBEventForOdds(mlbOddsJsonBean, gameLine, apiProviderId, now);
			if(interm!=null){			
				eventsList.add(interm);
			}
		}
		return eventsList;
	}
	
	/**
	 * Only identifiers and the feed timestamp are set here. All odds fields come from
	 * getLinesDataFromAllSources, which returns null when the game line has no sources.
	 */
	private SportsEventInterMediator addMLBEventForOdds(MLBOddsJsonBean mlbOddsJsonBean, GameLines gameLine, Long apiProviderId, DateTime now){
		SportsEventInterMediator interm = new SportsEventInterMediator();
		interm.setSportId(1L);
		interm.setApiProviderId(apiProviderId);
		interm.setLastUpdatedOn(DateTime.parse(mlbOddsJsonBean.getLastUpdatedOn()));
		interm.setApiGameId((long)gameLine.getGame().getId());
		return getLinesDataFromAllSources(gameLine, interm);
	}
	
	/**
	 * For each source, takes the latest full-game pair from each market (home/away, or over/under)
	 * and keeps it only when both sides are nonzero. It averages the absolute values per side,
	 * then averages the two side averages. Finally it restores the sign of the home or over value
	 * from the last source that contributed a pair.
	 */
	private SportsEventInterMediator getLinesDataFromAllSources(GameLines gameLine, SportsEventInterMediator interm){

		long avgMoneyLine = 0, avgSpread = 0, avgOverUnder = 0;
		// A sign of 0 means no negation; it becomes -1 only when a contributing source's home or
		// over value is negative.
		byte moneyLineSign = 0, spreadSign = 0, overUnderSign = 0;


		List<Lines> lines = gameLine.getLines();

		// An empty source list returns null, which addAllMLBEventsForOdds skips.
		if (lines.size() > 0) {
			int noOfSources = lines.size();

			//Money Line array
			List<Long> homeLinesForMoneyLine = new ArrayList<Long>(noOfSources);
			List<Long> awayLinesForMoneyLine = new ArrayList<Long>(noOfSources);

			//Spread array
			List<Long> homeLinesForSpread = new ArrayList<Long>(noOfSources);
			List<Long> awayLinesForSpread = new ArrayList<Long>(noOfSources);

			//Over Under array
			List<Long> OverLinesForOverUnder = new ArrayList<Long>(noOfSources);
			List<Long> UnderLinesForOverUnder = new ArrayList<Long>(noOfSources);


			for (int i = 0; i < noOfSources; i++) {

				/**
				 * Handling Negative Values for Money Line.
				 */
				//Home Line
				long homelineForMoneyLine = getMoneyLineDataFromSources("home", lines.get(i));

				//Away Line
				long awaylineForMoneyLine = getMoneyLineDataFromSources("away", lines.get(i));

				// A source counts only when both sides are nonzero, which keeps the home and away
				// lists the same length.
				if(homelineForMoneyLine!=0 && awaylineForMoneyLine!=0){				
					// The sign is overwritten by each contributing source, so the final sign comes
					// from the last one in list order.
					moneyLineSign = (byte) Math.signum(homelineForMoneyLine); // Sign Value
					homeLinesForMoneyLine.add(homelineForMoneyLine);
					awayLinesForMoneyLine.add(awaylineForMoneyLine);

				}

				/**
				 * Handling Negative Values for Spread.
				 */
				//Home Line
				long homelineForSpread = getSpreadDataFromSources("home", lines.get(i));

				//Away Line
				long awaylineForSpread = getSpreadDataFromSources("away", lines.get(i));

				if(homelineForSpread!=0 && awaylineForSpread!=0){
					spreadSign = (byte) Math.signum(homelineForSpread); // Sign Value
					homeLinesForSpread.add(homelineForSpread);
					awayLinesForSpread.add(awaylineForSpread);

				}

				/**
				 * Handling Negative Values for Over Under.
				 */
				//Over Line
				long overlineForOverUnder = getOverUnderDataFromSources("over", lines.get(i));

				//Under Line
				long underlineForOverUnder = getOverUnderDataFromSources("under", lines.get(i));

				if(overlineForOverUnder!=0 && underlineForOverUnder!=0){
					overUnderSign = (byte) Math.signum(overlineForOverUnder); // Sign Value
					OverLinesForOverUnder.add(overlineForOverUnder);
					UnderLinesForOverUnder.add(underlineForOverUnder);

				}


			}

			//calculate Average for Money Line data
			long avgHomeLineForMoneyLine = calculateAverage(homeLinesForMoneyLine);
			long avgAwayLineForMoneyLine = calculateAverage(awayLinesForMoneyLine);


			//calculate Average for Spread data
			long avgHomeLineForSpread = calculateAverage(homeLinesForSpread);
			long avgAwayLineForSpread = calculateAverage(awayLinesForSpread);


			//calculate Average for Over Under data
			long avgOverlineForOverUnder = calculateAverage(OverLinesForOverUnder);
			long avgUnderlineForOverUnder = calculateAverage(UnderLinesForOverUnder);


			//calculate Average for Money Line
			if(avgHomeLineForMoneyLine!=0 && avgAwayLineForMoneyLine!=0){
				avgMoneyLine = (Math.abs(avgHomeLineForMoneyLine)+Math.abs(avgAwayLineForMoneyLine))/2;

				// Handling Sign condition
				if(moneyLineSign < 0){
					// In two's complement ~(x - 1) equals -x, so this turns the positive average
					// negative: ~(130 - 1) = -130.
					avgMoneyLine = ~ (avgMoneyLine - 1); // Negate the average value
				}

			}

			//calculate Average for Spread
			if(avgHomeLineForSpread!=0 && avgAwayLineForSpread!=0){
				// Integer division truncates, so side averages of 3 and 2 give a spread of 2.
				avgSpread = (Math.abs(avgHomeLineForSpread)+Math.abs(avgAwayLineForSpread))/2;

				// Handling Sign condition
				if(spreadSign < 0){
					avgSpread = ~ (avgSpread - 1); // Negate the average value
				}

			}

			//calculate Average for Over Under
			if(avgOverlineForOverUnder!=0 && avgUnderlineForOverUnder!=0){
				avgOverUnder = (Math.abs(avgOverlineForOverUnder)+Math.abs(avgUnderlineForOverUnder))/2;

				// Handling Sign condition
				if(overUnderSign < 0){
					avgOverUnder = ~ (avgOverUnder - 1); // Negate the average value
				}

			}
			// The money line is narrowed to int, and spread and over/under become whole-number
			// BigDecimals. prepareOddsFromMoneyLine then reads the int money line back from the
			// event.
			interm.setMoneyLine((int) avgMoneyLine);
			interm.setSpread(new BigDecimal(avgSpread));
			interm.setOverUnder(new BigDecimal(avgOverUnder));	
			interm = prepareOddsFromMoneyLine(interm);
			return interm;
		}
		
		return null;
	}

	/**
	 * Averages absolute values using truncating long division, and returns 0 for an empty list.
	 * Example: [-110, 120, -105] sums to 335, and 335 / 3 = 111.
	 */
	private long calculateAverage(List<Long> lines){
		long total = 0;
		long avg = 0;
		
		if(lines.size() >0){		
			for (Long line :lines)
			{
				total += Math.abs(line);
			}

			//calculate Average
			avg = total / lines.size();

			return avg;		
		}
		return 0;
	}
	
	/**
	 * Walks backward from the end of the list to the last entry whose game segment is FULL, then
	 * returns that entry's American home or away value. It returns 0 for a null or empty list,
	 * when no entry is FULL, when the chosen side is 0, or when type is neither "home" nor "away".
	 */
	private long getMoneyLineDataFromSources(String type, Lines line){		

		List<MoneyLines> moneyLines = line.getMoneyLines();
		//Check Null and Size
		if(moneyLines!=null && moneyLines.size()>0){

			//Select MoneyLine by Index
			int decrementor = 1;
			// The post-increment reads index size - 1 and leaves decrementor at 2, so the search
			// loop continues from index size - 2 down to index 0.
			MoneyLines lastMoneyLine = moneyLines.get(moneyLines.size() - decrementor++);
			
			//Validation GameSegment for "FULL"
			for(; !lastMoneyLine.getMoneyLine().getGameSegment().equals("FULL") && moneyLines.size()>1 && decrementor <= moneyLines.size(); decrementor++)
			{
				lastMoneyLine = moneyLines.get(moneyLines.size() - decrementor);
				if(lastMoneyLine.getMoneyLine().getGameSegment().equals("FULL")){
					break; //exit!
				}
			}
			
			//Select Home/Away depending on "type"
			if(lastMoneyLine.getMoneyLine().getGameSegment().equals("FULL")){

				if(type.equals("home")){
					if(lastMoneyLine.getMoneyLine().getHomeLine().getAmerican() !=0){
						return lastMoneyLine.getMoneyLine().getHomeLine().getAmerican();
					}else {
						return 0;
					}
				}else if(type.equals("away")){
					if(lastMoneyLine.getMoneyLine().getAwayLine().getAmerican() !=0){
						return lastMoneyLine.getMoneyLine().getAwayLine().getAmerican();
					}else {
						return 0;
					}
				}

			}

			return 0;

		}else{
			return 0;
		}
	}
		


	/**
	 * Uses the same backward search for the last FULL entry as the money-line lookup. Here
	 * decrementor starts at 1, so the loop first re-reads the last element before moving to
	 * earlier ones. It returns the home or away American value, or 0.
	 */
	private long getSpreadDataFromSources(String type, Lines line){

		List<PointSpreads> spreads = line.getPointSpreads();

		//Check Null and Size
		if(spreads!=null && spreads.size()>0){

			//Select Spread by Index
			int decrementor=1;
			PointSpreads lastSpread = spreads.get(spreads.size()-1);

			//Validation GameSegment for "FULL"
			for(; !lastSpread.getPointSpread().getGameSegment().equals("FULL") && spreads.size()>1 && decrementor <= spreads.size(); decrementor++)
			{
				lastSpread = spreads.get(spreads.size() - decrementor);
				if(lastSpread.getPointSpread().getGameSegment().equals("FULL")){
					break; //exit!
				}
			}

			//Select Home/Away depending on "type"
			if(lastSpread.getPointSpread().getGameSegment().equals("FULL")){

				if(type.equals("home")){
					if(lastSpread.getPointSpread().getHomeLine().getAmerican() !=0){
						return lastSpread.getPointSpread().getHomeLine().getAmerican();
					}else {
						return 0;
					}
				}else if(type.equals("away")){
					if(lastSpread.getPointSpread().getAwayLine().getAmerican() !=0){
						return lastSpread.getPointSpread().getAwayLine().getAmerican();
					}else {
						return 0;
					}
				}

			}
		}else{
			return 0;
		}
		return 0;
	}
		


	/**
	 * The type "over" or "under" picks the side, and any other type returns 0. The backward search
	 * for the last FULL entry matches the spread lookup.
	 */
	private long getOverUnderDataFromSources(String type, Lines line){

		List<OverUnders> overUnders = line.getOverUnders();
		//Check Null and Size
		if(overUnders!=null && overUnders.size()>0){

			//Select Over by Index
			OverUnders lastOverUnder = overUnders.get(overUnders.size() -1);

			int decrementor=1;
			//Validation GameSegment for "FULL"
			for(; !lastOverUnder.getOverUnder().getGameSegment().equals("FULL") && overUnders.size()>1 && decrementor <= overUnders.size(); decrementor++)
			{
				lastOverUnder = overUnders.get(overUnders.size() - decrementor);
				if(lastOverUnder.getOverUnder().getGameSegment().equals("FULL")){
					break; //exit!
				}
			}

			//Select Over/Under depending on "type"
			if(lastOverUnder.getOverUnder().getGameSegment().equals("FULL")){

				if(type.equals("under")){
					if(lastOverUnder.getOverUnder().getUnderLine().getAmerican() !=0){

						return lastOverUnder.getOverUnder().getUnderLine().getAmerican();
					}else {
						return 0;
					}
				}else if(type.equals("over")){
					if(lastOverUnder.getOverUnder().getOverLine().getAmerican() !=0){
						return lastOverUnder.getOverUnder().getOverLine().getAmerican();
					}else {
						return 0;
					}
				}

			}

		}else{
			return 0;
		}
		return 0;
	}
	
	
	/**
	 * prepareOddsFromMoneyLine Method.
	 * Take moneyline value from event and decide oddsNimerator and oddsDenominator.
	 */
	private SportsEventInterMediator prepareOddsFromMoneyLine(SportsEventInterMediator event){
		long moneyLine = event.getMoneyLine();

		// A money line of 0 gives 100/100. Above 99 the odds are line/100, so +150 gives 150/100.
		// Otherwise, which covers negative lines and 1 to 99, they are 100/|line|, so -130 gives
		// 100/130.
		if(moneyLine ==0){
			event.setOddsNumerator(100);
			event.setOddsDenominator(100);
		}else if(moneyLine>99){
			event.setOddsNumerator((int)moneyLine);
			event.setOddsDenominator(100);
		}else{
			event.setOddsNumerator(100);
			event.setOddsDenominator((int)Math.abs(moneyLine));
		}
		return event;
	}
}
