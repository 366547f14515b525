/*
 * Defines one shared profile instance with a fixed 900 by 1386 game size, the bitmap folder it
 * names, and layout value index 11, which ApplicationPanel.getValue uses to pick an entry from
 * each layout array.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

/**
 * Singleton profile for non-tablet screens at least 900x1386.
 */
public class TabletScaled900ResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 900;
   private final int HEIGHT = 1386;

   private static TabletScaled900ResolutionProfile gInstance =
      new TabletScaled900ResolutionProfile();

   private TabletScaled900ResolutionProfile() {
      super();
   }

   public static TabletScaled900ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "tablet_scaled_900_bitmaps";
   }

   public int getValueIndex() {
      return 11;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // With w and h as the caller passes them, 900 by 1386 or larger fits, while 1080 by 1380
      // fails on its height.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
