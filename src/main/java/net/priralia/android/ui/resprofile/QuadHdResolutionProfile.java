/*
 * Singleton ResolutionProfile for a 1440 x 2260 screen with value index 5 and its own assets
 * folder, which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class QuadHdResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 1440;
   private final int HEIGHT = 2260;

   private static QuadHdResolutionProfile gInstance =
      new QuadHdResolutionProfile();

   private QuadHdResolutionProfile() {
      super();
   }

   public static QuadHdResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "quad_hd_bitmaps";
   }

   public int getValueIndex() {
      return 5;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 1440 x 2560 fits, while 1080 x 2400 does not.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
