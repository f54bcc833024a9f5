// Stand-in for the cocos2d engine: runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction
{
	private final CCAction[] actions;
	private int index;

	public static CCSequence actions(CCAction... actions)
	{
		return new CCSequence(actions);
	}

	protected CCSequence(CCAction... actions)
	{
		super(0);
		this.actions = actions;
	}

	@Override
	public void start(CCNode node)
	{
		super.start(node);
		index = 0;
		actions[0].start(node);
	}

	@Override
	public boolean step(float dt)
	{
		// Leftover dt is dropped here; cocos2d carries it into the next action.
		while (actions[index].step(dt))
		{
			if (++index == actions.length)
				return true;
			actions[index].start(target);
			dt = 0;
		}
		return false;
	}

	@Override
	protected void update(float t)
	{
	}
}
