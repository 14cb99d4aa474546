package com.braredor.model;

import com.braredor.localization.exception.NoSuchLanguageCodeException;
import com.google.common.base.Optional;

/** The languages of the texts (language_codes.ietf_code). */
public enum LanguageCode {
    ENGLISH("en");

    private final String ietfCode;

    LanguageCode(String ietfCode) {
        this.ietfCode = ietfCode;
    }

    public Optional<String> getIetfCode() {
        return Optional.of(ietfCode);
    }

    /** The language of the IETF code; like LanguageCodeDAO, an unknown code is an error. */
    public static LanguageCode fromIetfCode(String ietfCode) {
        for (LanguageCode languageCode : values()) {
            if (languageCode.ietfCode.equals(ietfCode)) {
                return languageCode;
            }
        }
        throw new NoSuchLanguageCodeException("Language code '" + ietfCode + "' was not found.");
    }
}
