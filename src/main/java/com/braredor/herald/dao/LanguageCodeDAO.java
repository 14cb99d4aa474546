/*
 * Resolves an IETF language code to its id, either as a subquery field embedded in a larger query
 * or by fetching it now, where a missing code throws.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.tables.LanguageCodes.LANGUAGE_CODES;

import com.braredor.localization.exception.NoSuchLanguageCodeException;

import org.jooq.Field;
import org.jooq.Record1;

public class LanguageCodeDAO extends AbstractDAO {

  /**
   * No row is read here; the subquery runs inside the caller's query, so an unknown code gives
   * null there.
   */
  public Field<Long> toIdField(String languageCode) {
    return jooq().select(LANGUAGE_CODES.ID).from(LANGUAGE_CODES)
        .where(LANGUAGE_CODES.IETF_CODE.eq(languageCode)).asField();
  }

  public Long getId(String languageCode) {
    Record1<Long> record =
        jooq().select(LANGUAGE_CODES.ID).from(LANGUAGE_CODES).where(LANGUAGE_CODES.IETF_CODE.eq(languageCode))
            .fetchOne();

    if (record == null) {
      throw new NoSuchLanguageCodeException("Language code '" + languageCode + "' was not found.");
    }

    return record.getValue(LANGUAGE_CODES.ID);
  }
}
