/*
 * Builds the text that says which import checks failed for an event. The three checks are: the
 * away team matches, the home team matches, and at least one of Spread, MoneyLine or Over Under
 * has a value. When more than one check fails, the numbered messages are joined with an HTML
 * carriage-return character reference, so they show on separate lines in a title. Each of the two
 * overloads returns one of seven fixed messages, or null when every check passes.
 */
package com.braredor.herald.application.msf.sd.importer.data.verify;

import java.math.BigDecimal;

public class VerifyImportorDataConstants {

	/**
	 * The character reference that puts each numbered message on its own line when the text is
	 * shown as an HTML title.
	 */
	private static String htmlLineBreakToTitle = "&#013;";
	private static final String awayHomeOtherDesc = "1) Away Team is not match with Sport Teams." + htmlLineBreakToTitle
			+ "2) Home Team is not match with Sport Teams." + htmlLineBreakToTitle + "3) There should be at least one value for Spread/MoneyLine/Over Under  and it should not be 0(zero).";

	private static final String awayHomeDesc = "1) Away Team is not match with Sport Teams." + htmlLineBreakToTitle
			+ "2) Home Team is not match with Sport Teams.";

	private static final String awayOtherDesc = "1) Away Team is not match with Sport Teams." + htmlLineBreakToTitle
			+ "2) There should be at least one value for Spread/MoneyLine/Over Under  and it should not be 0(zero).";

	private static final String homeOtherDesc = "1) Home Team is not match with Sport Teams." + htmlLineBreakToTitle
			+ "2) There should be at least one value for Spread/MoneyLine/Over Under  and it should not be 0(zero).";

	private static final String awayDesc = "Away Team is not match with Sport Teams.";
	private static final String homeDesc = "Home Team is not match with Sport Teams.";
	private static final String otherDesc = "There should be at least one value for Spread/MoneyLine/Over Under  and it should not be 0(zero).";

	//describes which of the checks failed; null when all of them pass
	public String getVerificationDescription(boolean isAwayTeamExist,boolean isHomeTeamExist,boolean isOtherFieldExist) {
		
		// The branches cover seven of the eight flag combinations. For example, away=false,
		// home=true, other=false returns awayOtherDesc. All three true falls through to the final
		// null.
		if(!isAwayTeamExist && !isHomeTeamExist && !isOtherFieldExist)
			return VerifyImportorDataConstants.awayHomeOtherDesc;
		else if(!isAwayTeamExist && !isHomeTeamExist && isOtherFieldExist)
			return VerifyImportorDataConstants.awayHomeDesc;
		else if(!isAwayTeamExist && isHomeTeamExist && !isOtherFieldExist)
			return VerifyImportorDataConstants.awayOtherDesc;
		else if(isAwayTeamExist && !isHomeTeamExist && !isOtherFieldExist)
			return VerifyImportorDataConstants.homeOtherDesc;
		else if(!isAwayTeamExist && isHomeTeamExist && isOtherFieldExist)
			return VerifyImportorDataConstants.awayDesc;
		else if(isAwayTeamExist && !isHomeTeamExist && isOtherFieldExist)
			return VerifyImportorDataConstants.homeDesc;
		else if(isAwayTeamExist && isHomeTeamExist && !isOtherFieldExist)
			return VerifyImportorDataConstants.otherDesc;
		
		return null;			
	}
	
	//same as above, with a null value counting as a failed check
	public String getVerificationDescription(Long awayTeamId,Long homeTeamId,BigDecimal spread,Integer moneyLine,BigDecimal overUnder) {
		
		// The "other" check fails here only when spread, moneyLine and overUnder are all null. A
		// zero still counts as present, so ids 5 and 7 with spread 0 and the other two values null
		// return null.
		if(awayTeamId==null && homeTeamId==null && spread==null && moneyLine==null && overUnder==null)
			return VerifyImportorDataConstants.awayHomeOtherDesc;
		else if(awayTeamId==null && homeTeamId==null && (spread!=null || moneyLine!=null || overUnder!=null))
			return VerifyImportorDataConstants.awayHomeDesc;
		else if(awayTeamId==null && homeTeamId!=null && spread==null && moneyLine==null && overUnder==null)
			return VerifyImportorDataConstants.awayOtherDesc;
		else if(awayTeamId!=null && homeTeamId==null && spread==null && moneyLine==null && overUnder==null)
			return VerifyImportorDataConstants.homeOtherDesc;
		else if(awayTeamId==null && homeTeamId!=null && (spread!=null || moneyLine!=null || overUnder!=null))
			return VerifyImportorDataConstants.awayDesc;
		else if(awayTeamId!=null && homeTeamId==null && (spread!=null || moneyLine!=null || overUnder!=null))
			return VerifyImportorDataConstants.homeDesc;
		else if(awayTeamId!=null && homeTeamId!=null && spread==null && moneyLine==null && overUnder==null)
			return VerifyImportorDataConstants.otherDesc;
		
		// Reached only when both team ids are non-null and at least one of the three values is
		// non-null.
		return null;			
	}
}
