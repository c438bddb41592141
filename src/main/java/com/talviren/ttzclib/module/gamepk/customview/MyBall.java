/*
 * Draws a bitmap centred on a movable point and lets the user drag it by touch, keeping the whole
 * bitmap inside the screen's bounds. The screen size and the bitmap size are read once in the
 * constructor, and each touch event moves the centre and redraws. A gesture whose DOWN lands
 * outside the bitmap is refused in dispatchTouchEvent. An UP whose clamped centre lies within
 * tolerance pixels of the DOWN point on both axes is reported to the registered
 * OnBallClickListener as a click.
 */
package com.talviren.ttzclib.module.gamepk.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talviren.ttzclib.R;

public class MyBall extends View {
    /**
     * Centre of the bitmap in view coordinates; it starts at (200, 200) before any touch.
     */
    private float ballX = 200;
    private float ballY = 200;

    /**
     * Screen width and height in pixels, used as clamp limits; clamping uses the screen size, not
     * the view's own measured size.
     */
    int viewWidth;
    int viewHeight;

    Bitmap ballBitmap;
    Context context;

    float downX;
    float downY;
    int bitmapWidth;
    int bitmapHeight;

    /**
     * Maximum distance in pixels, on each axis, between the press point and the final centre for
     * the gesture to count as a click.
     */
    int tolerance = 15;

    public MyBall(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        /*获取屏幕的宽和高*/
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        viewWidth = wm.getDefaultDisplay().getWidth();
        viewHeight = wm.getDefaultDisplay().getHeight();

        /*加载要显示的图片*/
        ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_trash_action);
        bitmapWidth = ballBitmap.getWidth();
        bitmapHeight = ballBitmap.getHeight();

    }

    public MyBall(Context context) {
        this(context, null);
    }

    public MyBall(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        if (ballBitmap != null) {
            // drawBitmap takes the top-left corner, so half the bitmap size is subtracted to
            // centre it on (ballX, ballY); integer division drops an odd pixel, e.g. a width of 51
            // gives an offset of 25.
            canvas.drawBitmap(ballBitmap, ballX - bitmapWidth / 2, ballY - bitmapHeight / 2, paint);
        }
    }

    /**
     * 通过ACTION_DOWN分析出点击位置，改变偏移量，调用invalidate显示位图
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
            // ACTION_DOWN has no break, so after recording the press point it falls through and
            // moves the centre to the finger just as MOVE and UP do.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                /*更新位图的位置*/
                ballX = (int) event.getX();
                ballY = (int) event.getY();
                /*校正位图的位置，不能够显示出可视区域*/
                if (ballX < bitmapWidth / 2) {
                    ballX = bitmapWidth / 2;
                }
                // Example: on a 1080-pixel-wide screen with a 100-pixel bitmap, a touch at x =
                // 1070 is clamped to 1030 so the right edge sits at 1080, and x = 20 becomes 50.
                if (ballX > viewWidth - bitmapWidth / 2) {
                    ballX = viewWidth - bitmapWidth / 2;
                }
                if (ballY < bitmapHeight / 2) {
                    ballY = bitmapHeight / 2;
                }
                if (ballY > viewHeight - bitmapHeight / 2) {
                    ballY = viewHeight - bitmapHeight / 2;
                }
                break;
        }
        /*刷新*/
        invalidate();
        // Only the lift ends a tap; a touch that moved further than the tolerance was a drag.
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(ballX - downX) <= tolerance && Math.abs(ballY - downY) <= tolerance && listener != null){
            listener.onBallClick();
            return true;
        }
        // Every event that reaches here is consumed, so the view keeps receiving MOVE and UP after
        // an accepted DOWN.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false for a DOWN outside the bitmap's rectangle means this view does not take
        // the gesture, leaving it for the parent to hand elsewhere.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isTouchingBall(event.getX(),event.getY())){
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchingBall(float x, float y){
            // Inclusive hit test against the bitmap's rectangle around the current centre.
            return x >= ballX - bitmapWidth / 2 && x <= ballX + bitmapWidth / 2 && y >= ballY - bitmapHeight / 2 && y <= ballY + bitmapHeight / 2;
    }

    public interface OnBallClickListener{
        void onBallClick();
    }

    /**
     * Holds a single listener; a later call replaces it, and null turns click reports off because
     * onTouchEvent checks for null.
     */
    public void setMyballLitsener(OnBallClickListener litsener){
        this.listener = litsener;
    }

    public  OnBallClickListener listener;

}
