/*
 * autoPublishJagFeeds runs the whole job in one serializable transaction. It loads the sports for
 * the current clock time and skips sports missing a setting. For each remaining sport it passes
 * the verified feeds to autoPublishProccess, which builds events through createSportEvent, records
 * each created event against its feed and publishes them in one batch. One starting time drives
 * the eligibility checks and all timing logs, and the published counts are summed into the final
 * summary line.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.app.msf.sd.importer.model.PlayedStatus;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.ImportSportsEventInterim;
import com.braredor.herald.application.model.Sport;
import com.braredor.herald.application.model.SportsEvents;
import com.braredor.herald.dao.ImportSportsEventInterimDAO;
import com.braredor.model.LanguageCode;
import com.braredor.service.BaseBraredorAutoGeneratorService;
import com.braredor.transform.Clock;
import com.braredor.util.DateTimeUtil;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * For every sport with auto publish turned on and a contest, payout type and
 * publish hour offset configured, the verified API feeds of that sport are turned
 * into sports events once their event time falls within the offset, and the
 * created events are published from the admin account.
 */
@Singleton
public class AutoPublishJagFeedsService {
  private final Logger log = LoggerFactory.getLogger(getClass());

  @Inject
  private Clock clock;
  @Inject
  private DateTimeUtil dateTimeUtil;
  @Inject
  private UserService userService;
  @Inject
  private SportService sportService;
  @Inject
  private SportsEventsService sportsEventsService;
  @Inject
  private ImportSportsEventInterimDAO importSportsEventInterimDAO;
  @Inject
  private ImportSportsEventInterimService importSportsEventInterimService;
  @Inject
  private BaseBraredorAutoGeneratorService baseBraredorAutoGeneratorService;

  @Transactional(TransactionIsolationLevel.SERIALIZABLE)
  public void autoPublishJagFeeds() {
    log.info("==> Start Auto Publish JAG Feeds Job");
    // This single timestamp is reused for every sport and feed, so all eligibility checks in one
    // run compare against the same moment even if the run is slow.
    DateTime now = clock.now();
    // time taken variable
    DateTime finishTime;
    long diffInMillis = 0l;
    int total = 0;
    String takenTime = null;

    // fetch all sports records
    log.info("Fetching Sport List");
    List<Sport> sportList = sportService.getSportsList(now);
    takenTime = dateTimeUtil.prepareTimeString(dateTimeUtil.getTimeDifference(now, clock.now()));
    log.info("Fetched Sport List  #TakenTime : " + takenTime);

    // A null sport list goes straight to the summary, which then reports zero.
    if(sportList != null){
      List<ImportSportsEventInterim> importSportsEventInterimList = null;
      // Looked up once per run; every sport's events are published under this admin id.
      Long adminUserId = userService.getAdminUserId();

      // An exception from any sport ends the loop for the remaining sports. It is printed and
      // rethrown, so the whole run rolls back and the final summary is not logged.
      try{
        for(Sport sport : sportList){
          // The checks run in this order and only the first missing setting is logged: the auto
          // publish flag, the contest, the payout type, then an hour offset, where either the
          // sport's own or the default offset is enough.
          if(sport.getIsAutoPublishOn()){

            if(sport.getAutoPublishContestId() != null){
              if(sport.getAutoPublishPayoutTypeId() != null){
                if(sport.getAutoPublishHourOffset() != null || sport.getDefaultPublishHourOffset() != null){
                  log.info("==> Start Auto Publish JAG Feed for " + sport.getAbbreviation());

                  // look for all the verified API feeds of the sport
                  importSportsEventInterimList = importSportsEventInterimDAO.getVerifiedInterimRecord(sport.getId(), true, now);
                  // Both #Proccessed and #Published in the log line below are this one value, the
                  // count returned by the publish call.
                  int totalAutoPublish = autoPublishProccess(sport, importSportsEventInterimList, adminUserId, now);
                  total += totalAutoPublish;

                  finishTime = clock.now();
                  // Measured from the run start, not from this sport's start, so each per-sport
                  // taken time includes all the sports before it.
                  diffInMillis = getTimeDifference(now, finishTime);
                  takenTime = prepareTimeString(diffInMillis);
                  log.info("==> Finish Auto Publish JAG Feeds for " + sport.getAbbreviation() + ", JAG Feeds API Data #Proccessed="+totalAutoPublish+" #Published="+ totalAutoPublish +" #TotalTakenTime=" + takenTime);
                }else{
                  log.info("==> Auto Publish JAG Feeds is On for " + sport.getAbbreviation()+", But default Auto Publish Offset hour & Default Offset hour a not defined null or empty.");
                }
              }else{
                log.info("==> Auto Publish JAG Feeds is On for " + sport.getAbbreviation()+", But default Payout type is defined  null or empty.");
              }
            }else{
              log.info("==> Auto Publish JAG Feeds is On for " + sport.getAbbreviation()+", But Primary Contest is defined null or empty.");
            }
          }else{
            log.info("==> Auto Publish JAG Feeds is Off for " + sport.getAbbreviation());
          }
        }
      }catch(Exception e){
        e.printStackTrace();
        throw new RuntimeException(e);
      }
    }

    finishTime = clock.now();
    diffInMillis = getTimeDifference(now, finishTime);
    takenTime = prepareTimeString(diffInMillis);
    log.info("==> Finish Auto Publish JAG Feeds. JAG Feeds API Data #Proccessed="+total+" #Published="+ total +" #TotalTakenTime=" + takenTime);
  }

