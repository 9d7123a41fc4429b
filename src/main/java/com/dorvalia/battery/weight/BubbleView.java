/*
 * Animates rising bubbles inside a water rectangle that fills the lower part of the view. A worker
 * thread started on attach ticks every 20 ms. Each tick may spawn one bubble, moves every bubble
 * up and sideways within the water's sides, drops those reaching the water's top, and posts a
 * redraw. Water height comes from IBubble at measure time, otherwise half the measured height, and
 * setShowHeight later replaces it with a fraction of the height. The worker and the UI thread
 * share mBubbles, and both loop over copies of it.
 */
package com.dorvalia.battery.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorvalia.battery.AppConfig;
import com.dorvalia.battery.R;
import com.dorvalia.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Random;

public class BubbleView extends View {


    private int mHeight;
    private int mWidth;

    private int hideHeight;

    private RectF mWaterRectF;
    private RectF mContentRectF;

    private Paint mBubblePaint;
    private Paint mWaterPaint;
    private float mBottleBorder;

    /**
     * Pixel radii from dimension resources; the minimum must stay below the maximum, or nextInt
     * throws inside tryCreateBubble, where the exception is only logged.
     */
    private int mBubbleMaxRadius = (int) getResources().getDimension(R.dimen.x8);
    private int mBubbleMinRadius = (int) getResources().getDimension(R.dimen.x2);
    private int mBubbleMaxSize = 20;

    private Thread mBubbleThread;
    /**
     * Tick period in milliseconds. Speeds are pixels per tick, so a top vertical speed of 5 means
     * up to 250 px per second.
     */
    private int mBubbleRefreshTime = 20;
    private int mBubbleMaxSpeedY = 5;
    private int mBubbleAlpha = 128;
    private Random random;

    private IBubble iBubble;

    /**
     * Supplies the water height in pixels. It is read only when onMeasure sees a new size, so it
     * must be set before that.
     */
    public interface IBubble{
        int getHideHeight();
    }

    private class Bubble {
        float x;
        float y;
        int radius;
        float speedX;
        float speedY;
    }

    public void setIBubble(IBubble iBubble){
        this.iBubble = iBubble;
    }

    private ArrayList<Bubble> mBubbles;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        random = new Random();
        mBubbles = new ArrayList<>();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Another pass at the same size brings no onSizeChanged, so the water set for it stays.
        if (mWaterRectF != null && mWidth == getMeasuredWidth() && mHeight == getMeasuredHeight()) {
            return;
        }
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        mWaterRectF = new RectF();
        mWaterPaint = new Paint();
        mWaterPaint.setAntiAlias(true);

        if(iBubble!=null){
            hideHeight = iBubble.getHideHeight();
        }else{
            // With no IBubble, the water covers the lower half; for example, a height of 400 gives
            // hideHeight 200.
            hideHeight = mHeight / 2;
        }

        initBubble();

        LogUtil.e(AppConfig.APP_TAG + "BubbleView", "onMeasure-hideHeight:" + hideHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mContentRectF = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());

