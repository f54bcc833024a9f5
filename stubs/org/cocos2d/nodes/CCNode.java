// Stand-in for the cocos2d engine: a node of the scene tree that keeps its state and runs its
// schedules and actions each frame; it renders nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode
{
	protected final List<CCNode> children = new ArrayList<CCNode>();
	protected CCNode parent;
	protected int tag = -1, zOrder;
	protected CGPoint position = CGPoint.zero(), anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.make(0, 0);
	protected float scaleX = 1, scaleY = 1;
	protected boolean visible = true;
	private final List<CCAction> actions = new ArrayList<CCAction>();
	/** Selector name to {interval, time since it last ran}. */
	private final Map<String, float[]> schedules = new LinkedHashMap<String, float[]>();

	/** Calls target.selector() when type is null, else target.selector(arg). */
	public static void perform(Object target, String selector, Class<?> type, Object arg)
	{
		try
		{
			if (type == null)
				target.getClass().getMethod(selector).invoke(target);
			else
				target.getClass().getMethod(selector, type).invoke(target, arg);
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void addChild(CCNode child)
	{
		addChild(child, 0, child.tag);
	}

	public void addChild(CCNode child, int z)
	{
		addChild(child, z, child.tag);
	}

	/** Children stay sorted by z; a later child of the same z comes after the earlier ones. */
	public void addChild(CCNode child, int z, int tag)
	{
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
	}

	public List<CCNode> getChildren()
	{
		return children;
	}

	public CCNode getParent()
	{
		return parent;
	}

	public int getTag()
	{
		return tag;
	}

	public void removeSelf()
	{
		if (parent != null)
			parent.children.remove(this);
		parent = null;
	}

	public void setPosition(float x, float y)
	{
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p)
	{
		setPosition(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y)
	{
		anchorPoint = CGPoint.ccp(x, y);
	}

	public CGSize getContentSize()
	{
		return contentSize;
	}

	public void setScale(float s)
	{
		scaleX = s;
		scaleY = s;
	}

	public void setScaleX(float s)
	{
		scaleX = s;
	}

	public void setScaleY(float s)
	{
		scaleY = s;
	}

	public float getScale()
	{
		return scaleX;
	}

	public float getScaleX()
	{
		return scaleX;
	}

	public float getScaleY()
	{
		return scaleY;
	}

	public CGPoint getPosition()
	{
		return position;
	}

	public void setVisible(boolean v)
	{
		visible = v;
	}

	/** Running an action that already runs on this node adds nothing. */
	public void runAction(CCAction action)
	{
		if (actions.contains(action))
			return;
		action.start(this);
		actions.add(action);
	}

	/** selector(float dt) is called every interval seconds. */
	public void schedule(String selector, float interval)
	{
		schedules.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector)
	{
		schedules.remove(selector);
	}

	/** update(float dt) is called every frame. */
	public void scheduleUpdate()
	{
		schedule("update", 0);
	}

	public void unscheduleUpdate()
	{
		unschedule("update");
	}

	public void onEnter()
	{
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
	}

	public void onExit()
	{
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
	}

	public void draw(GL10 gl)
	{
	}

	public void visit(GL10 gl)
	{
		if (!visible)
			return;
		draw(gl);
		for (CCNode child : new ArrayList<CCNode>(children))
			child.visit(gl);
	}

	/** One frame of this node and, below it, of every child still attached. */
	void tick(float dt)
	{
		for (Map.Entry<String, float[]> s : new ArrayList<Map.Entry<String, float[]>>(schedules.entrySet()))
		{
			float[] t = s.getValue();
			if (schedules.get(s.getKey()) != t)
				continue;
			t[1] += dt;
			if (t[1] < t[0])
				continue;
			float elapsed = t[1];
			t[1] = t[0] > 0 ? t[1] - t[0] : 0;
			perform(this, s.getKey(), float.class, elapsed);
		}
		for (CCAction action : new ArrayList<CCAction>(actions))
		{
			if (actions.contains(action) && action.step(dt))
				actions.remove(action);
		}
		for (CCNode child : new ArrayList<CCNode>(children))
		{
			if (child.parent == this)
				child.tick(dt);
		}
	}

	/** Whether a screen point lies on this node's content, placed by its parents. */
	boolean containsPoint(CGPoint p)
	{
		CGPoint a = toWorld(0, 0), b = toWorld(contentSize.width, contentSize.height);
		return Math.min(a.x, b.x) <= p.x && p.x <= Math.max(a.x, b.x)
			&& Math.min(a.y, b.y) <= p.y && p.y <= Math.max(a.y, b.y);
	}

	private CGPoint toWorld(float x, float y)
	{
		x = position.x + (x - anchorPoint.x * contentSize.width) * scaleX;
		y = position.y + (y - anchorPoint.y * contentSize.height) * scaleY;
		return parent == null ? CGPoint.ccp(x, y) : parent.toWorld(x, y);
	}
}
