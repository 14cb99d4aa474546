package com.braredor.localization.exception;

/** A language code that the language_codes table does not hold. */
public class NoSuchLanguageCodeException extends RuntimeException {
    public NoSuchLanguageCodeException(String message) {
        super(message);
    }
}
