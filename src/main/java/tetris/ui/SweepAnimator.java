/*
 * Each update fills the current cell and then steps it: phase 1 goes right, 2 down, 3 left and 4
 * up. maxColumn and maxRow shrink after each right and down leg, so every lap runs one ring
 * further in. reset must run first, since at phase 0 the cell never moves.
 */
package tetris.ui;

import app.arcade.tetris.game.Board;

// Fills the display cell by cell in an inward spiral.
public class SweepAnimator {
    public int column, rowIndex;
    public int phase;
    public int maxColumn, maxRow;

    public void update() {
        if (column == 0 && rowIndex == 0) {
            Board.playSound(7);
        }

        Board.display[column][rowIndex] = 1;

        switch (phase) {
            case 1:
                column++;
                if (column == maxColumn) {
                    phase = 2;
                    maxColumn--;
                }
                break;
            case 2:
                rowIndex++;
                if (rowIndex == maxRow) {
                    phase = 3;
                    maxRow--;
                }
                break;
            case 3:
                column--;
                // First lap: columns 0 to 9 along row 0, then down to row 19, then left until
                // column is 10 - 8 - 2 = 0, then up until row 20 - 18 - 1 = 1, where the next lap
                // starts.
                if (column <= 10 - maxColumn - 2) {
                    phase = 4;
                }
                break;
            case 4:
                rowIndex--;
                if (rowIndex <= 20 - maxRow - 1) {
                    phase = 1;
                }

                if (column == 4 && rowIndex == 5) {
                    Board.onSweepPoint();
                }
                break;
        }
    }

    public void reset() {
        column = 0;
        rowIndex = 0;
        phase = 1;
        maxColumn = 9;
        maxRow = 19;
    }
}
