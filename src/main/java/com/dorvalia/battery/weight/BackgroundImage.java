/*
 * Cross-fades two drawables across the view's full bounds. A caller sets mDegree from 0 to 1 and
 * must request a redraw, since the setters do not invalidate. onDraw then paints the previous
 * drawable fading out and the next one fading in. Once the next drawable is fully opaque, it
 * becomes the previous one.
 */
package com.dorvalia.battery.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class BackgroundImage extends View {

    private int mPosition;

    private List<Drawable> mDrawableLists;

    private Drawable lastDrawable;
    private Drawable mNext;

    public void setmDrawableLists(List<Drawable> list) {
        mDrawableLists = list;
        // The list needs at least two entries, or get(1) throws IndexOutOfBoundsException; only
        // the second entry is taken here.
        mNext = list.get(1);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public BackgroundImage(Context context) {
        super(context);
    }

    public BackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float mDegree;

    public void setmDegree(float mDegree) {
        this.mDegree = mDegree;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // At degree 0.25, the old drawable gets alpha 191 (from 191.25) and the new one gets 63
        // (from 63.75), so the two roughly sum to 255.
        int alpha = (int) (255 - mDegree * 255);
        int next = (int) (255 * mDegree);
        if (lastDrawable != null) {
            lastDrawable.setBounds(0, 0, getWidth(), getHeight());
            lastDrawable.setAlpha(alpha);
            lastDrawable.draw(canvas);
        }

        if (mNext != null) {
            mNext.setBounds(0, 0, getWidth(), getHeight());
            mNext.setAlpha(next);
            mNext.draw(canvas);
        }

        // next reaches 255 only when 255 * mDegree is at least 255, for example at degree 1. The
        // finished drawable then becomes the base that the next fade starts from.
        if (next == 255) {
            lastDrawable = mNext;
        }


        super.onDraw(canvas);
    }

    public void setLastDrawable(Drawable lastDrawable) {
        this.lastDrawable = lastDrawable;
    }

    public void setCurrentDrawable(Drawable mNext) {
        this.mNext = mNext;
    }
}
