package de.cytatra.brickgames;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmelin.manager.services.DownloadMannager;
import com.dalmelin.manager.services.VirtualServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.arcade.tetris.Controls;
import app.arcade.tetris.game.Board;

/** Starts each test from a fresh process state; the launcher activity is the way in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshProcess() {
        Controls.instance = null;
        Board.state = Board.speed = Board.lines = Board.score = 0;
        Controls.feedbackEnabled = false;
        VirtualServer.instance = null;
        VirtualServer.lastUpdateJson = null;
        DownloadMannager.requestQueue = null;
        DownloadMannager.lastRunTimes.clear();
        // nothing listens there: requests fail at once
        DownloadMannager.host = "127.0.0.1:9";
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.FRAME_MS * n));
    }

    /** Runs the main looper, in real time too, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
