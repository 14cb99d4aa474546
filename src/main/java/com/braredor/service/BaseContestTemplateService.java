/*
 * Reads contest templates. A join of templates with their source sport gives one row per template,
 * and fromRecord turns each row into a template model with its sport and settings. fromRecord also
 * runs a further query per template to collect the set of data import types. Callers pass the
 * filter condition and an optional sort order.
 */
package com.braredor.service;

import static com.braredor.database.schema.Tables.CONTEST_TEMPLATES;
import static com.braredor.database.schema.Tables.CONTEST_TEMPLATE_IMPORT_TYPES;
import static com.braredor.database.schema.Tables.SPORTS;

import com.braredor.database.schema.tables.ContestTemplates;
import com.braredor.knowable.Knowable;
import com.braredor.model.ContestTemplate;
import com.braredor.model.LanguageCode;
import com.braredor.model.sportsdata.SDImportType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jooq.Condition;
import org.jooq.Record;
import org.jooq.SortField;

public class BaseContestTemplateService extends AbstractService {

    @Override
    public ContestTemplates getPrimaryTable() {
        return CONTEST_TEMPLATES;
    }

    /** The templates that match, each with its sport and import types; ordered by id by default. */
    public List<ContestTemplate> getContestTemplates(Condition where, SortField<?>[] orderBy, LanguageCode languageCode) {
        // A null or empty sort falls back to ascending template id, so the result always has a
        // defined order.
        SortField<?>[] order = orderBy == null || orderBy.length == 0 ? new SortField<?>[] {CONTEST_TEMPLATES.ID.asc()} : orderBy;
        List<ContestTemplate> templates = new ArrayList<>();
        // The inner join leaves out any template whose source sport row is missing; the where
        // condition may refer to columns of either table.
        for (Record record : jooq().select().from(CONTEST_TEMPLATES)
                .join(SPORTS).on(SPORTS.ID.eq(CONTEST_TEMPLATES.FROM_SPORT_ID))
                .where(where).orderBy(order).fetch()) {
            templates.add(fromRecord(record));
        }
        return templates;
    }

    private ContestTemplate fromRecord(Record record) {
        ContestTemplate template = new ContestTemplate();
        Long id = record.getValue(CONTEST_TEMPLATES.ID);
        template.setId(Knowable.known(id));
        template.setName(Knowable.known(record.getValue(CONTEST_TEMPLATES.NAME)));
        // The frequency column must hold the exact name of a Frequency constant, or valueOf throws
        // IllegalArgumentException.
        template.setFrequency(ContestTemplate.Frequency.valueOf(record.getValue(CONTEST_TEMPLATES.FREQUENCY)));
        // The sport is built from the same joined row by the static mapper of BaseSportService.
        template.setFromSport(Knowable.known(BaseSportService.fromRecord(record)));
        template.setFreeStakes(Knowable.known(record.getValue(CONTEST_TEMPLATES.FREE_STAKES)));
        template.setWithYear(Knowable.known(record.getValue(CONTEST_TEMPLATES.WITH_YEAR)));
        template.setWithSeason(Knowable.known(record.getValue(CONTEST_TEMPLATES.WITH_SEASON)));
        // These three flag columns read as true only when they hold 1; any other number reads as
        // false.
        template.setRankedOnly(Knowable.known(record.getValue(CONTEST_TEMPLATES.RANKED_ONLY) == 1));
        template.setForWeeks(Knowable.known(record.getValue(CONTEST_TEMPLATES.FOR_WEEKS) == 1));
        template.setForGames(Knowable.known(record.getValue(CONTEST_TEMPLATES.FOR_GAMES) == 1));
        template.setStartingPoints(Knowable.known(record.getValue(CONTEST_TEMPLATES.STARTING_POINTS)));
        template.setEntryFeePoints(Knowable.known(record.getValue(CONTEST_TEMPLATES.ENTRY_FEE_POINTS)));
        // One query per template fetches its import type ids, so n templates cost n + 1 queries.
        // fromId maps each id to an enum constant, and the EnumSet drops duplicates.
        Set<SDImportType> importTypes = EnumSet.noneOf(SDImportType.class);
        for (Long typeId : jooq().select(CONTEST_TEMPLATE_IMPORT_TYPES.SPORTSDATA_IMPORT_TYPE_ID)
                .from(CONTEST_TEMPLATE_IMPORT_TYPES)
                .where(CONTEST_TEMPLATE_IMPORT_TYPES.CONTEST_TEMPLATE_ID.eq(id))
                .fetch(CONTEST_TEMPLATE_IMPORT_TYPES.SPORTSDATA_IMPORT_TYPE_ID)) {
            importTypes.add(SDImportType.fromId(typeId));
        }
        // The explicit type argument makes known produce a Knowable of Set rather than of EnumSet.
        template.setImportTypes(Knowable.<Set<SDImportType>>known(importTypes));
        return template;
    }
}
