/*
 * The target type that processJSON binds to when the content type is "Odds". The bound bean goes
 * to processOddsData together with the provider id and the run timestamp.
 */
package com.braredor.herald.application.Importer.mlb.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MLBOddsJsonBean {

  /**
   * Kept as text; this bean does not parse it.
   */
  @JsonProperty("lastUpdatedOn")
  private String lastUpdatedOn;

  /**
   * Null when the payload has no game lines.
   */
  @JsonProperty("gameLines")
  private List<GameLines> gameLines;

  /**
   * Holds the shared reference data sent alongside the lines.
   */
  private References references;

  public String getLastUpdatedOn() {
    return lastUpdatedOn;
  }

  public List<GameLines> getGameLines() {
    return gameLines;
  }

  public References getReferences() {
    return references;
  }

  public void setLastUpdatedOn(String lastUpdatedOn) {
    this.lastUpdatedOn = lastUpdatedOn;
  }

  public void setGameLines(List<GameLines> gameLines) {
    this.gameLines = gameLines;
  }

  public void setReferences(References references) {
    this.references = references;
  }
}
