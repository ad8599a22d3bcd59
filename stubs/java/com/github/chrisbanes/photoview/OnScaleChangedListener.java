// Stand-in for com.github.chrisbanes.photoview.OnScaleChangedListener (PhotoView, not served here).
package com.github.chrisbanes.photoview;

/**
 * Told each time a pinch changes the scale, with the step's factor and focus point.
 */
public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
