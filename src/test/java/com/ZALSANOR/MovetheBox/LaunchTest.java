/*
 * Checks GameActivity's start and pause without any touch. After create, start and resume, the
 * director must run a TitleLayer with its six children and the looping music on. Pausing must stop
 * the music without finishing the activity, and resuming must bring back the same scene object and
 * the music.
 */
package com.ZALSANOR.MovetheBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ZALSANOR.Layers.TitleLayer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void startShowsTitleWithMusic()
	{
		Robolectric.buildActivity(GameActivity.class).create().start().resume();
		TitleLayer title = (TitleLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		// background, title panel, title label and the Start, Help and Exit buttons
		assertEquals(6, title.getChildren().size());
		assertTrue(SoundEngine.sharedEngine().isPlaying(R.raw.loop));
	}

	@Test
	public void pauseKeepsTheGameAndResumeGoesOn()
	{
		// setup() takes the activity through create, start and resume, so it is running before the
		// pause.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		CCScene title = CCDirector.sharedDirector().getRunningScene();
		controller.pause();
		assertFalse(controller.get().isFinishing());
		assertFalse(SoundEngine.sharedEngine().isPlaying(R.raw.loop));
		controller.resume();
		// assertSame shows resume continues the scene and does not build a new title.
		assertSame(title, CCDirector.sharedDirector().getRunningScene());
		assertTrue(SoundEngine.sharedEngine().isPlaying(R.raw.loop));
	}
}
