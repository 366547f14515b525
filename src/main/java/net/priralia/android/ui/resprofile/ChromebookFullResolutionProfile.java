/*
 * Singleton ResolutionProfile for a 768 x 1294 screen with value index 14 and its own assets
 * folder, which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class ChromebookFullResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 768;
   private final int HEIGHT = 1294;

   private static ChromebookFullResolutionProfile gInstance =
      new ChromebookFullResolutionProfile();

   private ChromebookFullResolutionProfile() {
      super();
   }

   public static ChromebookFullResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "chromebook_full_bitmaps";
   }

   public int getValueIndex() {
      return 14;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 800 x 1300 fits, while 800 x 1280 fails on height.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
