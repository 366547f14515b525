/*
 * Singleton ResolutionProfile for a 320 x 404 screen with value index 1 and 11 word search columns
 * and rows, which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class MdpiResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 320;
   private final int HEIGHT = 404;

   private static MdpiResolutionProfile gInstance =
      new MdpiResolutionProfile();

   private MdpiResolutionProfile() {
      super();
   }

   public static MdpiResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "mdpi_bitmaps";
   }

   public int getNumWordSearchColumns() {
      return 11;
   }

   public int getNumWordSearchRows() {
      return 11;
   }

   public int getValueIndex() {
      return 1;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 320 x 480 fits, while 320 x 400 does not.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
