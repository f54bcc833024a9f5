/*
 * Difficulty menu scene: a background, a title image and a label sit above three grow buttons.
 * Each button fades, over 0.7 seconds, to a level-select scene for its difficulty. A per-frame
 * update polls the shared back-press flag in G and fades back to the title scene.
 */
package com.ZALSANOR.Layers;

import com.ZALSANOR.Controls.GrowButton;
import com.ZALSANOR.MovetheBox.G;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.ccColor3B;

public class DifficultLayer extends CCLayer
{

	public static CCScene scene()
	{
		CCScene scene= CCScene.node();
		// The layer is added at z order 0 with tag 1.
		scene.addChild(new DifficultLayer(), 0,1);
		return scene;
	}
	public DifficultLayer()
	{
		CCSprite bkground = CCSprite.sprite(G._getImg("background"));
		bkground.setPosition(G.WIN_W / 2, G.WIN_H / 2);
		G.setScale(bkground);
		addChild(bkground);
		
		CCSprite mainTitle = CCSprite.sprite(G._getImg("main_tile"));
		mainTitle.setPosition(G.WIN_W / 2, G.WIN_H / 2 - G._getY(50));
		G.setScale(mainTitle);
		addChild(mainTitle);
		
		ccColor3B clr = ccColor3B.ccc3(255, 121, 0);
		CCLabel lblTitle = CCLabel.makeLabel("Kubik", G._getFont("script1tooncasualnormal"), 85);
		G.setScale(lblTitle);
		lblTitle.setPosition(G.WIN_W / 2, G.WIN_H / 2 + G._getY(330));
		lblTitle.setColor(clr);
		addChild(lblTitle);
		
		GrowButton easyButton = GrowButton.button(G._getImg("button_easy"), 
				G._getImg("button_easy"), this, "actionEasy");
		// Button offsets from screen centre are +50, -50 and -150 design pixels, through G._getY.
		easyButton.setPosition(G.WIN_W / 2, G.WIN_H / 2 + G._getY(50));
		addChild(easyButton);
		
		GrowButton mediumButton = GrowButton.button(G._getImg("button_medium"), 
				G._getImg("button_medium"), this, "actionMedium");
		mediumButton.setPosition(G.WIN_W / 2, G.WIN_H / 2 - G._getY(50));
		addChild(mediumButton);
		
		GrowButton hardButton = GrowButton.button(G._getImg("button_hard"), 
				G._getImg("button_hard"), this, "actionHard");
		hardButton.setPosition(G.WIN_W / 2, G.WIN_H / 2 - G._getY(150));
		addChild(hardButton);
		
		// Without this, update never runs and the back press is ignored on this screen.
		scheduleUpdate();
	}
	
	public void actionEasy(Object sender)
	{
		// The GAME_ constant becomes LevelLayer's nDifficult, which keys its stored progress.
		CCScene layer = LevelLayer.scene(GameLayer.GAME_EASY);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, layer));
	}
	public void actionMedium(Object sender)
	{
		CCScene layer = LevelLayer.scene(GameLayer.GAME_MEDIUM);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, layer));
	}
	public void actionHard(Object sender)
	{
		CCScene layer = LevelLayer.scene(GameLayer.GAME_HARD);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, layer));
	}
	
	public void onBack()
	{
		CCScene layer = TitleLayer.scene();
		CCDirector.sharedDirector().replaceScene(
			CCFadeTransition.transition(0.7f, layer));
	}
	
	public void update(float dt)
	{
		// The flag is cleared first so the next scene, which polls the same flag, does not also
		// react to this one press. Unscheduling stops a second transition from starting before the
		// fade ends.
		if(G.g_BackPress)
		{
			G.g_BackPress = false;
			this.unscheduleUpdate();
			onBack();
		}
	}
	
	
}
