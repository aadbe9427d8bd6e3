package app.arcade.stage;

import app.arcade.Controls;
import app.arcade.game.Board;

public class StackGrid extends Board
{
	public int[][] grid = new int[10][20];
	public int[] piece = new int[2];
	public int column, filledCells;

	@Override
	public void update()
	{
		// Move blocks down.
		for (int y = 19; y > 0; y--)
			for (int x = 0; x < 10; x++)
				grid[x][y] = grid[x][y - 1];

		// Add random blocks to top of grid.
		for (int x = 0; x < 10; x++)
			if (Controls.random.nextInt(3) == 0) grid[x][0] = 0;
			else grid[x][0] = 1;

		// Check grid for complete rows and clear rows.
		for (int y = 0; y < 20; y++)
		{
			// Count the filled cells of row y; a count of 10 means the row is full.
			filledCells = 0;
			for (int x = 0; x < 10; x++)
				if (grid[x][y] == 1) filledCells++;

			// If row is complete, clear it.
			if (filledCells == 10)
			{
				// A full row is removed by moving every row below it one step up; row 19 keeps its
				// cells.
				for (int row = y; row < 19; row++)
					for (int col = 0; col < 10; col++)
						grid[col][row] = grid[col][row + 1];
				award();
				// The row moved up into y is full too when two full rows meet.
				y--;
			}
		}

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

		// Draw piece.
		if (shotFired) cells[piece[0]][piece[1]] = 1;
	}

	@Override
	public void handleInput()
	{
		if (Controls.input == 3 && column > 0) column--;
		else if (Controls.input == 4 && column < 9) column++;
		else if (Controls.input == 5)
		{
			if (!shotFired)
			{
				shotFired = true;

				// Initialize piece.
				piece[0] = column;
				// Only one piece is in flight at a time; it starts at row 17, just above the
				// player.
				piece[1] = 17;
			}
		}
	}

	@Override
	public void reset()
	{
		// Set the points awarded for clearing a stage, the speed
		// of the update() method, the use of the level's block
		// grid, and the character's column.
		speed = 50;
		points = 200;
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
				else grid[x][y] = 0;
	}

	@Override
	public void moveBullet()
	{
		if (piece[1] < 1) shotFired = false;

		// Pieces travel upward and stick below the first filled cell, or at row 0. Testing row 0
		// first keeps index -1 from being read.
		if (piece[1] == 0 || grid[piece[0]][piece[1] - 1] == 1)
		{
			// Play sound and add block to grid.
			playSound(4);
			grid[piece[0]][piece[1]] = 1;
			shotFired = false;

			// Check grid for complete rows.
			for (int y = 0; y < 20; y++)
			{
				// Check row.
				filledCells = 0;
				for (int x = 0; x < 10; x++)
					if (grid[x][y] == 1) filledCells++;

				// If row is complete, clear it.
				if (filledCells == 10)
				{
					for (int row = y; row < 19; row++)
						for (int col = 0; col < 10; col++)
							grid[col][row] = grid[col][row + 1];
					award();
					y--;

					// Play sound.
					playSound(5);
				}
			}
		}

		piece[1]--;
	}
}
