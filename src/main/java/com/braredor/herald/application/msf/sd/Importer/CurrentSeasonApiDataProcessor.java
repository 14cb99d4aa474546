/*
 * Turns the seasons of a current-season feed into season detail records for one sport.
 * processCurrentSeasonData builds each record with prepareSeasonsDetails and then asks the details
 * service for a matching row: id zero means insert, and any other id sends the record to
 * updateSeasonDetail, which updates or skips it. Every non-null season adds one to the total count
 * of the shared statistics object before its insert, update or skip is recorded.
 */
package com.braredor.herald.application.msf.sd.importer;

import com.google.inject.Inject;
import com.braredor.herald.application.importer.msf.json.CurrentSeasonJsonBean;
import com.braredor.herald.application.importer.msf.json.Seasons;
import com.braredor.herald.application.model.SportAPIDataStatics;
import com.braredor.herald.application.model.SportsApiDetail;
import com.braredor.herald.application.model.SportsApiSeasonsDetails;
import com.braredor.herald.application.service.SportsSeasonsDetailsService;
import com.braredor.herald.application.service.SportsSeasonsTypesService;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CurrentSeasonApiDataProcessor {
	
	@Inject
	private SportsSeasonsTypesService seasonsTypesService;
	@Inject
	private SportsSeasonsDetailsService seasonsDetailsService;

	public void processCurrentSeasonData(CurrentSeasonJsonBean currentSeasonJsonBean,
			SportsApiDetail sportsApiDetail,
			SportAPIDataStatics apiDataStatics, DateTime now) {
		
		List<Seasons> seasons = currentSeasonJsonBean.getSeasons();
		
		SportsApiSeasonsDetails seasonDetail = new SportsApiSeasonsDetails();
		
		// A null or empty list does nothing, and null entries are skipped without being counted.
		if (seasons != null && seasons.size() > 0) {
			for (Seasons season : seasons) {

				if (season != null) {
					seasonDetail = prepareSeasonsDetails(season, sportsApiDetail, now);
					apiDataStatics.markTotalRecords();
					Long id = seasonsDetailsService.getIdIfRecordAlreadyExists(seasonDetail);
					if (id == 0L) {
						seasonsDetailsService.insertSeasonDetail(seasonDetail, apiDataStatics, now);
					} else {
						// The found id is copied onto the freshly built record so that the update
						// targets the existing row.
						seasonDetail.setId(id);
						updateSeasonDetail(seasonDetail, apiDataStatics, now);
					}
				}
			}
		}
	}
	
	/**
	 * Writes only when the service reports a difference from the stored record; the statistics
	 * then get the updated row count, or else one skip.
	 */
	public void updateSeasonDetail(SportsApiSeasonsDetails seasonDetail, SportAPIDataStatics apiDataStatics,
			DateTime now) {
		boolean isAnyChange = false;
		
		isAnyChange = seasonsDetailsService.checkIsAnyChangeToExistingSeasonDetailRecord(seasonDetail);
		
		if (isAnyChange) {
			int totalUpdateRecords = seasonsDetailsService.updateSeasonDetail(seasonDetail, now);
			apiDataStatics.markUpdated(totalUpdateRecords);
		} else {
			apiDataStatics.markSkipped();
		}

	}
	
	private SportsApiSeasonsDetails prepareSeasonsDetails(Seasons season,
			SportsApiDetail sportsApiDetail, DateTime now) {
		
		SportsApiSeasonsDetails seasonDetails = new SportsApiSeasonsDetails();
		String dateFormatPattern = "yyyy-MM-ddZ HH:mm:ss";
		// Midnight and 23:59:59 are appended so the range covers both whole days; both strings are
		// parsed with the pattern in UTC, and a string that does not match the pattern makes
		// parsing throw.
		DateTime startTime = convertStringToDateTime(season.getStartDate()+" 00:00:00", dateFormatPattern, DateTimeZone.UTC);
		DateTime endTime = convertStringToDateTime(season.getEndDate()+" 23:59:59", dateFormatPattern, DateTimeZone.UTC);
        seasonDetails.setSportId(sportsApiDetail.getSport().getId());
		seasonDetails.setName(season.getName());
		seasonDetails.setSlug(season.getSlug());
		seasonDetails.setActive(true);
		seasonDetails.setStartDate(startTime);
		seasonDetails.setEndDate(endTime);
		
		// The season type is looked up from the last space-separated word of the name plus the
		// interval, e.g. "2020 Playoff" gives "Playoff"; with no name the lookup gets null.
		if(season.getName() != null || season.getSeasonInterval() != null){
			String seasonName = null;
			if(season.getName() != null){
				seasonName = season.getName().split(" ")[season.getName().split(" ").length - 1];
			}
			Long seasonId = seasonsTypesService.getSportSeasonIdByName(seasonName,season.getSeasonInterval());
			seasonDetails.setSeasonId(seasonId);
		}
		return seasonDetails;
	}
	
	private DateTime convertStringToDateTime(String dateStr, String formatPattern, DateTimeZone timeZone){
		DateTimeFormatter formatter = DateTimeFormat.forPattern(formatPattern).withZone(timeZone);
		DateTime date = formatter.parseDateTime(dateStr);
		return date;
	}

}
