/*
 * An image view that, when given tag text, draws that text itself with a translucent fill colour
 * inside a thin rounded border instead of showing a bitmap. setImageTag stores the text and
 * derived colours, and updateTextBounds turns the text into the border rectangle. onMeasure sizes
 * the view from that rectangle for wrap-content dimensions, and onDraw paints the text, then the
 * border. Setting a drawable clears the tag, and setting a non-empty tag removes any drawable.
 */
package com.alibaba.android.dingtalkim.grouptag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkim.utils.ColorUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

/**
 * Class Description: 工作群标记, 它负责用绘制的方式显示工作群标记文字,
 * 可以通过{@link GroupTagLemonCSFactory#bindTag(GroupTagView, GroupTag)} 来统一管理
 */
public class GroupTagView extends AppCompatImageView {
    private static final String TAG = "GroupTagView";

    /**
     * 描边宽度
     */
    private static final float STROKE_WIDTH = 2f;
    /**
     * 文字大小
     */
    private static final int TEXT_SIZE = DimenConsts.dp10;
    /**
     * 描述信息水平padding
     */
    private final int horizontalPadding = DimenConsts.dp4;
    /**
     * 描述信息垂直padding
     */
    private final int verticalPadding = DimenConsts.dp2;
    /**
     * 填充边颜色透明度
     */
    private static final int FILL_COLOR_ALPHA = ColorUtils.alphaOf(0.72f);
    /**
     * 描边颜色透明度
     */
    private static final int STROKE_COLOR_ALPHA = ColorUtils.alphaOf(0.28f);
    /**
     * 标记文本内容
     */
    private String tagText;
    /**
     * 填充颜色
     */
    private int fillColor;
    /**
     * 描边颜色
     */
    private int strokeColor;
    /**
     * 画笔
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 文字bounds
     */
    private final Rect textBounds = new Rect();
    /**
     * 矩形
     */
    private final RectF backgroundRect = new RectF();

    /**
     * Last resource id passed to setImageResource; reset to 0 when a tag or another drawable
     * replaces it.
     */
    private int resId;

    public GroupTagView(Context context) {
        this(context, null);
    }

    public GroupTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置标记和标记颜色
     *
     * @param text  标记文本内容
     * @param color 标记颜色
     */
    public void setImageTag(String text, int color) {
        // An empty text clears the tag, so onMeasure/onDraw stop using it.
        if (TextUtils.isEmpty(text)) {
            tagText = text;
            requestLayout();
            invalidate();
            return;
        }

        // Skips the update when both the text and the derived fill colour are unchanged. The
        // comparison uses the colour after alpha is applied, because that is what fillColor holds.
        if (TextUtils.equals(text, tagText)
                && fillColor == com.alibaba.android.dingtalkui.utils.ColorUtils.applyAlpha(color, FILL_COLOR_ALPHA)) {
            IMTraceUtils.trace(TAG,"same tag, return");
            return;
        }
        tagText = text;
        resId = 0;

        // 计算填充颜色
        fillColor = com.alibaba.android.dingtalkui.utils.ColorUtils.applyAlpha(color, FILL_COLOR_ALPHA);
        // 计算描边颜色
        strokeColor = com.alibaba.android.dingtalkui.utils.ColorUtils.applyAlpha(color, STROKE_COLOR_ALPHA);

        if (getDrawable() != null) {
            // Calls the super method rather than this class's override, because the override would
            // clear tagText along with the drawable.
            super.setImageDrawable(null);
        } else {
            // 需要requestLayout的场景
            int widthOld = getWidth();
            int heightOld = getHeight();
            // The new rectangle is computed before the comparison, so a layout pass is requested
            // only when the current width or height differs from it; otherwise the view is just
            // redrawn.
            updateTextBounds();

            int widthNew = (int) backgroundRect.width();
            int heightNew = (int) backgroundRect.height();

            if (widthOld != widthNew || heightOld != heightNew) {
                requestLayout();
            }

            invalidate();
        }
    }

    /**
     * 更新文字边界信息
     */
    private void updateTextBounds() {
        if (TextUtils.isEmpty(tagText)) {
            return;
        }
        // 1. 重置画笔信息
        paint.setTextSize(TEXT_SIZE);
        // 2. 获取文字边界
        paint.getTextBounds(tagText, 0, tagText.length(), textBounds);
        // 3. 计算绘制范围宽度
        float textWidth = paint.measureText(tagText);
        // Worked example in pixels: text 40 wide with padding 8 gives right 56. After the inset
        // below, the rectangle spans 1 to 54, a width of 53.
        backgroundRect.right = textWidth + horizontalPadding * 2;
        backgroundRect.bottom = textBounds.height() + verticalPadding * 2;

        // The 1-pixel inset is half of STROKE_WIDTH. The border stroke is centred on the rectangle
        // edge, so it starts at pixel 0 and is not clipped on the left and top.
        backgroundRect.left = 1f;
        backgroundRect.top = 1f;
        backgroundRect.right = backgroundRect.width() - 1f;
        backgroundRect.bottom = backgroundRect.height() - 1f;
    }

    /**
     * 设置图片
     *
     * @param drawable 工作群标签图片
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Any drawable, including null, replaces the tag. Clearing tagText makes onMeasure and
        // onDraw fall back to plain image behaviour.
        tagText = "";
        fillColor = 0;
        resId = 0;
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (TextUtils.isEmpty(tagText)) {
            return;
        }

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        updateTextBounds();

        // Adds 2 pixels so the stroke around the rectangle fits. With the width-53 example the
        // view is 55 wide, and the right stroke edge at 55 stays inside.
        int measuredWidth = (int) (backgroundRect.width() + 2);
        int measuredHeight = (int) (backgroundRect.height() + 2);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only a wrap-content dimension is replaced, and the other dimension keeps its spec size.
        // If neither dimension wraps, or there are no layout params, the measurement from super
        // stands.
        if (layoutParams != null) {
            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(measuredWidth, measuredHeight);
            } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(measuredWidth, specHeight);
            } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(specWidth, measuredHeight);
            }

        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Stored after the super call because that call may reach the setImageDrawable override,
        // which sets resId to 0.
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /**
     * draw 绘制
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(tagText)) {
            return;
        }
        // Both draw steps rely on textBounds and backgroundRect computed earlier by
        // updateTextBounds, called from setImageTag or onMeasure.
        drawText(canvas);
        drawBorder(canvas);
    }

    /**
     * 绘制文本
     *
     * @param canvas 画布
     */
    private void drawText(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setTextSize(TEXT_SIZE);
        // textBounds.top is negative, since it lies above the baseline, so adding its magnitude
        // places the top of the glyphs at verticalPadding.
        canvas.drawText(tagText, horizontalPadding, verticalPadding + Math.abs(textBounds.top), paint);
    }

    /**
     * 绘制边框
     *
     * @param canvas 画布
     */
    private void drawBorder(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(strokeColor);
        // The same radius is used in x and y, so all corners are rounded evenly.
        int corner = DimenConsts.dp8;
        canvas.drawRoundRect(backgroundRect,corner,corner,paint);
    }
}
