// Stand-in for the cocos2d engine: a particle emitter's settings; no particle is drawn.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class CCParticleSystem extends CCNode
{
	protected CCTexture2D texture;
	protected boolean autoRemoveOnFinish;
	protected float speed;
	protected CGPoint source = CGPoint.zero();

	public void setTexture(CCTexture2D tex)
	{
		texture = tex;
	}

	public void setAutoRemoveOnFinish(boolean remove)
	{
		autoRemoveOnFinish = remove;
	}

	public void setSpeed(float s)
	{
		speed = s;
	}

	public CGPoint getSource()
	{
		return source;
	}
}
