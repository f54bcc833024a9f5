// Stand-in for the cocos2d engine: an explosion-shaped particle emitter.
package org.cocos2d.particlesystem;

public class CCParticleExplosion extends CCParticleSystem
{
	public static CCParticleExplosion node()
	{
		return new CCParticleExplosion();
	}
}
