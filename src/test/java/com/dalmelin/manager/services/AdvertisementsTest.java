/*
 * Checks the ad pipeline end to end against the local AdServer: received ads are stored in
 * CrashDatabase, acknowledged, have their media fetched and are shown as interstitial dialogs
 * whose content view depends on the ad's kind. The @Before step serves the repository's data file
 * with an extra expire line, launches the app, registers a listener that records callbacks into
 * heard, and waits until all six acknowledgements arrive and ads 101 and 104 are on screen. The
 * two tests then depend on that state. The static helpers read the stored ad row, find a showing
 * dialog by ad id, and press a button in a dialog by its label.
 */
package com.dalmelin.manager.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalmelin.advertiseInterfaces.AdStateListener;
import com.dalmelin.manager.FileManager;
import com.dalmelin.manager.db.CrashDatabase;
import com.dalmelin.manager.services.annotation.JAdvertise;
import com.dalmelin.manager.views.interstitialViews.InterstitialAdDialog;
import com.dalmelin.manager.views.interstitialViews.views.HtmlView;
import com.dalmelin.manager.views.interstitialViews.views.PictureTextView;
import com.dalmelin.manager.views.interstitialViews.views.PictureView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.cytatra.brickgames.AppTest;

public class AdvertisementsTest extends AppTest {
    /**
     * Listener callbacks append here while the test reads it; the copy-on-write list allows an
     * append during a read without a ConcurrentModificationException.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    /** The app started with the stand-in's data file, its listener set, the six received. */
    @Before
    public void receive() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/ads.txt"));
        // AdServer.newInfo passes this through as an "expire" key in the getnewinfo reply.
        lines.add("expire 2000-01-01 00:00:00");
        serve(lines.toArray(new String[0]));
        // Launch comes after serve, because serve is what points DownloadMannager.host at the
        // server.
        launch();
        // AppTest resets VirtualServer.instance to null before each test, so the listener can only
        // be added once launch has started the app.
        VirtualServer.instance.adListeners.add(new AdStateListener() {
            @Override
            public void adRecived(long id, boolean willShow, String message) {
                heard.add("received " + id);
            }

            @Override
            public void isShowing(int adType) {
                heard.add("showing");
            }

            @Override
            public void wasDismissed(int adType) {
                heard.add("dismissed");
            }
        });
        waitFor(() -> got("/ac.php") == 6 && dialog(104) != null && dialog(101) != null);
    }

    /**
     * Throws IndexOutOfBoundsException if no row has this id.
     */
    static JAdvertise stored(long id) {
        return CrashDatabase.query("select * from JAdvertise where id=?", new String[]{"" + id}, JAdvertise.class,
                RuntimeEnvironment.getApplication()).get(0);
    }

    /**
     * Casts every shown dialog to InterstitialAdDialog and returns the first showing one for this
     * ad. Returns null when the ad is not showing, including after it has been dismissed.
     */
    static InterstitialAdDialog dialog(long id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && ((InterstitialAdDialog) dialog).advertise.id == id) return (InterstitialAdDialog) dialog;
        return null;
    }

    static void press(InterstitialAdDialog dialog, String word) {
        // Child 1 of the ad view is taken as the button bar. Every button in it whose label equals
        // word is clicked.
        ViewGroup bar = (ViewGroup) dialog.adView.getChildAt(1);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (((Button) bar.getChildAt(i)).getText().equals(word)) bar.getChildAt(i).performClick();
    }

    @Test
    public void receivedAdvertisementsAreSavedAcknowledgedFetchedAndShownByKind() throws Exception {
        for (long id = 101; id <= 106; id++) assertTrue(heard.contains("received " + id));
        assertTrue(dialog(101).adView.getContentView() instanceof PictureView);
        assertTrue(dialog(104).adView.getContentView() instanceof HtmlView);
        waitFor(() -> dialog(102) != null && FileManager.getFilePath(dialog(102).advertise, RuntimeEnvironment.getApplication()) != null);
        // AdServer sets Content-Disposition only for /stream/ paths, and it sends those bodies
        // without a length.
        assertTrue("named from Content-Disposition", FileManager.getFilePath(stored(102), RuntimeEnvironment.getApplication()).endsWith("poster.png"));
        PictureTextView pictureText = (PictureTextView) dialog(102).adView.getContentView();
        waitFor(() -> pictureText.imageView.getVisibility() == View.VISIBLE);
        assertEquals("New levels<br>every week".replace("<br>", "\n"), pictureText.textView.getText().toString());
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertEquals(2, toasts.size());
        // AdServer answers 404 for a media name missing from media/ or outside it.
        waitFor(() -> stored(106).disabled == 1);
        assertEquals("a 404 disables it", 0, stored(106).shown);
        // Ad 103 is not shown on its own; its check alarm must fire first.
        assertEquals(null, dialog(103));
        AlarmManager alarms = (AlarmManager) VirtualServer.instance.context.getSystemService(Context.ALARM_SERVICE);
        // The test picks the scheduled alarm whose intent carries this check extra and fires it
        // directly instead of waiting for its time. findFirst().get() throws if no such alarm was
        // set.
        ShadowAlarmManager.ScheduledAlarm check = shadowOf(alarms).getScheduledAlarms().stream().filter(alarm ->
                "ch_a_a_i_shown".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("check"))).findFirst().get();
        shadowOf(alarms).fireAlarm(check);
        waitFor(() -> got("/show.php") == 1);
        // 1600 frames of main-looper time pass before ad 103's dialog is expected.
        frames(1600);
        WebView page = ((HtmlView) dialog(103).adView.getContentView()).webView;
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/media/page.html"));
        assertEquals("each acknowledged once, an expire line too", 6, got("/ac.php"));
    }

    @Test
    public void closeTellsTheListenerATapIsAReportedClickRemoveAdHides() throws Exception {
        InterstitialAdDialog picture = dialog(101);
        View content = picture.adView.getContentView();
        // Down and up at the same time and the same point (5, 5) make a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(heard.contains("dismissed"));
        waitFor(() -> got("/clicks.php") == 1 && got("/show.php") == 1 && got("/showni.php") == 1);
        // Both states are read back from the database, so they must reach 2 after the requests
        // above are counted.
        waitFor(() -> stored(101).click_state == 2 && stored(101).show_state == 2); // a state once sent stays sent
        frames(30);
        assertFalse(picture.isShowing());
        press(dialog(102), "Close");
        // The Close button leads to the listener's second dismissed callback.
        assertEquals(2, heard.stream().filter("dismissed"::equals).count());
        press(dialog(104), "Remove ad");
        assertEquals(1, stored(104).disabled);
        frames(30);
        assertEquals(null, dialog(104));
        // released before their pictures came
        new PictureView(content.getContext(), stored(101)).release();
        new PictureTextView(content.getContext(), stored(102)).release();
    }
}
