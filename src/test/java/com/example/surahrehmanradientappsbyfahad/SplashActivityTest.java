/*
 * Checks the splash screen's timing and its ads under Robolectric. A non-buyer sees the native
 * template, and then at 3000 ms MainActivity starts and the first interstitial is shown. A buyer
 * gets the same start with the template hidden and nothing logged under "Ads". adLog is shared
 * with MainActivityTest.
 */
package com.example.surahrehmanradientappsbyfahad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import com.example.surahrehmanradientappsbyfahad.Activities.MainActivity;
import com.example.surahrehmanradientappsbyfahad.Activities.SplashActivity;
import com.example.surahrehmanradientappsbyfahad.Helper.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Returns the message of every line logged under tag "Ads", in order, one per interstitial
     * shown.
     */
    static List<String> adLog() {
        return ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void launchShowsTemplateThenStartsMainActivityAndShowsInterstitial() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template).getVisibility());

        // At 2900 ms nothing has started and no ad is logged. The next 100 ms reaches the 3000 ms
        // mark, which must bring both the start of MainActivity and the interstitial for
        // R.string.intersitial1.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        assertTrue(adLog().isEmpty());

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of("interstitial shown: " + activity.getString(R.string.intersitial1)), adLog());
    }

    @Test
    public void buyerGetsNoAdsButStillReachesMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, so the purchase flag Session reads is set before the splash
        // activity is built.
        context.getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(Session.KEY_PURCHASED, true).commit();

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.my_template).getVisibility());

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(adLog().isEmpty());
    }
}
