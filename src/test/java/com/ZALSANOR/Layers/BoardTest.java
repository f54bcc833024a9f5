/*
 * Checks the game board through GameLayer: swaps made by dragging, the move limit, breaking runs,
 * falling boxes, the fail and win checks, star counts and what the game-over Done button leads to.
 * Most tests open an Easy level with play. Some then empty the board with clear, lay out boxes
 * with set and call GameLayer's own step methods directly, so each rule is checked apart from the
 * touch path. Type 0 marks an empty cell in these layouts.
 */
package com.ZALSANOR.Layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZALSANOR.Engine.Box;

import org.junit.Test;

public class BoardTest extends ScreenTest
{
	private void set(GameLayer game, int col, int row, int type)
	{
		// Uses the same row-major index as ScreenTest.type, so col and row here match x(col) and
		// y(row) on screen.
		game.boxArray.get(row * GameLayer.COLS + col).setType(type);
	}

	private void clear(GameLayer game)
	{
		for (Box box : game.boxArray)
			box.setType(0);
	}

	@Test
	public void dragOnUpperHalfSwapsThatBox()
	{
		GameLayer game = play(1);
		// The drag starts 20 units above the box centre, still inside the box because centres are
		// 64 apart, and ends 70 to the right, one column over; the two boxes trade types and the
		// counter reads 1/1.
		drag(x(1), y(6) + 20, x(1) + 70, y(6) + 20);
		assertEquals(3, type(game, 1, 6));
		assertEquals(2, type(game, 2, 6));
		assertEquals("1/1", game.lblMovement.getString());
	}

	@Test
	public void leftDragInFirstColumnSwapsNothing()
	{
		GameLayer game = play(2);
		// Column 0 has no cell to its left, so the drag must change nothing and cost no move: the
		// counter stays at 0/1.
		drag(x(0), y(6), x(0) - 70, y(6));
		assertEquals(1, type(game, 0, 6));
		assertEquals(0, type(game, 5, 5));
		assertEquals("0/1", game.lblMovement.getString());
	}

	@Test
	public void hintSwapClearsLevelOneAndWins()
	{
		play(1);
		drag(x(1), y(6), x(1) + 70, y(6));
		// Five seconds lets the break and the game-over screen play out before it is looked up.
		pass(5);
		GameOverLayer over = running(GameOverLayer.class);
		assertTrue(over.bSuccess);
		assertEquals(3, over.nStarNum);
		// Keys end in the difficulty and then the zero-based level: passLevel100 goes from 1 to 2,
		// opening Easy level 2, and Moves1000 and StarNum1000 hold the record of Easy level 0.
		assertEquals(2, pref("passLevel100"));
		assertEquals(1, pref("Moves1000"));
		assertEquals(3, pref("StarNum1000"));
		// The button at (240, 277) on the game-over screen moves on after a win, so the static
		// level becomes 1, which is the second level counted from zero.
		touch(240, 277);
		assertEquals(1, GameLayer.level);
		running(GameLayer.class);
	}

	@Test
	public void tenthMoveFailsAndRetryRestarts()
	{
		GameLayer game = play(1);
		for (int i = 0; i < 9; i++)
			drag(x(3), y(6), x(3) + 70, y(6));
		assertEquals("9/1", game.lblMovement.getString());
		// the winning swap comes too late and is not made
		drag(x(1), y(6), x(1) + 70, y(6));
		assertEquals(2, type(game, 1, 6));
		assertEquals(3, type(game, 2, 6));
		GameOverLayer over = running(GameOverLayer.class);
		assertFalse(over.bSuccess);
		assertEquals(1, pref("passLevel100"));
		// A failed level still saves its move count, with 0 stars, and passLevel100 stays at 1.
		assertEquals(10, pref("Moves1000"));
		assertEquals(0, pref("StarNum1000"));
		// The same button retries after a loss: a fresh board at level 0 with the counter back at
		// 0/1.
		touch(240, 277);
		assertEquals("0/1", running(GameLayer.class).lblMovement.getString());
		assertEquals(0, GameLayer.level);
	}

