/*
 * Turns a configured API URL template into a concrete request URL. It replaces #...# placeholders
 * with the version, the years around now, the season short name, dates, and an optional slug and
 * week number, then appends a date query for seasonal game schedule calls. prepareApiUrl drives
 * the whole path and calls getFetchTypeUrlDateParam last. Dates come from the passed DateTime
 * rather than the system clock, so the same inputs give the same URL.
 */
package com.braredor.herald.importer.utility;

import com.braredor.herald.application.model.ApiContentType;
import com.braredor.herald.application.model.ApiFetchType;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.model.SportsApiFetchTypes;
import com.braredor.herald.application.model.SportsApiSeasonsTypes;

import java.math.BigDecimal;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpApiUrlUtil {

	private final Logger log = LoggerFactory.getLogger(getClass());	
	
	/**
	 * Builds the API URL by filling in the placeholders of the configured URL.
	 * @param sportsApiDetail
	 * @param weekNo 
	 * @param now
	 * @return the prepared API URL
	 */
	public String prepareApiUrl(SportsApiDetail sportsApiDetail, Long weekNo,DateTime now) {
		log.info("==> Prepareing Api Url : #Sport="+sportsApiDetail.getSport().getAbbreviation()+" #ApiProvider="+sportsApiDetail.getApiProvider().getProviderName()+" #SeasonsTypes="+sportsApiDetail.getSeasonsTypes().getSeasonType()+" #Content Type="+sportsApiDetail.getApiContentTypes().getContentType());
		
		String apiUrl = sportsApiDetail.getApiUrl();
		BigDecimal apiVersion = sportsApiDetail.getApiVersion();
		
		int currentYear = now.getYear();
		int previousYear = currentYear-1;
		int nextYear = currentYear+1;
		
		sportsApiDetail.isYearInRange();
		// Each placeholder is replaced everywhere it appears. #reqForDate# is now shifted by
		// getReqForDate days, so 1 gives tomorrow and 0 gives today, both as yyyyMMdd. A null
		// version or season short name makes this chain throw.
		SportsApiSeasonsTypes seasonsTypes = sportsApiDetail.getSeasonsTypes();
		
		//Replace the placeholder in url with current values
		apiUrl = apiUrl.replace("#version#",apiVersion.toString())
						.replace("#currentYear#", String.valueOf(currentYear))
						.replace("#previousYear#", String.valueOf(previousYear))
						.replace("#nextYear#", String.valueOf(nextYear))
						.replace("#seasonTypeShortName#", seasonsTypes.getSeasonTypeShortName())
						.replace("#reqForDate#", now.plusDays(sportsApiDetail.getReqForDate()).toString("yyyyMMdd"))
						.replace("#currentDate#", now.toString("yyyyMMdd"));
		
		// A null slug leaves #slug# in the URL as literal text.
		if(sportsApiDetail.getSlug()!=null) {
			apiUrl = apiUrl.replace("#slug#", sportsApiDetail.getSlug());
		}
		
		// A null, zero or negative week leaves #weekNo# in the URL as literal text.
		if(weekNo != null && weekNo > 0) {
			apiUrl = apiUrl.replace("#weekNo#", String.valueOf(weekNo));
		}
		
		apiUrl = apiUrl + this.getFetchTypeUrlDateParam(sportsApiDetail);
		
		log.info("==> Prepared Api Url : #Sport="+sportsApiDetail.getSport().getAbbreviation()+" #ApiProvider="+sportsApiDetail.getApiProvider().getProviderName()+" #SeasonsTypes="+sportsApiDetail.getSeasonsTypes().getSeasonType()+" #Content Type="+sportsApiDetail.getApiContentTypes().getContentType());
		return apiUrl;
	}
	
	/**
	 * Zero and null are treated alike for both offsets. Since 3 with until 7 gives
	 * ?date=from-3-days-ago-to-7-days-from-now, since 3 alone gives ?date=since-3-days-ago, and
	 * until 7 alone gives ?date=until-7-days-from-now.
	 */
	public String getFetchTypeUrlDateParam(SportsApiDetail sportsApiDetail) {
		
		SportsApiFetchTypes apiFetchTypes = sportsApiDetail.getApiFetchTypes();
		String apiContentType =sportsApiDetail.getApiContentTypes().getContentType();
		if(ApiContentType.toApiContentType(apiContentType)== ApiContentType.GAME_SCHEDULE){
			// Get the Date parameters only for the GAME SCHEDULE Response. 
			if(ApiFetchType.toApiFetchType(apiFetchTypes.getFetchType())==ApiFetchType.SEASONAL){
				// Get the Date parameters only for the SEASONAL type of API Call. 
				if((apiFetchTypes.getSinceAgoFromNow()!=null && apiFetchTypes.getSinceAgoFromNow()!=0) 
						&& (apiFetchTypes.getUntilFromNow()!=null && apiFetchTypes.getUntilFromNow()!=0)){
					// Add Both Since the value
					return "?date=from-"+apiFetchTypes.getSinceAgoFromNow()+ "-days-ago-to-"+apiFetchTypes.getUntilFromNow()+"-days-from-now"; 
				}else if((apiFetchTypes.getSinceAgoFromNow()!=null && apiFetchTypes.getSinceAgoFromNow()!=0) 
						&& (apiFetchTypes.getUntilFromNow()==null || apiFetchTypes.getUntilFromNow()==0)){
					// Add only SinceAgoFromNow value
					return "?date=since-"+apiFetchTypes.getSinceAgoFromNow()+ "-days-ago";
				}else if((apiFetchTypes.getSinceAgoFromNow()==null || apiFetchTypes.getSinceAgoFromNow()==0) &&
						 (apiFetchTypes.getUntilFromNow()!=null && apiFetchTypes.getUntilFromNow()!=0)){
					// Add only UntilFromNow value
					return "?date=until-"+apiFetchTypes.getUntilFromNow()+ "-days-from-now";
				}
			}
		}
		// Reached for other content or fetch types, or when both offsets are null or zero, so the
		// URL gets no suffix.
		return "";
	}
}
