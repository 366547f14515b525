/*
 * Singleton ResolutionProfile for a 720 x 1106 screen with value index 3 and its own assets
 * folder, which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class Nexus7ResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 720;
   private final int HEIGHT = 1106;

   private static Nexus7ResolutionProfile gInstance =
      new Nexus7ResolutionProfile();

   private Nexus7ResolutionProfile() {
      super();
   }

   public static Nexus7ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "nexus_bitmaps";
   }

   public int getValueIndex() {
      return 3;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 720 x 1280 fits, while 720 x 1100 does not.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
