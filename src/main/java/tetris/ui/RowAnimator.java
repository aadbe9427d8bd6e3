/*
 * Drives a full-width curtain over Board.display, one row of ten cells per update call. start must
 * run first to set row 19 and filling mode. Once the top row is emptied again,
 * Board.onRowAnimationEnd runs and the cycle restarts.
 */
package tetris.ui;

import app.arcade.tetris.game.Board;
import app.arcade.tetris.Controls;

// Fills the display from the bottom up, then empties it from the top down.
public class RowAnimator {
    public boolean filling;
    public int row;

    public void update() {

        if (filling) {
            if (Controls.feedbackEnabled) {
               Controls.getInstance().giveFeedback();
            }
            for (int x=0; x<10; x++) {
                Board.display[x][row] = 1;
            }
            row--;
            // Clamping to 0 makes the emptying pass begin on the top row that was just filled.
            if ( row < 0) {
                row = 0;
                filling = false;
            }
        } else {
            for (int x=0; x<10; x++) {
                Board.display[x][row] = 0;
            }
            row++;
            if (row >= 20) {
                Board.onRowAnimationEnd();
                start();
            }
        }

    }

    public void start() {
        row = 19;
        filling = true;
    }

}
