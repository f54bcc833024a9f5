// Stand-in for the cocos2d engine: shows an animation's frames on a sprite over its duration.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

public class CCAnimate extends CCAction
{
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCTexture2D original;

	public static CCAnimate action(float duration, CCAnimation animation, boolean restore)
	{
		return new CCAnimate(duration, animation, restore);
	}

	protected CCAnimate(float duration, CCAnimation animation, boolean restore)
	{
		super(duration);
		this.animation = animation;
		restoreOriginalFrame = restore;
	}

	@Override
	public void start(CCNode node)
	{
		super.start(node);
		original = ((CCSprite) node).getTexture();
	}

	@Override
	protected void update(float t)
	{
		List<CCTexture2D> frames = animation.frames();
		CCSprite sprite = (CCSprite) target;
		// Frames are swapped by setTexture in this stub, where cocos2d sets the sprite's display
		// frame.
		if (t >= 1 && restoreOriginalFrame)
			sprite.setTexture(original);
		else
			sprite.setTexture(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}
}
