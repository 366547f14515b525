package net.priralia.android.ui;

/**
 * A class that returns default values for measuring device displays. You can subclass this to provide up to date data.
 * This class returns generic values, and is not meant to return up to date items for the latest resolution and density
 * tablets and smart phones.
 */
public class DefaultResolutionMeasurer implements ResolutionMeasurer {

	/**
	 * Minimum pixel heights used to sort a device into a display class; a subclass can override
	 * the getters to supply other values.
	 */
	public static int STANDARD_AMAZON_FIRE_600_HEIGHT = 976;
	public static int STANDARD_HTC_ONE_HEIGHT = 1695;
	public static int STANDARD_QUAD_HD_HEIGHT = 2260;
	public static int STANDARD_TABLET_1200_HEIGHT = 1848;
	public static int STANDARD_TABLET_SCALED_900_HEIGHT = 1386;
	public static int STANDARD_NEXUS_7_HEIGHT = 1106;
	public static int STANDARD_NEXUS_10_HEIGHT = 2314;
	public static int STANDARD_LDPI_HEIGHT = 240;
	public static int STANDARD_MDPI_HEIGHT = 404;
	public static int STANDARD_HDPI_HEIGHT = 686;

	public static int getAmazonFire600Width() {
		return 600;
	}

	public static int getHTCOneWidth() {
		// The width is derived as 9/16 of the long side: 1920 * 0.5625 = 1080.
		return (int)(1920*.5625); // 1080
	}

	public static int getQuadHDWidth() {
		// 2560 * 0.5625 = 1440, the same 9:16 ratio.
		return (int)(2560*.5625); // 1440
	}

	/**
	 * Returns the minimum height in pixels of an Amazon Fire 600 class device.
	 */
	@Override
	public int getMinimumAmazonFire600Height() {
		return STANDARD_AMAZON_FIRE_600_HEIGHT;
	}

	/**
	 * Returns the minimum pixels a tablet roughly scaled to 900 pixels could have.
	 */
	@Override
	public int getMinimumTabletScaled900Height() {
		return STANDARD_TABLET_SCALED_900_HEIGHT;
	}

	/**
	 * Returns the minimum of pixels a tablet roughly scaled to 1200 pixels could have.
	 */
	@Override
	public int getMinimumTablet1200Height() {
		return STANDARD_TABLET_1200_HEIGHT;
	}

	@Override
	public int getMinimumNexus10Height() {
		return STANDARD_NEXUS_10_HEIGHT;
	}

	@Override
	public int getMinimumQuadHDHeight() {
		return STANDARD_QUAD_HD_HEIGHT;
	}

	/**
	 * Returns the minimum height in pixels of an HTC One class device.
	 */
	@Override
	public int getMinimumHtcOneHeight() {
		return STANDARD_HTC_ONE_HEIGHT;
	}

	/**
	 * Returns the minimum height in pixels of a Nexus 7 class device.
	 */
	@Override
	public int getMinimumNexus7Height() {
		return STANDARD_NEXUS_7_HEIGHT;
	}

	@Override
	public int getMinimumLDPIHeight() {
		return STANDARD_LDPI_HEIGHT;
	}

	@Override
	public int getMinimumHDPIHeight() {
		return STANDARD_HDPI_HEIGHT;
	}

	@Override
	public int getMinimumMDPIHeight() {
		return STANDARD_MDPI_HEIGHT;
	}

	public static int getXHDPIWidth() {
		return 720;
	}

	public static int getHDPIWidth() {
		return 480;
	}
	public static int getLDPIWidth() {
		return 240;
	}
	public static int getMDPIWidth() {
		return 320;
	}

	public static int getNexus10Width() {
		return 1600;
	}

}
