// Stand-in for the cocos2d engine: loads each image of the app's assets once.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache
{
	private static final CCTextureCache cache = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache()
	{
		return cache;
	}

	public CCTexture2D addImage(String path)
	{
		CCTexture2D tex = textures.get(path);
		if (tex != null)
			return tex;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the image's size is read here, unlike cocos2d, whose addImage decodes the pixels
		// into an OpenGL texture.
		opts.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.theApp.getAssets().open(path))
		{
			BitmapFactory.decodeStream(in, null, opts);
		}
		catch (IOException e)
		{
			throw new RuntimeException("image not found: " + path, e);
		}
		tex = new CCTexture2D(opts.outWidth, opts.outHeight);
		textures.put(path, tex);
		return tex;
	}
}
