/*
 * Fetches the feed authentication settings for a sport, found by its short name or abbreviation,
 * together with the provider's name. getSportsApiFeedAuthConfig runs the query and maps every
 * matching row through convertRecordsToSportsApiFeedAuthConfig. It then returns only the row with
 * the lowest id, or null when nothing matches.
 */
package com.braredor.herald.dao;

import com.braredor.database.schema.Tables;
import com.braredor.herald.application.model.SportsApiFeedAuthConfig;

import java.util.ArrayList;
import java.util.List;

import org.jooq.Record;
import org.jooq.Result;
import org.jooq.Select;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportsApiFeedAuthConfigDAO extends AbstractDAO {

	   /** The log. */
		private final Logger log = LoggerFactory.getLogger(getClass());
		
	    /**
	     * No active or feed-on condition is applied in SQL, so any config row for the sport can be
	     * returned. The caller must check the feed flag on the result.
	     */
	    public SportsApiFeedAuthConfig getSportsApiFeedAuthConfig(String sportsName) {
	    	
	        Select<?> query = jooq().select(Tables.SPORTS_API_FEED_CONFIG.ID, Tables.SPORTS_API_FEED_CONFIG.SPORTS_ID, 
	        		Tables.SPORTS_API_FEED_CONFIG.SPORTS_API_PROVIDER_ID, Tables.SPORTS_API_PROVIDER.API_PROVIDER_NAME,
	        		Tables.SPORTS_API_FEED_CONFIG.API_TOKEN_KEY, Tables.SPORTS_API_FEED_CONFIG.API_USER_NAME, 
	        		Tables.SPORTS_API_FEED_CONFIG.API_PASSWORD, Tables.SPORTS_API_FEED_CONFIG.IS_API_FEED_TURN_ON, 
	        		Tables.SPORTS_API_FEED_CONFIG.SUBSCRIPTION_START_TIME, Tables.SPORTS_API_FEED_CONFIG.SUBSCRIPTION_END_TIME, 
	        		Tables.SPORTS_API_FEED_CONFIG.ACTIVE)
	        .from(Tables.SPORTS_API_FEED_CONFIG)
	        .leftOuterJoin(Tables.SPORTS)
	        		.on(Tables.SPORTS_API_FEED_CONFIG.SPORTS_ID.eq(Tables.SPORTS.ID))
	        .leftOuterJoin(Tables.SPORTS_API_PROVIDER)
	        		.on(Tables.SPORTS_API_FEED_CONFIG.SPORTS_API_PROVIDER_ID.eq(Tables.SPORTS_API_PROVIDER.ID))
	        .where(Tables.SPORTS.SHORT_NAME.eq(sportsName)
        			.or(Tables.SPORTS.ABBREVIATION.eq(sportsName)))
	        .orderBy(Tables.SPORTS_API_FEED_CONFIG.ID);
 
	        List<SportsApiFeedAuthConfig> SportsApiFeedAuthConfigList = convertRecordsToSportsApiFeedAuthConfig(query.fetch());
	        // The converter always returns a new list. Because rows are ordered by config id,
	        // element 0 is the config with the smallest id.
	        if ((SportsApiFeedAuthConfigList != null) & (SportsApiFeedAuthConfigList.size() > 0)){
    			return SportsApiFeedAuthConfigList.get(0);
    		}else{
    			return null;
    		}	
	    }
	    
	    /**
    	 * Convert records to sports API feed auth configs.
    	 *
    	 * @param results the results
    	 * @return the list
    	 */
    	private List<SportsApiFeedAuthConfig> convertRecordsToSportsApiFeedAuthConfig(Result<? extends Record> results) {
    		
    		List<SportsApiFeedAuthConfig> SportsApiFeedAuthConfigList = new ArrayList<SportsApiFeedAuthConfig>();
    		SportsApiFeedAuthConfig apiFeedAuthConfig = null;
    		// Reset for each record so a previous row's value never carries over.
    		Boolean isFeedTurnOn = false;
    		
    		for (Record result : results) {
    			apiFeedAuthConfig = new SportsApiFeedAuthConfig();
    			
    			// Ids are passed through in the type the record returns, without the longValue()
    			// conversion used in the other mappers.
    			apiFeedAuthConfig.setId(result.getValue(Tables.SPORTS_API_FEED_CONFIG.ID));
    			apiFeedAuthConfig.setSportId(result.getValue(Tables.SPORTS_API_FEED_CONFIG.SPORTS_ID));
    			apiFeedAuthConfig.setApiProviderId(result.getValue(Tables.SPORTS_API_FEED_CONFIG.SPORTS_API_PROVIDER_ID));
    			apiFeedAuthConfig.setApiProviderName(result.getValue(Tables.SPORTS_API_PROVIDER.API_PROVIDER_NAME));
    			apiFeedAuthConfig.setApiTokenKey(result.getValue(Tables.SPORTS_API_FEED_CONFIG.API_TOKEN_KEY));
    			apiFeedAuthConfig.setApiUserName(result.getValue(Tables.SPORTS_API_FEED_CONFIG.API_USER_NAME));
    			apiFeedAuthConfig.setApiPassword(result.getValue(Tables.SPORTS_API_FEED_CONFIG.API_PASSWORD));
    			
    			isFeedTurnOn = false;
    			// A null turn-on column leaves the flag false. Otherwise only the value 1 turns
    			// the feed on.
    			if (result.getValue(Tables.SPORTS_API_FEED_CONFIG.IS_API_FEED_TURN_ON) != null){
    				isFeedTurnOn = (result.getValue(Tables.SPORTS_API_FEED_CONFIG.IS_API_FEED_TURN_ON) == 1);
    			} 	
    			apiFeedAuthConfig.setApiFeedTurnOn(isFeedTurnOn);
    			
    			SportsApiFeedAuthConfigList.add(apiFeedAuthConfig);
    		}
    		return SportsApiFeedAuthConfigList;
    	}
}
