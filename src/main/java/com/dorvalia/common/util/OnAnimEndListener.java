package com.dorvalia.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener that calls onEnd only when the animation ends on its own, not when it is
 * cancelled (for example, replaced by a newer one).
 */
public abstract class OnAnimEndListener extends AnimatorListenerAdapter {

    private boolean cancelled;

    public abstract void onEnd();

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            onEnd();
        }
    }
}
