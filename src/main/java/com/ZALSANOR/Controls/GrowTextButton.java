package com.ZALSANOR.Controls;

import com.ZALSANOR.MovetheBox.G;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;

/**
 * A GrowButton with text on its item. The item that calls back is a direct child of this button.
 */
public class GrowTextButton extends GrowButton
{
	/** bSelected shows the button pressed from the start. */
	public static GrowTextButton button(String text, String normalImage, String selectedImage,
			Object target, String selector, boolean bSelected)
	{
		GrowItem item = new GrowItem(normalImage, selectedImage, target, selector);
		CCLabel label = CCLabel.makeLabel(text, G._getFont("script1tooncasualnormal"), 40);
		label.setColor(ccColor3B.ccc3(130, 30, 0));
		label.setPosition(item.getContentSize().width / 2, item.getContentSize().height / 2);
		item.addChild(label);
		if (bSelected)
			item.selected();
		return new GrowTextButton(item);
	}

	protected GrowTextButton(GrowItem item)
	{
		super(item);
	}
}
