package app.arcade.stage;

import android.graphics.Point;

import app.arcade.Controls;
import app.arcade.game.Board;

public class ScrollingWall extends Board
{
	public int[] gapStarts = new int[20];
	public int scrollTick;
	public int timer;
	public int stepDelay;
	public Point player;
	public int[][] shape;

	public ScrollingWall()
	{
		shape = new int[3][4];
	}

	@Override
	public void update()
	{
		// Scroll board down.
		System.arraycopy(gapStarts, 0, gapStarts, 1, 19);

		// Create zigzag pattern.
		if (scrollTick < stepDelay)
		{
			scrollTick++;
			gapStarts[0] = gapStarts[1];
		}
		else
		{
			scrollTick = 0;
			if (Controls.random.nextBoolean())
			{
				gapStarts[0] = gapStarts[1] + 1;
				// Clamping gapStarts to 1..4 keeps the five-cell gap within x 1 to 8, so columns 0
				// and 9 are always wall.
				if (gapStarts[0] > 4) gapStarts[0] = 4;
			}
			else
			{
				gapStarts[0] = gapStarts[1] - 1;
				if (gapStarts[0] < 1) gapStarts[0] = 1;
			}
		}

		timer = ++timer % 10;
		if (timer == 0)
		{
			// Award points.
			award();
			// At level 1 the delay is 10, so the gap steps every 11th update; higher levels step
			// sooner.
			stepDelay = 11 - level;
		}

		// Check player for collisions.
		checkCollisions();
	}

	@Override
	public void draw()
	{
		// Draw player.
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 4; y++)
				if (shape[x][y] == 1)
					cells[player.x + x][player.y + y] = 1;

		// Draw rows of blocks with gaps in between.
		for (int y = 0; y < 20; y++)
			for (int x = 0; x < 10; x++)
				if (x < gapStarts[y] || x > gapStarts[y] + 4)
					cells[x][y] = 1;
	}

	@Override
	public void handleInput()
	{
		if (Controls.input == 3 && player.x > 0)
		{
			playSound(4);
			player.x--;
		}
		else if (Controls.input == 4 && player.x < 7)
		{
			playSound(4);
			player.x++;
		}
		else if (Controls.input == 5) update();

		// Check player for collisions.
		checkCollisions();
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
		// of the update() method, and the stage is running.
		speed = 100;
		points = 25;
		running = true;

		// Initialize player.
		shape = new int[][] { { 0, 1, 0, 1 }, { 1, 1, 1, 0 }, { 0, 1, 0, 1 } };
		player = new Point(3, 16 - level);

		// Initialize rows.
		scrollTick = 0;
		timer = 0;
		stepDelay = 11 - level;
		for (int i = 0; i < 20; i++) gapStarts[i] = 2;
	}

	public final void checkCollisions()
	{
		// Check center of player collisions.
		if (gapStarts[player.y] == player.x + 2 || gapStarts[player.y] + 5 == player.x + 1)
			hit(player.x, player.y);

		// Check non-center of player collisions.
		for (int i = 1; i < 4; i++)
			if (gapStarts[player.y + i] > player.x || gapStarts[player.y + i] + 5 < player.x + 3)
				hit(player.x, player.y);
	}
}
