/*
 * Runs the console as a state machine on Board.state, where press routes each key by state and
 * frame advances one tick and hands it to the sweep, the game, the crash shape or the row curtain.
 * Key 5 in the menu calls intro, which stores the game and sets state 1, and Board.onSweepPoint
 * then calls startChosen, which zeroes the scores, resets the game and sets state 2. crash sets
 * state 3 and onAnimationFinished sets 4; frame starts the curtain on entering 4, and
 * Board.onRowAnimationEnd returns to the menu. One instance is made lazily by getInstance, and the
 * stage boards reach it through that call.
 */
package app.arcade.tetris;

import android.content.Context;
import android.os.Vibrator;

import java.util.Arrays;
import java.util.Random;

import app.arcade.stage.BlockDropper;
import app.arcade.stage.FieldState;
import app.arcade.stage.ScrollingWall;
import app.arcade.stage.ShooterGrid;
import app.arcade.stage.StackGrid;
import app.arcade.stage.TripleColumns;
import app.arcade.tetris.game.Board;
import tetris.ui.RowAnimator;
import tetris.ui.ShapeAnimator;
import tetris.ui.SweepAnimator;

/**
 * Runs the console: the menu (Left and Right pick a game, Up the speed, Down the level, Start or
 * Rotate begins), the intro spiral, the game, the crash blink and the game-over curtain.
 */
public class Controls {
    public static int pressedKey;
    public static Random random = new Random();
    public static int frameCount;
    public static boolean feedbackEnabled;
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    public static Controls instance;

    /**
     * The order fixes what chosen selects, and there are six entries, which is why press wraps
     * chosen modulo 6; each board is built once and reused, with startChosen resetting it for
     * every round.
     */
    public final Board[] games = {new FieldState(), new BlockDropper(), new ScrollingWall(),
            new ShooterGrid(), new StackGrid(), new TripleColumns()};
    public final SweepAnimator sweep = new SweepAnimator();
    public final ShapeAnimator shape = new ShapeAnimator();
    public final RowAnimator rows = new RowAnimator();
    public Context context;
    public Board game;
    /**
     * chosen is 0 to 5 and level 0 to 9; lastState holds the state seen on the previous frame, so
     * frame can tell when state 4 has just been entered.
     */
    public int chosen, level, lastState;

    public static Controls getInstance() {
        if (instance == null) instance = new Controls();
        return instance;
    }

    public static void copy(int[][] dst, int[][] src) {
        // Copies row by row using dst's lengths, so src must be at least as large as dst in both
        // dimensions.
        for (int i = 0; i < dst.length; i++) System.arraycopy(src[i], 0, dst[i], 0, dst[i].length);
    }

    public void giveFeedback() {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
    }

    public void onAnimationFinished() {
        Board.state = 4;
    }

    /** The intro spiral without a game leads to the menu; with one, the game begins. */
    public void intro(Board next) {
        // Stored before the sweep runs, because startChosen reads game when the sweep calls back;
        // a null game sends startChosen to the menu instead.
        game = next;
        sweep.reset();
        Board.state = 1;
    }

    public void startChosen() {
        clear(Board.preview);
        clear(Board.display);
        if (game == null) {
            Board.state = 0;
            return;
        }
        // Scores are static, so they are zeroed here for each new round rather than by the game's
        // reset.
        Board.lines = Board.score = 0;
        game.startHeight = level;
        // Stage boards also take the level and drop last round's marked events, so old marks don't
        // show on the first render.
        if (game instanceof app.arcade.game.Board) {
            ((app.arcade.game.Board) game).level = level;
            ((app.arcade.game.Board) game).clearEvents();
        }
        game.reset();
        Board.state = 2;
    }

    public void crash(int x, int y) {
        shape.setPosition(x, y);
        shape.reset();
        Board.state = 3;
    }

    public void press(int key) {
        if (Board.state == 0) {
            // Key 3 adds 5, which is minus one modulo 6 (0 becomes 5), and key 4 adds 1 (5 becomes
            // 0).
            if (key == 3 || key == 4) chosen = (chosen + (key == 3 ? 5 : 1)) % 6;
            else if (key == 1) Board.speed = (Board.speed + 1) % 10;
            else if (key == 2) level = (level + 1) % 10;
            else if (key == 5) intro(games[chosen]);
        } else if (Board.state == 2) {
            // The key goes to both statics before handleInput, since stages read
            // app.arcade.Controls.input and the console games read pressedKey.
            pressedKey = key;
            app.arcade.Controls.input = key;
            game.handleInput();
        }
    }

    public void frame() {
        frameCount++;
        // Game over, however it came (a move, a fall, the crash blink): the curtain starts.
        if (Board.state == 4 && lastState != 4) rows.start();
        // Updated after the check, so the curtain starts only once per game over.
        lastState = Board.state;
        switch (Board.state) {
            case 1:
                sweep.update();
                break;
            case 2:
                // Frames between steps are delay minus four per speed step, floored at 1; with
                // delay 20, speed 3 gives every 8th frame, and speed 9 (20 - 36) gives every
                // frame.
                if (frameCount % Math.max(1, game.delay - 4 * Board.speed) == 0) game.moveDown();
                // moveDown can crash or end the game, which changes the state, so the board is
                // drawn only while play continues.
                if (Board.state == 2) {
                    game.render();
                    clear(Board.preview);
                    game.showNextPiece();
                }
                break;
            case 3:
                shape.update();
                break;
            case 4:
                rows.update();
                break;
        }
    }

    public static void clear(int[][] cells) {
        for (int[] column : cells) Arrays.fill(column, 0);
    }
}
