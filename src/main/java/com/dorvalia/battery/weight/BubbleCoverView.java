/*
 * Paints a white rectangle over the padded area, then erases an oval from it, leaving a white
 * frame around a transparent oval window. Paints and bounds are rebuilt on each measure pass, so
 * the shapes follow the measured size minus padding.
 */
package com.dorvalia.battery.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorvalia.battery.R;

public class BubbleCoverView extends View {

    private Paint mPaint1;
    private Paint mPaint2;

    private RectF rectF1, rectF2;

    public BubbleCoverView(Context context) {
        super(context);
        // 使用软件绘制层，以便 DST_OUT 混合生效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public BubbleCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 使用软件绘制层，以便 DST_OUT 混合生效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both paints and rectangles are recreated on every measure. Both rectangles get the same
        // bounds, so the erased oval is inscribed in the white rectangle.
        mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.FILL);
        mPaint1.setColor(getResources().getColor(R.color.white));
        mPaint1.setAntiAlias(true);

        mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setColor(getResources().getColor(R.color.white));
        mPaint2.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is absent. The oval therefore
        // removes the rectangle's pixels inside it, and this paint's color matters only through
        // its alpha.
        mPaint2.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.DST_OUT)));

        rectF1 = new RectF();
        rectF2 = new RectF();

        rectF1.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        rectF2.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The order is required: the rectangle must already be on the layer for the later oval to
        // erase from it. Reversed, the oval would erase nothing.
        canvas.drawRect(rectF1, mPaint1);
        canvas.drawOval(rectF2, mPaint2);
    }
}
