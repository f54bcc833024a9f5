// Stand-in for the cocos2d engine's sound player: no audio device here, so it opens the raw
// resource and keeps a record of what plays.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class SoundEngine
{
	private static final SoundEngine engine = new SoundEngine();
	private final Set<Integer> playing = new HashSet<Integer>();
	private float soundsVolume = 1, effectsVolume = 1;

	public static SoundEngine sharedEngine()
	{
		return engine;
	}

	/** A wrong resource id fails. */
	public void playSound(Context context, int resId, boolean loop)
	{
		try (InputStream in = context.getResources().openRawResource(resId))
		{
			playing.add(resId);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public boolean isPlaying(int resId)
	{
		return playing.contains(resId);
	}

	public void realesAllSounds()
	{
		playing.clear();
	}

	public float getSoundsVolume()
	{
		return soundsVolume;
	}

	public void setSoundVolume(float volume)
	{
		soundsVolume = volume;
	}

	public float getEffectsVolume()
	{
		return effectsVolume;
	}

	public void setEffectsVolume(float volume)
	{
		effectsVolume = volume;
	}
}
