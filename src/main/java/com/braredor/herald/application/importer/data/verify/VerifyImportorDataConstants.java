/*
 * Builds the tooltip text that explains why an imported row failed verification. It works from
 * three flags: whether the away team was found, whether the home team was found, and whether at
 * least one nonzero odds value is present. Each failed check adds one message. When more than one
 * check fails, the messages are numbered and joined with the carriage-return reference so each
 * shows on its own line.
 */
package com.braredor.herald.application.importer.data.verify;

public class VerifyImportorDataConstants {
	/**
	 * "&#013;" is the HTML numeric character reference for a carriage return. It puts each
	 * numbered item on its own line when the text is shown as an HTML title tooltip.
	 */
	private static String htmlLineBreakToTitle="&#013;";
	/**
	 * The combined messages are assembled once, at class load, from the line-break reference, and
	 * the numbering restarts at 1 in each combination.
	 */
	private static final String awayHomeOtherDesc = "1) Away Team is not match with Sport Teams."+htmlLineBreakToTitle
			+ "2) Home Team is not match with Sport Teams." +htmlLineBreakToTitle
			+ "3) There should be at least one value for Spread/MoneyLine/Over Under  and it should not be 0(zero).";
	private static final String awayHomeDesc = "1) Away Team is not match with Sport Teams."+htmlLineBreakToTitle
			+ "2) Home Team is not match with Sport Teams.";
	private static final String awayOtherDesc = "1) Away Team is not match with Sport Teams."+htmlLineBreakToTitle
			+ "2) There should be at least one value for Spread/MoneyLine/Over Under  and it should not be 0(zero).";
	private static final String homeOtherDesc = "1) Home Team is not match with Sport Teams."+htmlLineBreakToTitle+                                                                                  
			"2) There should be at least one value for Spread/MoneyLine/Over Under  and it should not be 0(zero).";
	private static final String awayDesc = "Away Team is not match with Sport Teams.";
	private static final String homeDesc = "Home Team is not match with Sport Teams.";
	private static final String otherDesc = "There should be at least one value for Spread/MoneyLine/Over Under  and it should not be 0(zero).";
	
	/**
	 * Each of the seven combinations with at least one false flag maps to one fixed string. For
	 * example, (false, true, true) means only the away team is missing and yields the single
	 * away-team message, while (false, true, false) yields the numbered away-team and odds
	 * messages. When all three flags are true, no check failed and the method returns null.
	 */
	public String getVerificationDescription(boolean isAwayTeamExist, boolean isHomeTeamExist, boolean isOtherFieldExist){
		
		if(isAwayTeamExist==false && isHomeTeamExist==false && isOtherFieldExist==false){
			return awayHomeOtherDesc; 
		}else if(isAwayTeamExist==false && isHomeTeamExist==false && isOtherFieldExist==true){
			return awayHomeDesc;
		}else if(isAwayTeamExist==false && isHomeTeamExist==true && isOtherFieldExist==false){
			return awayOtherDesc;
		}else if(isAwayTeamExist==true && isHomeTeamExist==false && isOtherFieldExist==false){
			return homeOtherDesc;
		}else if(isAwayTeamExist==false && isHomeTeamExist==true && isOtherFieldExist==true){
			return awayDesc;
		}else if(isAwayTeamExist==true && isHomeTeamExist==false && isOtherFieldExist==true){
			return homeDesc;
		}else if(isAwayTeamExist==true && isHomeTeamExist==true && isOtherFieldExist==false){
			return otherDesc;
		}
		return null;
		
	}
	
}
