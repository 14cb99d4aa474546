package com.braredor.model;

import com.braredor.knowable.Knowable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/** A string in one language; texts of the same logical id are translations (table strings). */
@Getter
@EqualsAndHashCode
public class Text {

    private Knowable<Long> logicalId = Knowable.unknown();
    private Knowable<String> value;
    private Knowable<LanguageCode> languageCode = Knowable.unknown();

    public Text(String value) {
        this.value = Knowable.known(value);
    }

    public void setLanguageCode(LanguageCode languageCode) {
        this.languageCode = Knowable.known(languageCode);
    }

    public void setLogicalId(Long logicalId) {
        this.logicalId = Knowable.known(logicalId);
    }

    public static Text fromNullable(String value, LanguageCode languageCode) {
        Text text = new Text(value);
        text.setLanguageCode(languageCode);
        return text;
    }

    /** The stored text with the logical id; null when there is no logical id. */
    public static Text fromNullable(Long logicalId, String value, LanguageCode languageCode) {
        if (logicalId == null) {
            return null;
        }
        Text text = fromNullable(value, languageCode);
        text.setLogicalId(logicalId);
        return text;
    }

    /**
     * The value of from, kept under the logical id of into when into is a stored text, so that
     * saving the result updates that text rather than adding one.
     */
    public static Knowable<Text> copy(Knowable<Text> from, Knowable<Text> into) {
        Text copy = Text.fromNullable(from.getNonNull().getValue().get(), from.getNonNull().getLanguageCode().get());
        if (into.isNotNull() && into.get().getLogicalId().isKnown()) {
            copy.setLogicalId(into.get().getLogicalId().get());
        }
        return Knowable.known(copy);
    }
}
