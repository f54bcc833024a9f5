/*
 * Static help screen showing a background and an image centred at two-thirds of the window height.
 * A per-frame update waits for the shared back-press flag in G, clears it, stops polling and fades
 * to the title scene.
 */
package com.ZALSANOR.Layers;

import com.ZALSANOR.MovetheBox.G;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

public class HelpLayer extends CCLayer
{

	public static CCScene scene()
	{
		CCScene s = CCScene.node();
		s.addChild(new HelpLayer(), 0, 1);
		return s;
	}
	
	public HelpLayer()
	{
		CCSprite bg = CCSprite.sprite(G._getImg("help_bg"));
		G.setScale(bg);
		bg.setPosition(G.WIN_W/2, G.WIN_H/2);
		addChild(bg);
		bg = CCSprite.sprite(G._getImg("help_image"));
		G.setScale(bg);
		bg.setPosition(G.WIN_W/2, G.WIN_H*2/3);
		addChild(bg);
		
		scheduleUpdate();
	}
	public void onBack()
	{
		CCScene layer = TitleLayer.scene();
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(0.7f, layer));
	}
	public void update(float dt)
	{
		// Clearing the flag first keeps the title scene from acting on the same press.
		if(G.g_BackPress)
		{
			G.g_BackPress = false;
			this.unscheduleUpdate();
			onBack();
		}
	}
}
