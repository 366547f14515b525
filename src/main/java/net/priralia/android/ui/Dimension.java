package net.priralia.android.ui;

/**
 * A width and a height in pixels.
 */
public class Dimension {
	/**
	 * Width and height are set only in the constructor; there are no setters.
	 */
	private int mWidth;
	private int mHeight;

	public Dimension(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
