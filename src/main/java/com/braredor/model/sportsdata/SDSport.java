package com.braredor.model.sportsdata;

import lombok.Value;

/** A sport of the sports data feed, by its id there (sports.sportsdata_sport_id). */
@Value
public class SDSport {
    Long id;
}
