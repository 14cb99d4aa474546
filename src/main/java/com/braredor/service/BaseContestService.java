package com.braredor.service;

import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.STRINGS;

import com.braredor.database.dao.BaseContestDAO;
import com.braredor.database.schema.tables.Contests;
import com.braredor.database.schema.tables.records.ContestsRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.dao.LanguageCodeDAO;
import com.braredor.model.Contest;
import com.braredor.model.LanguageCode;
import com.braredor.model.Text;
import com.braredor.util.KnowableUtil;
import com.google.inject.Inject;

import org.joda.time.DateTime;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.TransactionIsolationLevel;

public class BaseContestService extends AbstractService {

    @Inject
    private BaseContestDAO baseContestDAO;

    @Inject
    private LanguageCodeDAO languageCodeDAO;

    @Override
    public Contests getPrimaryTable() {
        return CONTESTS;
    }

    /** Stores a new contest with its name in the given language; returns it with its id. */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public Contest createContest(Contest contest, DateTime now, LanguageCode languageCode) {
        ContestsRecord record = jooq().newRecord(CONTESTS);
        copyInto(record, contest, languageCode);
        record.store();
        contest.setId(record.getId());
        return contest;
    }

    /** Writes the contest's known fields; true when anything changed. */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public boolean update(Contest contest, LanguageCode languageCode, DateTime now) {
        Long id = contest.getId().getNonNull();
        Contest before = baseContestDAO.findById(id, languageCode).get();
        ContestsRecord record = jooq().fetchOne(CONTESTS, CONTESTS.ID.eq(id));
        copyInto(record, contest, languageCode);
        record.store();
        return !before.equals(baseContestDAO.findById(id, languageCode).get());
    }

    private void copyInto(ContestsRecord record, Contest contest, LanguageCode languageCode) {
        if (contest.getName().isNotNull()) {
            record.setNameStringId(storeText(contest.getName().get(), languageCode));
        }
        if (contest.getUrlName().isKnown()) {
            record.setUrlName(contest.getUrlName().get());
        }
        if (contest.getIsFeatured().isNotNull()) {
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

    /** Writes the text's value under its logical id, or under a new one; returns the logical id. */
    private Long storeText(Text text, LanguageCode languageCode) {
        Long logicalId = KnowableUtil.unwrapSafe(text.getLogicalId());
        if (logicalId == null) {
            logicalId = jooq().select(DSL.nvl(DSL.max(STRINGS.LOGICAL_ID), 0L).add(1L)).from(STRINGS).fetchOne().value1();
        }
        Long languageCodeId = languageCodeDAO.getId(languageCode.getIetfCode().get());
        jooq().insertInto(STRINGS, STRINGS.LOGICAL_ID, STRINGS.LANGUAGE_CODE_ID, STRINGS.VALUE)
                .values(logicalId, languageCodeId, text.getValue().get())
                .onDuplicateKeyUpdate().set(STRINGS.VALUE, text.getValue().get())
                .execute();
        text.setLogicalId(logicalId);
        return logicalId;
    }
}
