package com.example.surahrehmanradientappsbyfahad.Model;

/**
 * One ayat with its Urdu and English translation. color is the highlight flag that the list
 * paints yellow.
 */
public class ayatModel {

    private String ayat;
    private String urdu_trans;
    private String english_trans;
    private boolean color;

    public ayatModel(String ayat, String urdu_trans, String english_trans) {
        this.ayat = ayat;
        this.urdu_trans = urdu_trans;
        this.english_trans = english_trans;
    }

    public String getAyat() {
        return ayat;
    }

    public String getUrdu_trans() {
        return urdu_trans;
    }

    public String getEnglish_trans() {
        return english_trans;
    }

    public boolean isColor() {
        return color;
    }

    public void setColor(boolean color) {
        this.color = color;
    }
}
