package com.braredor.herald.importer.utility;

import com.braredor.herald.application.model.ApiRequest;
import com.braredor.herald.application.model.SportApiResponseDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpApiUtil {
	
	private final Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * This is Http method to make Api Call based on the Provided Request and 
	 * Response Data. If Api Response failed then re-attempt it based on the attempts.
	 * @param apiRequest
	 * @param sportApiResponseDetail
	 * @throws IOException 
	 */
	public JSONObject callHttpApiRequest(ApiRequest apiRequest, SportApiResponseDetail sportApiResponseDetail) throws IOException {
		
		int responseCode = 0;
		String errorMessage = null;
		JSONObject json = null;

		try {
			
		// Makes at most getMaximumAttempt tries; zero tries leaves code 0 and returns null. Only
		// codes in getErrorCodeForReAttempt are retried, and each wait grows with the attempt
		// number. With 5 seconds the waits are 5, 10 and 15.
		for(int i=0;i<apiRequest.getMaximumAttempt();i++) {

			log.info("==> Sending API Request : #RequestMethod="+apiRequest.getRequestMethod()+" #Attempt="+(i+1)+" #apiUrl="+apiRequest.getApiUrl());

			// These are cleared on every attempt, so the result reflects only the last try.
			errorMessage =null;
			json =null;

			Base64.Encoder encoder = Base64.getEncoder();
			String encoding = encoder.encodeToString((apiRequest.getApiTokenKey()+":"+apiRequest.getPassword()).getBytes());
			URL urlForGetRequest = new URL(apiRequest.getApiUrl());
			HttpURLConnection conection = (HttpURLConnection) urlForGetRequest.openConnection();
			try {
			conection.setRequestMethod(apiRequest.getRequestMethod());
			conection.setDoOutput(apiRequest.isDoOutput());
			conection.setConnectTimeout(apiRequest.getConnectTimeout());
			conection.setReadTimeout(apiRequest.getReadTimeout());

			for(Map.Entry<String,String> entry : apiRequest.getRequestProperties().entrySet()) {
				// Each property value gets the Base64 of "key:password" appended to it.
				conection.setRequestProperty(entry.getKey(), entry.getValue()+encoding);
			}

			responseCode = conection.getResponseCode();

			if(responseCode == HttpURLConnection.HTTP_OK) { //success
				BufferedReader in = new BufferedReader(new InputStreamReader(conection.getInputStream()));
				JSONTokener tokener = new JSONTokener(in);				
				// A body that is not valid JSON still ends the loop with code 200. The result is
				// then null and the parse message is kept.
				try {		
					json = new JSONObject(tokener);
					
				}catch(JSONException e){
					e.printStackTrace();
					errorMessage = e.getMessage();
				}
				in.close();
				
				log.info("==> Sent API Request & Get Response : #RequestMethod="+apiRequest.getRequestMethod()+" #ApiUrl="+apiRequest.getApiUrl());
				break;
			} else {
			
			if(responseCode == 400) {
				errorMessage= "Bad Request";
			}else if(responseCode == 408) {
				errorMessage= "Client Request Timeout.";
			}else if(responseCode == 504) {
				errorMessage= "Gateway Timeout";
			}else if(responseCode == 500) {
				errorMessage= "Internal Server error";
			}else if(responseCode == 403) {
				errorMessage= "Forbidden (Refuses Request due to Unauthorized )";
			}else if(responseCode == 304) {
				errorMessage= "Not Mofified since last request";
			} else {
				errorMessage= "Bad Request";
			}
			
			// Re-Trial with given Sleep Time for ErrorCodeForReAttempt only. 
			if(apiRequest.getErrorCodeForReAttempt().contains(responseCode)) {
				log.info("==> Too Manny Request : #responseCode="+responseCode+" #RequestMethod="+apiRequest.getRequestMethod()+"#SleepTime(In Seconds)="+apiRequest.getSleepInSeconds()+" #ApiUrl="+apiRequest.getApiUrl());
				TimeUnit.SECONDS.sleep((i+1)*apiRequest.getSleepInSeconds());
			}else {
				//Break it for other errors 
				break;
			}
			}
			} finally {
				conection.disconnect();
			}
			
		}
		} catch (IOException ie) {
			// An IO failure or an interruption stops all remaining attempts. responseCode keeps
			// the last value received, or 0 if no response arrived.
			errorMessage= ie.getMessage();
		} catch (InterruptedException e) {
			errorMessage= e.getMessage();
		} 
		// Print Error log only if there is an Error Message.
		if(responseCode != 200 && errorMessage!=null) {
			printErrorLog(apiRequest.getApiUrl(),responseCode,errorMessage);	
		}
		
		//Prepare Sport Api Response which will contains the Api Call Response Information/Data
		sportApiResponseDetail.setRequestMethod(apiRequest.getRequestMethod());
		// The detail is filled on failure too, so callers read the outcome from it as well as from
		// the return value.
		sportApiResponseDetail.setResponseCode(responseCode);
		sportApiResponseDetail.setErrorMessage(errorMessage);
		sportApiResponseDetail.setJsonResponse(json);
			
		return json;
	}
	
	/**
	 * This method used to print the log if there's error in Response code.
	 * @param url
	 * @param responseCode
	 * @param errorMessage
	 */
	private void printErrorLog(String url,int responseCode,String errorMessage) {
		log.info("Response Code : "+responseCode+ " "+errorMessage+" & API URL :"+url);
	}
}
