/*
 * Shows a value in a text view inside a bordered window and lets the user drag that text sideways
 * within the window. Touch events arrive in onTouch. onTouch records the press, moves the text
 * with the finger through moveText, and reports each press, drag increment and release to a
 * PreviewWindowListener, with a commit on release. setValue and applyStep keep the value inside
 * minValue..maxValue and write it into the text in AUTO mode; in CUSTOM mode the caller supplies
 * the text. While the finger stays down, applyStep reposts itself through a weakly held
 * StepRunnable, and the repeat gets faster after the first second.
 */
package com.norvazo.wallpaper.ui.custom.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvazo.wallpaper.R;

import java.lang.ref.WeakReference;

/**
 * UI Preview Window which support display value-to-be-adjusted and drag gesture to change the value.
 */
public class PreviewWindow extends RelativeLayout implements View.OnTouchListener {

    /**
     * Decides whether the text view mirrors the value; the int codes are what the previewMode XML
     * attribute holds, and fromCode maps them back.
     */
    public enum Mode {
        /**
         * The current value is shown as the content text.
         */
        AUTO(0),
        /**
         * The content text is set by the caller.
         */
        CUSTOM(1);

        private final int code;

        Mode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown codes fall back to AUTO, so an attribute value such as 7 still gives a valid
         * mode.
         */
        public static Mode fromCode(int code) {
            switch (code) {
                case 0:
                    return AUTO;
                case 1:
                    return CUSTOM;
                default:
                    return AUTO;
            }
        }
    }

    public static int defaultValue = 300;

    /**
     * Repeat intervals in milliseconds between steps: slowRepeatDelay for the first second of a
     * press, fastRepeatDelay after it.
     */
    private static long slowRepeatDelay = 300;
    private static long fastRepeatDelay = 100;

    /**
     * Bound to the looper of the thread that builds the view; it cancels commitRunnable on each
     * new press.
     */
    private Handler handler = new Handler();

    /**
     * Cleared on each press and by commitRunnable; commitRunnable reports a commit only while this
     * is true.
     */
    public boolean pendingStep = false;
    public boolean dragging = false;

    private PreviewWindowListener listener;
    private TextView valueText;

    private VelocityTracker velocityTracker;
    private StepRunnable stepper;
    /**
     * Pointer x from the previous event, so each move reports only the increment since then.
     */
    private float lastX;

    /**
     * True from down until up or cancel; applyStep reschedules itself only while it is set.
     */
    private boolean pressed = false;
    /**
     * Amount added or subtracted per step; init turns a non-positive XML value into 1.
     */
    private int slowStep = 1;
    /**
     * Text view x read once after construction; moveText doubles it to get the right-hand snap
     * position.
     */
    private float contentX = 0;
    private float downX = 0;
    private float textLeft = 0;
    /**
     * Text view's left edge at press time, added to the finger displacement so the text moves on
     * from where it was instead of jumping to zero.
     */
    private float startOffset = 0;

    private boolean isFirstTouch = false;
    private boolean isLayoutDone = false;

    private long pressTime = 0;
    /**
     * -1 steps down, 1 steps up, and any other value leaves the value unchanged in getNextValue.
     */
    private int stepDirection = 0;

    private Mode mode = Mode.AUTO;
    private int value = 0;
    private int minValue = 0;
    private int maxValue = 100;
    /**
     * Id of the finger that drives the drag; INVALID_POINTER_ID after up or cancel.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Index of the active pointer, refreshed at the end of every onTouch call.
     */
    private int pointerIndex = 0;

