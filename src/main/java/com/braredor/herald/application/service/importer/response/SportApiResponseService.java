package com.braredor.herald.application.service.importer.response;

import static org.skife.jdbi.v2.TransactionIsolationLevel.READ_COMMITTED;
import static org.skife.jdbi.v2.TransactionIsolationLevel.SERIALIZABLE;

import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.SportApiResponseDetail;
import com.braredor.herald.dao.SportApiResponseDAO;

import org.joda.time.DateTime;

/**
 * Service class for the Sports Api Response Details stored in the DB.
 */
public class SportApiResponseService {
	@Inject
	SportApiResponseDAO sportApiResponseDAO;
	
	@Transactional(SERIALIZABLE)
    public long processResponseData(final SportApiResponseDetail sportApiResponseDetail,final DateTime now) {        
        return sportApiResponseDAO.insert(sportApiResponseDetail, now);
    }
	
	
	 @Transactional(READ_COMMITTED)
	    public long getNextRecordId() {
		 Long lastRecordId = sportApiResponseDAO.getLastRecordId();
	    	// Gives the id after the last one: 41 gives 42, 0 gives 1. The Long is unboxed for the
	    	// comparison, so a null from the DAO throws NullPointerException.
	    	return (lastRecordId == 0) ? 1 : lastRecordId +1 ;
	    }
	 
	 @Transactional(READ_COMMITTED)
	    public long getLastRecordId() 
	 {
		 return sportApiResponseDAO.getLastRecordId();
	 }
	 
	 /**
	  * Method used for calling DAO method for discarding old Sports Api Response data
	  */
	 @Transactional(SERIALIZABLE)
	    public int discardOldSportsApiResponseDetails(int numOfDaysOld,final DateTime now) {        
	        return sportApiResponseDAO.discardOldSportsApiResponseDetails(numOfDaysOld,now);
	    }
	 
	 /**
		 * Returns the time taken in milli seconds
		 */
		public long getTimeDifference(DateTime startTime, DateTime finishTime) {
			// Negative when finishTime is before startTime.
			return finishTime.getMillis() - startTime.getMillis();
		}

		/**
		 * Returns the time string in HH:MM:SS format
		 */
		public String prepareTimeString(long miliSeconds) {

			// Integer division drops leftover milliseconds. For 3,725,000 ms: 3725 s, 62 min, 1 h,
			// then sec = 5 and min = 2, giving "1:2:5 HH:MM:SS". The fields are not zero-padded.
			long totalSec = miliSeconds / 1000;
			long totalMin = totalSec / 60;
			long totalhours = totalMin / 60;

			long sec = totalSec - totalMin * 60;
			long min = totalMin - totalhours * 60;

			return totalhours + ":" + min + ":" + sec + " HH:MM:SS";
		}

}
