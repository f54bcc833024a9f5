// Stand-in for the cocos2d engine: moves a node to a point over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction
{
	private final CGPoint end;
	private CGPoint begin;

	public static CCMoveTo action(float duration, CGPoint p)
	{
		return new CCMoveTo(duration, p);
	}

	protected CCMoveTo(float duration, CGPoint p)
	{
		super(duration);
		end = p;
	}

	@Override
	public void start(CCNode node)
	{
		super.start(node);
		begin = node.getPosition();
	}

	@Override
	protected void update(float t)
	{
		target.setPosition(begin.x + (end.x - begin.x) * t, begin.y + (end.y - begin.y) * t);
	}
}
