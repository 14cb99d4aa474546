/*
 * Holds one braredor: a description, open, close, expected-resolution and actual resolution times,
 * a list of questions, and the ids of its contest, sport event and API game, plus the contest name
 * and sport event time. Every field is a nullable reference that starts out null. Getters return
 * the stored reference as is, so a list or time handed in is the same object handed back out.
 */
package com.braredor.herald.application.model;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Mutable braredor record with chained with* methods and plain setters. None of them check values or
 * enforce an order among the open, close and resolution times.
 */
public class Braredor {
    private Long id;
    private String description;
    private DateTime openTime;
    private DateTime closeTime;
    private DateTime expectedResolutionTime;
    private DateTime resolutionTime;
    /**
     * Held by reference: the list passed to withQuestions or setQuestions is the one getQuestions
     * returns, so a change made through either side is seen by both.
     */
    private List<Question> questions;
    private Long contestId;
    private String contestName;
    private Long sportEventId;
    /**
     * Stored alongside sportEventId with no lookup between them; setting one never updates the
     * other.
     */
    private DateTime sportEventTime;
    private Long apiGameId;

    /**
     * Returning this allows building a record in one expression, e.g. new
     * Braredor().withId(7L).withContestId(3L) yields a record with those two ids and every other
     * field null.
     */
    public Braredor withId(Long id) {
        this.id = id;
        return this;
    }

    public Braredor withDescription(String description) {

        this.description = description;
        return this;
    }

    public Braredor withOpenTime(DateTime openTime) {

        this.openTime = openTime;
        return this;
    }

    public Braredor withCloseTime(DateTime closeTime) {

        this.closeTime = closeTime;
        return this;
    }

    public Braredor withExpectedResolutionTime(DateTime expectedResolutionTime) {

        this.expectedResolutionTime = expectedResolutionTime;
        return this;
    }

    public Braredor withResolutionTime(DateTime resolutionTime) {

        this.resolutionTime = resolutionTime;
        return this;
    }

    /**
     * Stores the caller's list itself; a null argument leaves getQuestions returning null rather
     * than an empty list.
     */
    public Braredor withQuestions(List<Question> questions) {

        this.questions = questions;
        return this;
    }

    public Braredor withContestId(Long contestId) {

        this.contestId = contestId;
        return this;
    }

    public Braredor withContestName(String contestName) {

        this.contestName = contestName;
        return this;
    }

    public Braredor withSportEventId(Long sportEventId) {

        this.sportEventId = sportEventId;
        return this;
    }

    public Braredor withSportEventTime(DateTime sportEventTime) {

        this.sportEventTime = sportEventTime;
        return this;
    }

    public Braredor withApiGameId(Long apiGameId) {

        this.apiGameId = apiGameId;

        return this;
    }

    /**
     * Getters do no defaulting: any field never written returns null.
     */
    public Long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public DateTime getOpenTime() {
        return openTime;
    }

    public DateTime getCloseTime() {
        return closeTime;
    }

    public DateTime getExpectedResolutionTime() {
        return expectedResolutionTime;
    }

    public DateTime getResolutionTime() {
        return resolutionTime;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public Long getContestId() {
        return contestId;
    }

    public String getContestName() {
        return contestName;
    }

    public Long getSportEventId() {
        return sportEventId;
    }

    public DateTime getSportEventTime() {
        return sportEventTime;
    }

    public Long getApiGameId() {
        return apiGameId;
    }

    /**
     * The set* methods make the same assignments as the with* methods but return nothing, so they
     * cannot be chained.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOpenTime(DateTime openTime) {
        this.openTime = openTime;
    }

    public void setCloseTime(DateTime closeTime) {
        this.closeTime = closeTime;
    }

    public void setExpectedResolutionTime(DateTime expectedResolutionTime) {
        this.expectedResolutionTime = expectedResolutionTime;
    }

    public void setResolutionTime(DateTime resolutionTime) {
        this.resolutionTime = resolutionTime;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setContestId(Long contestId) {
        this.contestId = contestId;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setSportEventId(Long sportEventId) {
        this.sportEventId = sportEventId;
    }

    public void setSportEventTime(DateTime sportEventTime) {
        this.sportEventTime = sportEventTime;
    }

    public void setApiGameId(Long apiGameId) {
        this.apiGameId = apiGameId;
    }


}
