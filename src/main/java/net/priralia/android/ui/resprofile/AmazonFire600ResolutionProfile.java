/*
 * Singleton ResolutionProfile for a 600 x 976 screen with value index 9 and its own assets folder,
 * which accepts only non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class AmazonFire600ResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 600;
   private final int HEIGHT = 976;

   private static AmazonFire600ResolutionProfile gInstance =
      new AmazonFire600ResolutionProfile();

   private AmazonFire600ResolutionProfile() {
      super();
   }

   public static AmazonFire600ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      return "amazon_fire_600_bitmaps";
   }

   public int getValueIndex() {
      return 9;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 600 x 1024 fits, while 600 x 960 and 540 x 976 do not.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
