package com.ZALSANOR.MovetheBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZALSANOR.Layers.TitleLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
