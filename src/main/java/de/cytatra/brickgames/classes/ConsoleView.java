/*
 * Paints the game from Board's static arrays on each draw: a 10 by 20 playfield and a 4 by 4
 * preview, one inset square per cell, black when the cell is nonzero.
 */
package de.cytatra.brickgames.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.arcade.tetris.game.Board;

/** Draws the console's 10x20 display and, to its right, the 4x4 preview: one square per cell. */
public class ConsoleView extends View {
    public final Paint paint = new Paint();

    public ConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout needs 15 cells across (10 for the playfield, 1 gap, 4 for the preview) and 20
        // down; taking the smaller ratio keeps cells square, for example 600x1000 gives min(40,
        // 50) = 40 px.
        float cell = Math.min(getWidth() / 15f, getHeight() / 20f);
        canvas.drawColor(Color.rgb(158, 173, 134));
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 20; y++)
                square(canvas, x * cell, y * cell, cell, Board.display[x][y]);
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++)
                square(canvas, (11 + x) * cell, y * cell, cell, Board.preview[x][y]);
    }

    private void square(Canvas canvas, float left, float top, float cell, int on) {
        paint.setColor(on != 0 ? Color.BLACK : Color.rgb(135, 147, 114));
        // The 1 px inset on every side lets the background show as grid lines between the cells.
        canvas.drawRect(left + 1, top + 1, left + cell - 1, top + cell - 1, paint);
    }
}
