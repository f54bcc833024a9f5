/*
 * A single cell of a grid board. The constructor turns a grid index into a screen position using
 * 64-pixel design cells, and a nonzero type gets a sprite loaded from an image named after that
 * type. Move draws the sprite offset along a drag. Once the drag passes one scaled cell, Move puts
 * the sprite back at x, y, sets the moved flag and hands the box to gameLayer.swapBox. The flag
 * blocks further moves until setMoving clears it. draw and isContainPoint both work only through
 * the sprite.
 */
package com.ZALSANOR.Engine;

import com.ZALSANOR.Layers.GameLayer;
import com.ZALSANOR.MovetheBox.G;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Box extends CCNode
{
	/**
	 * Cell size in design pixels; hit tests scale it by G._scaleX and G._scaleY, and positions go
	 * through G._getX and G._getY.
	 */
	static final int BOX_WIDTH = 64, BOX_HEIGHT = 64;

	/**
	 * Stays null for type 0, and every method checks it, so an empty cell is never drawn, hit or
	 * moved.
	 */
	public CCSprite sprite = null;
	int index, type;
	boolean moved = false;
    public float x, y;
    GameLayer gameLayer;

    public Box(GameLayer layer, int nIndex, int nType)
    {
    	gameLayer = layer;
        index  = nIndex;
        type = nType;
        // The index is row-major: the column is index % COLS and the row is index / COLS, with
        // rows counting down from design y 614. If COLS were 5, index 7 would give column 2, row
        // 1, and y = 614 - 64 = 550 before scaling.
        x = G._getX(GameLayer.LEFT_MARGIN + BOX_WIDTH * (index % GameLayer.COLS));
        y = G._getY(614 - BOX_HEIGHT * (index / GameLayer.COLS));

        if(type != 0)
        {
	    	String path = String.format("box%d", type);
	        sprite = CCSprite.sprite(G._getImg(path));
	        // The anchor is the left edge at mid-height, so x is the left side and y the centre
	        // line, which isContainPoint relies on.
	        sprite.setAnchorPoint(0, 0.5f);
	        sprite.setPosition(x, y);
        }
    }

    public void setBoxScale()
    {
    	if(sprite != null)
    	{
    		G.setScale(sprite);
    	}
    }

    /**
     * The new sprite is built at the current x, y; type 0 leaves the box with no sprite.
     */
    public void setType(int nType)
    {
    	sprite = null;
    	type = nType;
    	if(type != 0)
    	{
	    	String path = String.format("box%d", type);
	        sprite = CCSprite.sprite(G._getImg(path));
	        sprite.setAnchorPoint(0, 0.5f);
	        sprite.setPosition(x, y);
    	}
    }

    public void setIndex(int nIndex)
    {
    	index = nIndex;
    }

    public void setMoving()
    {
    	moved = false;
    }

    public int getType()
    {
    	return type;
    }

    public int getIndex()
    {
    	return index;
    }
 
    public boolean isContainPoint(float xPos, float yPos)
    {
    	boolean ret = false;
    	if(sprite != null)
    	{
	        // The hit rectangle starts at x and spans one scaled box width. The sprite is anchored
	        // at its vertical middle, so the rectangle starts half a scaled sprite height below y.
	        CGRect rect = CGRect.make(x, y - sprite.getContentSize().height * G._scaleY / 2, BOX_WIDTH * G._scaleX, BOX_HEIGHT * G._scaleY);
	        if (CGRect.containsPoint(rect, CGPoint.ccp(xPos, yPos)))
	        {
	        	ret = true;
	        }
    	}
        
        return ret;
    }

    public void refreshPosition()
    {
    	if(sprite != null)
    		sprite.setPosition(x, y);
    }

    /**
     * delta is the total offset from x or y, not a per-frame step. With _scaleY at 1, a vertical
     * delta of 40 only draws the sprite 40 away, while 70 passes 64 and triggers the swap. A
     * moveFlag other than 0 to 3 just redraws the sprite at x, y.
     */
    public void Move(int moveFlag, float delta)
    {
    	if(sprite != null && !moved)
    	{
    		float tempx = x, tempy = y;
    		switch(moveFlag)
    		{
    		// vertical moves
    		case 0:
    		case 1:
    			tempy = y + delta;
    			if(Math.abs(delta) > BOX_HEIGHT * G._scaleY)
    			{
    				moved = true;
    				// x and y are never changed here, so this returns the sprite to its grid spot
    				// before swapBox takes over.
    				refreshPosition();
    				gameLayer.swapBox(this);
    				return;
    			}
    			break;
    		// horizontal moves
    		case 2:
    		case 3:
    			tempx = x + delta;
    			if(Math.abs(delta) > BOX_WIDTH * G._scaleX)
    			{
    				moved = true;
    				refreshPosition();
    		    	gameLayer.swapBox(this);
    				return;
    			}
    			break;
    		}
    		
    		sprite.setPosition(tempx, tempy);
    	}
    }
    @Override
    public void draw(GL10 gl)
    {    	
    	if(sprite != null)
    		sprite.visit(gl);
    }
}
