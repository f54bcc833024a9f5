/*
 * Base for the layer tests. launch builds GameActivity through Robolectric before each test, and
 * the helpers drive it in design units: touch and drag send down, move and up events to the
 * content view's first child, back calls onBackPressed, and pass advances the main looper, where
 * CCDirector's frame loop runs. play, type, x and y let tests open an Easy level and address cells
 * by column and row.
 */
package com.ZALSANOR.Layers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ZALSANOR.MovetheBox.G;
import com.ZALSANOR.MovetheBox.GameActivity;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game and drives it as a player does: touches in design units, Back, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest
{
	protected GameActivity activity;

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	protected void touch(float x, float y)
	{
		drag(x, y, x, y);
	}

	protected void drag(float x1, float y1, float x2, float y2)
	{
		send(MotionEvent.ACTION_DOWN, x1, y1);
		send(MotionEvent.ACTION_MOVE, x2, y2);
		send(MotionEvent.ACTION_UP, x2, y2);
		// The director swaps scenes only at its next frame, so without this wait running() would
		// still see the old layer.
		pass(0.2f);
	}

	private void send(int action, float x, float y)
	{
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Design units are scaled by G, and y is flipped because views count down from the top;
		// convertToGL flips it back, so design y 477 reaches the scene as 477 * _scaleY.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, G._getX(x), view.getHeight() - G._getY(y), 0));
	}

	protected void back()
	{
		activity.onBackPressed();
		pass(0.2f);
	}

	protected void pass(float seconds)
	{
		// Runs every frame that the posted loop has due within that much simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The layer of the running scene, as the given type. */
	protected <T> T running(Class<T> type)
	{
		// The layer is taken as the scene's first child; cast throws ClassCastException when
		// another layer runs, which fails the test.
		return type.cast(CCDirector.sharedDirector().getRunningScene().getChildren().get(0));
	}

	protected void setPref(String key, int value)
	{
		activity.getSharedPreferences("MovetheBox", 0).edit().putInt(key, value).commit();
	}

	/** Opens level (1-based) of Easy from the title. */
	protected GameLayer play(int level)
	{
		// passLevel100 is the number of open Easy levels, so the chosen level can be picked.
		setPref("passLevel100", level);
		touch(240, 477);
		touch(240, 477);
		// Start, Easy, the level button, then Play; for level 3 the button is at x = 90 + 96 * 2 =
		// 282.
		touch(90 + 96 * (level - 1), 760);
		touch(140, 55);
		return running(GameLayer.class);
	}

	protected int type(GameLayer game, int col, int row)
	{
		return game.boxArray.get(row * GameLayer.COLS + col).getType();
	}

	/** A box's centre in design units. */
	protected float x(int col)
	{
		// Column 0 is centred at 82 and each column is 64 further, so column 2 is at 210.
		return 82 + 64 * col;
	}

	protected float y(int row)
	{
		// Rows go down the screen: row 0 at 614, row 6 at 230.
		return 614 - 64 * row;
	}

	protected int pref(String key)
	{
		// -1 means the key was never saved.
		return activity.getSharedPreferences("MovetheBox", 0).getInt(key, -1);
	}
}
