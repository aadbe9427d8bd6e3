/*
 * Runs the brick game screen. onCreate wires six buttons to the shared Controls singleton and adds
 * the activity to VirtualServer's ad listeners. While the activity is resumed, a main-thread
 * Runnable advances the game one frame every 20 ms and redraws. Game state lives in Controls and
 * in Board's static fields; showScreen repaints the console view from them and fills the status
 * line. The options menu opens the about or the settings screen.
 */
package de.cytatra.brickgames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalmelin.advertiseInterfaces.AdStateListener;
import com.dalmelin.manager.services.VirtualServer;
import com.dalmelin.simple.bricks.R;

import app.arcade.tetris.Controls;
import app.arcade.tetris.game.Board;
import de.cytatra.brickgames.classes.CustomAppCompatActivity;
import de.cytatra.brickgames.ui.SettingsActivity;
import de.cytatra.brickgames.ui.about.AboutActivity;

/** The start: the console screen, its buttons and the frame clock. */
public class MainActivity extends CustomAppCompatActivity implements View.OnClickListener, AdStateListener {
    /**
     * Frame period in milliseconds, 50 frames a second; the Play harness steps the looper by the
     * same amount.
     */
    public static final long FRAME_MS = 20;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Controls controls = Controls.getInstance();
    public String[] names;
    /**
     * Each run reposts itself, so a single chain keeps going until onPause removes it.
     */
    public final Runnable frame = new Runnable() {
        @Override
        public void run() {
            controls.frame();
            showScreen();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        names = getResources().getStringArray(R.array.games);
        int[] buttons = {R.id.up, R.id.down, R.id.left, R.id.right, R.id.rotate, R.id.start};
        for (int id : buttons) findViewById(id).setOnClickListener(this);
        // The vibration preference is read only here; SettingsActivity writes the same static
        // field when the preference changes.
        Controls.feedbackEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_key_vibration", false);
        controls.context = getApplicationContext();
        controls.intro(null);
        VirtualServer.getInstance(this).adListeners.add(this);
    }

    // The app listens to its advertisements: the ad library tells its listeners of each reply.
    @Override
    public void adRecived(long id, boolean willShow, String message) {
        Log.i("ads", id + ": " + message);
    }

    @Override
    public void isShowing(int adType) {
    }

    @Override
    public void wasDismissed(int adType) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posting in onResume and removing in onPause pair up, so no frame runs while the activity
        // is paused and a later resume starts exactly one new chain.
        handler.removeCallbacks(frame);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            // Start acts only while Board.state is 0; otherwise the click just redraws.
            if (Board.state == 0) controls.press(5);
        } else {
            // Maps up to 1, down 2, left 3 and right 4; anything else, here the rotate button,
            // sends 5, the same code start sends.
            controls.press(id == R.id.up ? 1 : id == R.id.down ? 2 : id == R.id.left ? 3 : id == R.id.right ? 4 : 5);
        }
        // Redraws at once, so the press shows before the next frame.
        showScreen();
    }

    public void showScreen() {
        // invalidate only schedules ConsoleView.onDraw, which reads Board's arrays when it draws;
        // names is indexed by controls.chosen, so chosen must stay within the games array.
        findViewById(R.id.console).invalidate();
        ((TextView) findViewById(R.id.status)).setText(getString(R.string.status, names[controls.chosen],
                Board.score, Board.lines, Board.speed, controls.level));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than about opens settings.
        Class<?> screen = item.getItemId() == R.id.about ? AboutActivity.class : SettingsActivity.class;
        startActivity(new Intent(this, screen));
        return true;
    }
}
