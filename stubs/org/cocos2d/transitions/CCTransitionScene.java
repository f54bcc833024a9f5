// Stand-in for the cocos2d engine: a scene that hands on to its inner scene as soon as it runs;
// no fade is drawn.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene
{
	protected final float duration;
	protected final CCScene inScene;

	protected CCTransitionScene(float duration, CCScene scene)
	{
		this.duration = duration;
		inScene = scene;
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		CCDirector.sharedDirector().replaceScene(inScene);
	}
}
