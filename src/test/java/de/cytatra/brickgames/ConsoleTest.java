/*
 * Drives Tetris through the real activity: launch, intro, menu and Start, then button clicks and
 * advancing frames. Each test sets pieces, rows or counters directly on the FieldState game and
 * the static Board fields, then checks the result. These tests fill savedField in columns 1 to 10,
 * while Board.display is read in columns 0 to 9.
 */
package de.cytatra.brickgames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.dalmelin.simple.bricks.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import app.arcade.stage.FieldState;
import app.arcade.tetris.Controls;
import app.arcade.tetris.game.Board;

public class ConsoleTest extends AppTest {
    MainActivity activity;
    FieldState tetris;

    /** From the start: intro, menu, Tetris with the given level. */
    void startTetris(int level) {
        activity = launch();
        assertEquals(1, Board.state);
        frames(400);
        assertEquals("the spiral ends in the menu", 0, Board.state);
        for (int i = 0; i < level; i++) activity.findViewById(R.id.down).performClick();
        activity.findViewById(R.id.start).performClick();
        frames(400);
        assertEquals(2, Board.state);
        tetris = (FieldState) Controls.getInstance().game;
    }

    /**
     * Scans columns from the left, each from row 0 to 19, and returns the first column with any
     * lit cell. Returns -1 when the display is empty.
     */
    int leftmostColumn() {
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 20; y++) if (Board.display[x][y] != 0) return x;
        return -1;
    }

    @Test
    public void tetrisPieceMovesAndStopsAtTheWall() {
        startTetris(0);
        Controls.copy(tetris.currentShape, tetris.shapeI);
        // One frame is needed so the display redraws the copied piece before it is read.
        frames(1);
        assertEquals(4, leftmostColumn());
        activity.findViewById(R.id.right).performClick();
        frames(1);
        assertEquals(5, leftmostColumn());
        // From column 5, five presses reach column 0; the sixth is refused at the wall.
        for (int i = 0; i < 6; i++) activity.findViewById(R.id.left).performClick();
        frames(1);
        assertEquals(0, leftmostColumn());
        activity.findViewById(R.id.left).performClick();
        frames(1);
        assertEquals("the wall stops it", 0, leftmostColumn());
        assertTrue("the preview shows the next piece", Board.preview[0][0] + Board.preview[1][0] + Board.preview[0][1] > 0);
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void aFullRowClearsCountsAndRaisesTheSpeedEveryTwentyLines() {
        startTetris(0);
        Controls.copy(tetris.currentShape, tetris.shapeI);
        for (int x = 1; x < 11; x++) if (x != tetris.pieceX) tetris.savedField[x][19] = 1;
        Board.lines = 19;
        // 25 presses are more than enough to land the piece from the top of the 20 rows.
        for (int i = 0; i < 25; i++) activity.findViewById(R.id.down).performClick();
        // Board.lines was set to 19 just before, so one more line makes 20, and the test expects
        // that to take speed from 0 to 1.
        assertEquals(20, Board.lines);
        assertEquals(10, Board.score);
        assertEquals(1, Board.speed);
        for (int x = 1; x < 11; x++) assertEquals("the row is gone", x == tetris.pieceX ? 1 : 0, tetris.savedField[x][19]);
    }

    @Test
    public void rotationIsRefusedWhereItWouldOverlap() {
        startTetris(0);
        Controls.copy(tetris.currentShape, tetris.shapeI);
        // A cell two columns right of the piece's origin blocks the flat position that rotation
        // would give the piece.
        tetris.savedField[tetris.pieceX + 2][tetris.pieceY] = 1;
        activity.findViewById(R.id.rotate).performClick();
        assertArrayEquals(tetris.shapeI, tetris.currentShape);
        tetris.savedField[tetris.pieceX + 2][tetris.pieceY] = 0;
        activity.findViewById(R.id.rotate).performClick();
        assertEquals("now lying flat", 1, tetris.currentShape[3][0]);
    }

    @Test
    public void startHeightFillsTheBottomRows() {
        startTetris(3);
        int bottom = 0, above = 0;
        for (int x = 1; x < 11; x++) {
            // Only rows 18 and 19 may hold blocks at start height 3.
            bottom += tetris.savedField[x][19] + tetris.savedField[x][18];
            for (int y = 0; y < 18; y++) above += tetris.savedField[x][y];
        }
        assertTrue(bottom > 0);
        assertEquals(0, above);
    }

    @Test
    public void aBlockedSpawnRunsTheCurtainWithVibrationThenTheMenu() {
        startTetris(0);
        Controls.feedbackEnabled = true;
        // Filling columns 5 to 8 in rows 0 to 3 blocks the area where a new piece spawns, so the
        // next landing ends the game.
        for (int y = 0; y < 4; y++) for (int x = 5; x < 9; x++) tetris.savedField[x][y] = 1;
        activity.findViewById(R.id.down).performClick();
        assertEquals(4, Board.state);
        frames(5);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration only happens because feedbackEnabled was switched on above.
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        frames(60);
        assertEquals("back to the menu", 0, Board.state);
    }
}
