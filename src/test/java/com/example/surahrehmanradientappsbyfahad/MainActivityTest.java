/*
 * Drives MainActivity under Robolectric by advancing the main looper's clock by hand, so the ayat
 * screen's highlight timing can be measured in milliseconds. Helpers click views by id and read
 * the fragment now in the container. They also reach into its private fields mp, ayatIndex,
 * mHandler and mRunnable by reflection, so renaming those fields breaks these tests. Row colours
 * are checked on every laid-out row at each step, which asserts both which ayat is lit and that no
 * other row is. Shown interstitials are seen through the "Ads" log lines that
 * SplashActivityTest.adLog collects.
 */
package com.example.surahrehmanradientappsbyfahad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.surahrehmanradientappsbyfahad.Activities.MainActivity;
import com.example.surahrehmanradientappsbyfahad.Model.ayatModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The host's audio device: the recitation lasts ten minutes unless a test says otherwise.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // setup() takes the activity through create, start and resume, so the home fragment is
        // already committed when each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * idleFor moves the looper clock forward and runs every task that falls due, in order, so
     * posted and delayed highlight steps fire as they would over that time.
     */
    private void idle(long ms) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The play button animates first, and the ayat screen replaces home only after a delay that
     * 110 ms of idle time covers.
     */
    private void openAyatScreen() {
        click(R.id.play_btn);
        idle(110);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Reads the MediaPlayer field of whatever fragment is in the container, so it is meaningful
     * only after openAyatScreen.
     */
    private MediaPlayer player() {
        return ReflectionHelpers.getField(screen(), "mp");
    }

    /**
     * Returns the resource id the play/pause drawable was created from, so tests compare it with
     * R.drawable ids.
     */
    private int icon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns null for a row the RecyclerView has not laid out.
     */
    private RecyclerView.ViewHolder row(int position) {
        return ((RecyclerView) activity.findViewById(R.id.ayat_rv)).findViewHolderForAdapterPosition(position);
    }

    /** The positions of the shown rows painted yellow; every other shown row is butterscotch. */
    private List<Integer> litRows() {
        List<Integer> lit = new ArrayList<>();
        for (int i = 0; i < MainActivity.ayatsList.size(); i++) {
            // A row with no view holder is skipped, so a highlight on it is seen only once it is
            // laid out.
            if (row(i) == null) continue;
            // The cast requires each row's background to be a ColorDrawable; any other background
            // throws ClassCastException.
            int color = ((ColorDrawable) row(i).itemView.getBackground()).getColor();
            if (color == activity.getColor(R.color.yellow)) lit.add(i);
            else assertEquals(activity.getColor(R.color.light_butter_scotch), color);
        }
        return lit;
    }

    /** Advances the clock in 10 ms steps until the condition holds; returns that time. */
    private long waitFor(BooleanSupplier condition) {
        // 6000 steps of 10 ms cap the wait at 60 s of clock time. The assertion after the loop
        // fails the test if the condition still does not hold.
        for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) idle(10);
        assertTrue(condition.getAsBoolean());
        // uptimeMillis follows the looper clock. The difference between two returned times is
        // therefore the delay the screen used, to within one 10 ms step.
        return SystemClock.uptimeMillis();
    }

    private long waitForLit(int position) {
        // Comparing the whole list waits until position is lit and every other laid-out row is
        // butterscotch at the same moment.
        return waitFor(() -> litRows().equals(List.of(position)));
    }

    private String text(int id) {
        // Reads a TextView of the first row, so row 0 must be laid out.
        return ((TextView) row(0).itemView.findViewById(id)).getText().toString();
    }

    private int ayatIndex() {
        return ReflectionHelpers.getField(screen(), "ayatIndex");
    }

    private boolean loopPending(Fragment screen) {
        Handler handler = ReflectionHelpers.getField(screen, "mHandler");
        // True while the screen's mRunnable is still queued on its mHandler. Tests use it to check
        // that leaving the screen, or stopping, leaves no highlight step scheduled.
        return handler.hasCallbacks(ReflectionHelpers.getField(screen, "mRunnable"));
    }

    /**
     * Thirteen ayat are expected. The last entry's three fields must equal index 12 of each array,
     * which checks that the arrays are joined by position.
     */
    @Test
    public void homeScreenFillsAyatListAndShowsPlayButton() {
        Resources resources = activity.getResources();
        assertEquals(13, MainActivity.ayatsList.size());
        ayatModel last = MainActivity.ayatsList.get(12);
        assertEquals(resources.getStringArray(R.array.ayat)[12], last.getAyat());
        assertEquals(resources.getStringArray(R.array.urdu_trans)[12], last.getUrdu_trans());
        assertEquals(resources.getStringArray(R.array.english_trans)[12], last.getEnglish_trans());
        assertNotNull(screen().getView().findViewById(R.id.play_btn));
    }

    /**
     * The interstitial logged here must be the one for R.string.intersitial2, and the ayat screen
     * must sit on the back stack under the name AllFragment. Recreating the activity afterwards
     * must keep the ayat screen.
     */
    @Test
    public void playButtonOpensAyatScreenAndShowsInterstitial() {
        click(R.id.play_btn);
        assertNotNull(activity.findViewById(R.id.play_btn).getAnimation());
        idle(110);
        assertNotNull(screen().getView().findViewById(R.id.ayat_rv));
        assertEquals("AllFragment", activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        assertEquals(List.of("interstitial shown: " + activity.getString(R.string.intersitial2)), SplashActivityTest.adLog());

        activity = controller.recreate().get(); // rotation
        assertNotNull(screen().getView().findViewById(R.id.ayat_rv));
    }

    /**
     * Starts playback before going back, so a highlight step is pending. After back, home must
     * return and the old screen's step must be cancelled.
     */
    @Test
    public void backReturnsHome() {
        openAyatScreen();
        click(R.id.play_pause);
        Fragment ayatScreen = screen();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(10);
        assertNotNull(screen().getView().findViewById(R.id.play_btn));
        assertFalse(loopPending(ayatScreen));
    }

    /**
     * No row is yellow before play, and row 0 is the first to light after it.
     */
    @Test
    public void rowsShowEachAyatWithTranslationsAndOnlyTheRecitedOneIsYellow() {
        openAyatScreen();
        ayatModel first = MainActivity.ayatsList.get(0);
        assertEquals(first.getAyat(), text(R.id.arabic_tv));
        assertEquals(first.getUrdu_trans(), text(R.id.urdu_tv));
        assertEquals(first.getEnglish_trans(), text(R.id.english_tv));
        assertEquals(List.of(), litRows());

        click(R.id.play_pause);
        waitForLit(0);
    }

    /**
     * When row 1 lights, the player must be past 5000 + 3500 = 8500 ms. That fits playback
     * starting at 5000 ms and row 0 being held for the 3500 ms floor.
     */
    @Test
    public void playStartsRecitationAt5000MsAndPauseStopsIt() {
        openAyatScreen();
        click(R.id.play_pause);
        assertEquals(R.drawable.pause_button, icon());
        waitForLit(1);
        assertTrue(player().isPlaying());
        assertTrue(player().getCurrentPosition() >= 5000 + 3500);

        click(R.id.play_pause);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play_button, icon());
    }

    /**
     * Each gap between one row lighting and the next must be max(length × 170, 3500) ms of the
     * earlier ayat's text, within 20 ms. For example, 10 characters give 1700 ms, so the 3500
     * floor applies, while 30 give 5100 ms. The two length checks after the loop make sure ayat 1
     * is under the floor and ayat 8 is over it, so both branches of max are exercised. After 20 s
     * more, the last row stays lit.
     */
    @Test
    public void highlightStaysForItsLengthWithAFloorAndStopsAtTheLastAyat() {
        openAyatScreen();
        click(R.id.play_pause);
        long lit = waitForLit(1);
        for (int i = 2; i < 13; i++) {
            long next = waitForLit(i);
            int length = MainActivity.ayatsList.get(i - 1).getAyat().length();
            assertEquals(Math.max(length * 170, 3500), next - lit, 20);
            lit = next;
        }
        assertTrue(MainActivity.ayatsList.get(1).getAyat().length() * 170 < 3500);
        assertTrue(MainActivity.ayatsList.get(8).getAyat().length() * 170 > 3500);
        idle(20000);
        assertEquals(List.of(12), litRows());
    }

    /**
     * Pausing 1000 ms into ayat 1 must still move the index back to 1 and relight it 3500 ms after
     * it first lit. Resuming then waits only the 2500 ms left, which is the 3500 ms span minus the
     * 1000 ms played before the pause.
     */
    @Test
    @Config(instrumentedPackages = "com.example.surahrehmanradientappsbyfahad.Adapter") // System.currentTimeMillis there follows the test clock
    public void pauseRelightsTheCurrentAyatAndResumeWaitsOnlyItsRemainingTime() {
        openAyatScreen();
        click(R.id.play_pause);
        long lit = waitForLit(1);
        idle(1000);
        click(R.id.play_pause);

        long relit = waitFor(() -> ayatIndex() == 1);
        assertEquals(3500, relit - lit, 20);
        assertEquals(List.of(1), litRows());
        click(R.id.play_pause);
        assertEquals(2500, waitFor(() -> ayatIndex() == 2) - relit, 20);
    }

    /**
     * ASSERT makes the first stop, pressed before any play, fail the test if it calls a
     * MediaPlayer method that is not allowed in the player's state. Stopping at row 5 must clear
     * all highlights and bring the list back to the top, and the next play must start at row 0. A
     * final pause then stop must leave no step queued.
     */
    @Test
    public void stopClearsHighlightScrollsToTopAndNextPlayStartsFromFirstAyat() {
        openAyatScreen();
        shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        click(R.id.stop); // before any play
        click(R.id.play_pause);
        waitForLit(5);
        idle(100); // the highlight's own scroll to its row runs first
        click(R.id.stop);
        idle(1000);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play_button, icon());
        assertEquals(List.of(), litRows());
        RecyclerView list = activity.findViewById(R.id.ayat_rv);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());

        click(R.id.play_pause);
        assertTrue(player().isPlaying());
        waitForLit(0);

        click(R.id.play_pause);
        click(R.id.stop);
        assertFalse(loopPending(screen()));
    }

    /**
     * Each repeat press flips the player's looping, so two presses return it to off.
     */
    @Test
    public void repeatTogglesLooping() {
        openAyatScreen();
        click(R.id.play_pause);
        click(R.id.repeat);
        assertTrue(player().isLooping());
        click(R.id.repeat);
        assertFalse(player().isLooping());
    }

    /**
     * With 8000 ms of media, the 3000 ms idle after row 0 lights reaches the end. The ended player
     * must then be in state END, and the screen must be reset. EMULATE lets the repeat and stop
     * presses on that player behave as on a device instead of asserting. The next play must use a
     * new player that starts from row 0.
     */
    @Test
    public void endOfRecitationResetsScreenAndReleasesPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        openAyatScreen();
        click(R.id.play_pause);
        MediaPlayer ended = player();
        waitForLit(0);
        idle(3000);
        assertEquals(R.drawable.play_button, icon());
        assertEquals(List.of(), litRows());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());
        shadowOf(ended).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        click(R.id.repeat);
        click(R.id.stop);

        click(R.id.play_pause);
        assertNotSame(ended, player());
        assertTrue(player().isPlaying());
        waitForLit(0);
    }

    /**
     * The chooser wraps an ACTION_SEND intent, which the test reads back from EXTRA_INTENT.
     */
    @Test
    public void shareOffersThePackageNameAsText() {
        openAyatScreen();
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("com.quran.suratrahman.mp3audio", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The message only has to be non-empty. Pressing the positive button must dismiss the dialog
     * once the looper runs.
     */
    @Test
    public void infoShowsReferencesUntilOk() {
        openAyatScreen();
        click(R.id.info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("References:", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).getMessage().toString().isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
    }
}
