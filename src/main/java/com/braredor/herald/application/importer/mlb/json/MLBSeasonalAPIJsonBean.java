/*
 * The target type that processJSON binds to when the content type is "Game Schedule". The bound
 * bean goes to processGameScheduleData together with the provider id and the run timestamp.
 */
package com.braredor.herald.application.Importer.mlb.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MLBSeasonalAPIJsonBean {

	private References references;
	/**
	 * Each entry pairs one game's schedule with its score; the list is null when absent.
	 */
	private List<Games> games;
	@JsonProperty("lastUpdatedOn")
	private String lastUpdatedOn;

	public void setReferences(References references){
		this.references=references;
	}
	public References getReferences() {
		return references;
	}
	public void setGames(List<Games> games){
		this.games=games;
	}
	public List<Games> getGames() {
		return games;
	}
	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}
	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}
}
