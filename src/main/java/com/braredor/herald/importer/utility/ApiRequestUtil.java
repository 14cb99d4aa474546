/*
 * Builds the GET request for one sports API call from its configured detail and the importer
 * configuration: the URL comes from HttpApiUrlUtil, credentials are copied from the detail, and
 * timeouts are scaled to milliseconds. HttpApiUtil.callHttpApiRequest opens its connection from
 * this object, so every field set here ends up on that connection.
 */
package com.braredor.herald.importer.utility;

import com.google.inject.Inject;
import com.braredor.herald.application.model.ApiRequest;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.sports.data.importer.config.SportsDataImporterConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiRequestUtil {

	private final Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Filled by Guice injection; an instance built with plain new leaves it null, and
	 * prepareApiRequest then fails when it builds the URL.
	 */
	@Inject private HttpApiUrlUtil httpApiUrlUtil;
	private static final String REQUEST_METHOD = "GET";
	private static final String REQUEST_AUTHORIZATION = "Authorization";
	private static final String REQUEST_AUTHORIZATION_TYPE = "Basic ";
	public ApiRequest prepareApiRequest(SportsApiDetail sportsApiDetail,Long weekNo,SportsDataImporterConfiguration configuration,DateTime now) {
		
		String apiContentType =sportsApiDetail.getApiContentTypes().getContentType();
		
		log.info("===> Prepareing Api Request : #Sport="+sportsApiDetail.getSport().getAbbreviation()+" #SeasonsTypes="+sportsApiDetail.getSeasonsTypes().getSeasonType()+" #Content Type="+apiContentType);
		
		String apiUrl = httpApiUrlUtil.prepareApiUrl(sportsApiDetail, weekNo,now);
		// Prepary Request Properties
		Map<String,String> requestProperties = new HashMap<String,String>();
		// Only the scheme prefix is stored; HttpApiUtil appends the Base64 of token key, colon and
		// password to every property value, which completes the Basic credentials header.
		requestProperties.put(REQUEST_AUTHORIZATION,REQUEST_AUTHORIZATION_TYPE);
		
		//Prepare Api Request
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.setApiUrl(apiUrl);
		apiRequest.setRequestMethod(REQUEST_METHOD);
		apiRequest.setApiTokenKey(sportsApiDetail.getApiTokenKey());
		apiRequest.setPassword(sportsApiDetail.getApiPassword());
		apiRequest.setDoOutput(true);
		apiRequest.setRequestProperties(requestProperties);
		// Configured values are multiplied by 1000, so 30 becomes 30000 milliseconds.
		apiRequest.setConnectTimeout(configuration.getConnectionTimeout()*1000);
		apiRequest.setReadTimeout(configuration.getReadTimeout()*1000);
		
		log.info("===> Prepared Api Request : #Sport="+sportsApiDetail.getSport().getAbbreviation()+" #SeasonsTypes="+sportsApiDetail.getSeasonsTypes().getSeasonType()+" #Content Type="+apiContentType);
		return apiRequest;
	}
	
}
