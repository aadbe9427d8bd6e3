package app.arcade.stage;

import app.arcade.Controls;
import app.arcade.game.Board;

public class ShooterGrid extends Board
{
	public int[][] grid = new int[10][20];
	public int[] bullet = new int[2];
	public int column;

	@Override
	public void update()
	{
		// Move targets down.
		for (int y = 19; y > 0; y--)
			for (int x = 0; x < 10; x++)
				grid[x][y] = grid[x][y - 1];

		// Add targets to top of grid.
		for (int x = 0; x < 10; x++)
			if (Controls.random.nextBoolean()) grid[x][0] = 1;
			else grid[x][0] = 0;

		// Check row above the player for collision.
		for (int x = 0; x < 10; x++)
			if (grid[x][18] == 1) hit(x, 18);
	}

	@Override
	public void draw()
	{
		// Draw grid.
		for (int y = 0; y < 20; y++)
			for (int x = 0; x < 10; x++)
				cells[x][y] = grid[x][y];

		// Draw player.
		for (int i = 0; i < 3; i++)
			if (column - 1 + i >= 0 && column - 1 + i < 10)
				cells[column - 1 + i][19] = 1;
		cells[column][18] = 1;

		// Draw bullet.
		if (shotFired) cells[bullet[0]][bullet[1]] = 1;
	}

	@Override
	public void handleInput()
	{
		if (Controls.input == 3 && column > 0) column--;
		else if (Controls.input == 4 && column < 9) column++;
		else if (Controls.input == 5)
		{
			// Only one bullet exists at a time; it starts at row 17, just above the turret.
			if (!shotFired)
			{
				shotFired = true;

				// Initialize bullet.
				bullet[0] = column;
				bullet[1] = 17;
			}
		}
	}

	@Override
	public void reset()
	{
		// Set the points awarded for clearing a stage, the speed
		// of the update() method, whether the grid is used, and
		// the character's column.
		speed = 100;
		points = 130;
		hasGrid = true;
		column = 4;

		// Clear grid.
		for (int y = 0; y < 20; y++)
			for (int x = 0; x < 10; x++)
				grid[x][y] = 0;

		// Fill top rows of grid based on current level.
		for (int y = 0; y < level; y++)
			for (int x = 0; x < 10; x++)
				if (Controls.random.nextBoolean()) grid[x][y] = 1;
	}

	@Override
	public void moveBullet()
	{
		// Reaching row 0 ends the shot; the bullet is still decremented but is no longer drawn.
		if (bullet[1] < 1) shotFired = false;

		if (inRange(bullet[1]))
			if (grid[bullet[0]][bullet[1]] == 1)
			{
				// Play sound, clear cell of grid, and stop bullet.
				playSound(5);
				grid[bullet[0]][bullet[1]] = 0;
				shotFired = false;

				// Award points.
				award();
			}

		bullet[1]--;
	}
}
