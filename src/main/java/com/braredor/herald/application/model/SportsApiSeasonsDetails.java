package com.braredor.herald.application.model;

import lombok.Data;

import org.joda.time.DateTime;

/**
 * A season of a sport as the sports API gives it (table sports_api_seasons_details); seasonId is
 * its season type (sports_api_seasons_types).
 */
@Data
public class SportsApiSeasonsDetails {
	private Long id;
	private Long sportId;
	private Long seasonId;
	private String name;
	private String slug;
	private boolean active;
	private DateTime startDate;
	private DateTime endDate;
}
