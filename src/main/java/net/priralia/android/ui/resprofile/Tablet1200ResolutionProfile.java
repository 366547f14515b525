/*
 * Defines one shared profile instance with a fixed 1200 by 1848 game size, the bitmap folder it
 * names, and layout value index 10, which ApplicationPanel.getValue uses to pick an entry from
 * each layout array.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

/**
 * Singleton profile for non-tablet screens at least 1200x1848.
 */
public class Tablet1200ResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 1200;
   private final int HEIGHT = 1848;

   private static Tablet1200ResolutionProfile gInstance =
      new Tablet1200ResolutionProfile();

   private Tablet1200ResolutionProfile() {
      super();
   }

   public static Tablet1200ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "tablet_1200_bitmaps";
   }

   public int getValueIndex() {
      return 10;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the minimum, so a 1200 by 1800 display fails here on its height.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
