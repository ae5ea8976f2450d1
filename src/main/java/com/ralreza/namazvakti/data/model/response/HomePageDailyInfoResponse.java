/*
 * Gson-bound daily content: a verse, a hadith and a prayer text, each with its own source string.
 * SerializedName ties every private field to its JSON key, so a field can be renamed without
 * changing parsing; the getters and setters only read and write the fields.
 */
package com.ralreza.namazvakti.data.model.response;

import com.google.gson.annotations.SerializedName;

public class HomePageDailyInfoResponse {

    /**
     * Each text field pairs with a source field: verse with verseSource, hadith with hadithSource,
     * pray with praySource.
     */
    @SerializedName("praySource")
    private String praySource;

    @SerializedName("hadithSource")
    private String hadithSource;

    @SerializedName("verse")
    private String verse;

    @SerializedName("pray")
    private String pray;

    @SerializedName("verseSource")
    private String verseSource;

    @SerializedName("hadith")
    private String hadith;

    public void setPraySource(String praySource) {
        this.praySource = praySource;
    }

    public String getPraySource() {
        return praySource;
    }

    public void setHadithSource(String hadithSource) {
        this.hadithSource = hadithSource;
    }

    public String getHadithSource() {
        return hadithSource;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public String getVerse() {
        return verse;
    }

    public void setPray(String pray) {
        this.pray = pray;
    }

    public String getPray() {
        return pray;
    }

    public void setVerseSource(String verseSource) {
        this.verseSource = verseSource;
    }

    public String getVerseSource() {
        return verseSource;
    }

    public void setHadith(String hadith) {
        this.hadith = hadith;
    }

    public String getHadith() {
        return hadith;
    }

    /**
     * Prints each field in single quotes; a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return
                "HomePageDailyInfoResponse{" +
                        "praySource = '" + praySource + '\'' +
                        ",hadithSource = '" + hadithSource + '\'' +
                        ",verse = '" + verse + '\'' +
                        ",pray = '" + pray + '\'' +
                        ",verseSource = '" + verseSource + '\'' +
                        ",hadith = '" + hadith + '\'' +
                        "}";
    }
}
