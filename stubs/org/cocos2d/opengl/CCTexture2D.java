// Stand-in for the cocos2d engine: an image's size; nothing is uploaded.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D
{
	private static Bitmap.Config defaultAlphaPixelFormat = Bitmap.Config.ARGB_8888;
	private final int width, height;

	public CCTexture2D(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public static void setDefaultAlphaPixelFormat(Bitmap.Config format)
	{
		defaultAlphaPixelFormat = format;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
