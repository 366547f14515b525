/*
 * Singleton ResolutionProfile reporting a 240 x 1 size with value index 2 and its own assets
 * folder, whose profileFits accepts every screen.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class LdpiResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 240;
   private final int HEIGHT = 1;

   private static LdpiResolutionProfile gInstance =
      new LdpiResolutionProfile();

   private LdpiResolutionProfile() {
      super();
   }

   public static LdpiResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "ldpi_bitmaps";
   }

   public int getValueIndex() {
      return 2;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // All three arguments are ignored, so any screen fits, tablets included.
      return true;
   }
}
