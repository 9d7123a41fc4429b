package com.dorvalia.battery.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorvalia.battery.Constant;
import com.dorvalia.battery.R;
import com.dorvalia.common.util.OnAnimEndListener;

/**
 * Water filled up to the battery level, its surface one or two moving sine waves. A new level is
 * reached with an animation; while it runs, the bound TextView shows the text the listener builds.
 */
public class BatteryWaveView extends View {

    // 波纹平移一个波长的时间
    private static final long WAVE_PERIOD = 2000;
    // 计算波形时 x 方向的步长（px）
    private static final int WAVE_STEP = 4;

    public interface OnAnimationListener {
        /**
         * @param interpolatedTime 0 to 1 over the animation
         * @param updateHeight     height of the target level in px
         * @param maxHeight        height of the view in px
         */
        String howToChangeText(float interpolatedTime, float updateHeight, float maxHeight);

        /**
         * A non-zero result is the water height in px for this frame; 0 leaves it to the view.
         */
        float howToChangeWaveHeight(float interpolatedTime, float maxHeight);

        void onAnimEnd();
    }

    private OnAnimationListener onAnimationListener;
    private TextView textView;
    private boolean drawSecondWave;

    // 当前水位占视图高度的比例（0~1）
    private float levelRatio;
    // 目标电量（%）和动画时长
    private int targetNum;
    private long animDuration;
    // 布局完成前设置的电量，等 onLayout 后再开始动画
    private boolean pendingAnim;
    private ValueAnimator levelAnimator;

    private Paint wavePaint;
    private Paint secondWavePaint;
    private Path wavePath = new Path();
    private float waveAmplitude;

    public BatteryWaveView(Context context) {
        this(context, null);
    }

    public BatteryWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(getContext().getColor(R.color.green));
        secondWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondWavePaint.setStyle(Paint.Style.FILL);
        secondWavePaint.setColor(getContext().getColor(R.color.green_light2));
        waveAmplitude = getResources().getDimension(R.dimen.y10);
    }

    public void setDrawSecondWave(boolean drawSecondWave) {
        this.drawSecondWave = drawSecondWave;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    public void setProgressNum(int num) {
        setProgressNum(num, Constant.BATTERY_PROGRESS_WAVE_DURATION);
    }

    /**
     * Animates the water from its current level to num % over duration ms. Before the first
     * layout the view has no height, so the animation waits for it.
     */
    public void setProgressNum(int num, int duration) {
        targetNum = num;
        animDuration = duration;
        if (isLaidOut()) {
            startLevelAnim();
        } else {
            pendingAnim = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingAnim) {
            pendingAnim = false;
            // 布局结束后再开始：动画的文字变化要能重新布局 textView
            post(new Runnable() {
                @Override
                public void run() {
                    startLevelAnim();
                }
            });
        }
    }

    private void startLevelAnim() {
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        final float fromRatio = levelRatio;
        final float toRatio = targetNum / 100f;
        levelAnimator = ValueAnimator.ofFloat(0f, 1f);
        levelAnimator.setDuration(animDuration);
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = (float) animation.getAnimatedValue();
                float maxHeight = getHeight();
                float waveHeight = 0;
                if (onAnimationListener != null) {
                    waveHeight = onAnimationListener.howToChangeWaveHeight(interpolatedTime, maxHeight);
                }
                if (waveHeight != 0) {
                    levelRatio = waveHeight / maxHeight;
                } else {
                    levelRatio = fromRatio + (toRatio - fromRatio) * interpolatedTime;
                }
                if (textView != null && onAnimationListener != null) {
                    textView.setText(onAnimationListener.howToChangeText(interpolatedTime, toRatio * maxHeight, maxHeight));
                }
                invalidate();
            }
        });
        // 被新的电量打断时不回调
        levelAnimator.addListener(new OnAnimEndListener() {
            @Override
            public void onEnd() {
                if (onAnimationListener != null) {
                    onAnimationListener.onAnimEnd();
                }
            }
        });
        levelAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (levelRatio <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float waterTop = height - levelRatio * height;
        // 随时间平移的相位，让波纹向右流动
        float phase = (float) (SystemClock.uptimeMillis() % WAVE_PERIOD / (double) WAVE_PERIOD * 2 * Math.PI);
        // 第二道波画在后面，反向流动并错开半个波峰
        if (drawSecondWave) {
            drawWave(canvas, secondWavePaint, waterTop, (float) (Math.PI / 2 - phase), width, height);
        }
        drawWave(canvas, wavePaint, waterTop, phase, width, height);
        // 持续重绘，波纹才会动
        postInvalidateOnAnimation();
    }

    /**
     * Fills the area below one sine wave (one wavelength across the view) centred on waterTop.
     */
    private void drawWave(Canvas canvas, Paint paint, float waterTop, float phase, int width, int height) {
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width + WAVE_STEP; x += WAVE_STEP) {
            float y = (float) (waterTop + waveAmplitude * Math.sin(2 * Math.PI * x / width - phase));
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(width + WAVE_STEP, height);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
