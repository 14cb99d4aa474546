package com.braredor.model;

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
}
