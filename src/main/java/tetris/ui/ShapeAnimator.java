/*
 * Shows a blinking 4 by 4 pattern in Board.display for about a hundred update calls, then reports
 * through Controls.onAnimationFinished. setPosition must run before the drawing ticks. It clamps
 * the point so the block, drawn from one cell up and left of it, stays inside columns 0 to 9 and
 * rows 0 to 19; for example, x 7 draws columns 6 to 9.
 */
package tetris.ui;

import android.graphics.Point;

import app.arcade.tetris.Controls;
import app.arcade.tetris.game.Board;

public class ShapeAnimator {

    public Point position;
    public int tick;

    public void update() {

        if (tick == 0) {
            Board.playSound(3);
        } else if ( tick == 100) {
            // tick is still incremented below, so it ends at 1, and sound 3 plays again only after
            // reset.
            tick = 0;
            Controls.getInstance().onAnimationFinished();
        } else {
            int[][] shape;

            // Alternates between the two patterns to make the shape blink
            if (Controls.frameCount % 10 * 2 < 10) {
                // Parsed as (frameCount % 10) * 2, so the pattern switches every five frames.
                shape = new int[][]{
                        {1, 0, 0, 1},
                        {0, 1, 1, 0},
                        {0, 1, 1, 0},
                        {1, 0, 0, 1},
                };
            } else {
                shape = new int[][]{
                        {0, 1, 1, 0},
                        {1, 0, 0, 1},
                        {1, 0, 0, 1},
                        {0, 1, 1, 0},
                };
            }

            for (int i=0; i<4; i++) {
                System.arraycopy(shape[i], 0, Board.display[position.x + i - 1], position.y - 1, 4);
            }
        }
        tick++;
    }

    public void setPosition(int x, int y) {

        if (x < 1) {
            x = 1;
        }
        if (x > 7) {
            x = 7;
        }

        if (y < 1) {
            y = 1;
        }
        if (y > 17) {
            y = 17;
        }

        position = new Point(x, y);

    }

    public void reset() {
        tick = 0;
    }

}