	@Test
	public void runsOfThreeOrMoreBreakInRowsAndColumns()
	{
		GameLayer game = play(1);
		clear(game);
		// A vertical run of three type-1 boxes in column 0, a horizontal run of four type-2 boxes
		// on row 6 from column 1, and a type-3 pair that is too short to break; the box at column
		// 0, row 6 is type 1, so the two runs do not join.
		for (int row = 4; row < 7; row++)
			set(game, 0, row, 1);
		for (int col = 1; col < 5; col++)
			set(game, col, 6, 2);
		set(game, 5, 5, 3);
		set(game, 5, 6, 3);
		game.removCompleted();
		for (int row = 4; row < 7; row++)
			assertEquals(0, type(game, 0, row));
		for (int col = 1; col < 5; col++)
			assertEquals(0, type(game, col, 6));
		assertEquals(3, type(game, 5, 5));
		assertEquals(3, type(game, 5, 6));
	}

	@Test
	public void runsCrossingAColumnBreakWhole()
	{
		GameLayer game = play(1);
		clear(game);
		// an L: the pair on the left of the column's top box
		for (int row = 4; row < 7; row++)
			set(game, 2, row, 1);
		set(game, 0, 4, 1);
		set(game, 1, 4, 1);
		// a T: one box on each side of the column's bottom box
		for (int row = 4; row < 7; row++)
			set(game, 4, row, 2);
		set(game, 3, 6, 2);
		set(game, 5, 6, 2);
		game.removCompleted();
		// Each box lies in some run of three, counting the arm of the L and the arm of the T, so
		// an empty board after one call shows they all broke together.
		assertTrue(game.isCompleted());
	}

	@Test
	public void boxesFallIntoEmptyCellsBelow()
	{
		GameLayer game = play(1);
		clear(game);
		set(game, 0, 3, 1);
		set(game, 1, 4, 3);
		set(game, 1, 5, 2);
		// Row 6 is the bottom row: the box at (0,3) drops three cells to (0,6), and the type-3 box
		// over type 2 in column 1 drops one cell with its order kept.
		game.downFallBoxes();
		assertEquals(0, type(game, 0, 3));
		assertEquals(1, type(game, 0, 6));
		assertEquals(0, type(game, 1, 4));
		assertEquals(3, type(game, 1, 5));
		assertEquals(2, type(game, 1, 6));
	}

	@Test
	public void failsWhenAKindHasOneOrTwoBoxes()
	{
		GameLayer game = play(1);
		clear(game);
		set(game, 0, 6, 1);
		set(game, 1, 6, 1);
		set(game, 2, 6, 1);
		set(game, 3, 6, 2);
		// A kind with only one or two boxes left can never make a run of three, so the board
		// counts as failed while type 2 has one and then two boxes.
		assertTrue(game.isFailed());
		set(game, 4, 6, 2);
		assertTrue(game.isFailed());
		set(game, 5, 6, 2);
		// With three boxes of each kind the board is neither failed nor completed, as boxes
		// remain.
		assertFalse(game.isFailed());
		assertFalse(game.isCompleted());
	}

	@Test
	public void starsDependOnDifficultyTimeAndMoves()
	{
		GameLayer game = play(1);
		int[][] cases = {
			// difficulty, seconds, moves, stars
			{ 100, 5, 1, 3 }, { 100, 25, 3, 2 }, { 100, 40, 3, 1 }, { 100, 70, 3, 0 },
			{ 101, 20, 1, 3 }, { 101, 100, 2, 2 }, { 101, 90, 3, 1 }, { 101, 130, 3, 0 },
			{ 102, 50, 1, 3 }, { 102, 100, 3, 2 }, { 102, 150, 3, 1 }, { 102, 200, 3, 0 },
		};
		for (int[] c : cases)
		{
			// nDifficult is static and set directly, so the last case leaves it at 102.
			GameLayer.nDifficult = c[0];
			game.countTime = c[1];
			game.moveNum = c[2];
			assertEquals(c[3], game.getStarNum());
		}
	}

	@Test
	public void doneAfterLastLevelReturnsToTitle()
	{
		// Level 3 is the last level of Easy here; emptying the board and calling removeBox
		// triggers the win, and passLevel100 rises to 4.
		GameLayer game = play(3);
		clear(game);
		game.removeBox();
		pass(0.2f);
		assertEquals(4, pref("passLevel100"));
		// After the last level, the same Done button leads to the title screen instead of a next
		// level.
		touch(240, 277);
		running(TitleLayer.class);
	}
}
