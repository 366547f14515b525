package net.priralia.android.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.Vector;

@SuppressWarnings({"unused", "FieldCanBeLocal", "UnusedReturnValue"})
public class Component {

	// Components form a tree; each child keeps its parent for invalidation and for sibling checks.
	private Component mParent;
	protected Point mLocation;
	private boolean mEnabled = true;
	private boolean mVisible = true;
	private int mBackgroundColor = Color.TRANSPARENT;
	private int mForegroundColor = Color.WHITE;
	/**
	 * Added to the x coordinate of incoming touch events.
	 */
	protected int xOffset = 0;
	/**
	 * Added to the y coordinate of incoming touch events.
	 */
	protected int yOffset = 0;
	// Children are painted in list order, so later entries are drawn on top and receive touches
	// first.
	protected Vector<Component> mComponents = new Vector<>();
	private Dimension mSize = new Dimension(0, 0);

	public Component() {
		mLocation = new Point(0, 0);
	}

	public int getComponentCount() {
		if (mComponents == null) {
			return 0;
		}
		return mComponents.size();
	}

	public Component getComponent(int index) {
		return mComponents.get(index);
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
		invalidate();
	}

	/**
	 * Tests if the bounds of two components intersect. For this method to succeed the two components must be siblings.
	 * 
	 * @param c1
	 *            Component 1.
	 * @param c2
	 *            Component 2.
	 * @return true if component 1 bounds intersect the bounds of component 2, otherwise false
	 */
	public static boolean componentsIntersect(Component c1, Component c2) {
		// Only siblings are compared, because bounds are relative to the parent's origin.
		if ((c1.getParent() == null) || (c2.getParent() == null)) {
			return false;
		}
		if (c1.getParent() != c2.getParent()) {
			return false;
		}
		// Rect.intersect also shrinks the Rect it is called on to the overlap; that Rect is a
		// fresh copy, so the stored bounds stay unchanged.
		return c1.getBounds().intersect(c2.getBounds());
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setParent(Component parent) {
		mParent = parent;
	}

	public Component getParent() {
		return mParent;
	}

	public void setBackground(int rgb) {
		mBackgroundColor = rgb;
		invalidate();
	}

	public int getBackground() {
		return mBackgroundColor;
	}

	public int getForeground() {
		return mForegroundColor;
	}

	public void setForeground(int i) {
		mForegroundColor = i;
		invalidate();
	}

	public Rect getBounds() {
		return new Rect(getLocation().x, getLocation().y, getLocation().x + getWidth(), getLocation().y + getHeight());
	}

	// Invalidation passes up the chain to the root; a component with no parent does nothing.
	public void invalidate() {
		if (mParent != null) {
			mParent.invalidate();
		}
	}

	public void invalidate(Rect rect) {
	}

	/**
	 * Enables or disables this component, depending on the value of the parameter <code>flag</code>. An enabled component
	 * can respond to user input. Components are enabled initially by default.
	 */
	public void setEnabled(boolean flag) {
		mEnabled = flag;
		invalidate();
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setSize(int width, int height) {
		mSize = new Dimension(width, height);
	}

	public void setSize(Dimension size) {
		mSize = new Dimension(size.getWidth(), size.getHeight());
	}

	public Point getLocation() {
		// Returns a copy so callers cannot move the component without going through setLocation.
		return new Point(mLocation.x, mLocation.y);
	}

	public int getWidth() {
		return getSize().getWidth();
	}

	public int getHeight() {
		return getSize().getHeight();
	}

	public Dimension getSize() {
		if (mSize == null) {
			return null;
		}
		return new Dimension(mSize.getWidth(), mSize.getHeight());
	}

	public void setLocation(Point location) {
		setLocation(location.x, location.y);
	}

	public void setLocation(int x, int y) {
		Rect oldBounds = null;
		// The old bounds are taken before the move so the parent can repaint the area just
		// vacated.
		if ((getParent() != null) && (mSize != null) && (mLocation != null)) {
			oldBounds = this.getBounds();
		}
		mLocation.set(x, y);
		if (oldBounds != null) {
			getParent().invalidate(oldBounds);
		}
		invalidate();
	}

	public void onDraw(Canvas canvas) {
		canvas.drawColor(mBackgroundColor);
		paintComponents(canvas);
	}

	// Builds a new event with coordinates relative to the child's origin; for example, a touch at
	// (50, 40) on a child at (30, 10) becomes (20, 30).
	protected MotionEvent createTranslatedMotionEvent(MotionEvent motionEvent, Point ptContainer, Point componentLocation) {
		// Modify coordinates to be relative to origin of component (instead of the container)
		float xRelativeCoordinate = ptContainer.x - componentLocation.x;
		float yRelativeCoordinate = ptContainer.y - componentLocation.y;
		return MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(),
				xRelativeCoordinate, yRelativeCoordinate, motionEvent.getPressure(), motionEvent.getSize(),
				motionEvent.getMetaState(), motionEvent.getXPrecision(), motionEvent.getYPrecision(),
				motionEvent.getDeviceId(), motionEvent.getEdgeFlags());
	}

	/**
	 * Passes the event received to children that are enabled and visible.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		Point loc = new Point((int)me.getX(), (int)me.getY());
		Point offsetPoint = new Point(loc.x + xOffset, loc.y + yOffset);

		// Pass the event on to any child components that can accept events
		for (int j = mComponents.size() - 1; j > -1; j--) {
			Component c = mComponents.get(j);
			if ((c != null) && c.isEnabled() && c.isVisible()) {
				if (c.containsPoint(offsetPoint)) {
					if (c.onTouchEvent(createTranslatedMotionEvent(me, offsetPoint, c.getLocation()))) {
						return true;
					}
				}
				else {
					// Children the touch misses are told about it, for example to close themselves
					// on an outside tap.
					c.onParentTouchEvent(me);
				}
			}
		}
		return false;
	}

	/**
	 * A touch event outside this component but inside its parent has been detected.
	 * The component returns <code>true</code> if it handles the event, or <code>false</code> otherwise.
	 */
	public boolean onParentTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Determines whether this component contains the given point.
	 * 
	 * @param p
	 *            The point to test.
	 * @return true if this component contains the point; false otherwise.
	 */
	public boolean containsPoint(Point p) {
		if (getSize() == null) {
			return false;
		}
		if (getLocation() == null) {
			return false;
		}
		return containsPoint(getLocation(), getSize(), p);
	}

	public static boolean containsPoint(Point bounds, Dimension size, Point p) {
		if (bounds == null) {
			return false;
		}
		if (size == null) {
			return false;
		}
		// The left and top edges are inside; the right and bottom edges are outside.
		boolean x = ((p.x >= bounds.x) && (p.x < (bounds.x + size.getWidth())));
		boolean y = ((p.y >= bounds.y) && (p.y < (bounds.y + size.getHeight())));
		return (x && y);
	}

	public void add(Component c) {
		if (c == null) {
			return;
		}
		// Removing first moves an existing child to the end instead of listing it twice.
		mComponents.remove(c);
		mComponents.add(c);
		c.setParent(this);
	}

	public void add(Component c, int index) {
		mComponents.add(index, c);
		c.setParent(this);
	}

	public void remove(Component c) {
		if (c != null) {
			c.setParent(null);
			mComponents.remove(c);
			invalidate();
		}
	}

	public void removeAll() {
		while (mComponents.size() > 0) {
			Component c = mComponents.get(0);
			if (c != null) {
				c.setParent(null);
			}
			mComponents.remove(0);
		}
		invalidate();
	}

	public void paintComponents(Canvas canvas) {
		paintComponents(canvas, 0, 0);
	}

	public void paintComponents(Canvas g, int offsetX, int offsetY) {
		for (int j = 0; j < mComponents.size(); j++) {
			Component c = mComponents.get(j);
			if ((c != null) && c.isVisible()) {
				Point location = c.getLocation();
				int graphicsX = location.x - offsetX;
				int graphicsY = location.y - offsetY;
				// The canvas is moved to the child's origin for drawing and then moved back, so
				// each child draws in its own coordinates.
				g.translate(graphicsX, graphicsY);
				c.onDraw(g);
				g.translate(-graphicsX, -graphicsY);
			}
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

}
