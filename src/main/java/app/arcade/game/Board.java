package app.arcade.game;

import android.graphics.Point;

import java.util.ArrayList;

import app.arcade.tetris.Controls;

/**
 * Base of the five stages, each a console game: update runs every speed frames and moveBullet
 * every frame while a shot flies; cells are drawn anew each frame with the marked events on top.
 */
public class Board extends app.arcade.tetris.game.Board {
    public int[][] cells = new int[10][20];
    public ArrayList<Point> events = new ArrayList<>();
    public int speed, points, level, outcome;
    public boolean running, hasGrid, shotFired;

    @Override
    public void moveDown() {
        if (Controls.frameCount % speed == 0) update();
        if (shotFired) moveBullet();
        // A won round starts the next one with the score kept.
        if (outcome == 1) {
            outcome = 0;
            reset();
        }
    }

    @Override
    public void render() {
        Controls.clear(cells);
        draw();
        for (Point p : events) cells[p.x][p.y] = 1;
        Controls.copy(display, cells);
    }

    public void fillCell(int x, int y) {
        events.add(new Point(x, y));
    }

    public void award() {
        score += points;
    }

    public void hit(int x, int y) {
        Controls.getInstance().crash(x, y);
    }

    public void fail() {
        hit(4, 10);
    }

    public boolean inRange(int v) {
        return v >= 0 && v < 20;
    }

    public void update() {
    }

    public void draw() {
    }

    public void clearEvents() {
        events.clear();
    }

    public void moveBullet() {
    }
}
