/*
 * Loads the active sports API definitions for one sport and builds a SportsApiDetail for each
 * joined row. Each row is joined with its sport, provider, season type, fetch type, content type
 * and season-dates rows. A row is kept only when its season is in progress, starts soon, has just
 * ended, or uses the default season type with no start time. getSportsApiDetails builds and runs
 * the query, then passes the records to convertRecordsToSportsApiDetail for mapping.
 * updateLastRequestTime stamps one definition with a single instant. All database access goes
 * through jooq(), which comes from AbstractDAO.
 */
package com.braredor.herald.dao;

import com.braredor.database.schema.Tables;
import com.braredor.herald.application.model.ApiProvider;
import com.braredor.herald.application.model.Sport;
import com.braredor.herald.application.model.SportsApiContentTypes;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.model.SportsApiFetchTypes;
import com.braredor.herald.application.model.SportsApiSeasonsTypes;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Record;
import org.jooq.Result;
import org.jooq.Select;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportsApiDetailDAO extends AbstractDAO {

	   /** The log. */
		private final Logger log = LoggerFactory.getLogger(getClass());
		
	    /**
	     * Season type name that is compared case-insensitively. In the seasons-details join it
	     * lets a season row attach whatever its season type id is. In the filter it admits rows
	     * that have a null season start time.
	     */
	    private static final String DEFAULT_SPORT_SEASON_TYPE = "None";
		
	    /**
	     * Keeps a row when any one of four conditions holds: the season spans now; it starts
	     * between now and futureDays; it ends between pastDays and now; or it has no start time
	     * and uses the default season type. For example, with now on day 10, pastDays on day 3 and
	     * futureDays on day 17, a season ending on day 5 or starting on day 15 is kept, but one
	     * ending on day 2 is dropped. The sport matches if sportsName equals either its short name
	     * or its abbreviation.
	     */
	    public List<SportsApiDetail> getSportsApiDetails(String sportsName, DateTime pastDays,
	    		DateTime futureDays, DateTime now) {
	    	
	    	// The Joda instants are carried over through epoch milliseconds into
	    	// java.sql.Timestamp so they can be compared with the timestamp columns.
	    	Timestamp currentTime = new Timestamp(now.getMillis());
	    	Timestamp pastDaysTimestamp = new Timestamp(pastDays.getMillis());
	    	Timestamp futureDaysTimestamp = new Timestamp(futureDays.getMillis());
	    	
	        // Every join is a left outer join. Even so, the where clause tests SPORTS and
	        // SPORTS_API_SEASONS_DETAILS columns, and SQL comparisons against NULL fail, so a row
	        // survives an unmatched join only through the null-start, default-season-type branch.
	        // Several season rows can match one definition, so the same API detail can come back
	        // once per matching season, still ordered by detail id.
	        Select<?> query = jooq().select(Tables.SPORTS_API_DETAILS.ID, Tables.SPORTS_API_DETAILS.API_NAME, Tables.SPORTS_API_DETAILS.API_VERSION,
	        		Tables.SPORTS_API_DETAILS.API_URL, Tables.SPORTS_API_DETAILS.API_DESCRIPTION, Tables.SPORTS_API_DETAILS.IS_YEAR_IN_RANGE, 
	        		Tables.SPORTS_API_DETAILS.IS_RANGE_WITH_PREVIOUS_YEAR, Tables.SPORTS_API_DETAILS.IS_RANGE_WITH_NEXT_YEAR,  
	        		Tables.SPORTS_API_DETAILS.LAST_REQUEST_TIME, Tables.SPORTS_API_DETAILS.ACTIVE, 
	        		
	        		Tables.SPORTS.ID, Tables.SPORTS.NAME, Tables.SPORTS.SHORT_NAME, Tables.SPORTS.ABBREVIATION,
	        		
	        		Tables.SPORTS_API_PROVIDER.ID, Tables.SPORTS_API_PROVIDER.API_PROVIDER_NAME, Tables.SPORTS_API_PROVIDER.API_PROVIDER_WEBSITE_URL,
	        		Tables.SPORTS_API_PROVIDER.DESCRIPTION, 
	        		
	        		Tables.SPORTS_API_SEASONS_TYPES.ID, Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE, 
	        		Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE_SHORT_NAME, Tables.SPORTS_API_SEASONS_TYPES.SEASON_DESCRIPTION,
	        		
	        		Tables.SPORTS_API_FETCH_TYPES.ID, Tables.SPORTS_API_FETCH_TYPES.FETCH_TYPE, 
	        		Tables.SPORTS_API_FETCH_TYPES.SINCE_AGO_FROM_NOW, Tables.SPORTS_API_FETCH_TYPES.UNTIL_FROM_NOW,
	        		
	        		Tables.SPORTS_API_CONTENT_TYPES.ID, Tables.SPORTS_API_CONTENT_TYPES.CONTENT_TYPE,
	        		
	        		Tables.SPORTS_API_SEASONS_DETAILS.NAME, Tables.SPORTS_API_SEASONS_DETAILS.START_TIME, 
	        		Tables.SPORTS_API_SEASONS_DETAILS.END_TIME, Tables.SPORTS_API_SEASONS_DETAILS.SLUG)
	        .from(Tables.SPORTS_API_DETAILS)
	        .leftOuterJoin(Tables.SPORTS)
	        		.on(Tables.SPORTS_API_DETAILS.SPORTS_ID.eq(Tables.SPORTS.ID))
	        .leftOuterJoin(Tables.SPORTS_API_PROVIDER)
	        		.on(Tables.SPORTS_API_DETAILS.SPORTS_API_PROVIDER_ID.eq(Tables.SPORTS_API_PROVIDER.ID))
	        .leftOuterJoin(Tables.SPORTS_API_SEASONS_TYPES)
	        		.on(Tables.SPORTS_API_DETAILS.SPORTS_API_SEASONS_TYPE_ID.eq(Tables.SPORTS_API_SEASONS_TYPES.ID))
        	.leftOuterJoin(Tables.SPORTS_API_FETCH_TYPES)
	        		.on(Tables.SPORTS_API_DETAILS.SPORTS_API_FETCH_TYPE_ID.eq(Tables.SPORTS_API_FETCH_TYPES.ID))
	        .leftOuterJoin(Tables.SPORTS_API_CONTENT_TYPES)
	        		.on(Tables.SPORTS_API_DETAILS.SPORTS_API_CONTENT_TYPE_ID.eq(Tables.SPORTS_API_CONTENT_TYPES.ID))
	        .leftOuterJoin(Tables.SPORTS_API_SEASONS_DETAILS)
	        		.on(Tables.SPORTS_API_DETAILS.SPORTS_ID.eq(Tables.SPORTS_API_SEASONS_DETAILS.SPORTS_ID))
	        		.and(Tables.SPORTS_API_SEASONS_TYPES.ID.eq(Tables.SPORTS_API_SEASONS_DETAILS.SPORTS_SEASONS_TYPE_ID)
	        				.or(Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE.equalIgnoreCase(DEFAULT_SPORT_SEASON_TYPE)))
        	.where(Tables.SPORTS_API_DETAILS.ACTIVE.eq((byte) 1))
        	.and(Tables.SPORTS.SHORT_NAME.eq(sportsName)
        			.or(Tables.SPORTS.ABBREVIATION.eq(sportsName)))
        	.and(Tables.SPORTS_API_SEASONS_DETAILS.START_TIME.le(currentTime)
        		.and(Tables.SPORTS_API_SEASONS_DETAILS.END_TIME.ge(currentTime))
        		.or(Tables.SPORTS_API_SEASONS_DETAILS.START_TIME.le(futureDaysTimestamp)
        				.and(Tables.SPORTS_API_SEASONS_DETAILS.START_TIME.ge(currentTime)))
        		.or(Tables.SPORTS_API_SEASONS_DETAILS.END_TIME.ge(pastDaysTimestamp)
        				.and(Tables.SPORTS_API_SEASONS_DETAILS.END_TIME.le(currentTime)))
	        	.or(Tables.SPORTS_API_SEASONS_DETAILS.START_TIME.isNull()
	        			.and(Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE.equalIgnoreCase(DEFAULT_SPORT_SEASON_TYPE))))
	        .orderBy(Tables.SPORTS_API_DETAILS.ID);
 
	        // The query runs only here, when fetch() is called, and its records are mapped in
	        // their result order.
	        return convertRecordsToSportsApiDetail(query.fetch());
	    }
	    
	    /**
    	 * Convert records to sport details.
    	 *
    	 * @param results the results
    	 * @return the list
    	 */
    	private List<SportsApiDetail> convertRecordsToSportsApiDetail(Result<? extends Record> results) {
    		
    		// List order follows the query's ORDER BY on the detail id.
    		List<SportsApiDetail> SportsApiDetailsList = new ArrayList<SportsApiDetail>();
    		SportsApiDetail sportsApiDetail = null;
    		Sport sport = null;
    		ApiProvider apiProvider = null;
    		SportsApiSeasonsTypes apiSeasonsTypes = null;
    		SportsApiFetchTypes apiFetchTypes = null;
    		SportsApiContentTypes apiContentTypes = null;
    		
    		// New nested objects are created on every pass, so no two list entries share a Sport,
    		// provider or type instance.
    		for (Record result : results) {
    			sportsApiDetail = new SportsApiDetail();
    			sport = new Sport();
    			apiProvider = new ApiProvider();
    			apiSeasonsTypes = new SportsApiSeasonsTypes();
    			apiFetchTypes = new SportsApiFetchTypes();
    			apiContentTypes = new SportsApiContentTypes();
    			
    			// Sport, provider and type ids come back boxed and are unboxed with longValue()
    			// into the model's long ids.
    			sport.setId(result.getValue(Tables.SPORTS.ID).longValue());
    			sport.setName(result.getValue(Tables.SPORTS.NAME));
    			sport.setShortName(result.getValue(Tables.SPORTS.SHORT_NAME));
    			sport.setAbbreviation(result.getValue(Tables.SPORTS.ABBREVIATION));
    						
    			apiProvider.setId(result.getValue(Tables.SPORTS_API_PROVIDER.ID).longValue());
    			apiProvider.setProviderName(result.getValue(Tables.SPORTS_API_PROVIDER.API_PROVIDER_NAME));
    			apiProvider.setWebsiteUrl(result.getValue(Tables.SPORTS_API_PROVIDER.API_PROVIDER_WEBSITE_URL));
    			apiProvider.setDescription(result.getValue(Tables.SPORTS_API_PROVIDER.DESCRIPTION));
    			
    			apiSeasonsTypes.setId(result.getValue(Tables.SPORTS_API_SEASONS_TYPES.ID).longValue());
    			apiSeasonsTypes.setSeasonType(result.getValue(Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE));
    			apiSeasonsTypes.setSeasonTypeShortName(result.getValue(Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE_SHORT_NAME));
    			apiSeasonsTypes.setSeasonDescription(result.getValue(Tables.SPORTS_API_SEASONS_TYPES.SEASON_DESCRIPTION));
    			
    			apiFetchTypes.setId(result.getValue(Tables.SPORTS_API_FETCH_TYPES.ID).longValue());
    			apiFetchTypes.setFetchType(result.getValue(Tables.SPORTS_API_FETCH_TYPES.FETCH_TYPE));
    			apiFetchTypes.setSinceAgoFromNow(result.getValue(Tables.SPORTS_API_FETCH_TYPES.SINCE_AGO_FROM_NOW));
    			apiFetchTypes.setUntilFromNow(result.getValue(Tables.SPORTS_API_FETCH_TYPES.UNTIL_FROM_NOW));
    			
    			apiContentTypes.setId(result.getValue(Tables.SPORTS_API_CONTENT_TYPES.ID).longValue());
    			apiContentTypes.setContentType(result.getValue(Tables.SPORTS_API_CONTENT_TYPES.CONTENT_TYPE));
    			
    			sportsApiDetail.setSport(sport);
    			sportsApiDetail.setApiProvider(apiProvider);
    			sportsApiDetail.setSeasonsTypes(apiSeasonsTypes);
    			sportsApiDetail.setApiFetchTypes(apiFetchTypes);
    			sportsApiDetail.setApiContentTypes(apiContentTypes);
    			
    			sportsApiDetail.setId(result.getValue(Tables.SPORTS_API_DETAILS.ID).longValue());
    			sportsApiDetail.setApiName(result.getValue(Tables.SPORTS_API_DETAILS.API_NAME));
    			sportsApiDetail.setApiVersion(result.getValue(Tables.SPORTS_API_DETAILS.API_VERSION));
    			sportsApiDetail.setApiUrl(result.getValue(Tables.SPORTS_API_DETAILS.API_URL));
    			sportsApiDetail.setApiDescription(result.getValue(Tables.SPORTS_API_DETAILS.API_DESCRIPTION));
    			// Flag columns hold byte values. Only exactly 1 maps to true; 0 or any other value
    			// reads as false.
    			sportsApiDetail.setYearInRange(result.getValue(Tables.SPORTS_API_DETAILS.IS_YEAR_IN_RANGE) == 1);
    			sportsApiDetail.setRangeWithPreviousYear(result.getValue(Tables.SPORTS_API_DETAILS.IS_RANGE_WITH_PREVIOUS_YEAR) == 1);
    			sportsApiDetail.setRangeWithNextYear(result.getValue(Tables.SPORTS_API_DETAILS.IS_RANGE_WITH_NEXT_YEAR) == 1);
    			sportsApiDetail.setActive(result.getValue(Tables.SPORTS_API_DETAILS.ACTIVE) == 1);
    			// toDateTime is inherited from AbstractDAO and turns the stored timestamp back
    			// into a Joda value.
    			sportsApiDetail.setLastRequestTime(toDateTime(result.getValue(Tables.SPORTS_API_DETAILS.LAST_REQUEST_TIME)));
    			
    			// Season fields come from the seasons-details row joined into this record. When
    			// one definition matched several seasons, its duplicate entries differ here.
    			sportsApiDetail.setApiSeasonName(result.getValue(Tables.SPORTS_API_SEASONS_DETAILS.NAME));
    			sportsApiDetail.setSeasonStartTime(toDateTime(result.getValue(Tables.SPORTS_API_SEASONS_DETAILS.START_TIME)));
    			sportsApiDetail.setSeasonEndTime(toDateTime(result.getValue(Tables.SPORTS_API_SEASONS_DETAILS.END_TIME)));
    			sportsApiDetail.setSlug(result.getValue(Tables.SPORTS_API_SEASONS_DETAILS.SLUG));
    			
    			SportsApiDetailsList.add(sportsApiDetail);
    		}
    		return SportsApiDetailsList;
    	}
    	
	    /**
	     * Sets LAST_REQUEST_TIME and UPDATE_TIME to the same instant for the detail with this id.
	     * Returns the number of rows updated, which is 0 when no row has that id.
	     */
	    public int updateLastRequestTime(Long id, DateTime now) {
	    	return jooq()
	                .update(Tables.SPORTS_API_DETAILS)
	                .set(Tables.SPORTS_API_DETAILS.LAST_REQUEST_TIME, new Timestamp(now.getMillis()))
	                .set(Tables.SPORTS_API_DETAILS.UPDATE_TIME, new Timestamp(now.getMillis()))
	                .where(Tables.SPORTS_API_DETAILS.ID.eq(id))
	                .execute();
	    } 
}
