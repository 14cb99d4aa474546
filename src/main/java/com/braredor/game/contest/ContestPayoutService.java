package com.braredor.game.contest;

import static com.braredor.database.schema.Tables.CONTEST_PRIZES;

import com.braredor.database.DSLContextProvider;
import com.braredor.database.transaction.Transactional;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.contest.exception.InvalidPayoutStructureException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.skife.jdbi.v2.TransactionIsolationLevel;

/**
 * Makes a contest's prize table. The prize pool is the entry fees paid; prizes are points in the
 * main contest, where the fees were taken from.
 */
@Singleton
public class ContestPayoutService {

    @Inject
    private DSLContextProvider jooq;

    @Inject
    private ContestService contestService;

    public long getPrizePool(Contest contest) {
        return contest.getEntryFeePoints() == null ? 0L : contest.getEntryFeePoints() * contest.getEntryCount();
    }

    /**
     * Shares of the pool by rank, from the payout-structure file: {"tiers": [{"minEntries": 2,
     * "maxEntries": 10, "prizes": [{"minRank": 1, "maxRank": 1, "share": 0.6}, ...]}, ...]}, the
     * tier being the one whose entries range holds the contest's entry count. Each rank of a
     * prize's range wins its share.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void createTieredContestPrizes(String payoutDataFileUrl, Contest contest) throws InvalidPayoutStructureException {
        JsonNode structure;
        try (InputStream in = new URL(payoutDataFileUrl).openStream()) {
            structure = new ObjectMapper().readTree(in);
        } catch (IOException e) {
            throw new InvalidPayoutStructureException("Cannot read the payout structure " + payoutDataFileUrl, e);
        }
        long pool = getPrizePool(contest);
        for (JsonNode tier : structure.path("tiers")) {
            if (tier.path("minEntries").asLong() <= contest.getEntryCount() && contest.getEntryCount() <= tier.path("maxEntries").asLong()) {
                for (JsonNode prize : tier.path("prizes")) {
                    addPrize(contest, prize.path("minRank").asLong(), prize.path("maxRank").asLong(),
                            (long) Math.floor(pool * prize.path("share").asDouble()));
                }
                return;
            }
        }
        throw new InvalidPayoutStructureException("No payout tier for " + contest.getEntryCount() + " entries in "
                + payoutDataFileUrl, null);
    }

    /** The better half of the entries win twice the entry fee. */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void createDoubleUpContestPrizes(Contest contest) {
        createMultiplyUpPrizes(contest, 2);
    }

    /** The best third of the entries win three times the entry fee. */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void createTripleUpContestPrizes(Contest contest) {
        createMultiplyUpPrizes(contest, 3);
    }

    private void createMultiplyUpPrizes(Contest contest, int multiple) {
        long winners = contest.getEntryCount() / multiple;
        if (winners > 0) {
            addPrize(contest, 1L, winners, (contest.getEntryFeePoints() == null ? 0L : contest.getEntryFeePoints()) * multiple);
        }
    }

    private void addPrize(Contest contest, long minRank, long maxRank, long points) {
        jooq.get().insertInto(CONTEST_PRIZES, CONTEST_PRIZES.CONTEST_ID, CONTEST_PRIZES.MIN_RANK, CONTEST_PRIZES.MAX_RANK,
                CONTEST_PRIZES.PRIZE_POINTS, CONTEST_PRIZES.PRIZE_POINTS_CONTEST_ID)
                .values(contest.getId(), minRank, maxRank, points, contestService.getMainContest().getId()).execute();
    }
}
