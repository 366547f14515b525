/*
 * Singleton ResolutionProfile for a 1080 x 1920 screen with value index 8, 13 word search columns,
 * 10 rows and a scale of 1, which accepts only tablets of exact sizes.
 */
package net.priralia.android.ui.resprofile;

import net.priralia.android.ui.Dimension;
import net.priralia.android.ui.ResolutionProfile;

public class AmazonTV1080ResolutionProfile extends ResolutionProfile {
   private int AMAZON_TV_1080_WIDTH = 1080;
   private int AMAZON_TV_1080_HEIGHT = 1920;
   private int AMAZON_TV_1080_AUX_HEIGHT = 1794;

   private static AmazonTV1080ResolutionProfile gInstance =
      new AmazonTV1080ResolutionProfile();

   /**
    * Protected rather than private, so subclasses can be built, though getInstance returns the one
    * instance made here.
    */
   protected AmazonTV1080ResolutionProfile() {
      super();
   }

   public static AmazonTV1080ResolutionProfile getInstance() {
      return gInstance;
   }

   @Override
   public Dimension getSize() {
      return new Dimension(AMAZON_TV_1080_WIDTH, AMAZON_TV_1080_HEIGHT);
   }

   @Override
   public boolean profileFits(int w, int h, boolean isTablet) {
      // Not tablet
      if(!isTablet) {
         return false;
      }

      // Exact matches only: 1080 x 1920 and 1080 x 1794 in portrait and 1920 x 1080 in landscape;
      // 1794 x 1080 and 1080 x 1800 do not fit.
      return (w == AMAZON_TV_1080_WIDTH &&
              (h == AMAZON_TV_1080_HEIGHT || h == AMAZON_TV_1080_AUX_HEIGHT)) ||
         (w == AMAZON_TV_1080_HEIGHT &&
          h == AMAZON_TV_1080_WIDTH);
   }

   @Override
   public String getAssetsFolder() {
      return "amazon_1080_bitmaps";
   }

   public int getNumWordSearchColumns() {
      return 13;
   }

   public int getNumWordSearchRows() {
      return 10;
   }

   public float getScale() {
      return 1F;
   }

   public int getValueIndex() {
      return 8;
   }
}
