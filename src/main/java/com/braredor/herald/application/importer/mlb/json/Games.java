/*
 * Pairs the schedule of one game with its score; either one may be null.
 */
package com.braredor.herald.application.Importer.mlb.json;

public class Games {

	private Schedule schedule;
	private Score score;
	public void setSchedule(Schedule schedule) {
		this.schedule=schedule;
	}
	public Schedule getSchedule() {
		return schedule;
	}
	public void setScore(Score score) {
		this.score = score;
	}
	public Score getScore() {
		return score;
	}
}
