// Stand-in for the cocos2d engine: a named list of frames.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation
{
	private final String name;
	private final List<CCTexture2D> frames = new ArrayList<CCTexture2D>();

	public static CCAnimation animation(String name)
	{
		return new CCAnimation(name);
	}

	protected CCAnimation(String name)
	{
		this.name = name;
	}

	/**
	 * Stores textures; cocos2d stores a sprite frame per image.
	 */
	public void addFrame(String path)
	{
		frames.add(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public List<CCTexture2D> frames()
	{
		return frames;
	}
}
