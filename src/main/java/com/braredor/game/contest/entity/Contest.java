/*
 * Holds a contest's settings, entry limits, open and close times and prize data as mutable fields
 * with generated getters and setters.
 */
package com.braredor.game.contest.entity;

import com.braredor.image.ApplicationImage;
import com.braredor.localization.Text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/** A contest (table contests) with what the payouts and e-mails navigate; equal by id. */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class Contest {
    private Long id;
    /**
     * Starts empty, like contestPrizes, so a new contest has an empty collection of names rather
     * than null.
     */
    private Collection<Text> name = new ArrayList<>();
    private String urlName;
    private ApplicationImage iconImage;
    private Double reloadPercentage;
    private Long createdBy;
    private Long startingPoints;
    private Long entryFeePoints;
    private Long entryCount;
    private Integer minEntries;
    private Integer maxEntries;
    private Date openTime;
    private Date closeTime;
    private ContestPrizeDetails prizeDetails;
    private Collection<ContestPrizeEntity> contestPrizes = new ArrayList<>();

    public Contest() {
    }

    /**
     * Sets only the id; since equality uses just the id, this compares equal to any fully loaded
     * contest with the same id.
     */
    public Contest(Long id) {
        this.id = id;
    }
}
