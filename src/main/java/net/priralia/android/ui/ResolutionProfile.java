/*
 * Abstract description of a screen layout profile with a size, an assets folder and a fit test.
 * Profiles sort by size, largest width first, then largest height.
 */
package net.priralia.android.ui;

public abstract class ResolutionProfile implements Comparable {

	public abstract int getValueIndex();

	public abstract boolean profileFits(int lowest, int avg, boolean land);

	public abstract String getAssetsFolder();

	public abstract Dimension getSize();

	public int getNumWordSearchColumns() {
		return 10;
	}

	public int getNumWordSearchRows() {
		return 12;
	}

	public float getScale() {
		// Scale relative to a 480-pixel-wide layout, e.g. a width of 720 gives 1.5.
		float wid = 1.0f * getSize().getWidth();
		return (wid * 1.0f / 480);
	}

	@Override
	public int compareTo(Object o) {
		ResolutionProfile p = (ResolutionProfile)o;
		Dimension size = p.getSize();
		Dimension size2 = getSize();
		if (size.getWidth() == size2.getWidth()) {
			// The other profile's size is passed first, which reverses natural order.
			return Integer.compare(size.getHeight(), size2.getHeight());
		}
		return Integer.compare(size.getWidth(), size2.getWidth());
	}
}
