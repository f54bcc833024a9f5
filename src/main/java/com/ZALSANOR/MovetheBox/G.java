package com.ZALSANOR.MovetheBox;

import org.cocos2d.nodes.CCNode;

/**
 * Shared screen state. Layers place things in 480x854 design units, which _getX and _getY turn
 * into screen units by the scales that GameActivity.InitParam sets.
 */
public class G
{
	public static float WIN_W, WIN_H;
	public static float _scaleX, _scaleY;
	/** Raised by GameActivity.onBackPressed and consumed by the running layer's update. */
	public static boolean g_BackPress = false;

	public static float _getX(float x)
	{
		return x * _scaleX;
	}

	public static float _getY(float y)
	{
		return y * _scaleY;
	}

	/** Asset path of an image, e.g. "box1" gives "images/box1.png". */
	public static String _getImg(String name)
	{
		return "images/" + name + ".png";
	}

	public static String _getFont(String name)
	{
		return "fonts/" + name + ".ttf";
	}

	public static void setScale(CCNode node)
	{
		node.setScaleX(_scaleX);
		node.setScaleY(_scaleY);
	}
}
