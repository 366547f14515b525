package net.priralia.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.MotionEvent;

import java.util.Vector;

/**
 * Basic component button. Has up,down, and perhaps also a disabled image.
 */
public class Button extends ImagePanel {
    private Bitmap mEnabledBitmap;
    protected Bitmap mPressedBitmap;
    private Bitmap mDisabledBitmap;
    private Label mLabel;
    private Typeface mTypeface;

    /**
     * Timer used for rapid fire events. i.e. so long as the button is pressed
     * these events will get fired.
     */
    private RapidFireTimer  mAutoFireTimer;

    /**
     * To be passed into the registered action listener(s)
     */
    private MotionEvent mAutoFireEvent;

    /**
     * Counts timer ticks since the last restart; autoFire starts only once it passes 1.
     */
    private int tickCount = 0;
    /**
     * Milliseconds between repeated actions while held; zero or less turns rapid fire off.
     */
    private long rapidFireRate = 0;

    /** Our listeners we notify via actionPerformed() upon button a click */
    public Vector<ActionListener> actionListeners = new  Vector<ActionListener>();

    protected boolean mPressed = false;

    private HapticFeedbackPerformer mHapticFeedbackPerformer;

    /** An enabled state asked for while pressed, applied when the press ends; null when none. */
    private Boolean mDeferredEnabled;

    public void setTypeface(Typeface mTypeface) {
        this.mTypeface = mTypeface;
        if (mLabel != null) {
            mLabel.setTypeFace(mTypeface);
        }
    }

    /**
     * @param p_Image
     */
    public Button(Bitmap p_Image) {
        this(p_Image, null);
    }

    public Button(Bitmap p_Image, Bitmap p_PressedBitmap) {
        this(p_Image, p_PressedBitmap, null);
    }

    public Button(Bitmap p_Image, Bitmap p_PressedBitmap, Bitmap p_DisabledBitmap) {
        super(p_Image);
        mEnabledBitmap = p_Image;
        mPressedBitmap = p_PressedBitmap;
        mDisabledBitmap = p_DisabledBitmap;
    }

    /**
     * Sets the foreground color of the button and of its label.
     *
     * @param p_FontColor
     */
    @Override
    public void setForeground(int p_FontColor) {
        super.setForeground(p_FontColor);
        if(mLabel != null) {
            mLabel.setForeground(p_FontColor);
        }
    }

    /**
     * Sets a label to be used as the button text.
     *
     * @param p_Text Text which should be displayed on this button
     */
    public void setText(String p_Text, int p_FontColor) {
        if(mLabel == null) {
            mLabel = new Label(p_Text, p_FontColor);
            mLabel.setForeground(getForeground());
            mLabel.setAlignment(Label.ALIGN_CENTER);
            mLabel.setVerticalAlignment(Label.VERTICAL_ALIGN_MIDDLE);
            mLabel.setLocation(0, 0);
            mLabel.setSize(getSize());
            if(mTypeface != null) {
                mLabel.setTypeFace(mTypeface);
            }
            add(mLabel);
        }
        mLabel.setText(p_Text);

    }

    public void setHapticFeedbackPerformer(HapticFeedbackPerformer p_Performer) {
        mHapticFeedbackPerformer = p_Performer;
    }


    public void setRapidFireRate(long p_Rate) {
        rapidFireRate = p_Rate;
    }

    @Override
    public void setEnabled(boolean p_Enabled) {
        // The enabled state and image stay fixed while pressed, so a press cannot end in a
        // disabled look or leave a stuck state; the change is applied when the press ends.
        if(mPressed == true) {
            mDeferredEnabled = p_Enabled;
            return;
        }
        mDeferredEnabled = null;
        // we'll switch out the button image for the disabled variant here
        if(mDisabledBitmap != null) {
            if(p_Enabled) {
                setImage(mEnabledBitmap);
            } else {
                setImage(mDisabledBitmap);
            }
        }
        super.setEnabled(p_Enabled);

    }

    /**
     * We'll notify our listeners on the down action below. On the up or cancel action
     * we'll just reset our state (i.e. painting the button to not "look pressed")
     */
    @Override
    public boolean onTouchEvent(MotionEvent p_Event) {
        if(isEnabled()) {
            if (p_Event.getAction() == MotionEvent.ACTION_DOWN) {
                setPressed(true);
                // send a haptic vibration (varying by device)
                if (mHapticFeedbackPerformer != null) {
                    mHapticFeedbackPerformer.performHapticFeedback();
                }
                // Listeners fire on the down action, not on release, so the first action is
                // immediate.
                ActionEvent actionEvent = notifyActionListeners(p_Event);
                // start the rapid fire button timer
                if (this.rapidFireRate > 0 && rapidFireAllowed(actionEvent)) {
                    // The down event is kept and sent again on every rapid fire tick.
                    mAutoFireEvent = p_Event;
                    startAutoFireTimer();
                }
                return true;
            } else if (p_Event.getAction() == MotionEvent.ACTION_UP
                    || p_Event.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                // allow for subclasses to handle up events
                buttonUp();
                cancelAutoFire();
            }
        }

        // Only the down action is consumed; up and other actions return false even when handled.
        return false;
    }

