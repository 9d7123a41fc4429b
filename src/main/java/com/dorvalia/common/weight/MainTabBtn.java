package com.dorvalia.common.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bottom tab of the main screen. Its icon and word are child views in the layout; they follow
 * this view's selected state through duplicateParentState.
 */
public class MainTabBtn extends CustomerFrameLayout {

    public MainTabBtn(Context context) {
        super(context);
    }

    public MainTabBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
