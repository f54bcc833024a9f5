// Stand-in for the cocos2d engine: a menu item shown by a normal and a selected image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem
{
	protected CCSprite normalImage, selectedImage;

	public static CCMenuItemImage item(String normal, String selected)
	{
		return new CCMenuItemImage(normal, selected, null, null);
	}

	protected CCMenuItemImage(String normal, String selected, Object target, String selector)
	{
		super(target, selector);
		normalImage = CCSprite.sprite(normal);
		selectedImage = CCSprite.sprite(selected);
		contentSize = normalImage.getContentSize();
	}
}
