/*
 * Carries a generated joust's own data together with the event it comes from: the sport, both
 * teams with their scores, the spread and the over/under, plus optional open, close and resolution
 * times. The id is set once by the constructor. Questions start absent and become present only
 * through setQuestions.
 */
package com.braredor.model;

import com.google.common.base.Optional;

import java.math.BigDecimal;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.joda.time.DateTime;

/**
 * A joust generated from a sports event (JAG), with the event's teams, scores and lines and, once
 * loaded, its questions.
 */
@Getter
@Setter
public class JagBraredor {
    private Long id;
    private Text description;
    private Optional<DateTime> openTime = Optional.absent();
    private Optional<DateTime> closeTime = Optional.absent();
    private Optional<DateTime> expectedResolutionTime = Optional.absent();
    private Optional<DateTime> resolutionTime = Optional.absent();
    private String payoutTypeName;
    private Long sportId;
    private String sportName;
    private Long sportEventId;
    private Long awayTeamId;
    private String awayTeamName;
    private Long awayTeamScore;
    private Long homeTeamId;
    private String homeTeamName;
    private Long homeTeamScore;
    private BigDecimal spread;
    private BigDecimal overUnder;
    private Optional<List<JagQuestion>> questions = Optional.absent();

    public JagBraredor(Long id) {
        this.id = id;
    }

    /**
     * Wraps the list with Optional.of, so passing null fails here instead of leaving the questions
     * absent.
     */
    public void setQuestions(List<JagQuestion> questions) {
        this.questions = Optional.of(questions);
    }
}
