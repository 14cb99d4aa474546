/*
 * Builds the monitoring alert model from a summary list and a point in time, turning the time into
 * a 12-hour clock string.
 */
package com.braredor.herald.application.notification.email.type.monitor.sports.api.data;

import com.braredor.model.SportApiDataMonitoringSummary;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EmailSportsApiDataMonitoringAlertFactory {

    /**
     * hh is the 12-hour hour and aa the AM/PM marker, so 14:30 prints as 02:30 followed by PM, in
     * the zone carried by the DateTime.
     */
    DateTimeFormatter DATEFORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd hh:mm aa");

    public EmailSportsApiDataMonitoringAlert create(List<SportApiDataMonitoringSummary> sportApiDataMonitoringSummaryList,
                                                    DateTime now) {
        EmailSportsApiDataMonitoringAlert template = new EmailSportsApiDataMonitoringAlert();
        template.setDateTimeStr(template.toDateTimeString(now, DATEFORMATTER));
        // The caller's list is stored as is, so the rendered mail reflects its contents at
        // processing time.
        template.setSportApiDataMonitoringSummaryList(sportApiDataMonitoringSummaryList);
        return template;
    }

}
