/*
 * Runs a matching stage where three randomly sized falling columns move down one row per update()
 * while the player cycles the sizes of three columns at row rowLimit. When the falling row reaches
 * rowLimit, checkMatch() awards on a full match and fails otherwise.
 */
package app.arcade.stage;

import app.arcade.Controls;
import app.arcade.game.Board;

public class TripleColumns extends Board
{
	public int[] bottomRows = new int[3];
	public int[] topRows = new int[3];
	public int tick, rowLimit;

	@Override
	public void update()
	{
		// Compare the columns once the falling row reaches the player's row.
		if (tick == rowLimit) checkMatch();
		tick++;
	}

	@Override
	public void draw()
	{
		// Draw the player's columns and the falling columns.
		for (int i = 0; i < 3; i++)
		{
			// A size n lights n+1 cells of a 2x2 block: size 2 for column 1 fills (4,row), (5,row)
			// and (4,row-1).
			if (bottomRows[i] >= 0) cells[i * 3 + 1][rowLimit] = 1;
			if (bottomRows[i] >= 1) cells[i * 3 + 2][rowLimit] = 1;
			if (bottomRows[i] >= 2) cells[i * 3 + 1][rowLimit - 1] = 1;
			if (bottomRows[i] >= 3) cells[i * 3 + 2][rowLimit - 1] = 1;
			if (topRows[i] >= 0) cells[i * 3 + 1][tick] = 1;
			if (topRows[i] >= 1) cells[i * 3 + 2][tick] = 1;
			if (topRows[i] >= 2) cells[i * 3 + 1][tick - 1] = 1;
			if (topRows[i] >= 3) cells[i * 3 + 2][tick - 1] = 1;
		}
	}

	@Override
	public void handleInput()
	{
		// Cycle the size of the chosen column.
		switch (Controls.input)
		{
			case 1:
				// Wraps 3 to 0, so four presses restore a column's size.
				bottomRows[1] = ++bottomRows[1] % 4;
				break;
			case 2:
				bottomRows[1] = ++bottomRows[1] % 4;
				break;
			case 3:
				bottomRows[0] = ++bottomRows[0] % 4;
				break;
			case 4:
				bottomRows[2] = ++bottomRows[2] % 4;
				break;
			case 5:
				update();
				break;
		}

		if (Controls.input != 5) playSound(4);
	}

	@Override
	public void reset()
	{
		speed = 15;
		points = 50;

		// Initialize block rows.
		for (int i = 0; i < 3; i++) bottomRows[i] = 0;
		for (int i = 0; i < 3; i++) topRows[i] = Controls.random.nextInt(4);
		tick = 2;
		// At level 3 rowLimit is 16, so checkMatch() runs on the 15th update, as tick climbs from
		// 2 to 16.
		rowLimit = 19 - level;
	}

	public final void checkMatch()
	{
		if (bottomRows[0] == topRows[0]
				&& bottomRows[1] == topRows[1]
				&& bottomRows[2] == topRows[2])
		{
			playSound(6);
			award();
			outcome = 1;
		}
		else
		{
			playSound(2);
			fail();
		}
	}
}