    public PreviewWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(AttributeSet attrs) {
        // Inflates the layout into this view and keeps its text view, which init, moveText and the
        // setters all work on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_snapping_stepper, this, true);
        valueText = findViewById(R.id.tvStepperContent);

        Drawable windowBackground = null;
        Drawable contentBackground = null;
        String contentText = "";
        float contentTextSize = 0;

        // Without XML attributes the field defaults stay in force: AUTO mode, range 0..100, value
        // 0, step 1.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PreviewWindow);
            mode = Mode.fromCode(ta.getInt(R.styleable.PreviewWindow_previewMode, Mode.AUTO.getCode()));

            // Min and max are read before the value so clampValue uses the XML range; previewValue
            // 150 with a max of 100 becomes 100.
            minValue = ta.getInt(R.styleable.PreviewWindow_previewMinValue, minValue);
            maxValue = ta.getInt(R.styleable.PreviewWindow_previewMaxValue, maxValue);
            value = clampValue(ta.getInt(R.styleable.PreviewWindow_previewValue, value));
            slowStep = ta.getInt(R.styleable.PreviewWindow_previewSlowStep, slowStep);
            if (slowStep <= 0) {
                slowStep = 1;
            }

            contentText = ta.getString(R.styleable.PreviewWindow_previewContentText);
            windowBackground = ta.getDrawable(R.styleable.PreviewWindow_previewWindowBackground);
            contentBackground = ta.getDrawable(R.styleable.PreviewWindow_previewContentBackground);
            contentTextSize = ta.getFloat(R.styleable.PreviewWindow_previewContentTextSize, 0);
            // Releases the TypedArray; nothing may be read from ta after this.
            ta.recycle();
        }

        if (windowBackground != null) {
            setBackground(windowBackground);
        } else {
            setBackground(getResources().getDrawable(R.drawable.border_drag_preview_image));
        }

        if (contentBackground != null) {
            setContentBackground(contentBackground);
        }

        // A size of 0, the attribute default, keeps the text size from the layout.
        if (contentTextSize > 0) {
            setContentTextSize(contentTextSize);
        }

        if (mode == Mode.AUTO) {
            // Init content text.
            valueText.setText(String.valueOf(value));
        } else {
            // Init content text.
            valueText.setText(contentText);
        }

        setOnTouchListener(this);
        stepper = new StepRunnable(this);

