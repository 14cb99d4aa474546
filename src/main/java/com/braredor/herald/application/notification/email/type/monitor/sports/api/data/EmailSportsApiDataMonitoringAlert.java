/*
 * Holds the values that EmailTemplateProcessor reads for the sports API data monitoring alert.
 * These are a preformatted timestamp, the list of monitoring summaries and two site strings, each
 * exposed through a getter and setter pair.
 */
package com.braredor.herald.application.notification.email.type.monitor.sports.api.data;

import com.braredor.email.template.EmailTemplate;
import com.braredor.model.SportApiDataMonitoringSummary;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

/**
 * Model handed to the template processor. The factory sets only dateTimeStr and the summary list,
 * so braredorDomain and braredorLogo stay null unless something else sets them.
 */
public class EmailSportsApiDataMonitoringAlert
    implements EmailTemplate {
    String braredorDomain;
    String braredorLogo;
    String dateTimeStr;
    List<SportApiDataMonitoringSummary> sportApiDataMonitoringSummaryList;

    /**
     * Formats now with the given formatter, and the %s wrapper adds nothing, so the result is
     * exactly the formatter's output. It reads no field, so the factory can call it on a fresh
     * instance before any setter has run.
     */
    public String toDateTimeString(DateTime now, DateTimeFormatter DATEFORMATTER) {
        return String.format("%s", DATEFORMATTER.print(now));
    }

    // Getters

    public String getBraredorDomain() {
        return braredorDomain;
    }

    public String getBraredorLogo() {
        return braredorLogo;
    }

    public String getDateTimeStr() {
        return dateTimeStr;
    }

    /**
     * Returns the same list the setter stored, not a copy, so later changes the caller makes to
     * that list show up here.
     */
    public List<SportApiDataMonitoringSummary> getSportApiDataMonitoringSummaryList() {
        return sportApiDataMonitoringSummaryList;
    }

    // Setters

    public void setBraredorDomain(String braredorDomain) {
        this.braredorDomain = braredorDomain;
    }

    public void setBraredorLogo(String braredorLogo) {
        this.braredorLogo = braredorLogo;
    }

    public void setDateTimeStr(String dateTimeStr) {
        this.dateTimeStr = dateTimeStr;
    }

    public void setSportApiDataMonitoringSummaryList(List<SportApiDataMonitoringSummary> sportApiDataMonitoringSummaryList) {
        this.sportApiDataMonitoringSummaryList = sportApiDataMonitoringSummaryList;
    }
}
