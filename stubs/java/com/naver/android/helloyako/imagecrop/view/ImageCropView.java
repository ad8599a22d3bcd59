// Stand-in for com.naver.android.helloyako.imagecrop.view.ImageCropView (ImageCropView library,
// not served here).
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * An image view with a crop frame of a set aspect ratio, as large as fits inside the view less a
 * margin, centred. The image first covers the frame (centre crop); a pinch zooms it (1x to 3x) and
 * a drag pans it, always keeping the frame covered. getCroppedImage() cuts the bitmap region
 * under the frame.
 */
public class ImageCropView extends ImageView {
    private static final String TAG = "ImageCropView";
    private static final float MAX_SCALE = 3f;
    private static final int MARGIN_DP = 16;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] values = new float[9];
    private int aspectRatioWidth = 1;
    private int aspectRatioHeight = 1;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector dragDetector;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                suppMatrix.getValues(values);
                float current = values[Matrix.MSCALE_X];
                float factor = Math.max(1f / current, Math.min(detector.getScaleFactor(), MAX_SCALE / current));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        // Only drags are handled. Unlike the library, which builds on ImageViewTouch, a fling does
        // not keep the image moving and a double tap does not zoom.
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
    }

    /** Sets the frame's aspect ratio, e.g. the screen's width and height. */
    public void setAspectRatio(int aspectRatioWidth, int aspectRatioHeight) {
        if (aspectRatioWidth <= 0 || aspectRatioHeight <= 0) return;
        this.aspectRatioWidth = aspectRatioWidth;
        this.aspectRatioHeight = aspectRatioHeight;
        update();
    }

    /** A copy of the matrix the image is drawn with (layout, zoom and pan). */
    public Matrix getImageViewMatrix() {
        return new Matrix(drawMatrix);
    }

    /** Logs a matrix's scale and translation. */
    public void printMatrix(Matrix matrix) {
        matrix.getValues(values);
        Log.d(TAG, "matrix: scale " + values[Matrix.MSCALE_X] + " x " + values[Matrix.MSCALE_Y]
                + ", translate " + values[Matrix.MTRANS_X] + ", " + values[Matrix.MTRANS_Y]
                + " " + Arrays.toString(values));
    }

    /** True while a pinch is changing the scale. */
    public boolean isChangingScale() {
        return scaleDetector != null && scaleDetector.isInProgress();
    }

    /** The part of the bitmap under the crop frame, or null when no bitmap is shown. */
    public Bitmap getCroppedImage() {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null
                || d.getIntrinsicWidth() <= 0 || cropRect.isEmpty()) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        Matrix inverse = new Matrix();
        if (!drawMatrix.invert(inverse)) return null;
        RectF region = new RectF(cropRect);
        inverse.mapRect(region);
        // From drawable units (density-scaled) to bitmap pixels.
        float toPixels = (float) bitmap.getWidth() / d.getIntrinsicWidth();
        int left = Math.max(0, Math.round(region.left * toPixels));
        int top = Math.max(0, Math.round(region.top * toPixels));
        int right = Math.min(bitmap.getWidth(), Math.round(region.right * toPixels));
        int bottom = Math.min(bitmap.getHeight(), Math.round(region.bottom * toPixels));
        if (right <= left || bottom <= top) return null;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) dragDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) return;
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    /** Places the frame and lays the drawable out to cover it, dropping any zoom or pan. */
    private void update() {
        if (drawMatrix == null) return;
        baseMatrix.reset();
        suppMatrix.reset();
        cropRect.setEmpty();
        float margin = MARGIN_DP * getResources().getDisplayMetrics().density;
        float vw = getWidth() - 2 * margin;
        float vh = getHeight() - 2 * margin;
        if (vw > 0 && vh > 0) {
            float ratio = (float) aspectRatioWidth / aspectRatioHeight;
            float w = Math.min(vw, vh * ratio);
            float h = w / ratio;
            float left = (getWidth() - w) / 2;
            float top = (getHeight() - h) / 2;
            cropRect.set(left, top, left + w, top + h);
        }
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && !cropRect.isEmpty()) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float scale = Math.max(cropRect.width() / dw, cropRect.height() / dh);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate(cropRect.centerX() - dw * scale / 2, cropRect.centerY() - dh * scale / 2);
        }
        apply();
    }

    /** Keeps the image covering the frame and draws it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && !cropRect.isEmpty()) {
            RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(image);
            float dx = image.left > cropRect.left ? cropRect.left - image.left
                    : image.right < cropRect.right ? cropRect.right - image.right : 0;
            float dy = image.top > cropRect.top ? cropRect.top - image.top
                    : image.bottom < cropRect.bottom ? cropRect.bottom - image.bottom : 0;
            if (dx != 0 || dy != 0) {
                suppMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
        invalidate();
    }
}
