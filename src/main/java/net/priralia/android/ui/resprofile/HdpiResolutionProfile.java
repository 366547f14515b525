/*
 * Singleton ResolutionProfile for a 480 x 690 screen with value index 0 and its own assets folder,
 * which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class HdpiResolutionProfile extends ResolutionProfile {
   private final int HDPI_WIDTH = 480;
   private final int HDPI_HEIGHT = 690;

   private static HdpiResolutionProfile gInstance =
      new HdpiResolutionProfile();

   private HdpiResolutionProfile() {
      super();
   }

   public static HdpiResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(HDPI_WIDTH, HDPI_HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "hdpi_assets";
   }

   @Override
   public int getValueIndex() {
      return 0;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 480 x 800 fits, while 320 x 800 does not.
      return (w >= HDPI_WIDTH && h >= HDPI_HEIGHT);
   }
}
