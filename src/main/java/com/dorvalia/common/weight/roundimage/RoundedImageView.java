/*
 * Clips the drawn image to a rounded rectangle covering the whole view. The corner radius is read
 * from R.dimen.x20 once, at construction. onSizeChanged rebuilds the clip path for each new size,
 * and onDraw applies it around ImageView's own drawing.
 */
package com.dorvalia.common.weight.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvalia.common.R;

/**
 * ImageView whose content is clipped to rounded corners of a fixed radius (R.dimen.x20).
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = getResources().getDimension(R.dimen.x20);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipRect.set(0, 0, w, h);
        clipPath.reset();
        // Both radii are equal, so all four corners get the same circular arc.
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先裁出圆角区域，再画图片
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so drawing done after onDraw, such as the
        // foreground, is not clipped.
        canvas.restoreToCount(save);
    }
}
