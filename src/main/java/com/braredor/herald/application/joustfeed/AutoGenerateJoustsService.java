/*
 * Finds open jousts for each feed filter setting and binds them to that setting's contest,
 * returning how many jousts were found. The service loads every filter setting keyed by a Long id,
 * optionally narrows each to that key's team ids, and asks the DAO for open jousts as of one clock
 * reading. Each joust found is bound to the contest along with its answer options. The whole pass
 * runs in one serializable transaction, and all rows written share the same timestamp.
 */
package com.braredor.herald.application.joustfeed;

import com.google.inject.Inject;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.ContestBraredorPayoutType;
import com.braredor.herald.application.model.BraredorFeedsFilterSetting;
import com.braredor.herald.dao.AutoGenerateJoustsDAO;
import com.braredor.transform.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

public class AutoGenerateJoustsService {

    @Inject
    private AutoGenerateJoustsDAO autoGeneratorDAO;
    
    @Inject 
    private Clock clock;
    
    /**
     * The settings read, the open-joust queries and every bind run inside one serializable
     * transaction, so the count returned matches what was written in that transaction.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public Integer autoGenerateJousts() {
        
        int openJoustsCount = 0;
        DateTime now = clock.now();
        
        HashMap<Long,BraredorFeedsFilterSetting> filterSettingMap = autoGeneratorDAO.getBraredorFeedSportFilterSetting();
        
        for(Map.Entry<Long,BraredorFeedsFilterSetting> entry: filterSettingMap.entrySet()){
            
            BraredorFeedsFilterSetting braredorFeedsFilterSetting = entry.getValue();
            List<Long> teamIds = new ArrayList<>();
                       
            // When the add-all flag is anything other than 1, the team ids stored under this
            // setting's key are loaded; when it is 1, the list stays empty.
            if(braredorFeedsFilterSetting.getAddAllMarked() != 1){
                teamIds = autoGeneratorDAO.getTeamIdsForBraredorFeed(entry.getKey());               
            }
            // The team list travels to getOpenJousts on the setting object itself, so it must be
            // set before that call.
            braredorFeedsFilterSetting.setTeamIdsList(teamIds);
            
            List<ContestBraredorPayoutType> contestBraredorPayoutTypeList = autoGeneratorDAO.getOpenJousts(braredorFeedsFilterSetting, now);
            
            // A null or empty result adds nothing to the count and binds nothing for this setting.
            if(contestBraredorPayoutTypeList != null && contestBraredorPayoutTypeList.size() > 0){
                
                // The count is taken before binding and summed over settings, so settings yielding
                // 3 and 2 open jousts give 5.
                openJoustsCount = openJoustsCount + contestBraredorPayoutTypeList.size();
               
                bindJoustsToContest(contestBraredorPayoutTypeList, braredorFeedsFilterSetting.getContestId(),braredorFeedsFilterSetting.getFreeStake(),now);
            }
        }
        
        return openJoustsCount;
    }
    
    private void bindJoustsToContest(List<ContestBraredorPayoutType> ContestBraredorPayoutTypeList, Long contestId,Long freeStake,DateTime now){
        
        for(ContestBraredorPayoutType contestBraredorPayout : ContestBraredorPayoutTypeList){
            
            // A configured payout type takes precedence. The braredor's own payout type is only the
            // fallback.
            Long payoutTypeId = contestBraredorPayout.getConfigPayoutTypeId() != null ? contestBraredorPayout.getConfigPayoutTypeId() : contestBraredorPayout.getPayoutTypeId();
            // The joust is bound first, then its answer options, both for the same braredor and
            // contest and with the same timestamp.
            autoGeneratorDAO.bindJoustsToContest(contestBraredorPayout.getBraredorId(), contestId, payoutTypeId,freeStake,now);
            autoGeneratorDAO.bindContestBraredorAnswerOptions(contestBraredorPayout.getBraredorId(), contestId, now);
        }
    }
}
