package com.braredor.service;

import static com.braredor.database.schema.Tables.CONTEST_IMPORT_DETAILS;

import com.braredor.database.schema.tables.ContestImportDetails;
import com.braredor.database.schema.tables.records.ContestImportDetailsRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.knowable.Identifiable;
import com.braredor.knowable.Knowable;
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
        record.setContestId(idOf(details.getContest()));
        record.setContestTemplateId(idOf(details.getContestTemplate()));
        record.setWeekId(idOf(details.getWeek()));
        record.setEventPageId(idOf(details.getEventPage()));
        record.setCreateTime(toTimestamp(details.getCreateTime()));
        record.setUpdateTime(toTimestamp(now));
        record.store();
    }

    private static Long idOf(Knowable<? extends Identifiable> model) {
        return model.isNotNull() ? model.get().getId().get() : null;
    }
}
