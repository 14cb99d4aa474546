/*
 * Reads the active season types, ordered by id, and maps each row into a SportsSeasonsTypes model
 * carrying its id, type and description.
 */
package com.braredor.herald.dao;

import com.braredor.database.schema.Tables;
import com.braredor.herald.application.model.SportsSeasonsTypes;

import java.util.ArrayList;
import java.util.List;

import org.jooq.Record;
import org.jooq.Result;

public class SportsSeasonsTypesDAO extends AbstractDAO {

  public List<SportsSeasonsTypes> getSportsSeasonsTypes() {
    Result<?> result = this.jooq()
        .select(Tables.SPORTS_SEASONS_TYPES.ID,
                Tables.SPORTS_SEASONS_TYPES.SEASON_TYPE,
                Tables.SPORTS_SEASONS_TYPES.SEASON_DESCRIPTION)
        .from(Tables.SPORTS_SEASONS_TYPES)
        .where(Tables.SPORTS_SEASONS_TYPES.ACTIVE.eq((byte) 1))
        .orderBy(Tables.SPORTS_SEASONS_TYPES.ID)
        .fetch();

    return convertRecordsToSportsSeasonsTypes(result);
  }

  /**
   * Creates a new model object per row, so list entries are never shared; an empty result yields
   * an empty list, not null.
   */
  private List<SportsSeasonsTypes> convertRecordsToSportsSeasonsTypes(Result<? extends Record> result) {
    List<SportsSeasonsTypes> sportsSeasonsTypesList = new ArrayList<>();
    SportsSeasonsTypes sportsSeasonsTypes = null;
    for (Record record : result) {
      sportsSeasonsTypes = new SportsSeasonsTypes();
      // The ID column value is unboxed to a primitive long via longValue, so a null id here would
      // throw.
      sportsSeasonsTypes.setId(record.getValue(Tables.SPORTS_SEASONS_TYPES.ID).longValue());
      sportsSeasonsTypes.setSeasonType(record.getValue(Tables.SPORTS_SEASONS_TYPES.SEASON_TYPE));
      sportsSeasonsTypes.setSeasonDescription(record.getValue(Tables.SPORTS_SEASONS_TYPES.SEASON_DESCRIPTION));

      sportsSeasonsTypesList.add(sportsSeasonsTypes);
    }
    return sportsSeasonsTypesList;
  }
}
