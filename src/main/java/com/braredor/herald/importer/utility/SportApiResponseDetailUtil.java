/*
 * Seeds the response record for one API call with its id, the API detail's id, and the request's
 * URL and method. HttpApiUtil.callHttpApiRequest later fills the same object with the response
 * code, error message and JSON.
 */
package com.braredor.herald.importer.utility;

import com.braredor.herald.application.model.ApiRequest;
import com.braredor.herald.application.model.SportApiResponseDetail;
import com.braredor.herald.application.model.SportsApiDetail;

public class SportApiResponseDetailUtil {
	
	public SportApiResponseDetail prepareSportApiResponseDetails(Long nextRecordId, SportsApiDetail sportsApiDetail, ApiRequest apiRequest) {
		//Prepare Sport Api Response which will contains the Api Call Response Information/Data
		SportApiResponseDetail sportApiResponseDetail = new SportApiResponseDetail();
		sportApiResponseDetail.setId(nextRecordId);
		sportApiResponseDetail.setSportApiDetailId(sportsApiDetail.getId());
		sportApiResponseDetail.setApiUrl(apiRequest.getApiUrl());
		sportApiResponseDetail.setRequestMethod(apiRequest.getRequestMethod());
		return sportApiResponseDetail;
	}
}
