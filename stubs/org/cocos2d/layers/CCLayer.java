// Stand-in for the cocos2d engine: a node that takes touches while isTouchEnabled_ is set.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode
{
	protected boolean isTouchEnabled_;

	public boolean isTouchEnabled()
	{
		return isTouchEnabled_;
	}

	public boolean ccTouchesBegan(MotionEvent event)
	{
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event)
	{
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event)
	{
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event)
	{
		return false;
	}
}
