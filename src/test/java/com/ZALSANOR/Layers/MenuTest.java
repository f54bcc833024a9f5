/*
 * Walks the menu screens from the title: Start, Help and Exit on TitleLayer, the three difficulty
 * buttons, and LevelLayer's level buttons, record labels, arrows and Play. Tests that need
 * progress write it with setPref before opening the screens that show it, and Back is checked to
 * return one screen at a time.
 */
package com.ZALSANOR.Layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZALSANOR.Controls.GrowTextButton;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class MenuTest extends ScreenTest
{
	@Test
	public void startOpensDifficulty()
	{
		touch(240, 477);
		running(DifficultLayer.class);
	}

	@Test
	public void helpOpensAndBackReturns()
	{
		touch(240, 377);
		running(HelpLayer.class);
		back();
		running(TitleLayer.class);
	}

	@Test
	public void exitEndsGame()
	{
		touch(240, 277);
		// Exit ends the director, which leaves no running scene, and finishes the activity.
		assertNull(CCDirector.sharedDirector().getRunningScene());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnTitleEndsGame()
	{
		back();
		assertNull(CCDirector.sharedDirector().getRunningScene());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void difficultyOpensItsLevelsAndBackReturns()
	{
		touch(240, 477);
		// Difficulty buttons from top to bottom; the i-th opens levels of difficulty 100 + i.
		float[] buttons = { 477, 377, 277 };
		for (int i = 0; i < 3; i++)
		{
			touch(240, buttons[i]);
			assertEquals(100 + i, running(LevelLayer.class).nDifficult);
			back();
			running(DifficultLayer.class);
		}
		back();
		running(TitleLayer.class);
	}

	@Test
	public void levelSelectShowsSavedRecords()
	{
		// Normal (101) with two open levels: two stars on its first level and a record of 4 moves
		// in 1 minute 7 seconds on its second.
		setPref("passLevel101", 2);
		setPref("StarNum1010", 2);
		setPref("Moves1011", 4);
		setPref("Minute1011", 1);
		setPref("Second1011", 7);
		touch(240, 477);
		touch(240, 377);
		LevelLayer levels = running(LevelLayer.class);
		int open = 0, gold = 0;
		for (CCNode node : levels.getChildren())
		{
			// Only open levels are GrowTextButtons, so locked ones are not counted.
			if (node instanceof GrowTextButton)
				open++;
			// the gold strip of level 1, cut to two of its three stars
			if (node.getContentSize().width == 60)
				gold++;
		}
		assertEquals(2, open);
		assertEquals(1, gold);
		// 90 + 96 * 1 is the second level button; its labels show the level, the moves and the
		// time built from Minute1011 and Second1011.
		touch(186, 760);
		assertEquals("2", levels.lblLevelNum.getString());
		assertEquals("4", levels.lblMoveNum.getString());
		assertEquals("00:01:07", levels.lblTimeNum.getString());
		// the locked third level changes nothing
		touch(282, 760);
		assertEquals("2", levels.lblLevelNum.getString());
		back();
		running(DifficultLayer.class);
	}

	@Test
	public void arrowsStepAmongOpenLevels()
	{
		setPref("passLevel100", 2);
		setPref("Moves1001", 5);
		touch(240, 477);
		touch(240, 477);
		LevelLayer levels = running(LevelLayer.class);
		// (340, 50) steps back and (420, 50) steps forward; neither goes below level 1 or beyond
		// the last open level, 2 here.
		touch(340, 50);
		assertEquals("1", levels.lblLevelNum.getString());
		touch(420, 50);
		assertEquals("2", levels.lblLevelNum.getString());
		assertEquals("5", levels.lblMoveNum.getString());
		touch(420, 50);
		assertEquals("2", levels.lblLevelNum.getString());
		touch(340, 50);
		assertEquals("1", levels.lblLevelNum.getString());
		// Level 1 has no saved moves, so its label shows 0.
		assertEquals("0", levels.lblMoveNum.getString());
	}

	@Test
	public void playOpensBoardAtChosenLevel()
	{
		// All three Hard levels are open, so the third button at 90 + 96 * 2 = 282 can be chosen.
		setPref("passLevel102", 3);
		touch(240, 477);
		touch(240, 277);
		touch(282, 760);
		touch(140, 55);
		GameLayer game = running(GameLayer.class);
		// GameLayer.level counts from zero, while the board's label shows 3.
		assertEquals(2, GameLayer.level);
		assertEquals(102, GameLayer.nDifficult);
		assertEquals("3", game.lblLevelNum.getString());
	}
}
