package com.dorvalia.battery.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dorvalia.battery.Constant;

/**
 * View animations shared by the main screen and its tabs.
 */
public class AnimationUtil {

    // 火箭飞入 / 消失的时长，与进度文字的淡入淡出一致
    private static final long ROCKET_DURATION = 1000;

    /**
     * Fades the view in while it moves vertically from fromY to toY (px, relative to its layout
     * position), after startDelay ms. It waits at fromY, transparent, during the delay.
     */
    public static void viewVerticalTranslateAlphaAnimation(View v, long duration, long startDelay, float fromY, float toY) {
        viewVerticalTranslateAlphaAnimation(v, duration, startDelay, 0, 0, fromY, toY, true);
    }

    /**
     * Moves the view from (fromX, fromY) to (toX, toY) (px, relative to its layout position) after
     * startDelay ms, fading it in when show is true and out when false. It stays at the end
     * position and alpha, and its touch area moves with it.
     */
    public static void viewVerticalTranslateAlphaAnimation(View v, long duration, long startDelay,
                                                           float fromX, float toX, float fromY, float toY,
                                                           boolean show) {
        v.animate().cancel();
        v.setTranslationX(fromX);
        v.setTranslationY(fromY);
        v.setAlpha(show ? 0f : 1f);
        // animate() 每个 view 共用一个实例，时长、延时、插值器和监听都要重新设置
        v.animate()
                .translationX(toX)
                .translationY(toY)
                .alpha(show ? 1f : 0f)
                .setDuration(duration)
                .setStartDelay(startDelay)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .start();
    }

    /**
     * Makes the view visible and fades it in.
     */
    public static void alphaInAnimation(View v, long duration) {
        // 先结束未完成的淡出，它的结束回调不会再隐藏 view
        v.clearAnimation();
        v.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    /**
     * Fades the view out and leaves it INVISIBLE.
     */
    public static void alphaOutAnimation(View v, long duration) {
        alphaOutAnimation(v, duration, null);
    }

    /**
     * Fades the view out and leaves it INVISIBLE; listener (may be null) hears the animation too.
     */
    public static void alphaOutAnimation(View v, long duration, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        hideOnEnd(v, animation, View.INVISIBLE, listener);
    }

    /**
     * Spins the view about its centre, duration ms per turn. repeatCount is the number of extra
     * turns; -1 (Animation.INFINITE) spins until clearAnimation.
     */
    public static void rotateAnimation(View v, int repeatCount, long duration) {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        animation.setInterpolator(new LinearInterpolator());
        v.startAnimation(animation);
    }

    public static void clearAnimation(View v) {
        v.clearAnimation();
    }

    /**
     * Counts the text from from to to, each number followed by unit, e.g. "42°" ... "37°".
     */
    public static void numValueAnimation(final TextView tv, int from, int to, final String unit) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        // 与温度表盘的动画同步
        animator.setDuration(Constant.BATTERY_PROCESS_TEMPERATURE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv.setText(animation.getAnimatedValue() + unit);
            }
        });
        animator.start();
    }

    /**
     * Shows the rocket, which flies up into place from one own height below while fading in.
     */
    public static void batteryRocketAnim(View v) {
        v.clearAnimation();
        v.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(ROCKET_DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        v.startAnimation(set);
    }

    /**
     * Fades the rocket away and leaves it GONE.
     */
    public static void batteryRocketDisappearAnim(View v) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(ROCKET_DURATION);
        hideOnEnd(v, animation, View.GONE, null);
    }

    /**
     * Fades in a newly added progress item.
     */
    public static void alphaInBatteryProgress(View v) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(Constant.BATTERY_PROGRESS_ROTATE_DURATION);
        v.startAnimation(animation);
    }

    /**
     * Spins a progress icon BATTERY_PROGRESS_ROTATE_REPEAT_COUNT turns of
     * BATTERY_PROGRESS_ROTATE_DURATION ms each; listener may be null.
     */
    public static void batteryRotateProgress(View v, Animation.AnimationListener listener) {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(Constant.BATTERY_PROGRESS_ROTATE_DURATION);
        // repeatCount 是第一圈之外再转的圈数
        animation.setRepeatCount(Constant.BATTERY_PROGRESS_ROTATE_REPEAT_COUNT - 1);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(listener);
        v.startAnimation(animation);
    }

    /**
     * Turns the indicator about its centre from fromDegrees to toDegrees in step with the
     * temperature dial, and keeps it at toDegrees.
     */
    public static void batteryTempIndicatorRotate(View v, float fromDegrees, float toDegrees) {
        batteryTempIndicatorRotate(v, fromDegrees, toDegrees, Constant.BATTERY_PROCESS_TEMPERATURE_DURATION);
    }

    /**
     * As above over duration ms; 0 sets the angle at once.
     */
    public static void batteryTempIndicatorRotate(View v, float fromDegrees, float toDegrees, long duration) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    /**
     * Runs animation on v, keeps its last frame and then sets visibility, unless another animation
     * has replaced it on v by then (an alphaIn started meanwhile must not be hidden again).
     */
    private static void hideOnEnd(final View v, final Animation animation, final int visibility,
                                  final Animation.AnimationListener listener) {
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (listener != null) {
                    listener.onAnimationStart(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (v.getAnimation() == null || v.getAnimation() == animation) {
                    v.setVisibility(visibility);
                }
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (listener != null) {
                    listener.onAnimationRepeat(a);
                }
            }
        });
        v.startAnimation(animation);
    }
}
