/*
 * End-of-level screen: three empty star outlines are placed at fixed positions, and setSuccess
 * then adds a next or retry button. On success it also adds a particle burst and a chain of filled
 * stars. Stars animate one at a time: a star scales up in 0.5 s and calls finishStarAnimation
 * while its index is below the earned count minus one. finishStarAnimation bumps the static
 * counter and starts the next star, and the last star scales up in 1 s with no callback.
 * setSuccess must be called after construction, because the buttons and stars only appear there.
 */
package com.ZALSANOR.Layers;

import com.ZALSANOR.Controls.GrowButton;
import com.ZALSANOR.MovetheBox.G;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleExplosion;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameOverLayer extends CCLayer
{
	boolean bSuccess = true;
	int nStarNum = 0;
	/**
	 * Index of the star now animating. It is static, so it is shared across instances, and the
	 * constructor resets it so each screen starts at the left star.
	 */
	static int iStarNum = 0;
    
    CCParticleSystem     emitter;

	public GameOverLayer()
	{
		iStarNum = 0;
		CCSprite bkground = CCSprite.sprite(G._getImg("background"));
		bkground.setPosition(G.WIN_W / 2, G.WIN_H / 2);
		G.setScale(bkground);
		addChild(bkground);
		
		{
			CCSprite starSprite = CCSprite.sprite(G._getImg("Star-Empty-icon"));
			G.setScale(starSprite);
			starSprite.setPosition(G.WIN_W / 2 - G._getX(130), G.WIN_H / 2);
			addChild(starSprite);
		}
		{
			CCSprite starSprite = CCSprite.sprite(G._getImg("Star-Empty-icon"));
			G.setScale(starSprite);
			starSprite.setPosition(G.WIN_W / 2, G.WIN_H / 2);
			addChild(starSprite);
		}
		{
			CCSprite starSprite = CCSprite.sprite(G._getImg("Star-Empty-icon"));
			G.setScale(starSprite);
			starSprite.setPosition(G.WIN_W / 2 + G._getX(130), G.WIN_H / 2);
			addChild(starSprite);
		}
		
		
		scheduleUpdate();

	}
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		scene.addChild(new GameOverLayer(), 0,1);
		return scene;
	}
	
	/**
	 * Worked chain for nNum 3: star 0 (0 < 2) and star 1 (1 < 2) each call back, while star 2 (2 <
	 * 2 fails) ends the chain. With nNum 0 or 1 the first star still appears and the chain stops
	 * there.
	 */
	public void setSuccess(boolean succ, int nNum)
	{
		bSuccess = succ;
		GrowButton button;
		if(bSuccess)
		{
			button = GrowButton.button(G._getImg("done_button"), 
					G._getImg("done_button"), this, "actionNext");
		}
		else
		{
			button = GrowButton.button(G._getImg("failed_button"), 
					G._getImg("failed_button"), this, "actionRetry");
		}
		button.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H / 2 - G._getY(150)));
		addChild(button);
		nStarNum = nNum;
		if(bSuccess)
		{
			aniConfetto();
			aniStarStart();
		}

	}
	
	public void actionRetry(Object sender)
	{
		CCScene layer = GameLayer.scene();
		// scene() wraps the layer in a CCScene, so its children are searched for the GameLayer to
		// set its level before the fade.
		for (CCNode i : layer.getChildren())
        {
            if (i != null && i instanceof GameLayer)
            {
                ((GameLayer)i).setGameLevel(GameLayer.level);
                break;
            }
        }
		ccColor3B color = new ccColor3B(0,0,0);
		CCTransitionScene ts = CCFadeTransition.transition( 1.0f , layer ,color );
        CCDirector.sharedDirector().replaceScene(ts);
	}
	public void actionNext(Object sender)
	{
		int level = GameLayer.level + 1;
		CCScene layer = GameLayer.scene();
		for (CCNode i : layer.getChildren())
        {
            if (i != null && i instanceof GameLayer)
            {
                ((GameLayer)i).setGameLevel(level);
                break;
            }
        }
		// The GameLayer has already received the new level, but at 3 or more its scene is swapped
		// for the title. For example, finishing level index 2 gives 3 and returns to the title.
		if(level >= 3)
		{
			layer = TitleLayer.scene();
		}
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, layer));
		
	}
	
	protected void aniConfetto() 
    {
        if(bSuccess)
        {
        	emitter = CCParticleExplosion.node();
        	addChild(emitter, 10);
            emitter.setTexture(CCTextureCache.sharedTextureCache().
            		addImage(G._getImg("stars-grayscale")));
            G.setScale(emitter);
            emitter.setAutoRemoveOnFinish(true);
            emitter.setSpeed(150);
        
            // The burst is moved to screen centre only while its source is still the zero point.
            if(CGPoint.equalToPoint(emitter.getSource(), CGPoint.zero())) 
            {
            	emitter.setPosition(CGPoint.ccp(G.WIN_W / 2, G.WIN_H / 2));
            }
        }
    }
	
	protected void aniStarStart()
	{
		if(bSuccess)
        {
            CCSprite starSprite = CCSprite.sprite(G._getImg("star-icon"));
            // Starts almost invisible and scales up to the global G._scaleX and G._scaleY.
            starSprite.setScale(0.01f);
            // Index 0 goes left, 1 to the centre, and anything higher to the right, matching the
            // outline positions of ±130 design pixels.
            switch(iStarNum)
            {
            case 0:
            	starSprite.setPosition(G.WIN_W / 2 - G._getX(130), G.WIN_H / 2);
            	break;
            case 1:
            	starSprite.setPosition(G.WIN_W / 2, G.WIN_H / 2);
            	break;
            default:
            	starSprite.setPosition(G.WIN_W / 2 + G._getX(130), G.WIN_H / 2);
            	break;
            }
            if(iStarNum < nStarNum - 1)
            {
            	starSprite.runAction(CCSequence.actions(
	            		CCScaleTo.action(0.5f, G._scaleX, G._scaleY),
	            		CCCallFunc.action(this, "finishStarAnimation")));
            }
            else
            {
                starSprite.runAction(CCScaleTo.action(1.0f, G._scaleX, G._scaleY));
            }
        	
			addChild(starSprite);
        }
	}
	
	public void finishStarAnimation()
	{
		iStarNum ++;
		aniStarStart();
	}
	
	public void onBack()
	{
		// Back repeats whichever action the visible button would take.
		if(bSuccess)
			actionNext(null);
		else
			actionRetry(null);
	}
	public void update(float dt)
	{
		if(G.g_BackPress)
		{
			G.g_BackPress = false;
			this.unscheduleUpdate();
			onBack();
		}
	}
	
	
}
