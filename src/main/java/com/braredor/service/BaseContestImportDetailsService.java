/*
 * Records where an imported contest came from. It inserts one new row in the contest import
 * details table that links the contest to its template, week and event page. The row carries the
 * details' own create time and the caller's update time, all under a serializable transaction.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.CONTEST_IMPORT_DETAILS;
import static com.braredor.util.KnowableUtil.unwrapKnowableIdSafe;

import com.braredor.database.schema.tables.ContestImportDetails;
import com.braredor.database.schema.tables.records.ContestImportDetailsRecord;
import com.braredor.database.transaction.Transactional;
import com.google.inject.Singleton;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class BaseContestImportDetailsService extends AbstractService {

    @Override
    public ContestImportDetails getPrimaryTable() {
        return CONTEST_IMPORT_DETAILS;
    }

    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void insertDetails(com.braredor.model.ContestImportDetails details, DateTime now) {
        ContestImportDetailsRecord record = jooq().newRecord(CONTEST_IMPORT_DETAILS);
        // The same unwrapKnowableIdSafe helper turns each of the four references into its id
        // column value.
        record.setContestId(unwrapKnowableIdSafe(details.getContest()));
        record.setContestTemplateId(unwrapKnowableIdSafe(details.getContestTemplate()));
        record.setWeekId(unwrapKnowableIdSafe(details.getWeek()));
        record.setEventPageId(unwrapKnowableIdSafe(details.getEventPage()));
        // The create time comes from the details object while the update time is the caller's now,
        // so the two can differ.
        record.setCreateTime(toTimestamp(details.getCreateTime()));
        record.setUpdateTime(toTimestamp(now));
        // store on a record made by newRecord inserts a new row.
        record.store();
    }
}
