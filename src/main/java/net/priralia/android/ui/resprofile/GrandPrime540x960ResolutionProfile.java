/*
 * Singleton ResolutionProfile for a 540 x 960 screen with value index 17, which accepts only
 * non-tablet screens at least that large.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class GrandPrime540x960ResolutionProfile extends ResolutionProfile {
   private final int WIDTH = 540;
   private final int HEIGHT = 960;

   private static GrandPrime540x960ResolutionProfile gInstance =
      new GrandPrime540x960ResolutionProfile();

   private GrandPrime540x960ResolutionProfile() {
      super();
   }

   public static GrandPrime540x960ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(WIDTH, HEIGHT);
   }

   @Override
   public String getAssetsFolder() {
      // Returns null, so this profile names no assets folder of its own.
      return null;
   }

   @Override
   public int getValueIndex() {
      return 17;
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Tablet
      if(isTablet) {
         return false;
      }

      // Both sides must reach the size: 540 x 960 fits, while 540 x 900 does not.
      return (w >= WIDTH && h >= HEIGHT);
   }
}
