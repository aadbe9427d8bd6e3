/*
 * Runs each arcade stage other than Tetris through the real activity. startStage picks the game by
 * pressing right in the menu, starts it, and returns the running stage with its type chosen by the
 * caller. The tests place blocks, targets or rows directly in the stage's fields, press buttons,
 * advance frames, and check the score or a crash. crashes expects the sequence of Board.state
 * values from game (2) to crash (3) and back to the menu (0).
 */
package de.cytatra.brickgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmelin.simple.bricks.R;

import org.junit.Test;

import app.arcade.stage.BlockDropper;
import app.arcade.stage.ScrollingWall;
import app.arcade.stage.ShooterGrid;
import app.arcade.stage.StackGrid;
import app.arcade.stage.TripleColumns;
import app.arcade.tetris.Controls;
import app.arcade.tetris.game.Board;

public class StagesTest extends AppTest {
    MainActivity activity;

    /** From the start: the menu's game number index, then Start. */
    <T> T startStage(int index) {
        activity = launch();
        frames(400);
        for (int i = 0; i < index; i++) activity.findViewById(R.id.right).performClick();
        activity.findViewById(R.id.start).performClick();
        frames(400);
        assertEquals(2, Board.state);
        return (T) Controls.getInstance().game;
    }

    void press(int id) {
        activity.findViewById(id).performClick();
    }

    /** The crash blinks at the place, then the curtain runs and the menu is back. */
    void crashes() {
        // The test waits up to 120 frames for the game to leave state 2. It then needs 150 more
        // frames for the curtain to return to the menu.
        for (int i = 0; i < 120 && Board.state == 2; i++) frames(1);
        assertEquals(3, Board.state);
        frames(150);
        assertEquals(0, Board.state);
    }

    @Test
    public void blockDropperSwitchesLanesScoresAndCrashes() {
        BlockDropper stage = startStage(1);
        press(R.id.left);
        press(R.id.left);
        assertEquals("the left edge holds", 0, stage.player.x);
        frames(1);
        // At least two of the top three cells of column 9 must be lit.
        assertEquals("the dashed edge", 1, Board.display[9][0] + Board.display[9][1] + Board.display[9][2] > 1 ? 1 : 0);
        // All six blocks are parked far above the field, so only block 0, placed next, takes part.
        for (int i = 0; i < 6; i++) stage.blocks[i].set(6, -30);
        stage.blocks[0].set(3, stage.player.y);
        press(R.id.rotate);
        // A block placed in the player's row and the rotate press give 20 points.
        assertEquals(20, Board.score);
        // Block 0 is then placed two rows above the player in its lane, so the next rotate press
        // causes a crash.
        stage.blocks[0].set(0, stage.player.y - 2);
        press(R.id.rotate);
        crashes();
    }

    @Test
    public void scrollingWallScoresEveryTenthStepAndCrashesOnTheWall() {
        ScrollingWall stage = startStage(2);
        // Ten rotate presses give 25 points.
        for (int i = 0; i < 10; i++) press(R.id.rotate);
        assertEquals(25, Board.score);
        // One step left is allowed; the second step reaches the wall.
        press(R.id.left);
        assertEquals(2, Board.state);
        press(R.id.left);
        crashes();
    }

    @Test
    public void shooterGridShotClearsATargetAndTargetsOnTheTurretRowCrash() {
        ShooterGrid stage = startStage(3);
        stage.grid[4][8] = 1;
        press(R.id.rotate);
        frames(12);
        // The shot at the target placed at (4, 8) takes the score to 130 within 12 frames.
        assertEquals(130, Board.score);
        // Targets placed in rows 17 and 18 of column 0 reach the turret row, which ends the game.
        stage.grid[0][17] = 1;
        stage.grid[0][18] = 1;
        crashes();
    }

    @Test
    public void stackGridBlocksStickAndFullRowsClear() {
        StackGrid stage = startStage(4);
        // no timed steps from here on: the shots alone change the grid
        stage.speed = Integer.MAX_VALUE;
        for (int[] column : stage.grid) java.util.Arrays.fill(column, 0);
        // Row 0 is full except column 4, so one shot in that column completes the row.
        for (int x = 0; x < 10; x++) stage.grid[x][0] = x == 4 ? 0 : 1;
        int before = Board.score;
        press(R.id.rotate);
        frames(20);
        // Clearing the full row adds 200 to the score.
        assertEquals(before + 200, Board.score);
        stage.grid[2][12] = 1;
        // Two left presses move the shooter to column 2, below the block placed in row 12.
        press(R.id.left);
        press(R.id.left);
        press(R.id.rotate);
        frames(20);
        assertEquals("stuck below the block", 1, stage.grid[2][13]);
    }

    @Test
    public void tripleColumnsMatchStartsTheNextRoundAndMismatchFails() {
        TripleColumns stage = startStage(5);
        // The three columns' top values start as 1, 0, 2; the presses that follow change which
        // column the player is in before the rotates.
        stage.topRows[0] = 1;
        stage.topRows[1] = 0;
        stage.topRows[2] = 2;
        press(R.id.left);
        press(R.id.right);
        press(R.id.right);
        for (int i = 0; i < 17; i++) press(R.id.rotate);
        // These 17 rotate presses give a match worth 50, and one frame later the stage is in its
        // next round.
        assertEquals(50, Board.score);
        frames(1);
        assertEquals("the next round", 2, stage.tick);
        // Changing column 0's top value makes the same 17 presses a mismatch: a crash, with no
        // points added.
        stage.topRows[0] = 3;
        for (int i = 0; i < 17; i++) press(R.id.rotate);
        crashes();
        assertTrue(Board.score == 50);
    }
}
