package net.priralia.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Component that draws one bitmap at its top-left corner, sized to that bitmap, through a Paint
 * that can carry an alpha. After the image it calls the base class's paintComponents, so anything
 * that call draws goes on top.
 */
public class ImagePanel extends Component {
	private Paint mPaint;
	protected Bitmap mBitmap;
	private int borderColor = Color.WHITE;

	public ImagePanel(Bitmap bitmap) {
		mPaint = new Paint();
		if (bitmap != null) {
			mBitmap = bitmap;			
			setSize(mBitmap.getWidth(), mBitmap.getHeight());
		}
	}

	public void setBorderColor(int color) {
		
		borderColor = color;
	}
	
	public Bitmap getImage() {
		return mBitmap;
	}
	
	/**
	 * The alpha goes straight to Paint.setAlpha, where 0 is transparent and 255 is opaque.
	 */
	public void setAlpha(int alpha) {
		if (mPaint == null) {
			mPaint = new Paint();
		}
		
		mPaint.setAlpha(alpha);
	}
	
	/**
	 * A null image keeps the current bitmap and size, but a repaint is still requested.
	 */
	public void setImage(Bitmap image) {
		if (image != null) {
			mBitmap = image;			
			setSize(mBitmap.getWidth(), mBitmap.getHeight());
		}
		invalidate();
	}

	@Override
	public void onDraw(Canvas g) {
		if (mBitmap != null) {
			if (mPaint != null) {				
				
				g.drawBitmap(mBitmap, 0, 0, mPaint);
			} else {
				g.drawBitmap(mBitmap, 0, 0, null);
				
			}
		}
				
		super.paintComponents(g);
	}
	


}
