/*
 * Mutable record of one request sent to a sport API and its response: the URL and method, the
 * response code, any error text, Joda-Time send and receive timestamps, and the parsed JSON body.
 * Each field can be set through a chained with-method that returns this same object or through a
 * plain setter.
 */
package com.braredor.herald.application.model;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class SportApiResponseDetail {
    private long id;
    /**
     * A bare long id. Like id, it reads as 0 until set.
     */
    private long sportApiDetailId;
    private String apiUrl;
    private String requestMethod;
    /**
     * A primitive int, so an unset code reads as 0 rather than null.
     */
    private int responseCode;
    /**
     * Null unless set. Nothing here ties it to responseCode, so both can be set, or neither.
     */
    private String errorMessage;
    /**
     * These are Joda DateTime values. The round-trip time is not stored, but when both timestamps
     * are set it can be derived, for example with new Duration(requestSentTime,
     * responseReceivedTime).
     */
    private DateTime requestSentTime;
    private DateTime responseReceivedTime;
    /**
     * Keeps the org.json JSONObject reference it is given, so later changes to that object show
     * through getJsonResponse.
     */
    private JSONObject jsonResponse;

    /**
     * Each with-method mutates this instance and returns it, so new
     * SportApiResponseDetail().withId(1).withApiUrl(url) yields one object with both fields set.
     */
    public SportApiResponseDetail withId(long id) {
        this.id = id;
        return this;
    }

    public SportApiResponseDetail withSportApiDetailId(long sportApiDetailId) {
        this.sportApiDetailId = sportApiDetailId;
        return this;
    }

    public SportApiResponseDetail withApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        return this;
    }

    public SportApiResponseDetail withRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public SportApiResponseDetail withResponseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public SportApiResponseDetail withErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public SportApiResponseDetail withRequestSentTime(DateTime requestSentTime) {
        this.requestSentTime = requestSentTime;
        return this;
    }

    public SportApiResponseDetail withResponseReceivedTime(DateTime responseReceivedTime) {
        this.responseReceivedTime = responseReceivedTime;
        return this;
    }

    public SportApiResponseDetail withJsonResponse(JSONObject jsonResponse) {
        this.jsonResponse = jsonResponse;
        return this;
    }

    public long getId() {
        return id;
    }

    public long getSportApiDetailId() {
        return sportApiDetailId;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DateTime getRequestSentTime() {
        return requestSentTime;
    }

    public DateTime getResponseReceivedTime() {
        return responseReceivedTime;
    }

    public JSONObject getJsonResponse() {
        return jsonResponse;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSportApiDetailId(long sportApiDetailId) {
        this.sportApiDetailId = sportApiDetailId;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setRequestSentTime(DateTime requestSentTime) {
        this.requestSentTime = requestSentTime;
    }

    public void setResponseReceivedTime(DateTime responseReceivedTime) {
        this.responseReceivedTime = responseReceivedTime;
    }

    public void setJsonResponse(JSONObject jsonResponse) {
        this.jsonResponse = jsonResponse;
    }
}
