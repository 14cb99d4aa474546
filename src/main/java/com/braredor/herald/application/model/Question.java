package com.braredor.herald.application.model;

import org.joda.time.DateTime;

/**
 * A question of a joust, with the times that move together with the joust's.
 */
public class Question {

	private Long id;
	private DateTime openTime;
	private DateTime closeTime;
	private DateTime expectedResolutionTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public DateTime getOpenTime() {
		return openTime;
	}

	public void setOpenTime(DateTime openTime) {
		this.openTime = openTime;
	}

	public DateTime getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(DateTime closeTime) {
		this.closeTime = closeTime;
	}

	public DateTime getExpectedResolutionTime() {
		return expectedResolutionTime;
	}

	public void setExpectedResolutionTime(DateTime expectedResolutionTime) {
		this.expectedResolutionTime = expectedResolutionTime;
	}

	/** Nothing reads whether a question is active, so it is not kept. */
	public void setIsActive(boolean isActive) {
	}
}
