// Stand-in for the cocos2d engine: a text label in a font from the app's assets.
package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode
{
	private String string;
	protected Typeface typeface;
	protected float fontSize;
	protected ccColor3B color = new ccColor3B(255, 255, 255);

	/** Loads the font from the app's assets; a missing one fails. */
	public static CCLabel makeLabel(String text, String font, float size)
	{
		CCLabel label = new CCLabel();
		label.typeface = Typeface.createFromAsset(CCDirector.theApp.getAssets(), font);
		label.fontSize = size;
		label.anchorPoint = CGPoint.ccp(0.5f, 0.5f);
		label.setString(text);
		return label;
	}

	public void setString(String text)
	{
		string = text;
	}

	public String getString()
	{
		return string;
	}

	public void setColor(ccColor3B c)
	{
		color = c;
	}
}
