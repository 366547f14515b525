/*
 * Counts down from a start time in milliseconds, draws the time left as m:ss text and tells
 * registered listeners when the shown second changes. restart, addTime and resume each start a
 * CountDownTimer. Its onTick stores the time left and calls checkForRepaint, which compares the
 * second to show with the one onDraw last drew. onFinish reports zero and clears mRunning.
 */
package net.priralia.android.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;

import java.util.Vector;

public class TimerPanel extends Component {
   private long mMillisLeft = 0;
   private Rect mEmBounds;
   private Paint mPaint;
   private int mDrawingX;
   private int mDrawingY;
   private int mFontSize;
   /**
    * Caps the shown seconds: a 90000 ms start gives 90, so the first draw shows 1:30 rather than
    * the 1:31 that the plus-one formula would give.
    */
   private int mStartSeconds = 0;
   /**
    * Set only in onDraw, so until a redraw runs, each tick whose second still differs fires the
    * listeners again.
    */
   private int mSecondsAtLastRepaint;
   private Vector<TimerListener> mTimerListeners;
   private MyTimer mTimer;
   private Typeface mTypeFace = Typeface.DEFAULT;
   /**
    * pause leaves this set, so resume restarts the timer; stop and onFinish clear it.
    */
   private boolean mRunning = false;

   public TimerPanel(ApplicationPanel panel, int fontSize) {
      mFontSize = fontSize;
      mPaint = new Paint();
      mEmBounds = new Rect();
      mTimerListeners = new Vector<TimerListener>();
      setSize(100, 100);
   }

   public void setFontSize(int size) {
      mFontSize = size;
      updatePaintObject();
   }

   public long getMillisRemaining() {
      return mMillisLeft;
   }

   public int getFontSize() {
      return mFontSize;
   }

   public void resetDisplay(long millis) {
      mStartSeconds = (int) (millis / 1000);
      mMillisLeft = millis;
      invalidate();
   }

   public boolean isRunning() {
      return mRunning;
   }

   public void addTimerListener(TimerListener listener) {
      // Duplicates, judged by equals, are ignored.
      if(!mTimerListeners.contains(listener)) {
         mTimerListeners.add(listener);
      }
   }

   public void fireListeners(long millisLeft) {
      for(int i = 0; i < mTimerListeners.size(); ++i) {
         mTimerListeners.get(i).timerTicked(millisLeft);
      }
   }

   @Override
   public void setForeground(int color) {
      super.setForeground(color);
      updatePaintObject();
   }

   private class MyTimer extends CountDownTimer {

      public MyTimer(long millisInFuture, long interval) {
         super(millisInFuture, interval);
      }

      @Override
      public void onFinish() {
         // Listeners hear 0 before mMillisLeft is cleared, so getMillisRemaining called from a
         // listener still returns the last tick's value.
         mRunning = false;
         fireListeners(0);
         mMillisLeft = 0;
         invalidate();
      }

      @Override
      public void onTick(long millisLeft) {
         mMillisLeft = millisLeft;
         checkForRepaint();
      }
   }

   public void checkForRepaint() {
      int secondsLeft;

      if(mMillisLeft == 0) {
         secondsLeft = 0;
      }
      else {
         // Whole seconds plus one, capped by mStartSeconds: 89500 ms gives 89 + 1 = 90, and 1000
         // ms gives 2.
         secondsLeft = Math.min(
            ((int)((((float) mMillisLeft)/1000))) + 1,
            this.mStartSeconds);
      }

      if(secondsLeft != mSecondsAtLastRepaint) {
         fireListeners(mMillisLeft);
         invalidate();
      }
   }

   public void updatePaintObject() {
      mPaint.setColor(getForeground());
      mPaint.setTypeface(mTypeFace);
      mPaint.setTextSize(mFontSize);
      mDrawingX = 0;
      // drawText places text at its baseline, so the height of "M" in the current size and
      // typeface becomes y, which brings the tops of capitals near the top edge.
      mPaint.getTextBounds("M", 0, 1, mEmBounds);
      mDrawingY = mEmBounds.height();
   }

   public void setTypeFace(Typeface typeFace) {
      mTypeFace = typeFace;
      updatePaintObject();
      invalidate();
   }

   @Override
   public void onDraw(Canvas canvas) {
      int minutes;
      int seconds;
      String strSeconds;

      if(mMillisLeft == 0) {
         mSecondsAtLastRepaint = 0;
      }
      else {
         mSecondsAtLastRepaint =
            Math.min(
               ((int)((((float) mMillisLeft)/1000))) + 1,
               this.mStartSeconds);
      }

      // 75 seconds gives 1 and 15, drawn as 1:15; 65 gives 1:05 after padding.
      minutes = mSecondsAtLastRepaint / 60;
      seconds = mSecondsAtLastRepaint % 60;

      strSeconds = String.valueOf(seconds);
      if(strSeconds.length() == 1) {
         strSeconds = "0" + strSeconds;
      }

      strSeconds = minutes + ":" + strSeconds;

      canvas.drawText(strSeconds, mDrawingX, mDrawingY, mPaint);
   }

   public void stop() {
      mRunning = false;

      if(mTimer != null) {
         mTimer.cancel();
      }
   }

   /**
    * This always builds a new timer with 10 ms ticks. Any timer created earlier is cancelled.
    */
   public void restart(long startMillis) {
      if(mTimer != null) {
         mTimer.cancel();
      }
      mRunning = true;
      mStartSeconds = (int)(startMillis/1000);
      mTimer = new MyTimer(startMillis, 10);
      mMillisLeft = startMillis;
      invalidate();
      mTimer.start();
   }

   // Add time to the timer. This method can be used to add or remove
   // time to the timer, simply by passing in negative arguments.
   public void addTime(long t) {
      mTimer.cancel();
      // The cap follows the new total: 30000 ms plus 15000 gives 45000 and mStartSeconds 45, while
      // t of -10000 gives 20000 and 20.
      mStartSeconds = (int) ((mMillisLeft += t)/1000);
      mTimer = new MyTimer(mMillisLeft, 10);
      mTimer.start();
      invalidate();
   }

   public void pause() {
      if(mTimer != null) {
         mTimer.cancel();
      }
   }

   public void resume() {
      if(mRunning) {
         // This also resets the cap: paused at 45500 ms, mStartSeconds becomes 45, so 0:45 shows
         // until the time drops below 44000 ms.
         restart(mMillisLeft);
      }
   }
}
