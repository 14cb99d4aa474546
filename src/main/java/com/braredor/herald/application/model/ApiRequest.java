/*
 * Mutable settings for one remote API request: URL, method, credentials, a doOutput flag, request
 * properties, timeouts and re-attempt settings. Each field has a with method that sets it on this
 * same instance and returns it for chaining, plus a plain setter and getter. Nothing is validated
 * or copied; every value is stored exactly as passed.
 */
package com.braredor.herald.application.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequest
{
    private String apiUrl;
    private String requestMethod;
    private String apiTokenKey;
    private String apiUserName;
    private String password;
    private boolean doOutput;
    /**
     * Starts as an empty HashMap, so getRequestProperties returns a usable map even if never set.
     * withRequestProperties or setRequestProperties replaces the reference with the caller's map,
     * so later changes to that map show through here, and passing null leaves this field null.
     */
    private Map<String, String> requestProperties = new HashMap<>();
    /**
     * When never set, the two timeouts, maximumAttempt and sleepInSeconds stay 0 and doOutput
     * stays false.
     */
    private int connectTimeout;
    private int readTimeout;
    /**
     * Unlike requestProperties this starts null, so getErrorCodeForReAttempt returns null unless a
     * list has been supplied.
     */
    private List<Integer> errorCodeForReAttempt;
    private int maximumAttempt;
    private int sleepInSeconds;

    /**
     * with methods change this object and do not return a copy, so a change made through one
     * reference to a shared ApiRequest is seen by every holder.
     */
    public ApiRequest withApiUrl(final String apiUrl)
    {
        this.apiUrl = apiUrl;
        return this;
    }

    public ApiRequest withRequestMethod(final String requestMethod)
    {
        this.requestMethod = requestMethod;
        return this;
    }

    public ApiRequest withApiUserName(final String apiUserName)
    {
        this.apiUserName = apiUserName;
        return this;
    }

    public ApiRequest withApiTokenKey(final String apiTokenKey)
    {
        this.apiTokenKey = apiTokenKey;
        return this;
    }

    public ApiRequest withPassword(final String password)
    {
        this.password = password;
        return this;
    }

    public ApiRequest withDoOutput(final boolean doOutput)
    {
        this.doOutput = doOutput;
        return this;
    }

    public ApiRequest withRequestProperties(final Map<String, String> requestProperties)
    {
        this.requestProperties = requestProperties;
        return this;
    }

    public ApiRequest withConnectTimeout(final int connectTimeout)
    {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public ApiRequest withReadTimeout(final int readTimeout)
    {
        this.readTimeout = readTimeout;
        return this;
    }

    public ApiRequest withErrorCodeForReAttempt(final List<Integer> errorCodeForReAttempt)
    {
        this.errorCodeForReAttempt = errorCodeForReAttempt;
        return this;
    }

    public ApiRequest withMaximumAttempt(final int maximumAttempt)
    {
        this.maximumAttempt = maximumAttempt;
        return this;
    }

    public ApiRequest withSleepInSeconds(final int sleepInSeconds)
    {
        this.sleepInSeconds = sleepInSeconds;
        return this;
    }

    public String getApiUrl()
    {
        return apiUrl;
    }

    public String getRequestMethod()
    {
        return requestMethod;
    }

    public String getApiTokenKey()
    {
        return apiTokenKey;
    }

    public String getApiUserName()
    {
        return apiUserName;
    }

    public String getPassword()
    {
        return password;
    }

    public boolean isDoOutput()
    {
        return doOutput;
    }

    /**
     * Returns the stored map itself, so a caller adding entries to it changes this request's
     * properties.
     */
    public Map<String, String> getRequestProperties()
    {
        return requestProperties;
    }

    public int getConnectTimeout()
    {
        return connectTimeout;
    }

    public int getReadTimeout()
    {
        return readTimeout;
    }

    /**
     * Returns the stored list itself, or null when none was supplied.
     */
    public List<Integer> getErrorCodeForReAttempt()
    {
        return errorCodeForReAttempt;
    }

    public int getMaximumAttempt()
    {
        return maximumAttempt;
    }

    public int getSleepInSeconds()
    {
        return sleepInSeconds;
    }

    public void setApiUrl(final String apiUrl)
    {
        this.apiUrl = apiUrl;
    }

    public void setRequestMethod(final String requestMethod)
    {
        this.requestMethod = requestMethod;
    }

    public void setApiTokenKey(final String apiTokenKey)
    {
        this.apiTokenKey = apiTokenKey;
    }

    public void setApiUserName(final String apiUserName)
    {
        this.apiUserName = apiUserName;
    }

    public void setPassword(final String password)
    {
        this.password = password;
    }

    public void setDoOutput(final boolean doOutput)
    {
        this.doOutput = doOutput;
    }

    public void setRequestProperties(final Map<String, String> requestProperties)
    {
        this.requestProperties = requestProperties;
    }

    public void setConnectTimeout(final int connectTimeout)
    {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(final int readTimeout)
    {
        this.readTimeout = readTimeout;
    }

    public void setErrorCodeForReAttempt(final List<Integer> errorCodeForReAttempt)
    {
        this.errorCodeForReAttempt = errorCodeForReAttempt;
    }

    public void setMaximumAttempt(final int maximumAttempt)
    {
        this.maximumAttempt = maximumAttempt;
    }

    public void setSleepInSeconds(final int sleepInSeconds)
    {
        this.sleepInSeconds = sleepInSeconds;
    }
}
