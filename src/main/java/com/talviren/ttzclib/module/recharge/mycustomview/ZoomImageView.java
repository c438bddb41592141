/*
 * Shows an image fitted to the view. All touches go to two detectors. A pinch switches the view to
 * a matrix scale copied from the fitted image and then keeps scaling it around the fingers. A
 * single tap that falls outside the drawn image is reported to the click-out listener. Taps on the
 * image are only consumed.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted to the view that two fingers zoom; a tap beside the image is reported as a click
 * outside.
 */
public class ZoomImageView extends ImageView {
    /**
     * This matrix builds up every pinch step. Once matrix mode is on, nothing resets it.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnClickOutListener clickOutListener;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch starts from the fitted image
                if (getScaleType() != ScaleType.MATRIX) {
                    // Without copying the fitted matrix, the first pinch would start from the
                    // identity matrix and the image would jump to its raw size at the top left.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The scale factor is relative to the last event, so two steps of 1.1 give 1.21
                // overall. There is no lower or upper limit.
                zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickOutListener != null && !imageRect().contains(e.getX(), e.getY())) {
                    clickOutListener.onClickOut();
                }
                return true;
            }
        });
    }

    /** Where the image is drawn in the view; empty while there is no image. */
    private RectF imageRect() {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The intrinsic bounds are mapped through the current matrix and then shifted by the
            // padding, because the image matrix applies inside the padding.
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Every event is consumed and super.onTouchEvent is never called. Pinches and taps keep
        // coming here, but ordinary click listeners set on this view never fire.
        return true;
    }

    public void setOnClickOutListner(OnClickOutListener listener) {
        clickOutListener = listener;
    }

    public interface OnClickOutListener {
        void onClickOut();
    }
}
