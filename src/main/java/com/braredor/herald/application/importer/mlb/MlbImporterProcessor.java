/*
 * Pulls MLB feeds over HTTP and hands the parsed JSON to the import service. importMlbSportsData
 * reads the clock once and loads the MLB API configurations. For each configuration it builds a
 * GET request through prepareApiRequest and sends it when the fetch type is Seasonal or Daily.
 * Each non-null response goes to processJSON, which binds it to a bean chosen by content type and
 * passes that bean, the provider id and the same timestamp to MLBImportService. After the loop,
 * verifyImportorData runs once.
 */
package com.braredor.herald.application.Importer.mlb;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.braredor.herald.Importer.utility.HttpApiUrlUtil;
import com.braredor.herald.Importer.utility.HttpApiUtil;
import com.braredor.herald.application.Importer.mlb.json.MLBOddsJsonBean;
import com.braredor.herald.application.Importer.mlb.json.MLBSeasonalAPIJsonBean;
import com.braredor.herald.application.model.ApiRequest;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.service.SportsApiDetailService;
import com.braredor.herald.application.service.VerifyImportorDataService;
import com.braredor.herald.application.service.importer.mlb.MLBImportService;
import com.braredor.transform.Clock;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MlbImporterProcessor {

  private final Logger log = LoggerFactory.getLogger(getClass());

  @Inject
  private Clock clock;

  @Inject
  private SportsApiDetailService sportsApiDetailService;

  @Inject
  private HttpApiUrlUtil httpApiUrlUtil;

  @Inject
  private HttpApiUtil httpApiUtil;

  @Inject
  private MLBImportService mlbImportService;
  
  @Inject
  private VerifyImportorDataService verifyImportorDataService;

  private static final String SPORTS_NAME = "MLB";

  public void importMlbSportsData() throws IOException {
    log.info("Starting Importing data for MLB sports");
    log.trace("Starting Importing data for MLB sports");

    // Captured once, so every request URL and every import call in this run share the same
    // timestamp.
    DateTime now = clock.now();

    ApiRequest apiRequest = new ApiRequest();

    // A null list skips the loop, but the verification call at the end still runs; an empty list
    // behaves the same way.
    List<SportsApiDetail> sportsApiDetailsList = sportsApiDetailService.getSportsApiDetails(SPORTS_NAME);

    if (sportsApiDetailsList != null) {
      for (SportsApiDetail sportsApiDetail : sportsApiDetailsList) {
        apiRequest = prepareApiRequest(sportsApiDetail, null, now);

        String apiFetchType = sportsApiDetail.getApiFetchTypes().getFetchType();

        // Fetch types match case-insensitively, so "daily" and "DAILY" both take the Daily branch.
        // A type other than the three named here falls through and sends no request.
        if (apiFetchType.equalsIgnoreCase("Seasonal")) {

          JSONObject jsonResponse = seasonalApiRequest(sportsApiDetail, apiRequest, now);

          if (jsonResponse != null) {
            processJSON(jsonResponse, sportsApiDetail, now);  
          }

        } else if (apiFetchType.equalsIgnoreCase("Weekly")) {

          // weekly fetches are skipped

        } else if (apiFetchType.equalsIgnoreCase("Daily")) {

          JSONObject jsonResponse = dailyApiRequest(sportsApiDetail, apiRequest, now);

          if (jsonResponse != null) {
            processJSON(jsonResponse, sportsApiDetail, now);  
          } 

        }
      }
    }
    // Reached only when no IOException escapes the loop. An HTTP failure on any configuration
    // aborts the rest of the loop and skips this call.
    verifyImportorDataService.verifyImportorData(); 
  }

  /**
   * The Seasonal and Daily methods differ only in which branch calls them; both send the prepared
   * request as is and return the response, which may be null.
   */
  public JSONObject seasonalApiRequest(SportsApiDetail sportsApiDetail, ApiRequest apiRequest,
      DateTime now) throws IOException {

    JSONObject apiResponse = httpApiUtil.callHttpApiRequest(apiRequest);

    return apiResponse;
  }

  public String weeklyApiRequest() {
    return null;
  }

  public JSONObject dailyApiRequest(SportsApiDetail sportsApiDetail, ApiRequest apiRequest,
      DateTime now) throws IOException {

    JSONObject apiResponse = httpApiUtil.callHttpApiRequest(apiRequest);

    return apiResponse;
  }

  /**
   * weekNo is handed through to the URL builder, and the only caller in this class passes null.
   * The token key and password are copied from the configuration row.
   */
  private ApiRequest prepareApiRequest(SportsApiDetail sportsApiDetail, Long weekNo, DateTime now) {
    String apiUrl = httpApiUrlUtil.prepareApiUrl(sportsApiDetail, weekNo, now);

    Map<String, String> requestProperties = new HashMap<String, String>();
    requestProperties.put("Authorization", "Basic ");

    ApiRequest apiRequest = new ApiRequest();
    apiRequest.setApiUrl(apiUrl);
    apiRequest.setRequestMethod("GET");
    apiRequest.setApiTokenKey(sportsApiDetail.getApiTokenKey());
    apiRequest.setPassword(sportsApiDetail.getApiPassword());
    apiRequest.setDoOutput(true);
    apiRequest.setRequestProperties(requestProperties);

    return apiRequest;
  }

  /**
   * Content types are compared case-sensitively, unlike fetch types, and any other value is
   * ignored. Binding and import errors are logged and swallowed, so one bad payload does not stop
   * the remaining configurations.
   */
  private void processJSON(JSONObject jsonObject, SportsApiDetail sportsApiDetail, DateTime now) {
    if (sportsApiDetail.getApiContentTypes().getContentType().equals("Game Schedule")) {
      MLBSeasonalAPIJsonBean jsonBean = new MLBSeasonalAPIJsonBean();
      ObjectMapper mapper = new ObjectMapper();
      try {
        // The org.json object is written back to a string so that the Jackson mapper can bind it
        // into the bean.
        jsonBean = mapper.readValue(jsonObject.toString(), MLBSeasonalAPIJsonBean.class);
        mlbImportService.processGameScheduleData(jsonBean, sportsApiDetail.getApiProvider().getId(), now);
      } catch (Exception e) {
        log.error("Failed to import MLB game schedule data", e);
      }

    } else if (sportsApiDetail.getApiContentTypes().getContentType().equals("Odds")) {
      MLBOddsJsonBean jsonBean = new MLBOddsJsonBean();
      ObjectMapper mapper = new ObjectMapper();
      try {
        jsonBean = mapper.readValue(jsonObject.toString(), MLBOddsJsonBean.class);
        mlbImportService.processOddsData(jsonBean, sportsApiDetail.getApiProvider().getId(), now);
      } catch (Exception e) {
        log.error("Failed to import MLB odds data", e);
      }
    }
  }

}
