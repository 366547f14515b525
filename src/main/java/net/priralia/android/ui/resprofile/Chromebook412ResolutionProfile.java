/*
 * Singleton ResolutionProfile for a 412 x 624 screen with value index 13 and 11 word search
 * columns and rows, which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class Chromebook412ResolutionProfile extends ResolutionProfile {
   private static final Chromebook412ResolutionProfile gInstance =
      new Chromebook412ResolutionProfile();

   private final int WIDTH = 412;
   private final int HEIGHT = 624;

   private Chromebook412ResolutionProfile() {
      super();
   }

   public static Chromebook412ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "chromebook_412_bitmaps";
   }

   public int getNumWordSearchColumns() {
      return 11;
   }

   public int getNumWordSearchRows() {
      return 11;
   }

   public int getValueIndex() {
      return 13;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 412 x 700 fits, while 400 x 700 does not.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
