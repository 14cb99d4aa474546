/*
 * Reads season-type lookup rows. One method lists the active types in id order; the other resolves
 * a single season type id from a season name or interval string, matched case-insensitively.
 */
package com.braredor.herald.dao;

import com.braredor.database.schema.Tables;
import com.braredor.herald.application.model.SportsApiSeasonsTypes;

import java.util.ArrayList;
import java.util.List;

import org.jooq.Record;
import org.jooq.Result;

public class SportsApiSeasonsTypesDAO extends AbstractDAO {
	/**
	 * Gets the active sports season types.
	 * 
	 * @return the season types
	 */
	public List<SportsApiSeasonsTypes> getSportsSeasonsTypes() {
		// Only rows with ACTIVE equal to 1 are returned, ordered by id.
		Result<?> result = jooq()
				.select(Tables.SPORTS_API_SEASONS_TYPES.ID, Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE,
						Tables.SPORTS_API_SEASONS_TYPES.SEASON_DESCRIPTION)
				.from(Tables.SPORTS_API_SEASONS_TYPES)
				.where(Tables.SPORTS_API_SEASONS_TYPES.ACTIVE.eq((byte) 1))
				.orderBy(Tables.SPORTS_API_SEASONS_TYPES.ID).fetch();

		return convertRecordsToSportsSeasonsTypes(result);
	}

	/**
	 * Convert records to season types.
	 *
	 * @param results
	 *            the results
	 * @return the list
	 */
	private List<SportsApiSeasonsTypes> convertRecordsToSportsSeasonsTypes(Result<? extends Record> results) {

		// Only id, type and description are selected, so the short name stays unset on these
		// objects.
		List<SportsApiSeasonsTypes> sportsSeasonsTypesList = new ArrayList<SportsApiSeasonsTypes>();
		SportsApiSeasonsTypes sportsSeasonsTypes = null;

		for (Record result : results) {
			sportsSeasonsTypes = new SportsApiSeasonsTypes();

			sportsSeasonsTypes.setId(result.getValue(Tables.SPORTS_API_SEASONS_TYPES.ID).longValue());
			sportsSeasonsTypes.setSeasonType(result.getValue(Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE));
			sportsSeasonsTypes.setSeasonDescription(result.getValue(Tables.SPORTS_API_SEASONS_TYPES.SEASON_DESCRIPTION));

			sportsSeasonsTypesList.add(sportsSeasonsTypes);
		}
		return sportsSeasonsTypesList;
	}
	
	/**
	 * Returns null without querying only when both arguments are null. Otherwise a row matches if
	 * its type or short name equals either argument, or its description contains seasonName or
	 * equals seasonInterval, all ignoring case. For example, seasonName "Regular" matches a
	 * description "regular season". The lowest matching id is returned, or null from fetchOne when
	 * no row matches.
	 */
	public Long getSportSeasonIdByName(String seasonName, String seasonInterval){
		if (null == seasonName && null == seasonInterval)
			return null;
		else
			return (Long)jooq()
					.select(Tables.SPORTS_API_SEASONS_TYPES.ID)
					.from(Tables.SPORTS_API_SEASONS_TYPES)
					.where(Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE.equalIgnoreCase(seasonName)
							.or(Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE_SHORT_NAME.equalIgnoreCase(seasonName)))
					.or(Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE.equalIgnoreCase(seasonInterval)
							.or(Tables.SPORTS_API_SEASONS_TYPES.SEASON_TYPE_SHORT_NAME.equalIgnoreCase(seasonInterval)))
					.or(Tables.SPORTS_API_SEASONS_TYPES.SEASON_DESCRIPTION.likeIgnoreCase("%"+seasonName+"%")
							.or(Tables.SPORTS_API_SEASONS_TYPES.SEASON_DESCRIPTION.equalIgnoreCase(seasonInterval)))
					.orderBy(Tables.SPORTS_API_SEASONS_TYPES.ID)
					.limit(1).fetchOne(Tables.SPORTS_API_SEASONS_TYPES.ID);
	}
	
}
