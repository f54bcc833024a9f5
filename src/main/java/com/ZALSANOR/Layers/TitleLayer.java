/*
 * Builds the title screen: a background, a title image, an orange "Kubik" label and three
 * GrowButtons bound by method name to actionStart, actionHelp and actionExit. Start and help
 * replace the scene with DifficultLayer or HelpLayer after a 0.7-second fade, and exit ends the
 * director and finishes GameActivity. The constructor also restarts background music and schedules
 * update, which polls the flag that GameActivity.onBackPressed sets, so the back key exits from
 * this screen.
 */
package com.ZALSANOR.Layers;

import com.ZALSANOR.Controls.GrowButton;
import com.ZALSANOR.MovetheBox.G;
import com.ZALSANOR.MovetheBox.GameActivity;
import com.ZALSANOR.MovetheBox.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.ccColor3B;

public class TitleLayer extends CCLayer{
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new TitleLayer();
		scene.addChild(layer, 0, 1);
		return scene;
	}

	
	
	public TitleLayer()
	{	
		// Every child is added at the default z-order, so drawing follows addChild order: the
		// background at the back, then the title image, label and buttons over it.
		CCSprite bkground = CCSprite.sprite(G._getImg("background"));
        bkground.setPosition(G.WIN_W/2, G.WIN_H/2);
        G.setScale(bkground);
        addChild(bkground);
        
        CCSprite maintitle = CCSprite.sprite(G._getImg("main_tile"));
        maintitle.setPosition(G.WIN_W/2, G.WIN_H/2 - G._getY(50));
        G.setScale(maintitle);
        addChild(maintitle);
        
        CCLabel lblTitle = CCLabel.makeLabel("Kubik", G._getFont("script1tooncasualnormal"), 85);
        G.setScale(lblTitle);
        lblTitle.setPosition(G.WIN_W/2, G.WIN_H/2 + G._getY(330));
        lblTitle.setColor(ccColor3B.ccc3(255, 121, 0));

        addChild(lblTitle);
        

        
        GrowButton mainStartButton = GrowButton.button(G._getImg("start_game"), G._getImg("start_game"), this, "actionStart");
        mainStartButton.setPosition(G.WIN_W/2, G.WIN_H/2 + G._getY(50));

		addChild(mainStartButton);
		
        GrowButton mainHelpButton = GrowButton.button(G._getImg("help"), G._getImg("help"), this, "actionHelp");
        mainHelpButton.setPosition(G.WIN_W/2, G.WIN_H/2 - G._getY(50));

		addChild(mainHelpButton);
		
		GrowButton mainMenuButton = GrowButton.button(G._getImg("exit_game"), G._getImg("exit_game"), this, "actionExit");
		mainMenuButton.setPosition(G.WIN_W/2, G.WIN_H/2 - G._getY(150));

		addChild(mainMenuButton);

		SoundManager.sharedSoundManager().playBackgroundMusic();
		
		scheduleUpdate();
	}
	public void actionStart(Object sender)
	{
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, DifficultLayer.scene()));
	}
	
	public void actionHelp(Object obj)
	{
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, HelpLayer.scene()));
	}
	public void actionExit(Object obj)
	{
		// The cast assumes the director's activity is a GameActivity; under any other activity it
		// throws ClassCastException.
		GameActivity activity =(GameActivity)CCDirector.sharedDirector().getActivity();
		CCDirector.sharedDirector().end();
		activity.finish();
	}
	
	public void update(float fDelta)
	{
		if(G.g_BackPress)
		{
			// Clearing the flag and unscheduling first consume the press once, so the next frame
			// cannot call actionExit a second time.
			G.g_BackPress = false;
			unscheduleUpdate();
			actionExit(null);
		}
	}		
}
