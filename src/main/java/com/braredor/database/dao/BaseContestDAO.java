/*
 * Reads a contest by its import details, its URL name or its id. Each query is built on one select
 * that left-joins the contest's name string in the requested language. The first matching row, if
 * any, becomes a Contest with its times converted and its featured flag read from a numeric
 * column.
 */
package com.braredor.database.dao;

import static com.braredor.database.schema.Tables.CONTESTS;
import static com.braredor.database.schema.Tables.CONTEST_IMPORT_DETAILS;
import static com.braredor.database.schema.Tables.STRINGS;

import com.braredor.herald.dao.LanguageCodeDAO;
import com.braredor.model.Contest;
import com.braredor.model.ContestImportDetails;
import com.braredor.model.LanguageCode;
import com.braredor.model.Text;
import com.braredor.util.KnowableUtil;
import com.google.common.base.Optional;
import com.google.common.collect.ObjectArrays;
import com.google.inject.Inject;

import org.jooq.Condition;
import org.jooq.Record;
import org.jooq.Select;
import org.jooq.SelectOnConditionStep;

/** Reads contests with their name in one language. */
public class BaseContestDAO extends BaseAbstractDAO {

    @Inject
    private LanguageCodeDAO languageCodeDAO;

    /** The contest made from the same template for the same week or event page. */
    public Optional<Contest> findByImportDetails(ContestImportDetails details, LanguageCode languageCode) {
        // The template must be known. Week and event page match by id when set, and otherwise
        // require NULL in the row, so a contest tied to a week is not found by details that lack
        // one.
        Condition where = CONTEST_IMPORT_DETAILS.CONTEST_TEMPLATE_ID.eq(KnowableUtil.unwrapKnowableId(details.getContestTemplate().getNonNull()));
        where = details.getWeek().isNotNull()
                ? where.and(CONTEST_IMPORT_DETAILS.WEEK_ID.eq(KnowableUtil.unwrapKnowableId(details.getWeek().get())))
                : where.and(CONTEST_IMPORT_DETAILS.WEEK_ID.isNull());
        where = details.getEventPage().isNotNull()
                ? where.and(CONTEST_IMPORT_DETAILS.EVENT_PAGE_ID.eq(KnowableUtil.unwrapKnowableId(details.getEventPage().get())))
                : where.and(CONTEST_IMPORT_DETAILS.EVENT_PAGE_ID.isNull());
        // The inner join keeps only contests that have an import details row, and fetchAny takes
        // the first of several matches.
        return fetchOne(select(languageCode)
                .join(CONTEST_IMPORT_DETAILS).on(CONTEST_IMPORT_DETAILS.CONTEST_ID.eq(CONTESTS.ID))
                .where(where), languageCode);
    }

    public Optional<Contest> findByUrlName(String urlName, LanguageCode languageCode) {
        return fetchOne(select(languageCode).where(CONTESTS.URL_NAME.eq(urlName)), languageCode);
    }

    public Optional<Contest> findById(Long id, LanguageCode languageCode) {
        return fetchOne(select(languageCode).where(CONTESTS.ID.eq(id)), languageCode);
    }

    private SelectOnConditionStep<Record> select(LanguageCode languageCode) {
        // The string value is selected after all contest columns, so one record holds both for
        // fromRecord.
        return jooq().select(ObjectArrays.concat(CONTESTS.fields(), STRINGS.VALUE)).from(CONTESTS)
                .leftOuterJoin(STRINGS).on(STRINGS.LOGICAL_ID.eq(CONTESTS.NAME_STRING_ID)
                        .and(STRINGS.LANGUAGE_CODE_ID.eq(languageCodeDAO.toIdField(languageCode.getIetfCode().get()))));
    }

    private Optional<Contest> fetchOne(Select<Record> query, LanguageCode languageCode) {
        Record record = query.fetchAny();
        // No row gives absent rather than null.
        return record == null ? Optional.<Contest>absent() : Optional.of(fromRecord(record, languageCode));
    }

    protected Contest fromRecord(Record record, LanguageCode languageCode) {
        Contest contest = new Contest(record.getValue(CONTESTS.ID));
        Long nameId = record.getValue(CONTESTS.NAME_STRING_ID);
        // A contest with no name string id gets no name. One with an id but no string in the
        // language gets a Text built from a null value that still keeps the logical id.
        if (nameId != null) {
            Text name = Text.fromNullable(record.getValue(STRINGS.VALUE), languageCode);
            name.setLogicalId(nameId);
            contest.setName(name);
        }
        contest.setUrlName(record.getValue(CONTESTS.URL_NAME));
        // Only 1 reads as featured; any other value is false.
        contest.setIsFeatured(record.getValue(CONTESTS.IS_FEATURED) == 1);
        contest.setStartingPoints(record.getValue(CONTESTS.STARTING_POINTS));
        contest.setEntryFeePoints(record.getValue(CONTESTS.ENTRY_FEE_POINTS));
        contest.setOpenTime(toDateTime(record.getValue(CONTESTS.OPEN_TIME)));
        contest.setStartTime(toDateTime(record.getValue(CONTESTS.START_TIME)));
        contest.setCloseTime(toDateTime(record.getValue(CONTESTS.CLOSE_TIME)));
        contest.setFinishTime(toDateTime(record.getValue(CONTESTS.FINISH_TIME)));
        contest.setVisibleTime(toDateTime(record.getValue(CONTESTS.VISIBLE_TIME)));
        return contest;
    }
}