        // Deferred to a later message because getX and getLeft are 0 until the view has been laid
        // out.
        new Handler().post(this::captureLayout);
    }

    private void captureLayout() {
        contentX = valueText.getX();
        textLeft = valueText.getLeft();
    }

    /**
     * Consumes every event and asks the parent not to intercept, so one gesture stays with this
     * view from down to up.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press cancels any pending commitRunnable and resets pendingStep, so a
                // commit left from an earlier gesture cannot fire during this one.
                handler.removeCallbacks(commitRunnable);

                pressed = true;
                pendingStep = false;
                downX = event.getX();
                activePointerId = event.getPointerId(0);
                captureStartOffset();
                pressTime = System.currentTimeMillis();

                // A fresh tracker for each gesture, recycled on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }

                lastX = getEventX(event);
                if (listener != null) {
                    listener.onTouchDown();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchUp();
                    // onTouchUp comes before onValueCommit, and both also fire on cancel, so a
                    // cancelled drag still commits.
                    listener.onValueCommit();
                }
                pressed = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Absolute placement: with downX 50, startOffset 20 and the finger now at 120,
                // distance is 90, which is the press-time left edge moved by the 70 px the finger
                // travelled.
                final float distance = event.getX() - downX + startOffset;
                dragging = true;
                moveText(distance);
                final float currentX = getEventX(event);
                // Incremental: if lastX was 110 and currentX is 120, onDragMove receives 10.
                float delta = currentX - lastX;
                if (listener != null) {
                    listener.onDragMove(delta);
                }
                lastX = currentX;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                // Only lifting the driving finger hands over control. Lifting index 0 switches to
                // index 1, and lifting any other index switches to 0. lastX jumps to the new
                // finger so the next delta does not spike.
                if (pointerId == activePointerId) {
                    final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                }
        }

        // Computed after the switch, so getEventX in the cases above used the index saved from the
        // previous event; findPointerIndex gives -1 for an id it does not know, and getEventX then
        // falls back to the primary pointer.
        int pId = activePointerId == MotionEvent.INVALID_POINTER_ID ? 0 : activePointerId;
        pointerIndex = event.findPointerIndex(pId);

        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return true;
    }

    /**
     * Falls back to the primary pointer when the tracked pointer index can not be read.
     */
    private float getEventX(MotionEvent event) {
        try {
            return event.getX(pointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    private void captureStartOffset() {
        // Takes the text's current left edge as the drag origin, which reflects where the previous
        // drag left it.
        startOffset = valueText.getLeft();
    }

    private void moveText(float distance) {
        // A fresh params object that keeps only the size and margins; any RelativeLayout rules
        // from the layout file no longer apply to the text.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.leftMargin = (int) distance;

        // Out of bounds on either side snaps to an edge. A distance of -20 pins the text at 0, and
        // an overflow to the right pins it at contentX * 2.
        if (params.leftMargin < 0 || params.leftMargin + valueText.getWidth() > getWidth()) {
            if (distance < 0) {
                // Move to left max
                params.leftMargin = 0;
            } else {
                // Move to right max
                params.leftMargin = (int) (contentX * 2);
            }
        }
        params.topMargin = 0;
        params.width = valueText.getWidth();
        params.height = valueText.getHeight();

        valueText.setLayoutParams(params);
    }

    /**
     * Example: value 5, slowStep 2 and stepDirection 1 give 7; the result is not clamped here.
     */
    private int getNextValue() {
        switch (stepDirection) {
            case -1:
                return value - slowStep;
            case 0:
                return value;
            case 1:
                return value + slowStep;
            default:
                return value;
        }
    }

    /**
     * Commits only when a step is pending and a listener exists; the flag is cleared before the
     * callback so that commit is reported once.
     */
    private Runnable commitRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingStep) {
                if (listener != null) {
                    pendingStep = false;
                    listener.onValueCommit();
                }
            }
        }
    };

    /**
     * Clamps the next value into the range: with max 100, value 99 and step 5, the value becomes
     * 100.
     */
    private void applyStep() {
        int nextValue = getNextValue();

        if (nextValue < minValue) {
            nextValue = minValue;
        }

        if (nextValue > maxValue) {
            nextValue = maxValue;
        }

        value = nextValue;

        if (mode == Mode.AUTO) {
            valueText.setText(String.valueOf(value));
        }

        if (pressed) {
            // another step
            long timeDelta = System.currentTimeMillis() - pressTime;
            // Held 1500 ms the next step comes after fastRepeatDelay (100 ms); held 400 ms it waits
            // slowRepeatDelay (300 ms).
            long delay = timeDelta > 1000 ? fastRepeatDelay : slowRepeatDelay;
            postDelayed(stepper, delay);
        }
    }

    public void setOnPreviewWindowListener(PreviewWindowListener listener) {
        this.listener = listener;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Stores the mode only; the text keeps its content until the next setValue or applyStep.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getValue() {
        return value;
    }

    /**
     * Clamps first: with range 0..100, setValue(-3) stores 0.
     */
    public void setValue(int newValue) {
        this.value = clampValue(newValue);

        if (mode == Mode.AUTO) {
            valueText.setText(String.valueOf(value));
        }
    }

    /**
     * Max is checked before min, so when min exceeds max, say min 50 and max 10, a value of 30
     * returns 10 but a value of 5 returns 50.
     */
    public int clampValue(int value) {
        if (value > maxValue) {
            value = maxValue;
        } else if (value < minValue) {
            value = minValue;
        }

        return value;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * The current value is not re-clamped; the new bound takes effect at the next setValue or
     * applyStep.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getValueSlowStep() {
        return slowStep;
    }

    public void setValueSlowStep(int slowStep) {
        this.slowStep = slowStep;
    }

    public void setContentBackground(int res) {
        valueText.setBackgroundResource(res);
    }

    public void setContentBackground(Drawable d) {
        valueText.setBackground(d);
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setContentTextColor(int id) {
        valueText.setTextColor(this.getResources().getColor(id));
    }

    public void setText(String text) {
        valueText.setText(text);
    }

    /**
     * TextView.setTextSize(float) reads the size as scaled pixels.
     */
    public void setContentTextSize(float textSize) {
        valueText.setTextSize(textSize);
    }

    /**
     * 0 until the posted layout capture has run.
     */
    public float getContentX() {
        return contentX;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Handle non-blocking runnable, and have the possibility destroy reference, at any time.
     */
    static class StepRunnable implements Runnable {
        /**
         * Weak, so a pending post does not keep the view alive after it is gone.
         */
        private WeakReference<PreviewWindow> mStepperRef;

        StepRunnable(PreviewWindow stepper) {
            mStepperRef = new WeakReference<>(stepper);
        }

        @Override
        public void run() {
            PreviewWindow stepper = mStepperRef.get();
            // Does nothing once the view has been collected.
            if (stepper != null) {
                stepper.applyStep();
            }
        }
    }
}
