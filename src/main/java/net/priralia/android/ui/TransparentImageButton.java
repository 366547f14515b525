/*
 * A Button that paints a solid rectangle the size of its image in the given color and then lets
 * Button draw the image over it, so transparent pixels show that color.
 */
package net.priralia.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TransparentImageButton extends Button {
   protected Paint mPaint;
   protected Rect mBackgroundRect;

   public TransparentImageButton(Bitmap img, int background) {
      super(img);
      mPaint = new Paint();
      mPaint.setColor(background);
      mBackgroundRect = new Rect(0,0,img.getWidth(),img.getHeight());
   }

   @Override
   public void setImage(Bitmap img) {
      // A null image keeps the previous rectangle.
      if(img != null) {
          mBackgroundRect =
             new Rect(0,0,img.getWidth(), img.getHeight());
      }

      super.setImage(img);
   }

   @Override
   public void onDraw(Canvas canvas) {
      canvas.drawRect(mBackgroundRect, mPaint);
      super.onDraw(canvas);
   }
}
