/*
 * Creates, joins and updates contests. Creation and update share copyInto, which writes only the
 * fields the model carries into a contests record and stores the name as text in the given
 * language. Joining opens a point pool for the user, seeded with the contest's starting points,
 * and returns the pool as read back through the point pool service. update compares the contest as
 * the DAO reads it before and after the write to report whether anything changed. Each write
 * method runs in a serializable transaction.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.POINT_POOLS;

import com.braredor.database.dao.BaseContestDAO;
import com.braredor.database.schema.tables.Contests;
import com.braredor.database.schema.tables.records.ContestsRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.game.point.pool.PointPoolService;
import com.braredor.model.Contest;
import com.braredor.model.LanguageCode;
import com.braredor.model.PointPool;
import com.google.inject.Inject;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

public class BaseContestService extends AbstractService {

    @Inject
    private BaseContestDAO baseContestDAO;

    @Inject
    private PointPoolService pointPoolService;

    @Override
    public Contests getPrimaryTable() {
        return CONTESTS;
    }

    /** Stores a new contest with its name in the given language; returns it with its id. */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public Contest createContest(Contest contest, DateTime now, LanguageCode languageCode) {
        // A new record plus store inserts a row. The generated id is then set on the model passed
        // in, and that same model is returned.
        ContestsRecord record = jooq().newRecord(CONTESTS);
        copyInto(record, contest, languageCode);
        record.store();
        contest.setId(record.getId());
        return contest;
    }

    /**
     * The user's pool in the contest, opened with the contest's starting points when the user
     * has none yet.
     */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public PointPool joinContest(Long contestId, Long userId, DateTime now) {
        // A pool is inserted only when the user has none in this contest; joining again skips
        // straight to reading back the existing pool.
        if (jooq().fetchCount(POINT_POOLS, POINT_POOLS.CONTEST_ID.eq(contestId).and(POINT_POOLS.USER_ID.eq(userId))) == 0) {
            Long startingPoints = jooq().select(CONTESTS.STARTING_POINTS).from(CONTESTS).where(CONTESTS.ID.eq(contestId))
                    .fetchOne(CONTESTS.STARTING_POINTS);
            // A missing contest row and a NULL starting points column both give null here, and the
            // pool then opens with 0 points.
            long points = startingPoints == null ? 0L : startingPoints;
            jooq().insertInto(POINT_POOLS, POINT_POOLS.USER_ID, POINT_POOLS.CONTEST_ID, POINT_POOLS.POINTS_AVAILABLE,
                    POINT_POOLS.UPDATE_TIME).values(userId, contestId, points, toTimestamp(now)).execute();
        }
        // The pool is read back in both branches, so a new pool and an existing one are returned
        // the same way.
        return new PointPool(pointPoolService.getByUserIdAndContestId(userId, contestId));
    }

    /** Writes the contest's known fields; true when anything changed. */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public boolean update(Contest contest, LanguageCode languageCode, DateTime now) {
        Long id = contest.getId().getNonNull();
        // The contest is read through the DAO before the write so it can be compared with the
        // state after it.
        Contest before = baseContestDAO.findById(id, languageCode).get();
        // This record is fetched rather than created, so store here updates the existing row with
        // the columns copyInto changed.
        ContestsRecord record = jooq().fetchOne(CONTESTS, CONTESTS.ID.eq(id));
        copyInto(record, contest, languageCode);
        record.store();
        // Change is judged on the models the DAO rebuilds, so writing a field with its current
        // value counts as no change.
        return !before.equals(baseContestDAO.findById(id, languageCode).get());
    }

    /**
     * A field the model does not carry leaves its column as it is, which lets update write only
     * what the caller set. Name and featured flag are written when not null; the other fields are
     * written whenever known.
     */
    private void copyInto(ContestsRecord record, Contest contest, LanguageCode languageCode) {
        if (contest.getName().isNotNull()) {
            // storeText saves the name in the given language, and the record keeps only the
            // returned text id.
            record.setNameStringId(storeText(contest.getName().get(), languageCode));
        }
        if (contest.getUrlName().isKnown()) {
            record.setUrlName(contest.getUrlName().get());
        }
        if (contest.getIsFeatured().isNotNull()) {
            // The featured flag is stored as a byte: 1 for true, 0 for false.
            record.setIsFeatured((byte) (contest.getIsFeatured().get() ? 1 : 0));
        }
        if (contest.getStartingPoints().isKnown()) {
            record.setStartingPoints(contest.getStartingPoints().get());
        }
        if (contest.getEntryFeePoints().isKnown()) {
            record.setEntryFeePoints(contest.getEntryFeePoints().get());
        }
        if (contest.getOpenTime().isKnown()) {
            record.setOpenTime(toTimestamp(contest.getOpenTime().get()));
        }
        if (contest.getStartTime().isKnown()) {
            record.setStartTime(toTimestamp(contest.getStartTime().get()));
        }
        if (contest.getCloseTime().isKnown()) {
            record.setCloseTime(toTimestamp(contest.getCloseTime().get()));
        }
        if (contest.getFinishTime().isKnown()) {
            record.setFinishTime(toTimestamp(contest.getFinishTime().get()));
        }
        if (contest.getVisibleTime().isKnown()) {
            record.setVisibleTime(toTimestamp(contest.getVisibleTime().get()));
        }
    }
}
