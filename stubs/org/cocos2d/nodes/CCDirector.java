// Stand-in for the cocos2d engine: runs the scene's frames on the main looper and hands touches
// to menus and layers; it renders nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector
{
	public static Activity theApp;
	private static final CCDirector director = new CCDirector();

	private View view;
	private Handler handler;
	private CCScene runningScene, nextScene;
	private CCMenuItem touchedItem;
	private CGSize screenSize = CGSize.make(0, 0);
	private int orientation;
	private boolean displayFPS;
	private long interval = 1000 / 60, lastFrame;

	private final Runnable frame = new Runnable()
	{
		public void run()
		{
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (nextScene != null)
				setScene(nextScene);
			CCScene scene = runningScene;
			if (scene != null)
			{
				((CCNode) scene).tick(dt);
				scene.visit(null);
			}
			if (handler != null)
				handler.postDelayed(this, interval);
		}
	};

	public static CCDirector sharedDirector()
	{
		return director;
	}

	public Activity getActivity()
	{
		return theApp;
	}

	public CCScene getRunningScene()
	{
		return runningScene;
	}

	public void setScreenSize(float width, float height)
	{
		screenSize = CGSize.make(width, height);
	}

	public void setDeviceOrientation(int o)
	{
		orientation = o;
	}

	public void setDisplayFPS(boolean show)
	{
		displayFPS = show;
	}

	public void setAnimationInterval(double seconds)
	{
		interval = Math.round(seconds * 1000);
	}

	/** Takes the view's activity and starts the frame loop. */
	public void attachInView(View v)
	{
		view = v;
		theApp = (Activity) v.getContext();
		startLoop();
	}

	private void startLoop()
	{
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, interval);
	}

	public void runWithScene(CCScene scene)
	{
		nextScene = null;
		setScene(scene);
	}

	/** The scene takes over at the next frame. */
	public void replaceScene(CCScene scene)
	{
		nextScene = scene;
	}

	private void setScene(CCScene scene)
	{
		nextScene = null;
		touchedItem = null;
		if (runningScene != null)
			runningScene.onExit();
		runningScene = scene;
		scene.onEnter();
	}

	/** Stops the frame loop; the scene stays for resume. */
	public void pause()
	{
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = null;
	}

	public void resume()
	{
		if (handler == null && view != null)
			startLoop();
	}

	public void end()
	{
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
		nextScene = null;
		pause();
	}

	/** From the view's coordinates, y down, to the scene's, y up. */
	public CGPoint convertToGL(CGPoint p)
	{
		return CGPoint.ccp(p.x, view.getHeight() - p.y);
	}

	/**
	 * A touch that starts on a visible menu item goes to that item alone: it is selected, and
	 * activated when released over it. Other touches go to every touch-enabled layer.
	 */
	public boolean onTouch(MotionEvent event)
	{
		CCScene scene = runningScene;
		if (scene == null)
			return false;
		CGPoint p = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
		{
			touchedItem = itemAt(scene, p, null);
			if (touchedItem != null)
				touchedItem.selected();
		}
		if (touchedItem != null)
		{
			CCMenuItem item = touchedItem;
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			{
				touchedItem = null;
				item.unselected();
				if (action == MotionEvent.ACTION_UP && ((CCNode) item).containsPoint(p))
					item.activate();
			}
			return true;
		}
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collectLayers(scene, layers);
		for (CCLayer layer : layers)
		{
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP)
				layer.ccTouchesEnded(event);
			else if (action == MotionEvent.ACTION_CANCEL)
				layer.ccTouchesCancelled(event);
		}
		return true;
	}

	/** The topmost visible menu item under p, or found when there is none. */
	private CCMenuItem itemAt(CCNode node, CGPoint p, CCMenuItem found)
	{
		if (!node.visible)
			return found;
		if (node instanceof CCMenuItem && node.parent instanceof CCMenu && node.containsPoint(p))
			found = (CCMenuItem) node;
		for (CCNode child : node.children)
			found = itemAt(child, p, found);
		return found;
	}

	private void collectLayers(CCNode node, List<CCLayer> layers)
	{
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
			layers.add((CCLayer) node);
		for (CCNode child : node.children)
			collectLayers(child, layers);
	}
}
