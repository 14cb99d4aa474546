/*
 * Builds a full Contest entity from its row plus several follow-up queries: the icon image URL
 * through a join, the names in every language, the entry count from point pools, and the prize
 * rows. Contests that the row only refers to, such as the net-winnings contest and the
 * prize-points contest, come back as objects holding nothing but their id. A missing contest gives
 * null.
 */
package com.braredor.game.contest;

import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTEST_PRIZES;
import static com.braredor.database.schema.Tables.IMAGES;
import static com.braredor.database.schema.Tables.POINT_POOLS;
import static com.braredor.database.schema.Tables.STRINGS;

import com.braredor.database.DSLContextProvider;
import com.braredor.database.schema.tables.records.ContestPrizesRecord;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.contest.entity.ContestPrizeDetails;
import com.braredor.game.contest.entity.ContestPrizeEntity;
import com.braredor.image.ApplicationImage;
import com.braredor.localization.Text;
import com.braredor.model.ContestPrizeType;
import com.google.common.collect.ObjectArrays;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import org.jooq.Record;

/** Loads contest entities. */
@Singleton
public class ContestRepository {

    @Inject
    private DSLContextProvider jooq;

    /** The contest, or null when there is none with that id. */
    public Contest findById(Long id) {
        // The left join keeps contests without an icon; for those, IMAGES.URL is null.
        Record record = jooq.get().select(ObjectArrays.concat(CONTESTS.fields(), IMAGES.URL)).from(CONTESTS)
                .leftOuterJoin(IMAGES).on(IMAGES.ID.eq(CONTESTS.ICON_IMAGE_ID))
                .where(CONTESTS.ID.eq(id)).fetchOne();
        if (record == null) {
            return null;
        }
        Contest contest = new Contest(id);
        // Every language's name is appended to the contest's name list, ordered by language code
        // id.
        for (String name : jooq.get().select(STRINGS.VALUE).from(STRINGS)
                .where(STRINGS.LOGICAL_ID.eq(record.getValue(CONTESTS.NAME_STRING_ID))).orderBy(STRINGS.LANGUAGE_CODE_ID)
                .fetch(STRINGS.VALUE)) {
            contest.getName().add(new Text(name));
        }
        contest.setUrlName(record.getValue(CONTESTS.URL_NAME));
        String iconUrl = record.getValue(IMAGES.URL);
        contest.setIconImage(iconUrl == null ? null : new ApplicationImage(iconUrl));
        // The database's BigDecimal percentage becomes a double; a null column stays null.
        BigDecimal reloadPercentage = record.getValue(CONTESTS.RELOAD_PERCENTAGE);
        contest.setReloadPercentage(reloadPercentage == null ? null : reloadPercentage.doubleValue());
        contest.setCreatedBy(record.getValue(CONTESTS.CREATED_BY));
        contest.setStartingPoints(record.getValue(CONTESTS.STARTING_POINTS));
        contest.setEntryFeePoints(record.getValue(CONTESTS.ENTRY_FEE_POINTS));
        // The entry count is the number of point-pool rows for the contest.
        contest.setEntryCount((long) jooq.get().fetchCount(POINT_POOLS, POINT_POOLS.CONTEST_ID.eq(id)));
        contest.setMinEntries(record.getValue(CONTESTS.MIN_ENTRIES));
        contest.setMaxEntries(record.getValue(CONTESTS.MAX_ENTRIES));
        contest.setOpenTime(date(record.getValue(CONTESTS.OPEN_TIME)));
        contest.setCloseTime(date(record.getValue(CONTESTS.CLOSE_TIME)));
        ContestPrizeDetails prizeDetails = new ContestPrizeDetails();
        String prizeType = record.getValue(CONTESTS.PRIZE_TYPE);
        // valueOf throws IllegalArgumentException when the stored name is not a ContestPrizeType
        // constant.
        prizeDetails.setPrizeType(prizeType == null ? null : ContestPrizeType.valueOf(prizeType));
        // Ties are ignored only when the column equals 1; any other value gives false.
        prizeDetails.setIgnoreTies(record.getValue(CONTESTS.IGNORE_TIES) == 1);
        prizeDetails.setNetWinningsAwardedContest(reference(record.getValue(CONTESTS.NET_WINNINGS_AWARDED_CONTEST_ID)));
        contest.setPrizeDetails(prizeDetails);
        // Prizes are added in ascending order of minimum rank, and each one points back to this
        // contest object.
        for (ContestPrizesRecord prizeRecord : jooq.get().selectFrom(CONTEST_PRIZES).where(CONTEST_PRIZES.CONTEST_ID.eq(id))
                .orderBy(CONTEST_PRIZES.MIN_RANK).fetch()) {
            ContestPrizeEntity prize = new ContestPrizeEntity();
            prize.setId(prizeRecord.getId());
            prize.setContest(contest);
            prize.setMinRank(prizeRecord.getMinRank());
            prize.setMaxRank(prizeRecord.getMaxRank());
            prize.setPrizePoints(prizeRecord.getPrizePoints());
            prize.setPrizePointsContest(reference(prizeRecord.getPrizePointsContestId()));
            prize.setPrizeTickets(prizeRecord.getPrizeTickets());
            contest.getContestPrizes().add(prize);
        }
        return contest;
    }

    /** A contest known only by its id. */
    private static Contest reference(Long id) {
        return id == null ? null : new Contest(id);
    }

    private static Date date(Timestamp time) {
        return time == null ? null : new Date(time.getTime());
    }
}
