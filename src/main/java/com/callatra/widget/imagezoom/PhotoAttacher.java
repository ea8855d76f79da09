/*
 * Adds zoom and pan to an ImageView through three matrices. baseMatrix fits the drawable,
 * centered, into the padded view; suppMatrix holds the user's zoom and offset; drawMatrix is base
 * followed by supp and is what the view draws with. onTouch feeds each event to the scale and
 * gesture detectors, whose callbacks change suppMatrix and then call apply, which pulls the image
 * back inside the view. update must run whenever the drawable or the view size changes, since it
 * rebuilds baseMatrix and drops any zoom.
 */
package com.callatra.widget.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放手势：图片先按比例居中放进控件，之后
 * 双指缩放（1 到 3 倍）、双击在 1 倍和 2 倍间切换、放大后单指拖动；单击回调 ViewTapListener。
 * 放大时拖动不交给外层 ViewPager，还原到 1 倍后才能翻页。
 */
public class PhotoAttacher implements View.OnTouchListener {

    /**
     * 单击图片的回调，x、y 为点击位置（控件坐标）
     */
    public interface ViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Scratch array for getScale, reused so that reading the scale allocates nothing.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ViewTapListener viewTapListener;

    public PhotoAttacher(ImageView view) {
        imageView = view;
        // The MATRIX scale type is needed for the matrix passed to setImageMatrix in apply to take
        // effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);

        scaleDetector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        // Clamps the step so the resulting scale stays within 1 to MAX_SCALE.
                        // Example: at scale 2.5, a raw factor of 1.5 is cut to 1.2, which reaches
                        // 3. At scale 1.2, a factor of 0.5 is raised to about 0.83, which reaches
                        // 1.
                        factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
                        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(view.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (viewTapListener != null) {
                            // Fires only once the double-tap window has passed, so a double tap
                            // never also reports a single tap.
                            viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Any zoom above 1, for example 1.5, goes back to the fitted size. Only an
                        // image at scale 1 is doubled, around the tapped point.
                        if (getScale() > 1f) {
                            suppMatrix.reset();
                        } else {
                            suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                        }
                        apply();
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                            float distanceY) {
                        if (getScale() > 1f) {
                            // distanceX and distanceY are the old position minus the new one, so
                            // they are negated to move the image with the finger. At scale 1 drags
                            // are ignored, leaving the image fitted.
                            suppMatrix.postTranslate(-distanceX, -distanceY);
                            apply();
                        }
                        return true;
                    }
                });
    }

    public void setOnViewTapListener(ViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            // Uses the scale from before this event is processed. While the image is zoomed, the
            // parent is asked not to intercept, so drags pan the image. At scale 1 the parent can
            // take the swipe.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 图片或控件大小变化后重新居中，缩放还原
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // If the drawable or the view has no usable size, baseMatrix stays identity. Example: a
        // 400 by 200 drawable in an 800 by 800 view is scaled by 2 to 800 by 400 and moved 200
        // down.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only the x scale is read. suppMatrix only ever gets equal x and y scale factors plus
        // translations, so this is the zoom relative to the fitted size.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 限制图片不被拖出控件：比控件小的方向居中，比控件大的方向不露出空白
     */
    private void apply() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            // This first pass maps the drawable bounds through the current matrices to find where
            // the image lands, so the needed shift can be added to suppMatrix. The matrix is then
            // rebuilt below so that the drawn matrix includes the shift.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            suppMatrix.postTranslate(correction(rect.left, rect.right, viewWidth),
                    correction(rect.top, rect.bottom, viewHeight));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, float size) {
        // Works on one axis. An image no longer than the view is centered; a longer one is moved
        // only to close a gap at either edge. Example: start 50 and end 350 in size 800 return
        // 200, which centers it. Start -1000 and end 600 in size 800 also return 200, closing the
        // gap on the right.
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