    @Override
    public void setVisible(boolean p_Visible) {
        super.setVisible(p_Visible);
        // if we're no longer visible, reset our state (i.e. non pressed)
        if(!p_Visible) {
            // The pressed look is cleared with a repaint; rapid fire stops.
            setPressed(false);
            cancelAutoFire();
        }
    }

    /**
     * Called when the button is released; subclasses may override it.
     */
    protected void buttonUp() {
        // Base class does nothing
    }

    protected boolean rapidFireAllowed(ActionEvent p_Event) {
        return true;
    }

    protected void setPressed(boolean p_Pressed) {
        if(p_Pressed != mPressed) {
            mPressed = p_Pressed;
            // since we're messing with the appearance of this component
            // we ask that it be repainted
            invalidate();
        }
        if(!p_Pressed && mDeferredEnabled != null) {
            setEnabled(mDeferredEnabled);
        }
    }

    /**
     * Starts the timer which will notify our listeners with further actionPerformed() events.
     */
    public void startAutoFireTimer() {
        // The timer runs for at most 60 seconds; for example, a rate of 100 gives about 600 ticks.
        // A timer still running from an earlier press is cancelled first.
        cancelAutoFire();
        mAutoFireTimer = new RapidFireTimer(60000, rapidFireRate);
        mAutoFireTimer.restart();
    }

    public void cancelAutoFire() {
        // Safe to call before any timer exists or after it has already stopped.
        if(mAutoFireTimer != null) {
            mAutoFireTimer.cancel();
        }
    }

    private void autoFire() {
        notifyActionListeners(mAutoFireEvent);
    }

    /**
     * Lets the parent cancel this button's pressed state and any running rapid fire.
     */
    @Override
    public boolean onParentTouchEvent(MotionEvent p_Event) {
        // Cancelling before unpressing ensures no further timer ticks fire after the parent takes
        // the touch.
        cancelAutoFire();
        setPressed(false);
        return true;
    }

    /**
     * Should be overwritten by subclasses if they are wishing to wrap the button's activation event with
     * additional information.
     * @param p_Event The MotionEvent data from which the ActionEvent instance will be constructed.
     * @return The action event instance which will ultimately get sent to the button listeners.
     */
    protected ActionEvent createActionEvent(MotionEvent p_Event) {
        return new ActionEvent(this);
    }

    /**
     * Calls actionPerformed() on every registered listener when the button is enabled.
     * @return The action event that was sent, or null when the button is disabled.
     */
    public ActionEvent notifyActionListeners(MotionEvent p_Event) {
        if(isEnabled()) {
            ActionEvent event = createActionEvent(p_Event);
            // no threads are used here, we're just carrying out a simple callback
            for(int i = 0; i < actionListeners.size(); i++) {
                // Indexed access lets the list be read without an iterator, and listeners run on
                // the calling thread.
                actionListeners.elementAt(i).actionPerformed(event);
            }
            return event;
        }
        else {
            return null;
        }
    }

    /**
     * Adds the listener unless it is already registered.
     */
    public void addActionListener(ActionListener p_Listener) {
        if(!actionListeners.contains(p_Listener)) {
            actionListeners.addElement(p_Listener);
        }
    }


    public void setEnabledImage(Bitmap p_Image) {
        super.setImage(p_Image);
        mEnabledBitmap = p_Image;
    }

    @Override
    public void onDraw(Canvas p_GraphicsContext) {
        super.onDraw(p_GraphicsContext);
        // When we're pressed, and we're actually enabled we'll display that image overlay.
        if(mPressed && isEnabled() && mPressedBitmap != null) {
            p_GraphicsContext.drawBitmap(mPressedBitmap, 0, 0, null);
        }
    }

    @Override
    public String toString() {
        return "net.priralia.android.ui.Button";
    }

    private class RapidFireTimer extends CountDownTimer {

        public RapidFireTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        public CountDownTimer restart() {
            CountDownTimer retVal = super.start();
            tickCount = 0;
            return retVal;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The first two ticks are skipped, so holding adds a delay before repeats;
            // CountDownTimer also ticks right away on start.
            if(tickCount > 1) {
                Button.this.autoFire();
            }
            tickCount++;
        }

    }
}
