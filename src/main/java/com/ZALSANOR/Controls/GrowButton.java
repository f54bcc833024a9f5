package com.ZALSANOR.Controls;

import com.ZALSANOR.MovetheBox.G;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;

/**
 * A menu holding one image item. It applies G's scale itself, so callers only place it. The item
 * grows a little while pressed and, released on it, calls target.selector(item).
 */
public class GrowButton extends CCMenu
{
	public static GrowButton button(String normalImage, String selectedImage, Object target, String selector)
	{
		return new GrowButton(new GrowItem(normalImage, selectedImage, target, selector));
	}

	protected GrowButton(GrowItem item)
	{
		super(item);
		G.setScale(this);
	}

	protected static class GrowItem extends CCMenuItemImage
	{
		protected GrowItem(String normalImage, String selectedImage, Object target, String selector)
		{
			super(normalImage, selectedImage, target, selector);
		}

		@Override
		public void selected()
		{
			super.selected();
			setScale(1.1f);
		}

		@Override
		public void unselected()
		{
			super.unselected();
			setScale(1);
		}
	}
}
