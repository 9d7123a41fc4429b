package com.dorvalia.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * A tab button that remembers the fragment class it opens and, after the first visit, the
 * fragment created from that class.
 */
public class CustomerFrameLayout extends FrameLayout {

    // 该 tab 对应的 Fragment 类
    private Class<?> mClass;
    // 首次切换到该 tab 时创建的 Fragment，之前为 null
    private Fragment mFragment;

    public CustomerFrameLayout(Context context) {
        super(context);
    }

    public CustomerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Class<?> getmClass() {
        return mClass;
    }

    public void setmClass(Class<?> mClass) {
        this.mClass = mClass;
    }

    public Fragment getmFragment() {
        return mFragment;
    }

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }
}
