package com.ralreza.namazvakti.data.model;

import java.io.Serializable;

/**
 * A language the app can show, as its code (saved by PrefUtils) and its own name.
 */
public class LanguageModel implements Serializable {

    private String languageCode;
    private String languageName;

    public LanguageModel(String languageCode, String languageName) {
        this.languageCode = languageCode;
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }
}
