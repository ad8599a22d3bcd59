// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library, not served here).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An image view that zooms by pinch (1x to 3x) and pans by drag. The drawable is laid out by the
 * scale type (base matrix), the gestures add a supplementary matrix on top, and the image is kept
 * covering the view where it is larger than the view. With scroll-edge dispatch on, a drag that
 * cannot move the image further sideways is left to the parent (e.g. a ViewPager).
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    // Set by ImageView's constructor from XML before the fields above exist, so no initializer.
    private ScaleType scaleType;
    private boolean dispatchScrollEdge = true;
    private OnScaleChangedListener onScaleChangeListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector dragDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (scaleType == null) scaleType = ScaleType.FIT_CENTER;
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getScale();
                float factor = detector.getScaleFactor();
                factor = Math.max(1f / current, Math.min(factor, MAX_SCALE / current));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                if (onScaleChangeListener != null) {
                    onScaleChangeListener.onScaleChange(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                RectF before = getDisplayRect();
                translate(-distanceX, -distanceY);
                RectF after = getDisplayRect();
                boolean stuckSideways = before != null && Math.abs(after.left - before.left) < 0.5f
                        && Math.abs(distanceX) > Math.abs(distanceY);
                ViewParent parent = getParent();
                if (dispatchScrollEdge && stuckSideways && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) return;
        this.scaleType = scaleType;
        update();
    }

    /** The scale type the image is laid out by (the view itself draws through a matrix). */
    @Override
    public ScaleType getScaleType() {
        return scaleType != null ? scaleType : super.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    public void setDispatchScrollEdge(boolean dispatchScrollEdge) {
        this.dispatchScrollEdge = dispatchScrollEdge;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        onScaleChangeListener = listener;
    }

    /** The zoom the gestures added: 1 at the scale type's layout. */
    public float getScale() {
        return getMatrixScale(suppMatrix);
    }

    /** The scale of a matrix (its x axis length). */
    public float getMatrixScale(Matrix matrix) {
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Copies the matrix the drawable is drawn with (layout and gestures) into matrix. */
    public void getDisplayMatrix(Matrix matrix) {
        matrix.set(drawMatrix);
    }

    /** The drawable's bounds in view coordinates, or null without a drawable. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Pans the image by dx, dy view pixels, as far as it still covers the view. */
    public void translate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        ViewParent parent = getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) dragDetector.onTouchEvent(event);
        return true;
    }

    /** Lays the drawable out by the scale type and drops any zoom or pan. */
    private void update() {
        if (drawMatrix == null || scaleType == null) return;
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable d = getDrawable();
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            switch (scaleType) {
                case CENTER:
                    baseMatrix.postTranslate((vw - dw) / 2, (vh - dh) / 2);
                    break;
                case CENTER_CROP:
                case CENTER_INSIDE: {
                    float scale = scaleType == ScaleType.CENTER_CROP
                            ? Math.max(vw / dw, vh / dh) : Math.min(1f, Math.min(vw / dw, vh / dh));
                    baseMatrix.postScale(scale, scale);
                    baseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
                    break;
                }
                default: {
                    Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                            : scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                            : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                    baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), fit);
                }
            }
            baseMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
        }
        apply();
    }

    /** Keeps the image covering the view (centred where it is smaller) and draws it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = correction(rect.left, rect.right, getPaddingLeft(), getWidth() - getPaddingRight());
            float dy = correction(rect.top, rect.bottom, getPaddingTop(), getHeight() - getPaddingBottom());
            if (dx != 0 || dy != 0) {
                suppMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, float viewStart, float viewEnd) {
        if (end - start <= viewEnd - viewStart) {
            return (viewStart + viewEnd) / 2 - (start + end) / 2;
        }
        if (start > viewStart) return viewStart - start;
        if (end < viewEnd) return viewEnd - end;
        return 0;
    }
}
