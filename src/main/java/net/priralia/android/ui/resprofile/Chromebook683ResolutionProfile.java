/*
 * Singleton ResolutionProfile for a 683 x 720 screen with value index 16 and its own assets
 * folder, which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class Chromebook683ResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 683;
   private final int HEIGHT = 720;

   private static Chromebook683ResolutionProfile gInstance =
      new Chromebook683ResolutionProfile();

   private Chromebook683ResolutionProfile() {
      super();
   }

   public static Chromebook683ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "chromebook_683_bitmaps";
   }

   public int getValueIndex() {
      return 16;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 683 x 720 fits exactly, while 683 x 719 does not.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
