package app.arcade.stage;

import android.graphics.Point;

import app.arcade.Controls;
import app.arcade.game.Board;

public class BlockDropper extends Board
{
	public Point[] blocks = new Point[10];
	public int phase;
	public int lane;
	public int[] offsets = new int[5];
	public Point player;
	public int[][] shape;

	@Override
	public void update()
	{
		// Clear events and fill a dashed column at the right edge.
		events.clear();
		// phase advances 21 times per update (once here, 20 times below), so the gap in the dashed
		// column moves one row each update.
		phase = ++phase % 4;
		for (int y = 19; y >= 0; y--)
		{
			if (phase != 3) fillCell(9, y);
			phase = ++phase % 4;
		}

		// Check player for collisions and move blocks down.
		checkCollisions();
		for (int i = 0; i < 3; i++)
		{
			blocks[i].y++;
			blocks[i + 3].y++;

			// Reposition and reset block after moving offscreen.
			if (blocks[i].y == 20)
			{
				// Offsets 0, 3 or 6 give the x of the free lane. Each row starts from the previous
				// row's offset, and row 0 starts from row 2's, so the free lane shifts at most one
				// lane per row.
				if (i > 0) offsets[i] = offsets[i - 1];
				else offsets[i] = offsets[2];

				// From 0 the lane always moves to 3; from 6 it either stays or moves to 3.
				if (Controls.random.nextInt(2) == 0 && offsets[i] != 0) offsets[i] -= 3;
				else if (offsets[i] != 6) offsets[i] += 3;

				switch (offsets[i])
				{
					case 0:
						blocks[i].x = 3;
						blocks[i + 3].x = 6;
						break;
					case 3:
						blocks[i].x = 0;
						blocks[i + 3].x = 6;
						break;
					case 6:
						blocks[i].x = 0;
						blocks[i + 3].x = 3;
						break;
				}

				// Going from 20 back to -7 spans 27 rows, which keeps the three rows 9 apart.
				blocks[i].y = -7;
				blocks[i + 3].y = blocks[i].y;
			}
		}
	}

	@Override
	public void draw()
	{
		// Draw player.
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 3; x++)
				if (shape[x][y] == 1)
					cells[player.x + x][player.y + y] = 1;

		// Draw blocks.
		for (int b = 0; b < 6; b++)
			for (int y = 0; y < 4; y++)
				for (int x = 0; x < 3; x++)
					if (shape[x][y] == 1 && (blocks[b].y + y) >= 0 && (blocks[b].y + y) < 20)
						cells[blocks[b].x + x][blocks[b].y + y] = 1;
	}

	@Override
	public void handleInput()
	{
		// Switch column.
		if (Controls.input == 3 && lane > 1)
		{
			playSound(4);
			lane--;
		}
		else if (Controls.input == 4 && lane < 3)
		{
			playSound(4);
			lane++;
		}
		else if (Controls.input == 5) update();

		// Move player.
		switch (lane)
		{
			case 1:
				player.x = 0;
				break;
			case 2:
				player.x = 3;
				break;
			case 3:
				player.x = 6;
				break;
		}
	}

	@Override
	public void clearEvents()
	{
		events.clear();
	}

	@Override
	public void reset()
	{
		// Set the points awarded for clearing a stage, the speed
		// of the update() method, and whether the stage is running.
		speed = 100;
		points = 20;
		running = true;

		// Clear board.
		events.clear();

		// Initialize block.
		shape = new int[][] { { 0, 1, 0, 1 }, { 1, 1, 1, 0 }, { 0, 1, 0, 1 } };

		// Initialize player.
		phase = 0;
		lane = 2;
		// The player is 4 rows tall, so level 0 puts it on rows 16 to 19.
		player = new Point(3, 16 - level);

		// Initialize block array and offsets.
		offsets[0] = 3;
		for (int i = 0; i < blocks.length; i++) blocks[i] = new Point();
		for (int i = 0; i < 3; i++)
		{
			if (i > 0) offsets[i] = offsets[i - 1];

			if (Controls.random.nextInt(2) == 0 && offsets[i] != 0) offsets[i] -= 3;
			else if (offsets[i] != 6) offsets[i] += 3;

			switch (offsets[i])
			{
				case 0:
					blocks[i].x = 3;
					blocks[i + 3].x = 6;
					break;
				case 3:
					blocks[i].x = 0;
					blocks[i + 3].x = 6;
					break;
				case 6:
					blocks[i].x = 0;
					blocks[i + 3].x = 3;
					break;
			}

			// Rows start at -5, -14 and -23; draw() skips cells outside rows 0 to 19.
			blocks[i].y = -5 - i * 9;
			blocks[i + 3].y = blocks[i].y;
		}
	}

	/**
	 * Blocks 0, 2 and 4 belong to rows 0, 2 and 1, so each row awards points once. A collision
	 * needs the same lane and overlapping 4-row spans.
	 */
	public final void checkCollisions()
	{
		for (int i = 0; i < 6; i++)
		{
			// Award points when a row of blocks reaches the player's row.
			if (i % 2 == 0 && player.y == blocks[i].y) award();

			// Check obstacle collisions.
			if (player.x == blocks[i].x && (player.y >= blocks[i].y && player.y <= blocks[i].y + 3
					|| player.y + 3 >= blocks[i].y && player.y <= blocks[i].y + 3))
				hit(player.x + 1, player.y + 2);
		}
	}
}
