/*
 * Singleton ResolutionProfile for a 1600 x 2314 screen with value index 6 and its own assets
 * folder, which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class Nexus10ResolutionProfile extends ResolutionProfile {
   private final int NEXUS_10_WIDTH = 1600;
   private final int NEXUS_10_HEIGHT = 2314;

   private static Nexus10ResolutionProfile gInstance =
      new Nexus10ResolutionProfile();

   private Nexus10ResolutionProfile() {
      super();
   }

   public static Nexus10ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(NEXUS_10_WIDTH, NEXUS_10_HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "nexus_10_bitmaps";
   }

   public int getValueIndex() {
      return 6;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 1600 x 2560 fits, while 1600 x 2300 does not.
      return (w >= NEXUS_10_WIDTH && h >= NEXUS_10_HEIGHT);
   }
}
