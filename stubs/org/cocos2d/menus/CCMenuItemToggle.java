// Stand-in for the cocos2d engine: an item that steps to its next sub-item when activated.
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem
{
	private final CCMenuItem[] items;
	private int selectedIndex;

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items)
	{
		return new CCMenuItemToggle(target, selector, items);
	}

	protected CCMenuItemToggle(Object target, String selector, CCMenuItem... items)
	{
		super(target, selector);
		this.items = items;
		setSelectedIndex(0);
	}

	/**
	 * Only the index and size change here; cocos2d also swaps the shown child item.
	 */
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
		contentSize = items[index].getContentSize();
	}

	public int selectedIndex()
	{
		return selectedIndex;
	}

	@Override
	public void activate()
	{
		setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}
}
