/*
 * Builds MainActivity under Robolectric and replays a key list from the keys system property.
 * After each step it prints a text picture of Board, the status line, open dialogs, toasts and
 * notifications. Frames are advanced by idling the main looper for FRAME_MS of fake time and
 * sleeping the same real time, so both the frame Runnable and work on other threads get to run.
 * The last step draws the activity and any open dialogs into a PNG.
 */
package de.cytatra.brickgames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelin.manager.services.DownloadMannager;
import com.dalmelin.manager.views.BaseAdDialog;
import com.dalmelin.manager.views.interstitialViews.InterstitialAdDialog;
import com.dalmelin.simple.bricks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import app.arcade.tetris.game.Board;

/**
 * The start: runs the launcher activity under Robolectric with the keys given in -Dkeys (left,
 * right, up, down, rotate, start, about, settings, close or tap the top advertisement, or a number
 * of frames to let pass), prints the
 * screen after each step and writes target/screen.png. -Dadserver=host:port reaches the ad server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws Exception {
        String server = System.getProperty("adserver", "");
        // A value starting with $ counts as none, as when an unresolved placeholder is passed; the
        // host is set before the activity is built.
        if (!server.isEmpty() && !server.startsWith("$")) DownloadMannager.host = server;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String keys = System.getProperty("keys", "");
        show(activity, "start");
        // The same $ rule applies to keys; runs of commas and whitespace split them, so "left, 10
        // start" gives left, 10 and start.
        for (String key : keys.isEmpty() || keys.startsWith("$") ? new String[0] : keys.split("[,\\s]+")) {
            // A plain number advances that many frames, so 50 is one second of game time.
            if (key.matches("\\d+")) frames(Integer.parseInt(key));
            else if (key.equals("close") || key.equals("tap")) {
                Dialog top = null;
                // The last shown dialog that is still showing counts as the top one; if it is not
                // an interstitial, close and tap only let 20 frames pass.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) top = dialog;
                if (top instanceof InterstitialAdDialog) {
                    InterstitialAdDialog ad = (InterstitialAdDialog) top;
                    if (key.equals("tap")) {
                        long now = SystemClock.uptimeMillis();
                        // A DOWN and an UP at the same instant and point, (5,5) in the content
                        // view, make one tap.
                        ad.adView.getContentView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
                        ad.adView.getContentView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
                    } else ad.onCloseClicked();
                }
                // 20 frames, 400 ms, let what the close or tap started run before printing.
                frames(20);
            }
            else if (key.equals("about") || key.equals("settings")) {
                shadowOf(activity).clickMenuItem(key.equals("about") ? R.id.about : R.id.settings);
                // Robolectric only records the started activity without showing it, so the game
                // screen stays in front; getNextStartedActivity also takes the intent off that
                // record.
                System.out.println("opened " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            } else {
                int[] ids = {R.id.left, R.id.right, R.id.up, R.id.down, R.id.rotate, R.id.start};
                String[] names = {"left", "right", "up", "down", "rotate", "start"};
                int i = java.util.Arrays.asList(names).indexOf(key);
                // Any other key must be one of the six button names; its index picks the matching
                // view id.
                if (i < 0) throw new IllegalArgumentException("unknown key " + key);
                activity.findViewById(ids[i]).performClick();
                // One frame lets the press take effect before the picture is printed.
                frames(1);
            }
            show(activity, key);
        }
        try {
            screenshot(activity);
        } catch (Throwable cannotDraw) {
            System.out.println("no screenshot here: " + cannotDraw);
        }
    }

    static void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            // idleFor runs the main-looper tasks due within 20 ms of fake time, which is one frame
            // Runnable; the sleep gives real-time threads, such as network work, the same span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.FRAME_MS));
            Thread.sleep(MainActivity.FRAME_MS);
        }
    }

    static void show(MainActivity activity, String step) {
        StringBuilder out = new StringBuilder("== " + step + "\n");
        // Rows print top to bottom while Board's arrays are indexed [x][y]; the preview sits
        // beside the first four rows, as ConsoleView draws it.
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 10; x++) out.append(Board.display[x][y] != 0 ? '#' : '.');
            if (y < 4) {
                out.append("   ");
                for (int x = 0; x < 4; x++) out.append(Board.preview[x][y] != 0 ? '#' : '.');
            }
            out.append('\n');
        }
        out.append(((TextView) activity.findViewById(R.id.status)).getText()).append('\n');
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) out.append("dialog: ").append(describe(dialog.getWindow().getDecorView())).append('\n');
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            out.append("toast: ").append(describe(toast.getView())).append('\n');
        // Toasts are reset after printing, so each step lists only its new toasts; notifications
        // are not reset and print again at every step.
        ShadowToast.reset();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications())
            out.append("notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        System.out.println(out);
    }

    static String describe(View view) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            // A WebView filled with loadData has no last URL, so its data is decoded from base64
            // and printed instead.
            if (url == null) url = new String(Base64.decode(shadowOf((WebView) view).getLastLoadData().data, Base64.DEFAULT));
            return "[web " + url + "] ";
        }
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "] ";
        // An image counts only when it is visible and has a drawable; any other view group is
        // searched depth first, and its children's descriptions are joined.
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE && ((ImageView) view).getDrawable() != null)
            return "[picture] ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(describe(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    static void screenshot(MainActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Taking at least 1 keeps createBitmap from being asked for a zero size when the root has
        // not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            // drawn at drawing time 0, an in-animation would still be at its start: drawn as once it has run
            if (dialog instanceof BaseAdDialog) ((BaseAdDialog) dialog).content.clearAnimation();
            View top = dialog.getWindow().getDecorView();
            // Each open dialog window is measured and laid out at the full bitmap size and drawn
            // over the activity in the order shown, so the picture stacks them as the screen does.
            top.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.EXACTLY));
            top.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
            top.draw(canvas);
        }
        // The target directory has to exist; try-with-resources closes the file even when compress
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
