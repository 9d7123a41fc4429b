package com.dorvalia.common.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorvalia.common.R;
import com.dorvalia.common.util.OnAnimEndListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical text scroller. The selected string is drawn large in the middle, its neighbours above
 * and below smaller and faded. strScroll moves the selection forward with an animation and
 * reports the newly selected string.
 */
public class TimeChooseView extends View {

    // 视图高度内显示的行数：选中项和上下各一项
    private static final int VISIBLE_ROWS = 3;
    // 非选中项的透明度
    private static final int NORMAL_ALPHA = 100;

    public interface StrChooseInterface {
        void getStr(String str);
    }

    private StrChooseInterface strChooseInterface;
    private List<String> strList = new ArrayList<>();
    // 选中项的下标，滚动中为滚动的目标项
    private int selectIndex;
    // 当前绘制在中间的位置，滚动时在两项之间
    private float scrollPosition;
    private ValueAnimator scrollAnimator;

    private Paint textPaint;
    private float selectTextSize;
    private float normalTextSize;

    public TimeChooseView(Context context) {
        this(context, null);
    }

    public TimeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getContext().getColor(R.color.white));
        selectTextSize = getResources().getDimension(R.dimen.text_normal);
        normalTextSize = getResources().getDimension(R.dimen.text_small);
    }

    public void setStrChooseInterface(StrChooseInterface strChooseInterface) {
        this.strChooseInterface = strChooseInterface;
    }

    /**
     * There is one display type only (the caller's -1): the strings are drawn as given.
     */
    public void setShowType(int showType) {
    }

    /**
     * Replaces the strings and selects index at once, stopping any running scroll.
     */
    public void setStrArray(List<String> list, int index) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        strList = list;
        selectIndex = index;
        scrollPosition = index;
        invalidate();
    }

    /**
     * Moves the selection forward by steps (stopping at the last string) over duration ms, then
     * reports the selected string. A scroll started while another runs continues from where the
     * drawing is, towards the old target plus steps.
     */
    public void strScroll(int steps, long duration) {
        if (strList.isEmpty()) {
            return;
        }
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        final int target = Math.min(selectIndex + steps, strList.size() - 1);
        selectIndex = target;
        scrollAnimator = ValueAnimator.ofFloat(scrollPosition, target);
        scrollAnimator.setDuration(duration);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // 被取消的滚动不回调
        scrollAnimator.addListener(new OnAnimEndListener() {
            @Override
            public void onEnd() {
                scrollPosition = target;
                invalidate();
                if (strChooseInterface != null) {
                    strChooseInterface.getStr(strList.get(target));
                }
            }
        });
        scrollAnimator.start();
    }

    /**
     * Stops a running scroll; the string nearest the middle becomes the selected one.
     */
    public void strStopScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        selectIndex = Math.round(scrollPosition);
        scrollPosition = selectIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strList.isEmpty()) {
            return;
        }
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < strList.size(); i++) {
            // 与中间位置相差的行数，超出可见范围的不画
            float distance = i - scrollPosition;
            if (Math.abs(distance) > VISIBLE_ROWS / 2 + 1) {
                continue;
            }
            // 0 为选中项，1 及以上为普通项，滚动中在两者之间过渡
            float ratio = Math.min(Math.abs(distance), 1f);
            textPaint.setTextSize(selectTextSize - (selectTextSize - normalTextSize) * ratio);
            textPaint.setAlpha((int) (255 - (255 - NORMAL_ALPHA) * ratio));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = centerY + distance * rowHeight - (fm.ascent + fm.descent) / 2;
            canvas.drawText(strList.get(i), centerX, baseline, textPaint);
        }
    }
}
