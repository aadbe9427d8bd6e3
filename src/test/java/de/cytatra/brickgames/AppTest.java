package de.cytatra.brickgames;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmelin.manager.services.DownloadMannager;
import com.dalmelin.manager.services.VirtualServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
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
        // a first start's registration task waits for the device id: its queue is this test's alone
        ShadowPausedAsyncTask.overrideExecutor(tasks = Executors.newSingleThreadExecutor());
        VirtualServer.lastUpdateJson = null;
        DownloadMannager.requestQueue = null;
        DownloadMannager.lastRunTimes.clear();
        // retries go at once: the back-off is real time
        DownloadMannager.random = new Random() {
            @Override
            public float nextFloat() {
                return 0;
            }
        };
        // nothing listens there: requests fail at once
        DownloadMannager.host = "127.0.0.1:9";
    }

    public AdServer server;
    ExecutorService tasks;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        tasks.shutdownNow();
    }

    /** Starts the ad-server stand-in on these data lines (media from stubs/) and points the app at it. */
    public AdServer serve(String... lines) throws IOException {
        Path dir = Files.createTempDirectory(Paths.get("target"), "stand-in");
        Files.createSymbolicLink(dir.resolve("media"), Paths.get("stubs/server/media").toAbsolutePath());
        server = new AdServer(0, Files.write(dir.resolve("ads.txt"), java.util.Arrays.asList(lines)));
        DownloadMannager.host = server.address();
        return server;
    }

    /** How many requests the stand-in got on paths ending so. */
    public int got(String pathEnd) {
        synchronized (server.recorded) {
            return (int) server.recorded.stream().filter(r -> r.split(" ")[0].endsWith(pathEnd)).count();
        }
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
