// Stand-in for the cocos2d engine: scales a node to a scale over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction
{
	private final float endX, endY;
	private float startX, startY;

	public static CCScaleTo action(float duration, float s)
	{
		return new CCScaleTo(duration, s, s);
	}

	public static CCScaleTo action(float duration, float sx, float sy)
	{
		return new CCScaleTo(duration, sx, sy);
	}

	protected CCScaleTo(float duration, float sx, float sy)
	{
		super(duration);
		endX = sx;
		endY = sy;
	}

	@Override
	public void start(CCNode node)
	{
		super.start(node);
		startX = node.getScaleX();
		startY = node.getScaleY();
	}

	@Override
	protected void update(float t)
	{
		target.setScaleX(startX + (endX - startX) * t);
		target.setScaleY(startY + (endY - startY) * t);
	}
}
