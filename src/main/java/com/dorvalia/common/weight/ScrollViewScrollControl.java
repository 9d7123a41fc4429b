package com.dorvalia.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose touch scrolling can be switched off. Scrolling from code (scrollTo,
 * smoothScrollTo) still works while touch scrolling is off, and the children still get their
 * touches.
 */
public class ScrollViewScrollControl extends ScrollView {

    // false 时禁止手指滑动
    private boolean isScroll = true;

    public ScrollViewScrollControl(Context context) {
        super(context);
    }

    public ScrollViewScrollControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，事件交给子 view
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }
}
