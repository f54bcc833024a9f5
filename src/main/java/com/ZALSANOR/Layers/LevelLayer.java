/*
 * Level-select scene for one difficulty. It shows a grid of maxLevel buttons: levels below the
 * stored passed count are open, numbered buttons with a star strip, and the rest are lock icons
 * with no callback. Touching an open level or using the arrows calls selectLevel, which shows the
 * level number and reads the stored move count and time from the "MovetheBox" shared preferences,
 * keyed by difficulty and level index. Play builds a GameLayer scene, sets its level and the
 * static difficulty, and fades to it, while back press returns to the difficulty menu.
 */
package com.ZALSANOR.Layers;

import android.content.SharedPreferences;

import com.ZALSANOR.Controls.GrowButton;
import com.ZALSANOR.Controls.GrowTextButton;
import com.ZALSANOR.MovetheBox.AppSettings;
import com.ZALSANOR.MovetheBox.G;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class LevelLayer extends CCLayer
{
	/**
	 * The three number labels are rewritten by selectLevel.
	 */
	CCLabel lblLevelNum, lblTimeNum, lblMoveNum;
	/**
	 * Zero-based level index; the label shows it plus one.
	 */
	int nSelLevel = 0;
	int nDifficult = GameLayer.GAME_EASY;
	/**
	 * Grid spacing in design pixels: the pitch is SIZE + STEP, 96 across and 91 down.
	 */
	private final int STEP_X = 11, STEP_Y = 6;
	private final int BASE_X = 90, BASE_Y = 760;
	private final int SIZE_X = 85, SIZE_Y = 85;
	private final int maxLevel = 3;
	public static CCScene scene(int difficult)
	{
		CCScene scene= CCScene.node();
		scene.addChild(new LevelLayer(difficult), 0,1);
		return scene;
	}
	
	public LevelLayer(int difficult)
	{
		nDifficult = difficult;
		CCSprite bkground = CCSprite.sprite(G._getImg("background"));
		bkground.setPosition(G.WIN_W / 2, G.WIN_H / 2);
		G.setScale(bkground);
		addChild(bkground);
		
		{
			CCSprite mainTitle = CCSprite.sprite(G._getImg("tile_top"));
			mainTitle.setAnchorPoint(0, 1);
			mainTitle.setPosition(G._getX(17), G._getY(830));
			G.setScale(mainTitle);
			addChild(mainTitle);
			mainTitle = CCSprite.sprite(G._getImg("tile_bottom"));
			mainTitle.setAnchorPoint(0, 1);
			mainTitle.setPosition(G._getX(13), G._getY(180));
			G.setScale(mainTitle);
			addChild(mainTitle);
		}
		ccColor3B clr = ccColor3B.ccc3(130, 30, 0);
		{
			CCLabel lblLevel = CCLabel.makeLabel("Level", G._getFont("script1tooncasualnormal"), 30);
			G.setScale(lblLevel);
			lblLevel.setPosition(G._getX(90), G._getY(165));
			lblLevel.setAnchorPoint(0, 1);
			lblLevel.setColor(clr);
			addChild(lblLevel);
			
			lblLevelNum = CCLabel.makeLabel("1", G._getFont("script1tooncasualnormal"), 30);
			G.setScale(lblLevelNum);
			lblLevelNum.setPosition(G._getX(170), G._getY(165));
			lblLevelNum.setAnchorPoint(0, 1);
			lblLevelNum.setColor(ccColor3B.ccRED);
			addChild(lblLevelNum);
		}
		{
			CCLabel lblMove = CCLabel.makeLabel("Moves", G._getFont("script1tooncasualnormal"), 30);
			G.setScale(lblMove);
			lblMove.setAnchorPoint(0, 1);
			lblMove.setPosition(G._getX(85), G._getY(120));
			lblMove.setColor(clr);
			addChild(lblMove);
			
			lblMoveNum = CCLabel.makeLabel("-", G._getFont("script1tooncasualnormal"), 30);
			G.setScale(lblMoveNum);
			lblMoveNum.setAnchorPoint(0, 1);
			lblMoveNum.setPosition(G._getX(175), G._getY(118));
			lblMoveNum.setColor(ccColor3B.ccRED);
			addChild(lblMoveNum);
			// These calls need the number labels already created, and they show level 0's stored
			// values before any selection.
			setLevelMove(0);
		}
		{
			CCLabel lblTime = CCLabel.makeLabel("Time", G._getFont("script1tooncasualnormal"), 36);
			G.setScale(lblTime);
			lblTime.setAnchorPoint(0, 1);
			lblTime.setPosition(G._getX(347), G._getY(154));
			lblTime.setColor(clr);
			addChild(lblTime);
			
			lblTimeNum = CCLabel.makeLabel("00:00:00", G._getFont("script1tooncasualnormal"), 36);
			G.setScale(lblTimeNum);
			lblTimeNum.setAnchorPoint(0, 1);
			lblTimeNum.setPosition(G._getX(313), G._getY(125));
			lblTimeNum.setColor(ccColor3B.ccRED);
			addChild(lblTimeNum);
			setLevelTime(0);
		}
		
		{
			GrowButton prevButton = GrowButton.button(G._getImg("arrow_back"), 
					G._getImg("arrow_back"), this, "actionPrev");
			prevButton.setAnchorPoint(0, 1);
			prevButton.setPosition(G._getX(340), G._getY(50));
			addChild(prevButton);
			
			GrowButton nextButton = GrowButton.button(G._getImg("arrow_next"), 
					G._getImg("arrow_next"), this, "actionNext");
			nextButton.setAnchorPoint(0, 1);
			nextButton.setPosition(G._getX(420), G._getY(50));
			addChild(nextButton);
			
			GrowButton playButton = GrowButton.button(G._getImg("play"), 
					G._getImg("play"), this, "actionPlay");
			playButton.setAnchorPoint(0, 1);
			playButton.setPosition(G._getX(140), G._getY(55));
			addChild(playButton);
		}
		
		// Level i is open when passedLevel > i, so a passedLevel of 2 opens the first two levels
		// and locks the third.
		int passedLevel =AppSettings.getPassLevel(nDifficult);
		for(int i = 0; i < maxLevel; i ++)
		{
			// grid of four columns
			float x = G._getX(BASE_X + (SIZE_X + STEP_X) * ( i % 4));
			// For i = 2, x is 90 + 96·2 = 282 and y is 760 - 91·0 = 760 design pixels; an index of
			// 4 would start a second row at y 669.
			float y = G._getY(BASE_Y - (SIZE_Y + STEP_Y) * ( i / 4));
			if(passedLevel > i)
			{
				GrowTextButton lvlTxtBtn = GrowTextButton.button(String.format("%d", i + 1), G._getImg("levelselect"),
						G._getImg("levelselect"), this, "actionLevel", false);
				lvlTxtBtn.setAnchorPoint(0, 1);
				lvlTxtBtn.setPosition(x, y);
				// The tag is the level index, and actionLevel reads it back from the button.
				addChild(lvlTxtBtn, i, i);
				
				setLevelStar(i, x, y);
			}
			else
			{
				GrowButton lvlBtn = GrowButton.button(G._getImg("levellock"), 
						G._getImg("levellock"), this, null);
				lvlBtn.setAnchorPoint(0, 1);
				lvlBtn.setPosition(x, y);
				addChild(lvlBtn);
			}
		}
		scheduleUpdate();
	}
	
	private void setLevelStar(int level, float x, float y)
	{
		// Mode 0 opens the preferences file as private to the app.
		SharedPreferences setting = CCDirector.theApp.getSharedPreferences("MovetheBox", 0);

		// The star strip sits 45 design pixels left of and 25 below the button's top-left anchor.
		x -= G._getX(45);
		y -= G._getY(25);

		// The key joins difficulty and level with no separator: difficulty 1, level 2 reads
		// "StarNum12".
		int starNum = setting.getInt(String.format("StarNum%d%d", nDifficult, level), 0);
		// The gray strip shows for fewer than three stars, and the gold strip at z 12 is drawn
		// over it at z 10.
		if(starNum < 3)
		{
			CCSprite empty = CCSprite.sprite(G._getImg("star_Gray"));
			empty.setAnchorPoint(0, 1);
			empty.setPosition(x, y);
			G.setScale(empty);
			addChild(empty, 10);
		}
		if(starNum > 0)
		{
			CCSprite gold = CCSprite.sprite(G._getImg("star_Gold"));
			gold.setAnchorPoint(0, 1);
			gold.setPosition(x, y);
			CGSize size = gold.getContentSize();
			// show only the earned part of the three-star strip
			gold.setTextureRect(0, 0, size.width * starNum / 3, size.height, false);
			G.setScale(gold);
			addChild(gold, 12);
		}
	}
	
	private void setLevelMove(int level)
	{
		SharedPreferences setting = CCDirector.theApp.getSharedPreferences("MovetheBox", 0);
		int moves = setting.getInt(String.format("Moves%d%d", nDifficult, level), 0);
		lblMoveNum.setString(String.format("%d", moves));
	}
	
	private void setLevelTime(int level)
	{
		SharedPreferences setting = CCDirector.theApp.getSharedPreferences("MovetheBox", 0);
		int h = setting.getInt(String.format("Hour%d%d", nDifficult, level), 0);
		int m = setting.getInt(String.format("Minute%d%d", nDifficult, level), 0);
		int s = setting.getInt(String.format("Second%d%d", nDifficult, level), 0);
		// Values 0, 5 and 7 display as "00:05:07".
		lblTimeNum.setString(String.format("%02d:%02d:%02d", h, m, s));
	}
	
	/**
	 * The arrows step the selected level among the open ones and show it as touching it does.
	 * Nothing happens past the first or the last open level.
	 */
	public void actionPrev(Object sender)
	{
		if (nSelLevel > 0)
			selectLevel(nSelLevel - 1);
	}
	
	public void actionNext(Object sender)
	{
		// The bound is the smaller of the passed count and maxLevel, so a passed count of 5 still
		// stops at index 2, and 0 or 1 allows no step.
		if (nSelLevel + 1 < Math.min(AppSettings.getPassLevel(nDifficult), maxLevel))
			selectLevel(nSelLevel + 1);
	}
	
	public void actionPlay(Object sender)
	{
		CCScene layer = GameLayer.scene();
		for (CCNode i : layer.getChildren())
        {
            if (i != null && i instanceof GameLayer)
            {
                ((GameLayer)i).setGameLevel(nSelLevel);
                break;
            }
        }
		// Set on the class, so it stays in force for the retry and next scenes that GameOverLayer
		// builds without setting it.
		GameLayer.nDifficult = nDifficult;
		ccColor3B color = new ccColor3B(0,0,0);
		CCTransitionScene ts = CCFadeTransition.transition( 1.0f , layer ,color );
        CCDirector.sharedDirector().replaceScene(ts);
	}
	
	public void actionLevel(Object sender)
	{
		// The sender's parent is cast to the GrowTextButton whose tag, set in addChild, is the
		// level index.
		GrowTextButton btn =  (GrowTextButton) ((CCNode)sender).getParent();

		selectLevel(btn.getTag());
	}
	
	private void selectLevel(int level)
	{
		nSelLevel = level;
		lblLevelNum.setString(String.format("%d", nSelLevel + 1));
		setLevelMove(nSelLevel);
		setLevelTime(nSelLevel);
	}
	
	public void onBack()
	{
		// Back goes to the difficulty menu that opened this scene.
		CCScene layer = DifficultLayer.scene();
		CCDirector.sharedDirector().replaceScene(
			CCFadeTransition.transition(0.7f, layer));
	}
	
	public void update(float dt)
	{
		// Same polling as the other scenes: clear the shared flag, stop updates, then leave.
		if(G.g_BackPress)
		{
			G.g_BackPress = false;
			this.unscheduleUpdate();
			onBack();
		}
	}
	
	
}
