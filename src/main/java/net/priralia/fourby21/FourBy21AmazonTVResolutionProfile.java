/*
 * Singleton 1080 Amazon TV profile that keeps the parent's behaviour but reports a fixed scale of
 * 1.8; the private constructor leaves getInstance as the only access.
 */
package net.priralia.fourby21;

import net.priralia.android.ui.resprofile.AmazonTV1080ResolutionProfile;

public class FourBy21AmazonTVResolutionProfile extends
		AmazonTV1080ResolutionProfile {
	private static FourBy21AmazonTVResolutionProfile gInstance = new FourBy21AmazonTVResolutionProfile();
	public static FourBy21AmazonTVResolutionProfile getInstance() {
		return gInstance;
	}
	
	private FourBy21AmazonTVResolutionProfile() {
		
	}

	@Override
	public float getScale() {
		return 1.8f;
	}

}
