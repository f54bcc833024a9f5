/*
 * Runs one puzzle level on a 7-row by 6-column board of boxes, where a box is held in boxArray at
 * index row * COLS + col and its type 0 means an empty cell. A drag in ccTouchesMoved slides the
 * touched box and its neighbour, and swapBox then swaps their types and hands over to removeBox.
 * removeBox checks for a win or loss, drops boxes into gaps and records an undo snapshot. After
 * each drop, removCompleted breaks runs of three or more and schedules removeBox again, so the
 * cycle repeats until nothing matches. setGameLevel must run after construction, because it
 * creates boxArray and turns touch on.
 */
package com.ZALSANOR.Layers;

import android.view.MotionEvent;

import com.ZALSANOR.Controls.GrowButton;
import com.ZALSANOR.Engine.Box;
import com.ZALSANOR.MovetheBox.AppSettings;
import com.ZALSANOR.MovetheBox.G;
import com.ZALSANOR.MovetheBox.SoundManager;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameLayer extends CCLayer 
{
	/**
	 * A cell's list index is row * COLS + col, so row 6, col 4 is index 40 and MAX_BOXCOUNT is 42.
	 */
	public static final int ROWS = 7;
	public static final int COLS = 6;
	public static final int TOP_MARGIN = 240;
	public static final int LEFT_MARGIN = 50;
	public static final int MAX_BOXKIND = 6;
	public static final int MAX_BOXCOUNT = ROWS * COLS;
	
	/**
	 * MOVE_TOP pairs the dragged box with index + COLS, MOVE_BOTTOM with index - COLS, MOVE_LEFT
	 * with index - 1 and MOVE_RIGHT with index + 1; NONE_MOVE and the initial -1 select no
	 * neighbour.
	 */
	public static final int MOVE_TOP = 0;
	public static final int MOVE_BOTTOM = 1;
	public static final int MOVE_LEFT = 2;
	public static final int MOVE_RIGHT = 3;
	public static final int NONE_MOVE = -1;
	
	/**
	 * The difficulty codes select the star thresholds in getStarNum and are passed on to
	 * AppSettings and LevelLayer.scene.
	 */
	public static final int GAME_EASY = 100;
	public static final int GAME_MEDIUM = 101;
	public static final int GAME_HARD = 102;
	
	List<Box> boxArray;
	
	CCLabel lblTimeNum;
	CCLabel lblLevelNum;
	CCLabel lblMovement;
	CCMenuItemToggle sndItem;
	
	CGPoint dragStartPoint;
	/**
	 * -1 means the last touch began on no box; moveDirection keeps its value from one drag to the
	 * next.
	 */
	int dragStartIndex = -1;
	int moveDirection = -1;
	int moveNum = 0;
	boolean bTouch = false;
	/**
	 * Static, so the level index and difficulty are shared by every GameLayer; level also indexes
	 * hintBuf.
	 */
	public static int level;
	public static int nDifficult = GAME_EASY;
	
	/**
	 * Seconds since the level started, advanced once per updateTime tick and zeroed by
	 * actionReset.
	 */
	int countTime = 0;
	/**
	 * One 7x6 starting layout per level, with row 0 first and 0 for an empty cell; a non-zero
	 * value becomes a box type and names the sprite "box%d" in aniFallBox. Three layouts exist, so
	 * setGameLevel accepts levels 0 to 2.
	 */
	private final byte[][][] boxBuf = {
		{
			{ 0, 0, 0, 0, 0, 0 }, 
			{ 0, 0, 3, 0, 0, 0 },
			{ 0, 0, 2, 0, 0, 0 },
			{ 0, 2, 1, 0, 0, 0 },
			{ 0, 3, 2, 3, 0, 0 },
			{ 0, 3, 2, 2, 3, 0 },
			{ 0, 2, 3, 1, 1, 0 },
		},
		{
			{ 0, 0, 0, 0, 0, 0 }, 
			{ 0, 0, 0, 0, 0, 0 }, 
			{ 0, 0, 3, 3, 0, 0 }, 
			{ 0, 0, 1, 2, 0, 0 },
			{ 0, 0, 3, 2, 0, 0 },
			{ 0, 3, 2, 3, 0, 0 },
			{ 1, 1, 2, 3, 2, 2 },
		},
		{
			{ 0, 1, 0, 0, 0, 0 }, 
			{ 0, 3, 0, 0, 0, 0 }, 
			{ 0, 3, 0, 0, 0, 0 }, 
			{ 0, 2, 0, 0, 0, 0 },
			{ 0, 3, 0, 0, 0, 0 },
			{ 0, 2, 2, 3, 3, 0 },
			{ 1, 2, 1, 2, 2, 3 },
		},
	};
	
	/**
	 * For each level, the two cells to pulse as a hint, each stored as {col, row}; for example,
	 * {1, 6} is index 6 * 6 + 1 = 37.
	 */
	private final byte[][][] hintBuf = {
		{ { 1, 6 }, { 2, 6 },},
		{ { 2, 4 }, { 3, 4 },},
		{ { 1, 3 }, { 1, 4 },},
	};
	
	/**
	 * Board snapshots by move count: slot 0 holds the starting layout, and slot n holds the types
	 * after the nth swap has settled its fall.
	 */
	byte[][][] undoBuf = new byte[10][ROWS][COLS];
	
	/**
	 * Builds only the background, labels, sound toggle and buttons; the boxes are created later by
	 * setGameLevel. The clock ticks once per second through updateTime, and update runs every
	 * frame.
	 */
	public GameLayer()
	{
		
		CCSprite bkg = CCSprite.sprite(G._getImg("background"));
		bkg.setPosition(CGPoint.ccp(G.WIN_W/2.0f, G.WIN_H/2.0f));
		G.setScale(bkg);
		addChild(bkg);

		CCSprite top = CCSprite.sprite(G._getImg("tile_top"));
		top.setAnchorPoint(0, 1);
		top.setPosition(G._getX(17), G._getY(830));
		G.setScale(top);
		addChild(top);
		
		CCSprite tile = CCSprite.sprite(G._getImg("tile_bottom"));
		tile.setAnchorPoint(0,1);
		tile.setPosition(G._getX(13), G._getY(180));
		G.setScale(tile);
		addChild(tile);
		
		ccColor3B lblColor = ccColor3B.ccc3(130, 30, 0);
		
		CCLabel lbl = CCLabel.makeLabel("Level", G._getFont("script1tooncasualnormal"), 30);
		G.setScale(lbl);
		lbl.setPosition(G._getX(90), G._getY(165));
		lbl.setAnchorPoint(0,1);
		lbl.setColor(lblColor);
		addChild(lbl);
		
		lblLevelNum = CCLabel.makeLabel("1", G._getFont("script1tooncasualnormal"), 30);
		G.setScale(lblLevelNum);
		lblLevelNum.setPosition(G._getX(170), G._getY(165));
		lblLevelNum.setAnchorPoint(0,1);
		lblLevelNum.setColor(ccColor3B.ccRED);
		addChild(lblLevelNum);
		
		lbl = CCLabel.makeLabel("Moves", G._getFont("script1tooncasualnormal"), 30);
		G.setScale(lbl);
		lbl.setAnchorPoint(0,1);
		lbl.setPosition(G._getX(85), G._getY(120));
		lbl.setColor(lblColor);
		addChild(lbl);
		
		lblMovement = CCLabel.makeLabel("0/1", G._getFont("script1tooncasualnormal"), 30);
		G.setScale(lblMovement);
		lblMovement.setAnchorPoint(0,1);
		lblMovement.setPosition(G._getX(175), G._getY(120));
		lblMovement.setColor(ccColor3B.ccRED);
		addChild(lblMovement);
		
		lbl = CCLabel.makeLabel("Time", G._getFont("script1tooncasualnormal"), 36);
		G.setScale(lbl);
		lbl.setAnchorPoint(0,1);
		lbl.setPosition(G._getX(347), G._getY(154));
		lbl.setColor(lblColor);
		addChild(lbl);
		
		lblTimeNum = CCLabel.makeLabel("00:00:00", G._getFont("script1tooncasualnormal"), 36);
		G.setScale(lblTimeNum);
		lblTimeNum.setAnchorPoint(0,1);
		lblTimeNum.setPosition(G._getX(313), G._getY(125));
		lblTimeNum.setColor(ccColor3B.ccRED);
		addChild(lblTimeNum);

		sndItem = CCMenuItemToggle.item(this, "actionSound", 
				CCMenuItemImage.item(G._getImg("sound_on"), G._getImg("sound_on")), 
				CCMenuItemImage.item(G._getImg("sound_off"), G._getImg("sound_off"))
				);		
		G.setScale(sndItem);
		// Index 0 is the "on" image and index 1 the "off" image, the same mapping that actionSound
		// reads back.
		sndItem.setSelectedIndex(SoundManager.sharedSoundManager().getBackgroundMusicMuted() ? 1 : 0);
		CCMenu menu = CCMenu.menu(sndItem);
		menu.setAnchorPoint(0, 1);
		menu.setPosition(G._getX(380), G._getY(50));
		addChild(menu);
	
		GrowButton btn = GrowButton.button(G._getImg("reset"), G._getImg("reset"), this, "actionReset");
		btn.setPosition(G._getX(60), G._getY(60));
		btn.setAnchorPoint(0,1);
		addChild(btn);
		
		btn = GrowButton.button(G._getImg("quit"), G._getImg("quit"), this, "actionQuit");
		btn.setPosition(G._getX(150), G._getY(60));
		btn.setAnchorPoint(0,1);
		addChild(btn);
		
		btn = GrowButton.button(G._getImg("hint"), G._getImg("hint"), this, "actionHint");
		btn.setPosition(G._getX(240), G._getY(60));
		btn.setAnchorPoint(0,1);
		addChild(btn);
		
		setPassedTime(0,0,0);
		schedule("updateTime", 1);
		scheduleUpdate();
	}
	
	/**
	 * Adds the layer with z-order 0 and tag 1; boxArray stays null and touch stays off until
	 * setGameLevel is called on that layer.
	 */
	public static CCScene scene() 
	{
	    CCScene scene = CCScene.node();
	    CCLayer layer = new GameLayer();
	    scene.addChild(layer, 0, 1);	 
    	return scene;
	}
	
	private int m_HH, m_MM, m_SS;
	
	/**
	 * The stored h/m/s are the values saved with the level result in swapBox and removeBox.
	 */
	private void setPassedTime(int hh, int mm, int ss)
	{
		m_HH = hh;
		m_MM = mm;
		m_SS = ss;
		lblTimeNum.setString(String.format("%02d:%02d:%02d", hh, mm, ss));
	}
	
	/**
	 * Converts the second count into a clock reading; for example, 3725 gives s = 5, m = 62 % 60 =
	 * 2 and h = 1, shown as "01:02:05".
	 */
	public void updateTime(float dt)
	{
		countTime++;
		int s = countTime % 60;
		int m = (countTime/60) % 60;
		int h = countTime/3600;
		setPassedTime(h,m,s);
	}
	
	/**
	 * Stops both scheduled callbacks so the clock and back-press polling end once the layer leaves
	 * the scene.
	 */
	@Override
	public void onExit() {
		super.onExit();
		unscheduleUpdate();
		unschedule("updateTime");
	}
	
	/**
	 * The toggle has already switched by the time this runs, so the new index says which state to
	 * apply: 0 unmutes and plays, 1 mutes and stops.
	 */
	public void actionSound(Object sender)
	{		
		SoundManager sndMgr = SoundManager.sharedSoundManager();
		
		
		switch(sndItem.selectedIndex())
		{
			case 0:
				sndMgr.setBackgroundMusicMute(false);
				sndMgr.playBackgroundMusic();
				break;
			case 1:
				sndMgr.setBackgroundMusicMute(true);
				sndMgr.stopBackgroundMusic();
				break;				
		}
	}
	
	/**
	 * Steps back one move and restores the snapshot stored for that count; going back from move 1
	 * restores slot 0, the starting layout. At zero moves it does nothing.
	 */
	public void actionBack(Object sender)
	{
		if (moveNum > 0)
		{
			moveNum--;
			lblMovement.setString(String.format("%d/1", moveNum));
			for ( int row = 0; row < ROWS; row++)
			{
				for( int col = 0; col < COLS; col++)
				{
					Box box = boxArray.get(row * COLS + col);
					box.setType(undoBuf[moveNum][row][col]);
				}
			}
		}
	}
	
	/**
	 * Restores slot 0 and zeroes the clock; the time label changes on the next updateTime tick.
	 */
	public void actionReset(Object sender)
	{
		moveNum = 0;
		lblMovement.setString(String.format("%d/1", moveNum));
		for ( int row = 0; row < ROWS; row++)
		{
			for( int col = 0; col < COLS; col++)
			{
				Box box = boxArray.get(row * COLS + col);
				box.setType(undoBuf[moveNum][row][col]);
			}
		}
		countTime = 0;
	}
	
	public void actionQuit(Object sender)
	{
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, LevelLayer.scene(nDifficult)));
	}
	
	/**
	 * Only works before the first swap, because hintBuf describes the starting layout. The two
	 * boxes pulse in opposite directions, to 0.97 and 1.03 scale, for about half a second.
	 */
	public void actionHint(Object sender)
	{
		if (moveNum > 0)
			return;
		
		int row,col;
		byte[][] buf = hintBuf[level];
		Box src, dest;
		row = buf[0][1];
		col = buf[0][0];
		src = boxArray.get(row * COLS + col);
		row = buf[1][1];
		col = buf[1][0];
		dest = boxArray.get(row * COLS + col);
		if (src != null && dest != null)
		{
			src.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 0.97f),CCDelayTime.action(0.3f),CCScaleTo.action(0.1f, 1)));
			dest.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 1.03f),CCDelayTime.action(0.3f),CCScaleTo.action(0.1f, 1)));
		}
	}
	
	/**
	 * Ignores levels past the last layout. Each Box gets its list index and its type from boxBuf,
	 * and is added as a child of this layer.
	 */
	public void setGameLevel(int nLevel)
	{
		if (nLevel >= boxBuf.length)
			return;
		
		level = nLevel;
		lblLevelNum.setString(String.format("%d", nLevel+1));
		int r,c,i;
		boxArray = new ArrayList<Box>(MAX_BOXCOUNT);

		for (i = 0; i < MAX_BOXCOUNT; i++)
		{
			r = i / COLS;
			c = i % COLS;
			
			Box box = new Box(this, i, boxBuf[level][r][c]);
			boxArray.add(box);
			
			this.addChild(box);
		}
		// Fills every undo slot with the starting layout, so slot 0 is correct for actionBack and
		// actionReset before any swap.
		for (r = 0; r < undoBuf.length; r++)
		{
			for (i = 0; i < MAX_BOXCOUNT; i++)
			{
				undoBuf[r][i / COLS][i % COLS] = boxBuf[level][i / COLS][i % COLS];
			}
		}
		// Touch turns on only here, so the touch handlers never run before boxArray exists.
		isTouchEnabled_ = true;
		setAnchorPoint(0,0);
	}
	/**
	 * Returns the list position of the first box whose area holds the point, which is also its row
	 * * COLS + col index, or -1 if none does.
	 */
	public int getIndexofBox(float x, float y)
	{
		int i = 0;
		for ( Box box : boxArray) 
		{
			if (box.isContainPoint(x, y))	return i;
			i++;
		}
		return -1;
	}
	
	/**
	 * Records the start point and box for the drag. Touches on no box or on an empty cell end here
	 * and leave dragStartIndex set for the other handlers to check.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		bTouch = true;
		dragStartPoint = location;
		dragStartIndex = getIndexofBox(location.x, location.y);
		if ( dragStartIndex == -1)
			return true;

		Box selBox = boxArray.get(dragStartIndex);
		if(selBox.getType() == 0 ) // empty cell
		{
			return true;
		}
		selBox.setMoving();
		Box destBox = null;
		// moveDirection still holds the direction of the previous drag here; ccTouchesMoved sets
		// it fresh for this one.
		switch(moveDirection)
		{
			case MOVE_TOP:
				if (dragStartIndex + COLS >= MAX_BOXCOUNT)	break;
				destBox = boxArray.get(dragStartIndex + COLS);
				break;
			case MOVE_BOTTOM:
				if(dragStartIndex - COLS < 0)	break;
				destBox = boxArray.get(dragStartIndex - COLS);
				break;

			case MOVE_LEFT:
				if(dragStartIndex % COLS == 0)	break;
				destBox = boxArray.get(dragStartIndex - 1);
				break;
			case MOVE_RIGHT:
				if (dragStartIndex % COLS == COLS - 1)
					break;
				destBox = boxArray.get(dragStartIndex + 1);
				break;
		}
		if (destBox != null)
			destBox.setMoving();
		return super.ccTouchesBegan(event);
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) 
	{
		bTouch = false;
		return super.ccTouchesCancelled(event);
	}	
	
	/**
	 * Puts the dragged pair back in place, then refreshes and calls setMoving on every box so that
	 * none stays displaced.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		bTouch = false;
		if (dragStartIndex == -1)
			return true;
		
		Box selBox = boxArray.get(dragStartIndex);
		if(selBox.getType() == 0 ) // empty cell
		{
			return true;
		}
		selBox.refreshPosition();
		
		Box destBox = null;
		switch(moveDirection)
		{
			case MOVE_TOP:
				if (dragStartIndex + COLS >= MAX_BOXCOUNT)	break;
				destBox = boxArray.get(dragStartIndex + COLS);
				break;
			case MOVE_BOTTOM:
				if(dragStartIndex - COLS < 0)	break;
				destBox = boxArray.get(dragStartIndex - COLS);
				break;

			case MOVE_LEFT:
				if(dragStartIndex % COLS == 0)	break;
				destBox = boxArray.get(dragStartIndex - 1);
				break;
			case MOVE_RIGHT:
				if (dragStartIndex % COLS == COLS - 1)
					break;
				destBox = boxArray.get(dragStartIndex + 1);
				break;
		}
		if (destBox != null)
			destBox.refreshPosition();
		
		for ( Box box : boxArray)
		{
			box.refreshPosition();
			box.setMoving();
		}
		
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * Each move event re-picks the direction along the axis with the larger travel, and the delta
	 * is signed along that axis.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) 
	{
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		if (dragStartIndex == -1)
			return true;
		
		float delta;
		
		// For example, a start at (100, 300) and a current point at (140, 310) travel 40 in x and
		// 10 in y, so this gives MOVE_RIGHT with delta = 40.
		if (Math.abs(dragStartPoint.x - location.x) > Math.abs(dragStartPoint.y - location.y))
		{ 
			moveDirection = (dragStartPoint.x > location.x) ? MOVE_LEFT : MOVE_RIGHT;
			delta = location.x - dragStartPoint.x;
		}
		else
		{
			// In GL coordinates y grows upward, so a touch moving down the screen gives MOVE_TOP,
			// which pairs with the box at index + COLS.
			moveDirection = (dragStartPoint.y > location.y) ? MOVE_TOP : MOVE_BOTTOM;
			delta = location.y - dragStartPoint.y;
		}

		Box selBox, destBox = null;
		int destDirection = NONE_MOVE;
		
		// Edge cells have no neighbour in the outward direction; for example, index 40 with
		// MOVE_TOP gives 46, which is at least 42, so destBox stays null and nothing moves.
		switch(moveDirection)
		{
			case MOVE_TOP:
				if (dragStartIndex + COLS >= MAX_BOXCOUNT)
					destBox = null;
				else
					destBox = boxArray.get(dragStartIndex + COLS);
				destDirection = MOVE_BOTTOM;
				break;
			case MOVE_BOTTOM:
				if(dragStartIndex - COLS < 0)
					destBox = null;
				else
					destBox = boxArray.get(dragStartIndex - COLS);
				destDirection = MOVE_TOP;
				break;

			case MOVE_LEFT:
				if(dragStartIndex % COLS == 0)
					destBox = null;
				else
					destBox = boxArray.get(dragStartIndex - 1);
				destDirection = MOVE_RIGHT;
				break;
			case MOVE_RIGHT:
				if (dragStartIndex % COLS == COLS - 1)
					destBox = null;
				else
					destBox = boxArray.get(dragStartIndex + 1);
				destDirection = MOVE_LEFT;
				break;
			default:
				return true;
		}

		if (destBox != null)
		{
			selBox = boxArray.get(dragStartIndex);
			if(selBox.getType() == 0 ) // empty cell
			{
				return true;
			}
			// The neighbour moves the opposite way by the opposite amount, so the two boxes slide
			// toward each other's cells.
			selBox.Move(moveDirection, delta);
			destBox.Move(destDirection, -delta);
		}
			
		return super.ccTouchesMoved(event);
	}
	
	@Override
	protected void finalize() throws Throwable {
		boxArray.clear();
		super.finalize();
	}
	
	/**
	 * Only the box where the drag began is accepted as touchBox, and the neighbour comes from the
	 * last moveDirection, using the same edge checks as the touch handlers.
	 */
	public void swapBox(Box touchBox)
	{
		Box selBox = boxArray.get(dragStartIndex);
		Box destBox = null;
		
		if (selBox != touchBox)
			return;
		
		switch(moveDirection)
		{
			case MOVE_TOP:
				if (dragStartIndex + COLS >= MAX_BOXCOUNT)	return;
				destBox = boxArray.get(dragStartIndex + COLS);
				break;
			case MOVE_BOTTOM:
				if(dragStartIndex - COLS < 0)	return;
				destBox = boxArray.get(dragStartIndex - COLS);
				break;

			case MOVE_LEFT:
				if(dragStartIndex % COLS == 0)	return;
				destBox = boxArray.get(dragStartIndex - 1);
				break;
			case MOVE_RIGHT:
				if (dragStartIndex % COLS == COLS - 1)
					return;
				destBox = boxArray.get(dragStartIndex + 1);
				break;
			default:
				return;
		}
	
		if (destBox == null)
			return;
		
		// The count rises before the limit check, so the label can show the rejected 10th move
		// before the scene changes.
		moveNum++;
		lblMovement.setString(String.format("%d/1", moveNum));
		// With 10 undo slots, the 10th swap ends the game as a failure and is not made.
		if ( moveNum > undoBuf.length - 1)
		{
			CCScene scene = GameOverLayer.scene();
			for ( CCNode node : scene.getChildren())
			{
				if (node == null)
					continue;
				if ( node instanceof GameOverLayer)
				{
					((GameOverLayer) (node)).setSuccess(false,0);
					break;
				}
			}
			AppSettings.setCurLevelStatus(nDifficult, level, moveNum, m_HH, m_MM, m_SS, 0);
			ccColor3B color= new ccColor3B(0,0,0);
			CCTransitionScene trans = CCFadeTransition.transition(1.0f, scene, color);
			CCDirector.sharedDirector().replaceScene(trans);
			return;
		}
		
		// Only the types are swapped; each Box keeps its index and its place in boxArray.
		int selType = selBox.getType();
		selBox.setType(destBox.getType());
		destBox.setType(selType);
		
		removeBox();
	}
	
	/**
	 * A win means every cell is empty.
	 */
	protected boolean isCompleted()
	{
		for(int row = 0; row< ROWS; row++)
		{
			for (int col = 0; col < COLS; col++)
			{
				Box box = boxArray.get(row * COLS + col);
				if (box.getType() != 0)
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns true if any cell in rows 1 to 6 is empty; row 0 is not tested.
	 */
	protected boolean checkFallBoxes()
	{
		for(int col = 0; col< COLS; col++)
		{
			for (int row = ROWS - 1; row > 0; row--)
			{
				Box box = boxArray.get(row * COLS + col);
				if (box.getType() == 0)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public void removeAnimationSprite(Object sender)
	{
		CCSprite anim = (CCSprite)sender;
		anim.removeSelf();
	}
	
	public void finishAniFallBox(Object sender)
	{
		CCSprite anim = (CCSprite)sender;
		anim.removeSelf();
	}
	
	/**
	 * Scheduled 0.3 s after the falls start, the same length as each fall animation, so the real
	 * sprites reappear as the copies arrive. It then looks for new matches.
	 */
	public void finishFallBox()
	{
		for(int col = 0; col< COLS; col++)
		{
			for (int row = 0; row < ROWS; row++)
			{
				Box box = boxArray.get(row * COLS + col);
				if(box.sprite != null)
					box.sprite.setVisible(true);
			}
		}
		removCompleted();
	}
	
	/**
	 * The types move at once and only the picture is animated: a temporary sprite travels to toBox
	 * while toBox's own sprite is hidden, and finishAniFallBox removes the copy.
	 */
	public void aniFallBox(final Box srcBox, final Box toBox)
	{
		String spriteFileName = String.format("box%d", srcBox.getType());
		final CCSprite spr = CCSprite.sprite(G._getImg(spriteFileName));
		spr.setAnchorPoint(0, 0.5f);
		G.setScale(spr);
		spr.setPosition(srcBox.x, srcBox.y);
		toBox.setType(srcBox.getType());
		toBox.sprite.setVisible(false);
		srcBox.setType(0);
		CCMoveTo moveTo = CCMoveTo.action(0.3f, CGPoint.ccp(toBox.x, toBox.y));
		spr.runAction(CCSequence.actions(moveTo, CCCallFuncN.action(this, "finishAniFallBox")));
		addChild(spr);
	}
	
	protected void downFallBoxes()
	{
		for(int col = 0; col< COLS; col++)
		{
			// Row 6 is the bottom row, because boxes fall toward larger row indices. Row 0 never
			// receives a falling box because nothing lies above it.
			for (int row = ROWS - 1; row > 0; row--)
			{
				Box box = boxArray.get(row * COLS + col);
				// Because aniFallBox empties srcBox at once, later passes see the gap it leaves.
				// For example, with row 6 empty and row 5 holding a box, that box falls to row 6,
				// and row 5 then takes the nearest box above it.
				if (box.getType() == 0)
				{
					int nFall = 1;
					int k = row - 1;
					while(k >= 0)
					{
						Box upBox = boxArray.get(k * COLS + col);
						if(upBox.getType() == 0)
						{
							k--;
							nFall++;
							continue;
						}
						
						aniFallBox(upBox, box);
						break;
					}
				}
			}
		}
		CCCallFunc step = CCCallFunc.action(this, "finishFallBox");
		CCDelayTime delay = CCDelayTime.action(0.3f);
		CCSequence seq = CCSequence.actions(delay, step);
		this.runAction(seq);
	}

	/**
	 * Three stars need exactly one move and a fast time; two stars need a medium time or exactly
	 * two moves; one star needs only a slow-enough time. For example, on EASY, 8 s with 1 move
	 * gives 3, 45 s with 3 moves gives 1, and 70 s with 3 moves gives 0. Any other difficulty code
	 * gives 0.
	 */
	protected int getStarNum()
	{
		int star = 0;
		
		if (nDifficult == GAME_EASY)
		{
			if (countTime < 10 && moveNum == 1)
			{
				star = 3;
			}
			else if(countTime < 30 ||moveNum == 2)
			{
				star = 2;
			}
			else if(countTime < 60)
			{
				star = 1;
			}
		}
		
		if (nDifficult == GAME_MEDIUM)
		{
			if (countTime < 30 && moveNum == 1)
			{
				star = 3;
			}
			else if(countTime < 60 ||moveNum == 2)
			{
				star = 2;
			}
			else if(countTime < 120)
			{
				star = 1;
			}
		}
		
		if (nDifficult == GAME_HARD)
		{
			if (countTime < 60 && moveNum == 1)
			{
				star = 3;
			}
			else if(countTime < 120 ||moveNum == 2)
			{
				star = 2;
			}
			else if(countTime < 180)
			{
				star = 1;
			}
		}
		return star;
	}
	
	/**
	 * Called after a swap and again 0.5 s after each match break. The order matters: win first,
	 * then loss, then fall. The undo snapshot is taken after downFallBoxes because the types have
	 * already moved, even though the sprites are still animating.
	 */
	public void removeBox()
	{
		if (isCompleted())
		{
			int starNum = getStarNum();
			// level + 2 is the 1-based number of the next level, for example 2 after clearing
			// level index 0, and is only ever raised, never lowered.
			if ( AppSettings.getPassLevel(nDifficult) < level+2)
				AppSettings.setPassLevel(nDifficult, level+2);
			AppSettings.setCurLevelStatus(nDifficult, level, moveNum, m_HH, m_MM, m_SS, starNum);
			
			CCScene scene = GameOverLayer.scene();
			for ( CCNode node : scene.getChildren())
			{
				if (node == null)
					continue;
				if ( node instanceof GameOverLayer)
				{
					((GameOverLayer) (node)).setSuccess(true, starNum);
					break;
				}
			}
			ccColor3B color= new ccColor3B(0,0,0);
			CCTransitionScene trans = CCFadeTransition.transition(1.0f, scene, color);
			CCDirector.sharedDirector().replaceScene(trans);
			return;
		}
		
		if (isFailed())
		{
			CCScene scene = GameOverLayer.scene();
			for ( CCNode node : scene.getChildren())
			{
				if (node == null)
					continue;
				if ( node instanceof GameOverLayer)
				{
					((GameOverLayer) (node)).setSuccess(false,0);
					break;
				}
			}
			AppSettings.setCurLevelStatus(nDifficult, level, moveNum, m_HH, m_MM, m_SS, 0);
			ccColor3B color= new ccColor3B(0,0,0);
			CCTransitionScene trans = CCFadeTransition.transition(1.0f, scene, color);
			CCDirector.sharedDirector().replaceScene(trans);
			return;
		}
		downFallBoxes();
		for(int row = 0; row< ROWS; row++)
		{
			for (int col = 0; col < COLS; col++)
			{
				try{
					Box box = boxArray.get(row * COLS + col);
					// swapBox stops at the move limit, so moveNum stays below undoBuf.length here.
					undoBuf[moveNum][row][col] = (byte)box.getType();
				}catch(Exception ex){}
			}
		}
		
	}
	
	/**
	 * Boxes break only in runs of three or more, so a type with one or two boxes left can never be
	 * cleared; for example, two boxes of type 3 mean failure. MAX_BOXKIND bounds the types
	 * checked.
	 */
	protected boolean isFailed()
	{
		for (int type = 1; type <= MAX_BOXKIND; type++)
		{
			int nTypeCount = 0;
			for(int row = 0; row< ROWS; row++)
			{
				for (int col = 0; col < COLS; col++)
				{
					Box box = boxArray.get(row * COLS + col);
					if (type == box.getType())
						nTypeCount++;
				}
			}
			if (nTypeCount>0 && nTypeCount < 3)
				return true;
		}
		return false;
	}
	
	/**
	 * Shrinks the box to 0.3 scale over 1 s, then calls a method named breakAnimation on the box
	 * itself, not on this layer.
	 */
	public void aniRemove(final Box box)
	{
		CCCallFunc func = CCCallFunc.action(box, "breakAnimation");
		CCScaleTo scale = CCScaleTo.action(1.0f,0.3f);
		box.runAction(CCSequence.actions(scale, func));
	}
	
	/**
	 * Empties the cell at once, so later scans skip it, and plays the ten frames cloud01 to
	 * cloud10 over 0.5 s at the box's position before removing that sprite.
	 */
	public void breakAnimation(final Box box)
	{
		box.setType(0);
		CCSprite spr = CCSprite.sprite(G._getImg("cloud01"));
		spr.setAnchorPoint(0, 0.5f);
		G.setScale(spr);
		spr.setPosition(box.x, box.y);
		CCAnimation anim = CCAnimation.animation("break");
		for (int i = 1; i < 11; i++)
		{
			String spriteFileName = String.format("cloud%02d", i);
			anim.addFrame(G._getImg(spriteFileName));
		}
		CCAnimate ani = CCAnimate.action(0.5f, anim, false);
		spr.runAction(CCSequence.actions(ani, CCCallFuncN.action(this, "removeAnimationSprite")));
		addChild(spr);
	}
	
	/**
	 * Breaks at most the first matching horizontal pair next to nCols. Near the right edge the col
	 * cap removes some tests: nCols 5 tests only cols 3 and 4, and nCols 4 tests 2 and 3, then 3
	 * and 5. A break schedules another removeBox after 0.5 s.
	 */
	void removeRowBoxes(int nRow, int nCols, int nBoxType)
	{
		int fromCol = nCols;
		int toCol = nCols;
		CCCallFunc func = CCCallFunc.action(this, "removeBox");
		CCDelayTime delay = CCDelayTime.action(0.5f);
		CCSequence seq = CCSequence.actions(delay, func);
		// For each start col from nCols - 2 to nCols, the loop tests the two cells of col to col +
		// 2 other than nCols, which the caller has already set to 0: the pair on its left, the
		// cells on either side of it, or the pair on its right. Capping col at 3 keeps col + 2
		// within the 6 columns.
		for(int col = 0; col < COLS - 2; col++)
		{
			if (col < fromCol - 2)
				continue;
			if (col > toCol)
				return;
			int col1 = (col == nCols) ? col + 1 : col;
			int col2 = (col == nCols - 2) ? col + 1 : col + 2;
			int type1 = boxArray.get(nRow * COLS + col1).getType();
			int type2 = boxArray.get(nRow * COLS + col2).getType();
			if(type1 == nBoxType && type2 == nBoxType)
			{
				breakAnimation(boxArray.get(nRow * COLS + col1));
				breakAnimation(boxArray.get(nRow * COLS + col2));
				this.runAction(seq);
				return;
			}
		}
	}
	
	/**
	 * Breaks at most the first matching vertical pair in column nCols next to row nRows, and
	 * schedules another removeBox in the same way.
	 */
	void removeColBoxes(int nRows, int nCols, int nBoxType)
	{
		int fromRow = nRows;
		int toRow = nRows;
		CCCallFunc func = CCCallFunc.action(this, "removeBox");
		CCDelayTime delay = CCDelayTime.action(0.5f);
		CCSequence seq = CCSequence.actions(delay, func);
		// As in removeRowBoxes, the two cells of row to row + 2 other than nRows are tested. The
		// cap at 4 keeps row + 2 within rows 0 to 6.
		for(int row = 0; row < ROWS - 2; row++)
		{
			if (row < fromRow - 2)
				continue;
			if (row > toRow)
				return;
			int row1 = (row == nRows) ? row + 1 : row;
			int row2 = (row == nRows - 2) ? row + 1 : row + 2;
			int type1 = boxArray.get(row1*COLS + nCols).getType();
			int type2 = boxArray.get(row2*COLS + nCols).getType();
			if(type1 == nBoxType && type2 == nBoxType)
			{
				breakAnimation(boxArray.get(row1*COLS + nCols));
				breakAnimation(boxArray.get(row2*COLS + nCols));
				this.runAction(seq);
				return;
			}
		}
	}
	
	/**
	 * Runs two scans, vertical runs first and then horizontal runs. Each run found is broken cell
	 * by cell, each broken cell also tests for a crossing pair, and another removeBox is
	 * scheduled. When nothing matches, nothing is scheduled and the board waits for the next swap.
	 */
	public void removCompleted()
	{
		CCCallFunc func = CCCallFunc.action(this, "removeBox");
		CCDelayTime delay = CCDelayTime.action(0.5f);
		CCSequence seq = CCSequence.actions(delay, func);
		for(int col = 0; col< COLS; col++)
		{
			for (int row = 0; row < ROWS - 2; row++)
			{
				Box box = boxArray.get(row * COLS + col);
				int type = box.getType();
				if (type == 0)
					continue;
				int type1 = boxArray.get((row+1)*COLS + col).getType();
				int type2 = boxArray.get((row+2)*COLS + col).getType();
				// A run starts at row, row+1 and row+2 and then extends downward while the type
				// still matches; cells broken here read 0 afterwards, so they are skipped by the
				// rest of both scans.
				if (type == type1 && type == type2)
				{
					breakAnimation(box);
					removeRowBoxes(row, col, type);
					breakAnimation(boxArray.get((row+1)*COLS + col));
					removeRowBoxes(row+1, col, type);
					breakAnimation(boxArray.get((row+2)*COLS + col));
					removeRowBoxes(row+2, col, type);
					for(int k = row + 3; k < ROWS; k++)
					{
						int rType = boxArray.get(k*COLS + col).getType();
						if (type == rType)
						{
							breakAnimation(boxArray.get(k*COLS + col));
							removeRowBoxes(k, col, type);
						}
						else
							break;
					}
					this.runAction(seq);
				}
			}
		}
		
		for(int row = 0; row< ROWS; row++)
		{
			for (int col = 0; col < COLS - 2; col++)
			{
				Box box = boxArray.get(row * COLS + col);
				int type = box.getType();
				if (type == 0)
					continue;
				int type1 = boxArray.get(row * COLS + col + 1).getType();
				int type2 = boxArray.get(row * COLS + col + 2).getType();
				if (type == type1 && type == type2)
				{
					breakAnimation(box);
					removeColBoxes(row, col, type);
					breakAnimation(boxArray.get(row * COLS + col + 1));
					removeColBoxes(row, col+1, type);
					breakAnimation(boxArray.get(row * COLS + col + 2));
					removeColBoxes(row, col+2, type);
					for(int k = col + 3; k < COLS; k++)
					{
						int rType = boxArray.get(row * COLS + k).getType();
						if (type == rType)
						{
							breakAnimation(boxArray.get(row * COLS + k));
							removeColBoxes(row, k, type);
						}
						else
							break;
					}
					this.runAction(seq);
				}
			}
		}
	}
	
	/**
	 * Draws every box each frame and calls setBoxScale on each one in the same pass.
	 */
	public void draw(GL10 gl)
	{
		for(Box box:boxArray)
		{
			box.draw(gl);
			box.setBoxScale();
		}
	}
	
	/**
	 * The back key undoes one move while any remain, and leaves for level selection only at zero
	 * moves.
	 */
	public void onBack()
	{
		if (moveNum > 0)
		{
			actionBack(null);
		}
		else
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, LevelLayer.scene(nDifficult)));
	}

	/**
	 * Clears the shared back-press flag before handling it, so one press triggers onBack only
	 * once.
	 */
	public void update(float delta)
	{
		if (G.g_BackPress)
		{
			G.g_BackPress = false;
			onBack();
		}
	}
}
