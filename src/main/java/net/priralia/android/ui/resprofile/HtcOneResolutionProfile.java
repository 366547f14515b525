/*
 * Singleton ResolutionProfile for a 1080 x 1695 screen with value index 4 and its own assets
 * folder, which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class HtcOneResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 1080;
   private final int HEIGHT = 1695;

   private static HtcOneResolutionProfile gInstance =
      new HtcOneResolutionProfile();

   private HtcOneResolutionProfile() {
      super();
   }

   public static HtcOneResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "htc_one_bitmaps";
   }

   public int getValueIndex() {
      return 4;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 1080 x 1920 fits, while 1080 x 1600 does not.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
