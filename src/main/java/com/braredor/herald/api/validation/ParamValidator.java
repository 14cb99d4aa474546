/*
 * Maps a sport name, compared without regard to case, to that sport's game line rules in the
 * importer configuration. Only MLB, NBA and NFL resolve; NCAAF, NCAAM, NHL and any unknown name
 * throw InvalidParameterException.
 */
package com.braredor.herald.api.validation;

import com.braredor.herald.application.exception.InvalidParameterException;
import com.braredor.herald.sports.data.importer.config.GameLineRulesConfig;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;

public final class ParamValidator {
	public enum Sport {
		MLB,
		NBA,
		NCAAF,
		NFL,
		NCAAM,
		NHL;
	}

	/**
	 * A null sportName fails on the first equalsIgnoreCase call, before any rule lookup.
	 */
	public GameLineRulesConfig getSportWiseGameLineRules(String sportName, SportsDataImporterConfiguration configuration) {
		if(sportName.equalsIgnoreCase(Sport.MLB.name())) {
			return configuration.getMlb().getGameLineRules();
		}  else if(sportName.equalsIgnoreCase(Sport.NBA.name())) {
			return configuration.getNba().getGameLineRules();
		} else if(sportName.equalsIgnoreCase(Sport.NFL.name())) {
			return configuration.getNfl().getGameLineRules();
		} else {
			throw new InvalidParameterException("Invalid Sports Name : " + sportName);
		}
	}
}
