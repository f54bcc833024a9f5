// Stand-in for the cocos2d engine: a fade through a colour to the next scene.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.ccColor3B;

public class CCFadeTransition extends CCTransitionScene
{
	protected final ccColor3B color;

	public static CCFadeTransition transition(float duration, CCScene scene)
	{
		return new CCFadeTransition(duration, scene, new ccColor3B(0, 0, 0));
	}

	public static CCFadeTransition transition(float duration, CCScene scene, ccColor3B color)
	{
		return new CCFadeTransition(duration, scene, color);
	}

	protected CCFadeTransition(float duration, CCScene scene, ccColor3B color)
	{
		super(duration, scene);
		this.color = color;
	}
}
