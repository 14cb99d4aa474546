/*
 * Verifies imported sports-event interim rows. It loads the unverified rows as of the clock's
 * current time, then derives a description and a verified flag for each row from its team ids,
 * spread, money line and over/under. Each row the DAO finds eligible is written back, and the run
 * ends by logging the counts and the elapsed time.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.ImportSportsEventInterim;
import com.braredor.herald.application.msf.sd.importer.data.verify.VerifyImportorDataConstants;
import com.braredor.herald.dao.ImportSportsEventInterimDAO;
import com.braredor.transform.Clock;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerifyImportorDataService {
	
	private final Logger log = LoggerFactory.getLogger(this.getClass());
	
	@Inject
	private Clock clock;
	
	@Inject
	private ImportSportsEventInterimDAO importSportsEventInterimDAO;
	
	@Inject
	private VerifyImportorDataConstants verifyImportorDataConstants;
	
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void verifyImportorData() {
		log.info("==> Start Verifying Imported API Job");
		DateTime now = clock.now();
		long diffInMillis = 0;
		log.info("==> Fetching Sports UnVerified API Data.");
		List<ImportSportsEventInterim> importSportsEventInterimList = importSportsEventInterimDAO.getNonVerifiedInterimRecord(null, false,now);
		log.info("==> Fetched Sports UnVerified API Data.");
		log.info("==> Start Verification of fetchedapi data");		
		int totalRecords = importSportsEventInterimList.size();
		// totalVerify sums the update results, so it counts every row written back, whether it was
		// flagged verified or not.
		int totalVerify = verificationProcess(importSportsEventInterimList,now);		
		// Rows the DAO rejected as ineligible fall into this figure, along with any whose update
		// reported zero rows.
		int unVerified = importSportsEventInterimList.size()-totalVerify;
		DateTime finishTime = clock.now();
		diffInMillis = getTimeDifference(now, finishTime);
		String takenTime = prepareTimeString(diffInMillis);				
		log.info("==> Finish Auto verify Importor Data"
				+ " #Verify="+totalVerify					
				+ " #UnVerified="+unVerified
				+ " #TotalRecords="+totalRecords
				+ " #TotalTakenTime="+takenTime);		
	}
	
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public int verificationProcess(List<ImportSportsEventInterim> importSportsEventInterimList,DateTime now){
		
		int totalVerify = 0;
		boolean isEligibleForVerify = true;
		
		for(ImportSportsEventInterim interim:importSportsEventInterimList){
			String verificationDesc = getVerificationDescription(interim);
			interim.setVerificationDescription(verificationDesc);
			// A null description means the row passed. Any non-null text is the reason it failed
			// and leaves verified false.
			interim.setVerified(verificationDesc==null?true:false);
			// Eligibility is checked after the description and flag are set, so the DAO sees the
			// new values.
			isEligibleForVerify = importSportsEventInterimDAO.isEligibleForVerify(interim);
			if(isEligibleForVerify){
				totalVerify += importSportsEventInterimDAO.updateImportSportsEventInterim(interim,now);				
			}			
		}
		
		return totalVerify;
	}
	
	
	protected String getVerificationDescription(ImportSportsEventInterim interim){
		// Absent team ids become null before they are handed to the constants check.
		Long awayTeamId = interim.getAwayTeamId().orNull();
		Long homeTeamId = interim.getHomeTeamId().orNull();
		BigDecimal spread = interim.getSpread();
		Integer moneyLine = interim.getMoneyLine();
		BigDecimal overUnder = interim.getOverUnder();		
		return verifyImportorDataConstants.getVerificationDescription(awayTeamId,homeTeamId,spread,moneyLine,overUnder);
	}
	
	private long getTimeDifference(DateTime startTime ,DateTime finishTime){
		return finishTime.getMillis()-startTime.getMillis();		
	}
	
	private String prepareTimeString(long milliseconds){
		// Integer division truncates each unit. For example, 3,725,000 ms gives 3725 s, 62 min and
		// 1 h, so seconds = 5 and minutes = 2, which prints "1:2:5 HH:MM:SS" with no zero padding.
		long totalSeconds = milliseconds/1000;
		long totalMinutes = totalSeconds/60;
		long totalhours = totalMinutes/60;
		
		long seconds = totalSeconds-(totalMinutes * 60);
		long minutes = totalMinutes-(totalhours * 60); 
		return totalhours +":"+minutes+":"+seconds+" HH:MM:SS";
	}

}
