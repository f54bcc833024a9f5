// Stand-in for the cocos2d engine: a touchable item that calls target.selector(item).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItem extends CCNode
{
	protected Object target;
	protected String selector;
	protected boolean isSelected;

	protected CCMenuItem(Object target, String selector)
	{
		this.target = target;
		this.selector = selector;
		anchorPoint = CGPoint.ccp(0.5f, 0.5f);
	}

	public void selected()
	{
		isSelected = true;
	}

	public void unselected()
	{
		isSelected = false;
	}

	/** A null selector calls nothing. */
	public void activate()
	{
		if (selector != null)
			perform(target, selector, Object.class, this);
	}
}
