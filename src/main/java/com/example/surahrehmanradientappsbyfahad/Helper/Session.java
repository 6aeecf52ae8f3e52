package com.example.surahrehmanradientappsbyfahad.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved state. The purchase flag is read here; there is no billing code in the app, so
 * nothing in it sets the flag.
 */
public class Session {

    public static final String PREFERENCES = "session";
    public static final String KEY_PURCHASED = "isUserPurchased";

    private SharedPreferences preferences;

    public Session(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isUserPurchased() {
        return preferences.getBoolean(KEY_PURCHASED, false);
    }
}
