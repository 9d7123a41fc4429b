/*
 * Draws a stroked background ring with a progress arc over it, and animates the arc between
 * values. setValue runs a ValueAnimator whose frames write currentValue. onDraw turns currentValue
 * into a sweep of currentValue / maxValue, clamped to 0..1. onSizeChanged fits arcRect to the
 * view. The sweep gradient needs both the colors and a size, so setGradientColors and
 * onSizeChanged each rebuild it.
 */
package com.dorvalia.battery.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.dorvalia.battery.R;
import com.dorvalia.common.util.OnAnimEndListener;

/**
 * Ring dial: a background ring and a progress arc from the top, clockwise, value / maxValue of
 * the full circle, painted with a sweep gradient. setValue animates the arc and reports the
 * value through ICircleProcess.
 */
public class CircleProgressView extends View {

    // 进度弧起点：正上方
    private static final float START_ANGLE = -90;

    public interface ICircleProcess {
        void onProcess(String process);
    }

    private ICircleProcess iCircleProcess;
    /**
     * Read only when setValue starts an animation, so a change takes effect from the next
     * setValue.
     */
    private int animTime = 1000;
    /**
     * Divisor for the sweep in onDraw; any value at or above it draws the whole ring.
     */
    private int maxValue = 100;
    /**
     * Null until setGradientColors is called; while null, the arc keeps the plain green color set
     * in the constructor.
     */
    private int[] gradientColors;

    // 当前绘制的值，动画中在起止值之间
    private float currentValue;
    // 动画中最近一次回调的整数，避免重复回调同一个数
    private int lastReported = Integer.MIN_VALUE;
    /**
     * The running animation, kept so that a new setValue can cancel it before starting over.
     */
    private ValueAnimator valueAnimator;

    private Paint bgPaint;
    private Paint progressPaint;
    private RectF arcRect = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share this width, so the arc lies exactly over the background ring;
        // onSizeChanged insets the ring by half of it.
        float strokeWidth = getResources().getDimension(R.dimen.x20);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(getContext().getColor(R.color.gray_light));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getContext().getColor(R.color.green));
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Colors go clockwise round the ring, starting at the top.
     */
    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        updateShader();
        invalidate();
    }

    public void setICircleProcess(ICircleProcess iCircleProcess) {
        this.iCircleProcess = iCircleProcess;
    }

    /**
     * Animates from the current value to value over the anim time. Frames report whole numbers
     * (rounded), each once; the last call reports value itself.
     */
    public void setValue(float value) {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        final float target = value;
        // Reset so the first frame always reports, even if it rounds to the number the previous
        // animation sent last.
        lastReported = Integer.MIN_VALUE;
        // Starting from currentValue rather than the old target continues from where the arc is
        // drawn. For example, cancelled at 42.3 on the way to 80, setValue(10) animates from 42.3
        // down to 10.
        valueAnimator = ValueAnimator.ofFloat(currentValue, target);
        valueAnimator.setDuration(animTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValue = (float) animation.getAnimatedValue();
                // Frames at 12.4, 12.6 and 13.2 report "12" and then "13"; the third frame is
                // skipped because it also rounds to 13.
                int whole = Math.round(currentValue);
                if (whole != lastReported) {
                    lastReported = whole;
                    if (iCircleProcess != null) {
                        iCircleProcess.onProcess(String.valueOf(whole));
                    }
                }
                invalidate();
            }
        });
        // 被新的值打断时，由新的动画继续回调
        valueAnimator.addListener(new OnAnimEndListener() {
            @Override
            public void onEnd() {
                // Snaps to the exact target and reports it unrounded, so a target of 37.5 is sent
                // as "37.5" even though the frames sent "38".
                currentValue = target;
                invalidate();
                if (iCircleProcess != null) {
                    iCircleProcess.onProcess(formatValue(target));
                }
            }
        });
        valueAnimator.start();
    }

    // 整数不带小数点，如 37 而不是 37.0
    private String formatValue(float value) {
        // Compares the value with its truncation, so only values with no fraction lose the decimal
        // point.
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 圆环居中，描边完整落在视图内
        float half = bgPaint.getStrokeWidth() / 2;
        // For example, a 300 x 200 view with a 20 px stroke gets a radius of 100 - 10 = 90, so
        // arcRect spans x 60..240 and y 10..190.
        float radius = Math.min(w, h) / 2f - half;
        arcRect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        // The gradient is centred on the view, so it is rebuilt whenever the size changes.
        updateShader();
    }

    private void updateShader() {
        // Returns until both colors and a size exist; whichever of setGradientColors and
        // onSizeChanged runs last builds the shader.
        if (gradientColors == null || getWidth() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Null positions spread the colors evenly around the circle.
        SweepGradient gradient = new SweepGradient(cx, cy, gradientColors, null);
        // SweepGradient 从 3 点钟方向开始，转到与进度弧起点一致
        Matrix matrix = new Matrix();
        matrix.setRotate(START_ANGLE, cx, cy);
        gradient.setLocalMatrix(matrix);
        progressPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full background ring is drawn first so the progress arc paints over it.
        canvas.drawArc(arcRect, 0, 360, false, bgPaint);
        // Negative values draw no arc, and values above maxValue draw one full turn only; for
        // example, 75 of 100 sweeps 270 degrees.
        float ratio = Math.max(0f, Math.min(currentValue / maxValue, 1f));
        if (ratio > 0) {
            canvas.drawArc(arcRect, START_ANGLE, 360 * ratio, false, progressPaint);
        }
    }
}
