// Stand-in for the cocos2d engine: a sprite whose content size is its image's size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode
{
	protected CCTexture2D texture;

	/** Loads the image from the app's assets; a missing one fails. */
	public static CCSprite sprite(String path)
	{
		CCSprite sprite = new CCSprite();
		sprite.setTexture(CCTextureCache.sharedTextureCache().addImage(path));
		sprite.contentSize = CGSize.make(sprite.texture.getWidth(), sprite.texture.getHeight());
		return sprite;
	}

	protected CCSprite()
	{
		anchorPoint = CGPoint.ccp(0.5f, 0.5f);
	}

	public void setTexture(CCTexture2D tex)
	{
		texture = tex;
	}

	public CCTexture2D getTexture()
	{
		return texture;
	}

	public void setTextureRect(float x, float y, float w, float h, boolean rotated)
	{
		contentSize = CGSize.make(w, h);
	}
}
