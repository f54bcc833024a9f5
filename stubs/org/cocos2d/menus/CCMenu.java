// Stand-in for the cocos2d engine: holds menu items; the director hands it their touches.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenu extends CCNode
{
	public static CCMenu menu(CCMenuItem... items)
	{
		return new CCMenu(items);
	}

	protected CCMenu(CCMenuItem... items)
	{
		for (CCMenuItem item : items)
			addChild(item);
	}
}