        // Relies on onMeasure having already created mWaterRectF. With height 400, hideHeight 200
        // and no padding, the water spans y 200 to 400.
        mWaterRectF.set(getPaddingLeft(), (getMeasuredHeight() - getHideHeight()) + getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        LogUtil.e(AppConfig.APP_TAG + "BubbleView", "onSizeChanged-hideHeight:" + hideHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBubble(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a new worker; startBubbleSync first interrupts any previous one.
        startBubbleSync();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopBubbleSync();

    }

    private void initBubble() {
        mBubblePaint = new Paint();
        mBubblePaint.setColor(getResources().getColor(R.color.green_light2));
        mBubblePaint.setAlpha(mBubbleAlpha);
    }

    private void startBubbleSync() {
        stopBubbleSync();
        // The loop ends only via InterruptedException. An interrupt arriving outside sleep leaves
        // the flag set, so the next sleep throws at once.
        mBubbleThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        sleep(mBubbleRefreshTime);
                        tryCreateBubble();
                        refreshBubbles();
                        // postInvalidate is used because this runs off the UI thread.
                        postInvalidate();
                    }
                } catch (InterruptedException e) {
                    System.out.println("Bubble线程结束");
                }
            }
        };
        mBubbleThread.start();
    }

    private void stopBubbleSync() {
        if (mBubbleThread == null) {
            return;
        }
        mBubbleThread.interrupt();
        mBubbleThread = null;
    }

    private void drawBubble(Canvas canvas) {
        // Drawing from a copy lets the worker add or remove bubbles without disturbing this loop.
        ArrayList<Bubble> bubbles = new ArrayList<>(mBubbles);
        for (Bubble bubble : bubbles) {
            if (bubble == null) {
                continue;
            }
            canvas.drawCircle(bubble.x, bubble.y, bubble.radius, mBubblePaint);
        }
    }

    private void tryCreateBubble() {
        // mContentRectF is set only in onSizeChanged, so no bubbles appear before the first size
        // is known.
        if (mContentRectF == null) {
            return;
        }
        if (mBubbles.size() >= mBubbleMaxSize) {
            return;
        }
        // Creation passes about 5% of the time: roughly one bubble per 20 ticks, or about 2.5 per
        // second.
        if (random.nextFloat() < 0.95) {
            return;
        }
        try {
            Bubble bubble = new Bubble();
            // Radius is drawn from min inclusive to max exclusive.
            final int bubbleRadius = random.nextInt(mBubbleMaxRadius - mBubbleMinRadius) + mBubbleMinRadius;
            float speedY = random.nextFloat() * mBubbleMaxSpeedY;
            // Resampling until at least 1 guarantees every bubble rises at least 1 px per tick.
            while (speedY < 1) {
                speedY = (random.nextFloat()) * mBubbleMaxSpeedY;
            }
            // Falls back to 1 when half the width is 0, so nextInt below receives a positive
            // bound.
            float halfWaterWidth = 1.0f * mWaterRectF.width() / 2 == 0 ? 1 : mWaterRectF.width() / 2;
            bubble.radius = bubbleRadius;
            bubble.speedY = speedY;
            // Places x in the middle half of the water width, measured from the view's left edge.
            // For example, width 200 gives x from 50 to 149.
            bubble.x = new Random().nextInt((int) Math.ceil(halfWaterWidth)) + mWaterRectF.width() / 4f;
            bubble.y = mWaterRectF.bottom - bubbleRadius - (mBottleBorder / 2);
            // Nonzero value in [-0.5, 0.5), doubled below to a sideways drift in [-1, 1) px per
            // tick.
            float speedX = 1f * random.nextFloat() - 0.5f;
            while (speedX == 0) {
                speedX = 1f * random.nextFloat() - 0.5f;
            }
            speedX = speedX * 2;
            bubble.speedX = speedX;
            mBubbles.add(bubble);
        } catch (Exception e) {
            LogUtil.e(AppConfig.APP_TAG + "BubbleView", e.toString());
        }
    }

    private void refreshBubbles() {
        ArrayList<Bubble> bubbles = new ArrayList<>(mBubbles);
        for (Bubble bubble : bubbles) {
            // A bubble is dropped once its next step would bring its top edge to the water
            // surface.
            if (bubble.y - bubble.speedY <= mWaterRectF.top + bubble.radius) {
                mBubbles.remove(bubble);
            } else {
                int index = mBubbles.indexOf(bubble);
                // Clamps x so the circle stays between the water's left and right sides instead of
                // moving past them.
                if (bubble.x + bubble.speedX <= mWaterRectF.left + bubble.radius + (mBottleBorder / 2)) {
                    bubble.x = mWaterRectF.left + bubble.radius + (mBottleBorder / 2);
                } else if (bubble.x + bubble.speedX >= mWaterRectF.right - bubble.radius - (mBottleBorder / 2)) {
                    bubble.x = mWaterRectF.right - bubble.radius - (mBottleBorder / 2);
                } else {
                    bubble.x = bubble.x + bubble.speedX;
                }
                bubble.y = bubble.y - bubble.speedY;
                mBubbles.set(index, bubble);
            }
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * percent is a fraction of the measured height; 0.3 with height 400 gives hideHeight 120 and a
     * water top at 280. Before measurement, the height is 0, so the water gets no height. Bubbles
     * above the new top are dropped on the next tick.
     */
    public void setShowHeight(float percent) {
        hideHeight = (int) (getMeasuredHeight() * percent);
        mWaterRectF = new RectF(getPaddingLeft(), (getMeasuredHeight() - hideHeight) + getPaddingTop(), mWidth - getPaddingRight(), mHeight - getPaddingBottom());
        setTop(0);
        LogUtil.e(AppConfig.APP_TAG + "BubbleView", "setShowHeight-hideHeight:" + hideHeight);
    }

    private int getHideHeight() {
        return hideHeight;
    }
}
