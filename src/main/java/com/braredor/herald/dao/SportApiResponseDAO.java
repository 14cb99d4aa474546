/*
 * Stores one row per sports API call, holding the method, URL, response code, body text and error
 * message, and prunes old rows. insert stamps the create and update times from the caller's clock,
 * getLastRecordId reports the highest stored ID, and discardOldSportsApiResponseDetails deletes
 * rows created up to a given number of days before that clock.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.*;

import com.braredor.database.schema.tables.records.SportsApiResponseDetailsRecord;
import com.braredor.herald.application.model.SportApiResponseDetail;

import java.sql.Timestamp;
import java.util.List;

import org.joda.time.DateTime;
import org.jooq.Record1;
import org.jooq.impl.DSL;

public class SportApiResponseDAO extends AbstractDAO {

	public Long insert(SportApiResponseDetail sportApiResponseDetail, DateTime now) {
		Timestamp currentTime = new Timestamp(now.getMillis());

		SportsApiResponseDetailsRecord record = jooq().newRecord(SPORTS_API_RESPONSE_DETAILS);

		// The model's ID is copied onto the new record as given, and store() on a record made by
		// newRecord performs an INSERT.
		record.setId(sportApiResponseDetail.getId());
		record.setSportsApiDetailId(sportApiResponseDetail.getSportApiDetailId());
		record.setRequestMethod(sportApiResponseDetail.getRequestMethod());
		record.setApiUrl(sportApiResponseDetail.getApiUrl());
		record.setResponseCode(sportApiResponseDetail.getResponseCode());
		// The JSON body is saved as its toString() text; a null body leaves the column unset.
		if(sportApiResponseDetail.getJsonResponse() != null) {
			record.setSportsApiResponse(sportApiResponseDetail.getJsonResponse().toString());
		}
		record.setErrorMessage(sportApiResponseDetail.getErrorMessage());
		record.setCreateTime(currentTime);
		record.setUpdateTime(currentTime);

		record.store();

		return record.getId();
	}

	public Long getLastRecordId() {
		List<Record1<Long>> id = jooq().select(DSL.max(SPORTS_API_RESPONSE_DETAILS.ID))
				.from(SPORTS_API_RESPONSE_DETAILS).fetch();

		// MAX over an empty table returns a single row holding NULL, which is reported as 0;
		// otherwise the largest ID is returned.
		return id.get(0).value1() == null ? Long.valueOf(0L) :  id.get(0).value1();
	}

	public int discardOldSportsApiResponseDetails(int numOfDaysOld, DateTime now) {
		// Example: with now at noon on day 10 and numOfDaysOld 7, the cutoff is noon on day 3.
		// Rows created at or before that instant are deleted, and the count is returned.
		Timestamp nowTimestamp = new Timestamp(now.minusDays(numOfDaysOld).getMillis());
		return jooq().delete(SPORTS_API_RESPONSE_DETAILS)
				.where(SPORTS_API_RESPONSE_DETAILS.CREATE_TIME.le(nowTimestamp))
				.execute();
	}
}
