// Stand-in for the cocos2d engine: calls target.selector(node) once with the node that runs it.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCCallFunc
{
	public static CCCallFuncN action(Object target, String selector)
	{
		return new CCCallFuncN(target, selector);
	}

	protected CCCallFuncN(Object target, String selector)
	{
		super(target, selector);
	}

	@Override
	protected void update(float t)
	{
		CCNode.perform(callTarget, selector, Object.class, target);
	}
}
