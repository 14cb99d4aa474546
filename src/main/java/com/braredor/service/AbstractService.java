/*
 * Gives subclasses a DSLContext per call and a shared way to write localized text into strings,
 * keyed by logical id plus language code id.
 */
package com.braredor.service;

import static com.braredor.database.schema.Tables.STRINGS;

import com.braredor.database.DSLContextProvider;
import com.braredor.herald.dao.LanguageCodeDAO;
import com.braredor.model.LanguageCode;
import com.braredor.model.Text;
import com.braredor.util.KnowableUtil;
import com.google.inject.Inject;

import org.jooq.DSLContext;
import org.jooq.Record;
import org.jooq.Table;
import org.jooq.impl.DSL;

/** Base class of the core services: each works mainly on one table. */
public abstract class AbstractService {

    @Inject
    private DSLContextProvider dslContextProvider;

    @Inject
    private LanguageCodeDAO languageCodeDAO;

    /**
     * Asks the provider on each call instead of caching a context.
     */
    protected DSLContext jooq() {
        return dslContextProvider.get();
    }

    public abstract Table<? extends Record> getPrimaryTable();

    /** Writes the text's value under its logical id, or under a new one; returns the logical id. */
    protected Long storeText(Text text, LanguageCode languageCode) {
        Long logicalId = KnowableUtil.unwrapSafe(text.getLogicalId());
        if (logicalId == null) {
            // The next id is the largest plus one, or 1 on an empty table because nvl turns the
            // null max into 0. With a max of 41 the new id is 42.
            logicalId = jooq().select(DSL.nvl(DSL.max(STRINGS.LOGICAL_ID), 0L).add(1L)).from(STRINGS).fetchOne().value1();
        }
        Long languageCodeId = languageCodeDAO.getId(languageCode.getIetfCode().get());
        // On a duplicate key only the value is overwritten, so storing again under the same id and
        // language replaces the text.
        jooq().insertInto(STRINGS, STRINGS.LOGICAL_ID, STRINGS.LANGUAGE_CODE_ID, STRINGS.VALUE)
                .values(logicalId, languageCodeId, text.getValue().get())
                .onDuplicateKeyUpdate().set(STRINGS.VALUE, text.getValue().get())
                .execute();
        // Written back so that a later store of the same Text reuses this id.
        text.setLogicalId(logicalId);
        return logicalId;
    }
}
