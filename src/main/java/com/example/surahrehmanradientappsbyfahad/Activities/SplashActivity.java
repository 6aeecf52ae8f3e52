/*
 * Shows the splash layout, prepares ads, and opens MainActivity after three seconds. An Admob
 * helper gets the purchase flag from Session and an interstitial id before its interstitial is
 * loaded, and a native ad is shown in the my_template view. A Runnable posted to the main looper
 * then starts MainActivity and asks the helper to show the interstitial over it.
 */
package com.example.surahrehmanradientappsbyfahad.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.example.surahrehmanradientappsbyfahad.Adsmanager.Admob;
import com.example.surahrehmanradientappsbyfahad.Helper.Session;
import com.example.surahrehmanradientappsbyfahad.R;

public class SplashActivity extends AppCompatActivity {
    private Admob admob;
    private Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        session = new Session(this);

        admob =  new Admob(this);
        admob.isPurchased = session.isUserPurchased();
        admob.intersitial_id = getString(R.string.intersitial1);
        admob.loadIntersitial();

        admob.showNativeAds(findViewById(R.id.my_template));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(intent);
                admob.showIntersitial(SplashActivity.this);
            }
        },3000);

    }
}
