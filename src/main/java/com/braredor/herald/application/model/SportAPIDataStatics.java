/*
 * Counts outcomes while a batch of sport API records is processed. Callers invoke one mark method
 * per record or event, and toString renders the counts as a single summary line. The setters
 * overwrite any count directly.
 */
package com.braredor.herald.application.model;

public class SportAPIDataStatics  {
    private int totalInserted;
    private int totalUpdated = 0;
    private int totalAlreadyExist;
    private int totalDeleted;
    private int totalSkipped;
    private int totalUnmodifiied;
    private int totalRecords;

    /**
     * Sets every counter to 0, which matches the default value of the int fields.
     */
    public SportAPIDataStatics(){
        this.totalInserted = 0;
        this.totalUpdated = 0;
        this.totalAlreadyExist = 0;
        this.totalDeleted = 0;
        this.totalSkipped = 0;
        this.totalUnmodifiied = 0;
        this.totalRecords = 0;
    }
    public void markInserted() {
        totalInserted++;
    }
    public void markUpdated() {
        totalUpdated++;
    }
    /**
     * Adds i rather than 1, so markUpdated(5) on a count of 2 gives 7, and a negative i lowers the
     * count.
     */
    public void markUpdated(int i) {totalUpdated += i;}
    public void markAlreadyExist() {
        totalAlreadyExist++;
    }
    public void markSkipped() {
        totalSkipped++;
    }
    public void markUnmodifiied() {
        totalUnmodifiied++;
    }
    /**
     * totalRecords is counted apart from the outcome counters, so it equals their sum only if
     * callers mark both for each record.
     */
    public void markTotalRecords() {
        totalRecords++;
    }

    @Override
    public String toString(){
        // totalAlreadyExist does not appear in this summary. totalDeleted has no mark method, so
        // it changes only through setTotalDeleted.
        return String.format("#TotalRecords=%d, #inserted=%d, #updated=%d, #deleted=%d, #skipped=%d, #unmodified=%d",getTotalRecords(),getTotalInserted(),getTotalUpdated(),getTotalDeleted(),getTotalSkipped(),getTotalUnmodifiied());
    }

    public int getTotalInserted() {
        return totalInserted;
    }

    public int getTotalUpdated() {
        return totalUpdated;
    }

    public int getTotalAlreadyExist() {
        return totalAlreadyExist;
    }

    public int getTotalDeleted() {
        return totalDeleted;
    }

    public int getTotalSkipped() {
        return totalSkipped;
    }

    public int getTotalUnmodifiied() {
        return totalUnmodifiied;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalInserted(int totalInserted) {
        this.totalInserted = totalInserted;
    }

    public void setTotalUpdated(int totalUpdated) {
        this.totalUpdated = totalUpdated;
    }

    public void setTotalAlreadyExist(int totalAlreadyExist) {
        this.totalAlreadyExist = totalAlreadyExist;
    }

    public void setTotalDeleted(int totalDeleted) {
        this.totalDeleted = totalDeleted;
    }

    public void setTotalSkipped(int totalSkipped) {
        this.totalSkipped = totalSkipped;
    }

    public void setTotalUnmodifiied(int totalUnmodifiied) {
        this.totalUnmodifiied = totalUnmodifiied;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

}