  /*
  Creates sports events for the active, unprocessed and unplayed feeds whose
  event time falls within the offset hours, marks the feeds as processed and
  publishes the created events from the admin account.
  */
  public int autoPublishProccess(Sport sport, List<ImportSportsEventInterim> importSportsEventInterimList, Long adminUserId, DateTime now){
    int totalProccessed = 0;
    Set<Long> sportEventsIdsSet = new HashSet<Long>();

    for(ImportSportsEventInterim interim : importSportsEventInterimList){
      // Only active feeds not yet processed are considered; inactive or already processed ones are
      // skipped without a log line.
      if(interim.isActive() && interim.isProcessed() == false){

        // The played status is compared with the UNPLAYED enum name ignoring case, so "unplayed"
        // and "UNPLAYED" both match.
        if(interim.getPlayedStatus().equalsIgnoreCase(PlayedStatus.UNPLAYED.name())){

          SportsEvents sportsEvent = createSportEvent(interim, sport, now);
          // A null event means the feed's event time is not yet within the offset window; the feed
          // stays unprocessed and gives no event in this run.
          if(sportsEvent != null){
            sportsEventsService.createSportEvent(sportsEvent, now);

            // The feed is marked processed only when the event carries both the interim id and the
            // API game id, which createSportEvent copies from the feed.
            if(sportsEvent.getInterimId() != null && sportsEvent.getApiGameId() != null){
              importSportsEventInterimService.updateSportApiDataProcessedStatus(sportsEvent.getId(), sportsEvent.getInterimId(), sportsEvent.getApiGameId(), now);
            }

            // The id is read back after sportsEventsService.createSportEvent; events without an id
            // are left out of publishing, and the set drops any repeated id.
            if(sportsEvent.getId() != null){
              sportEventsIdsSet.add(sportsEvent.getId());
            }
          }
        }else {
          log.info("==> API Feed skiped for #APIGameId=" + interim.getApiGameId() + ", due to #PlayedStatus=" + interim.getScheduleStatus());
        }
      }
    }

    // Publishing is skipped when no event was created, and 0 is returned; otherwise the count
    // comes from the publish service, called with the English language code.
    if(sportEventsIdsSet != null && sportEventsIdsSet.size()>0){
      totalProccessed = baseBraredorAutoGeneratorService.publishSportsEvents(sportEventsIdsSet, adminUserId, LanguageCode.ENGLISH.getIetfCode().get(), now);
    }

    return totalProccessed;
  }


  public SportsEvents createSportEvent(ImportSportsEventInterim interim, Sport sport, DateTime now){
    boolean isEligible = false;
    // The sport's own auto publish offset wins; the default offset is used only when the sport's
    // own is null.
    BigDecimal offsetHours = sport.getAutoPublishHourOffset() == null ? sport.getDefaultPublishHourOffset(): sport.getAutoPublishHourOffset();

    isEligible = isEventDatePassedForAutoPublish(offsetHours, interim.getEventTime(), now);

    if(isEligible){
      SportsEvents sportsEvent = new SportsEvents();
      sportsEvent.setEventTime(interim.getEventTime());
      // The contest and payout type below come from the sport's auto publish settings, while
      // times, teams and odds come from the feed.
      sportsEvent.setAwayTeamId(interim.getAwayTeamId().get());
      sportsEvent.setHomeTeamId(interim.getHomeTeamId().get());
      sportsEvent.setSpread(interim.getSpread());
      sportsEvent.setSpreadHomeLine(interim.getSpreadHomeLine());
      sportsEvent.setNumerator(interim.getOddsNumerator());
      sportsEvent.setDenominator(interim.getOddsDenominator());
      sportsEvent.setMoneyLine(interim.getMoneyLine());
      sportsEvent.setOverUnder(interim.getOverUnder());
      sportsEvent.setContestId(sport.getAutoPublishContestId());
      sportsEvent.setPayoutTypeId(sport.getAutoPublishPayoutTypeId());
      sportsEvent.setApiGameId(interim.getApiGameId());
      sportsEvent.setInterimId(interim.getId());
      return sportsEvent;
    }

    return null;
  }

  private boolean isEventDatePassedForAutoPublish(BigDecimal offsetHours, DateTime eventTime, DateTime now) {
    // The offset is split into whole hours and truncated minutes: 2.5 gives 2 h 30 min, 0.75 gives
    // 0 h 45 min, and 1.01 gives 1 h 0 min, since 0.6 of a minute is dropped.
    int hours = offsetHours.intValue();
    int minutes = offsetHours.subtract(BigDecimal.valueOf(offsetHours.intValue())).multiply(BigDecimal.valueOf(60)).intValue();

    DateTime eligibleTime = eventTime.minusHours(hours).minusMinutes(minutes);

    // Inclusive check: for an event at 20:00 with a 2.5 hour offset the feed is eligible from
    // 17:30 on, including exactly 17:30.
    if(now.isAfter(eligibleTime) ||(now.isEqual(eligibleTime))){
      return true;
    }else{
      return false;
    }
  }

  private long getTimeDifference(DateTime startTime, DateTime finishTime){
    long diffInMillis = finishTime.getMillis() - startTime.getMillis();
    return diffInMillis;
  }

  private String prepareTimeString(long diffInMillis){
    // Integer division drops partial units and the parts are not zero padded: 3,725,000 ms gives
    // 3725 s, 62 min and 1 h, so "1:2:5 HH:MM:SS".
    long totalSeconds = diffInMillis/1000;
    long totalMinutes = totalSeconds/60;
    long totalhours = totalMinutes/60;
    long seconds = totalSeconds - totalMinutes*60;
    long minutes = totalMinutes - totalhours*60;

    String takenTime = totalhours+":"+minutes+":"+seconds+" HH:MM:SS";
    return takenTime;
  }
}
