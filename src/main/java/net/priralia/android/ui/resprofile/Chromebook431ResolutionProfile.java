/*
 * Singleton ResolutionProfile for a 431 x 688 screen with value index 15 and its own assets
 * folder, which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class Chromebook431ResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 431;
   private final int HEIGHT = 688;

   private static Chromebook431ResolutionProfile gInstance =
      new Chromebook431ResolutionProfile();

   private Chromebook431ResolutionProfile() {
      super();
   }

   public static Chromebook431ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "chromebook_431_bitmaps";
   }

   public int getValueIndex() {
      return 15;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 431 x 700 fits, while 431 x 680 does not.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
