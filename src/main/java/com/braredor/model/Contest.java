/*
 * Each field is a Knowable that starts unknown. The setters wrap their argument with
 * Knowable.known, so setting null makes a field known-null, not unknown. @EqualsAndHashCode
 * compares every field through Knowable's equality, so two contests with the same fields unknown
 * are equal.
 */
package com.braredor.model;

import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.joda.time.DateTime;

/** A contest (table contests), with the fields that are known of it. */
@Getter
@EqualsAndHashCode
public class Contest implements Identifiable {

    private Knowable<Long> id = Knowable.unknown();
    private Knowable<Text> name = Knowable.unknown();
    private Knowable<String> urlName = Knowable.unknown();
    private Knowable<Boolean> isFeatured = Knowable.unknown();
    private Knowable<Long> startingPoints = Knowable.unknown();
    private Knowable<Long> entryFeePoints = Knowable.unknown();
    private Knowable<DateTime> openTime = Knowable.unknown();
    private Knowable<DateTime> startTime = Knowable.unknown();
    private Knowable<DateTime> closeTime = Knowable.unknown();
    private Knowable<DateTime> finishTime = Knowable.unknown();
    private Knowable<DateTime> visibleTime = Knowable.unknown();

    /**
     * All fields stay unknown.
     */
    public Contest() {
    }

    /**
     * Only the id becomes known, and null is accepted as a known null id.
     */
    public Contest(Long id) {
        setId(id);
    }

    /** A new contest with the template's settings. */
    public static Contest fromTemplate(ContestTemplate template) {
        Contest contest = new Contest();
        // Fields other than the two point settings remain unknown on the new contest.
        contest.updateFromTemplate(template);
        return contest;
    }

    /** Takes the template's point settings. */
    public void updateFromTemplate(ContestTemplate template) {
        // The template's Knowables are taken as they are, replacing the current ones. A template
        // whose points are unknown makes these fields unknown again, even if they were set before.
        startingPoints = template.getStartingPoints();
        entryFeePoints = template.getEntryFeePoints();
    }

    public void setId(Long id) {
        this.id = Knowable.known(id);
    }

    public void setName(Text name) {
        this.name = Knowable.known(name);
    }

    public void setUrlName(String urlName) {
        this.urlName = Knowable.known(urlName);
    }

    public void setIsFeatured(Boolean isFeatured) {
        this.isFeatured = Knowable.known(isFeatured);
    }

    public void setStartingPoints(Long startingPoints) {
        this.startingPoints = Knowable.known(startingPoints);
    }

    public void setEntryFeePoints(Long entryFeePoints) {
        this.entryFeePoints = Knowable.known(entryFeePoints);
    }

    public void setOpenTime(DateTime openTime) {
        this.openTime = Knowable.known(openTime);
    }

    public void setStartTime(DateTime startTime) {
        this.startTime = Knowable.known(startTime);
    }

    public void setCloseTime(DateTime closeTime) {
        this.closeTime = Knowable.known(closeTime);
    }

    public void setFinishTime(DateTime finishTime) {
        this.finishTime = Knowable.known(finishTime);
    }

    public void setVisibleTime(DateTime visibleTime) {
        this.visibleTime = Knowable.known(visibleTime);
    }
}
