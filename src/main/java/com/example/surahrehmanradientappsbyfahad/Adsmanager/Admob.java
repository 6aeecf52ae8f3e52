package com.example.surahrehmanradientappsbyfahad.Adsmanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.surahrehmanradientappsbyfahad.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads and shows the app's ads. Set isPurchased and intersitial_id before loadIntersitial; a
 * buyer gets no interstitial and no native ad.
 */
public class Admob {

    public boolean isPurchased = false;
    public String intersitial_id;

    private Context context;
    private InterstitialAd interstitialAd;

    public Admob(Context context) {
        this.context = context;
    }

    public void loadIntersitial() {
        if (isPurchased) {
            return;
        }
        // The ad that loads is kept until it is shown; on a failure none is kept.
        InterstitialAd.load(context, intersitial_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    /** Shows the loaded interstitial once; nothing happens while none is loaded. */
    public void showIntersitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            interstitialAd = null;
        }
    }

    public void showNativeAds(TemplateView template) {
        if (isPurchased) {
            template.setVisibility(View.GONE);
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_ad_id))
                .forNativeAd(template::setNativeAd)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
