package app.arcade.tetris.game;

import android.media.AudioManager;
import android.media.ToneGenerator;

import app.arcade.tetris.Controls;

/**
 * The console's 10x20 screen with its 4x4 preview, and the base of every console game. The
 * console calls moveDown at the game's pace, then render and showNextPiece each frame, and
 * handleInput on each key press.
 */
public class Board {
    // 0 menu, 1 intro, 2 playing, 3 crash, 4 game over
    public static int state;
    public static int speed, lines, score;
    public static int[][] display = new int[10][20];
    public static int[][] preview = new int[4][4];
    public static ToneGenerator tones;

    public int delay, startHeight;

    public static void playSound(int id) {
        try {
            if (tones == null) tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
            // 2 rotate, 3 explosion, 4 move, 5 lock or hit, 6 success, 7 intro
            int[] tone = {0, 0, ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_CDMA_ABBR_ALERT,
                    ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_NACK,
                    ToneGenerator.TONE_CDMA_CONFIRM, ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD};
            tones.startTone(tone[id], id == 3 || id == 7 ? 300 : 60);
        } catch (Throwable ignored) {
        }
    }

    public static void onSweepPoint() {
        Controls.getInstance().startChosen();
    }

    public static void onRowAnimationEnd() {
        Controls.clear(preview);
        state = 0;
    }

    public void onLineCleared() {
        lines++;
        score += 10 * (speed + 1);
    }

    public void moveDown() {
    }

    public void render() {
    }

    public void showNextPiece() {
    }

    public void handleInput() {
    }

    public void reset() {
    }
}
