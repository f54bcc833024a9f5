/*
 * Checks the controls around the game board: the clock label, Reset, Hint, Quit, Back and the
 * sound toggle, each driven by a touch at its design position. layout copies every cell's type, so
 * a test can compare the board before a move with the board after Reset or Back.
 */
package com.ZALSANOR.Layers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZALSANOR.Engine.Box;
import com.ZALSANOR.MovetheBox.R;
import com.ZALSANOR.MovetheBox.SoundManager;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

public class ControlsTest extends ScreenTest
{
	private int[] layout(GameLayer game)
	{
		int[] types = new int[GameLayer.MAX_BOXCOUNT];
		for (int i = 0; i < types.length; i++)
			types[i] = game.boxArray.get(i).getType();
		return types;
	}

	/** Moves the top box of level 1 into the empty cell on its right, where it falls. */
	private void moveTopBox()
	{
		// The top box of level 1 is at column 2, row 1; it moves one column right and then falls,
		// ending at (3,3) as resetRestoresStartAndClock checks, and one second lets the fall
		// finish.
		drag(x(2), y(1), x(2) + 70, y(1));
		pass(1);
	}

	@Test
	public void clockCountsSeconds()
	{
		GameLayer game = play(1);
		pass(3);
		assertEquals("00:00:03", game.lblTimeNum.getString());
	}

	@Test
	public void resetRestoresStartAndClock()
	{
		GameLayer game = play(1);
		int[] start = layout(game);
		moveTopBox();
		assertEquals(3, type(game, 3, 3));
		// (60, 60) is Reset: the board, the move counter and the clock all start over, so one
		// second later the clock shows 00:00:01.
		touch(60, 60);
		assertArrayEquals(start, layout(game));
		assertEquals("0/1", game.lblMovement.getString());
		pass(1);
		assertEquals("00:00:01", game.lblTimeNum.getString());
	}

	@Test
	public void hintPulsesFirstSwapOnlyBeforeAMove()
	{
		GameLayer game = play(1);
		// Indices written as row 6 times six plus the column; when Hint shows the first swap, src
		// shrinks and dest grows.
		Box src = game.boxArray.get(6 * 6 + 1), dest = game.boxArray.get(6 * 6 + 2);
		touch(240, 60);
		assertTrue(src.getScale() < 1);
		assertTrue(dest.getScale() > 1);
		// After half a second the pulse is over and both scales are exactly 1 again.
		pass(0.5f);
		assertEquals(1, src.getScale(), 0);
		assertEquals(1, dest.getScale(), 0);
		moveTopBox();
		// Once a move has been made, Hint no longer pulses anything.
		touch(240, 60);
		assertEquals(1, src.getScale(), 0);
	}

	@Test
	public void quitReturnsToLevelsOfSameDifficulty()
	{
		// Start, the second difficulty button (101), Play at (140, 55) on the level screen, then
		// Quit at (150, 60) on the board.
		touch(240, 477);
		touch(240, 377);
		touch(140, 55);
		touch(150, 60);
		assertEquals(101, running(LevelLayer.class).nDifficult);
	}

	@Test
	public void backUndoesMoveThenLeaves()
	{
		GameLayer game = play(1);
		int[] start = layout(game);
		moveTopBox();
		// The first Back undoes the last move and the second leaves the board.
		back();
		assertArrayEquals(start, layout(game));
		assertEquals("0/1", game.lblMovement.getString());
		back();
		running(LevelLayer.class);
	}

	@Test
	public void soundToggleMutesAndBoardShowsItsState()
	{
		GameLayer game = play(1);
		assertEquals(0, game.sndItem.selectedIndex());
		// (380, 50) is the sound toggle; index 0 means sound on.
		touch(380, 50);
		assertTrue(SoundManager.sharedSoundManager().getBackgroundMusicMuted());
		assertFalse(SoundEngine.sharedEngine().isPlaying(R.raw.loop));
		// Quit and Play open a new board, whose toggle must show index 1 because the mute is still
		// set.
		touch(150, 60);
		touch(140, 55);
		game = running(GameLayer.class);
		assertEquals(1, game.sndItem.selectedIndex());
		touch(380, 50);
		assertTrue(SoundEngine.sharedEngine().isPlaying(R.raw.loop));
	}
}
