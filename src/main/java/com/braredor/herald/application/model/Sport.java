package com.braredor.herald.application.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A sport (table sports) with its automatic publishing settings: the contest and payout type
 * that published games go to, and how many hours before the game they are published.
 */
@Data
public class Sport {
	private long id;
	private String name;
	private String shortName;
	private String abbreviation;
	private Long autoPublishContestId;
	private String autoPublishContestName;
	private Long autoPublishPayoutTypeId;
	private String autoPublishPayoutTypeName;
	private BigDecimal autoPublishHourOffset;
	private BigDecimal defaultPublishHourOffset;
	private Boolean isAutoPublishOn;

	public boolean getIsAutoPublishOn() {
		return isAutoPublishOn;
	}
}
