/*
 * Lists every sport in ascending ID order, together with the icon image URL, the name string of
 * its auto-publish contest and its auto-publish payout type name. One query with left outer joins
 * gathers all of this, so a sport whose icon, contest, name string or payout type is missing still
 * appears, with those fields null. convertRecordsToSport then copies each row into a Sport.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.*;

import com.google.inject.Singleton;
import com.braredor.database.schema.tables.Images;
import com.braredor.database.schema.tables.Strings;
import com.braredor.herald.application.model.Sport;

import java.util.ArrayList;
import java.util.List;

import org.jooq.Record;
import org.jooq.Result;
import org.jooq.Select;
import org.jooq.SortField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SportDAO extends AbstractDAO {
	/**
	 * The aliases give the joined IMAGES and STRINGS tables distinct names in the query, and NAME
	 * is the strings table read for the contest name.
	 */
	private static final Images SPORT_ICON_IMAGE = Images.IMAGES.as("sport_icon_image");
	private static final Strings NAME = STRINGS.as("Name");

	private final Logger log = LoggerFactory.getLogger(getClass());


	public List<Sport> getSportsList() {
		SortField<?>[] orderBy = new SortField<?>[]{SPORTS.ID.asc()};

		// The contest is joined only to reach its NAME_STRING_ID. If STRINGS holds several rows
		// with that logical ID, the sport appears once per matching row.
		Select<?> query = jooq().select(SPORTS.ID, SPORTS.NAME, SPORTS.SHORT_NAME,
				SPORTS.ABBREVIATION, SPORTS.ICON_IMAGE_ID, SPORT_ICON_IMAGE.URL, SPORTS.AUTO_PUBLISH_CONTEST_ID,
				NAME.VALUE, SPORTS.AUTO_PUBLISH_PAYOUT_TYPE_ID, PAYOUT_TYPES.PAYOUT_TYPE_NAME,
				SPORTS.AUTO_PUBLISH_HOUR_OFFSET, SPORTS.DEFAULT_PUBLISH_HOUR_OFFSET, SPORTS.IS_AUTO_PUBLISH_ON)
				.from(SPORTS)
				.leftOuterJoin(SPORT_ICON_IMAGE).on(SPORT_ICON_IMAGE.ID.eq(SPORTS.ICON_IMAGE_ID))
				.leftOuterJoin(CONTESTS).on(SPORTS.AUTO_PUBLISH_CONTEST_ID.eq(CONTESTS.ID))
				.leftOuterJoin(NAME).on(NAME.LOGICAL_ID.eq(CONTESTS.NAME_STRING_ID))
				.leftOuterJoin(PAYOUT_TYPES).on(SPORTS.AUTO_PUBLISH_PAYOUT_TYPE_ID.eq(PAYOUT_TYPES.ID))
				.orderBy(orderBy);

		return convertRecordsToSport(query.fetch());
	}


	private List<Sport> convertRecordsToSport(Result<? extends Record> result) {
		List<Sport> sportsList = new ArrayList<>();
		Sport sport = null;
		for (Record record : result) {
			sport = new Sport();
			// SPORTS.ID is unboxed with longValue(), so the mapping expects a non-null ID.
			sport.setId(record.getValue(SPORTS.ID).longValue());
			sport.setName(record.getValue(SPORTS.NAME));
			sport.setShortName(record.getValue(SPORTS.SHORT_NAME));
			sport.setAbbreviation(record.getValue(SPORTS.ABBREVIATION));
			sport.setAutoPublishContestId(record.getValue(SPORTS.AUTO_PUBLISH_CONTEST_ID));
			sport.setAutoPublishContestName(record.getValue(NAME.VALUE));
			sport.setAutoPublishPayoutTypeId(record.getValue(SPORTS.AUTO_PUBLISH_PAYOUT_TYPE_ID));
			sport.setAutoPublishPayoutTypeName(record.getValue(PAYOUT_TYPES.PAYOUT_TYPE_NAME));
			sport.setAutoPublishHourOffset(record.getValue(SPORTS.AUTO_PUBLISH_HOUR_OFFSET));
			sport.setDefaultPublishHourOffset(record.getValue(SPORTS.DEFAULT_PUBLISH_HOUR_OFFSET));
			// Only a flag byte of 1 turns auto-publish on, and a NULL flag would throw on
			// byteValue().
			sport.setIsAutoPublishOn(record.getValue(SPORTS.IS_AUTO_PUBLISH_ON).byteValue() == 1);
			sportsList.add(sport);
		}
		return sportsList;
	}
}
