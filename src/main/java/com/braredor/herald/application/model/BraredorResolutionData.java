/*
 * Mutable holder with a no-argument constructor and plain getters and setters. Callers fill in the
 * resolution inputs first and store the computed totals later. Nothing here checks, derives or
 * relates any value.
 */
package com.braredor.herald.application.model;

import com.braredor.herald.utils.Outcome;

/**
 * Carries one braredor's resolution inputs together with the point totals worked out while it is
 * processed. reResolution is a primitive and starts false.
 */
public class BraredorResolutionData {
    /**
     * Boxed, so it stays null until setBraredorId is called, and unboxing it before then throws
     * NullPointerException.
     */
    private Long braredorId;
    private Outcome braredorOutcome;
    /**
     * Holds the PointPool reference it is given, not a copy, so changes made through getPointPool
     * are seen by every holder of that object.
     */
    private PointPool pointPool;
    private boolean reResolution;

    // process-related data
    private Long pointsRisked;
    /**
     * Like pointsRisked above, these boxed totals read back as null until they are set, which
     * keeps an unset total distinct from a stored zero.
     */
    private Long netPointsRefunded;
    private Long netPointsEarned;

    public BraredorResolutionData() {}

    public Long getBraredorId() {
        return braredorId;
    }

    public void setBraredorId(Long braredorId) {
        this.braredorId = braredorId;
    }

    public Outcome getBraredorOutcome() {
        return braredorOutcome;
    }

    public void setBraredorOutcome(Outcome braredorOutcome) {
        this.braredorOutcome = braredorOutcome;
    }

    public PointPool getPointPool() {
        return pointPool;
    }

    public void setPointPool(PointPool pointPool) {
        this.pointPool = pointPool;
    }

    public boolean isReResolution() {
        return reResolution;
    }

    public void setReResolution(boolean reResolution) {
        this.reResolution = reResolution;
    }

    public Long getPointsRisked() {
        return pointsRisked;
    }

    public void setPointsRisked(Long pointsRisked) {
        this.pointsRisked = pointsRisked;
    }

    public Long getNetPointsRefunded() {
        return netPointsRefunded;
    }

    public void setNetPointsRefunded(Long netPointsRefunded) {
        this.netPointsRefunded = netPointsRefunded;
    }

    public Long getNetPointsEarned() {
        return netPointsEarned;
    }

    public void setNetPointsEarned(Long netPointsEarned) {
        this.netPointsEarned = netPointsEarned;
    }
}
