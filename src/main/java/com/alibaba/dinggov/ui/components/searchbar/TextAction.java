/*
 * A text search bar action, optionally with a compound drawable, whose TextView is built once from
 * stored settings on the first createView. Setters for color, size, text, click listener and
 * enabled state apply their value at once when the view exists. The compound drawable is read only
 * during createView, so setting it afterwards has no visible effect. The text is single-line,
 * centered and ellipsized in the middle.
 */
package com.alibaba.dinggov.ui.components.searchbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.dinggov.util.AndroidUtil;

public class TextAction extends Action {
    static final float DEFAULT_TEXT_SIZE = 16;
    /**
     * Compound drawable positions matched by createView's switch; the bar's default location value
     * of 1 selects the top.
     */
    static final int DRAWABLE_LEFT = 0;
    static final int DRAWABLE_TOP = 1;
    static final int DRAWABLE_RIGHT = 2;
    static final int DRAWABLE_BOTTOM = 3;

    static final int DEFAULT_TEXT_COLOR = Color.parseColor("#1f1f1f");

    protected TextView textView;
    private String text;
    private View.OnClickListener clickListener;
    private float textSize = DEFAULT_TEXT_SIZE;
    private int textColor = DEFAULT_TEXT_COLOR;
    /**
     * -1 means no position is chosen, which createView treats like having no drawable.
     */
    private int compoundDrawableLocation = -1;
    private Drawable compoundDrawable;
    /**
     * Used only when text is null, and only when the id is positive.
     */
    private int textResId;

    public TextAction(int stringResId) {
        this.textResId = stringResId;
    }

    public TextAction(@NonNull String text) {
        this.text = text;
    }

    public TextAction(int stringResId, View.OnClickListener clickListener) {
        this.textResId = stringResId;
        this.clickListener = clickListener;
    }

    public TextAction(String text, View.OnClickListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
    }


    @Override
    public void setTextColor(@ColorInt int color) {
        textColor = color;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Stored only, so it takes effect only if createView has not run yet.
     */
    @Override
    public void setCompoundDrawable(Drawable drawable, int location) {
        compoundDrawable = drawable;
        compoundDrawableLocation = location;
    }

    /**
     * createView applies the stored value as px. Once the view exists, the same number is
     * applied as px too.
     */
    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }
    }

    /**
     * Takes priority over textResId at creation; after creation it replaces the shown text
     * directly.
     */
    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public View getView() {
        return textView;
    }

    /**
     * Ignored before the view exists, so the state is not kept for later creation.
     */
    @Override
    public void setEnabled(boolean enable) {
        if (textView != null) {
            textView.setEnabled(enable);
        }
    }

    @Override
    protected View createView(Context context) {
        // Created once; initView at the end calls back here and gets this same view, so the id is
        // applied without rebuilding.
        if (textView == null) {
            textView = new TextView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(lp);
            int paddingStart = AndroidUtil.dpToPx(context, getStartPadding());
            int paddingEnd = AndroidUtil.dpToPx(context, getEndPadding());

            // Bounds use the drawable's minimum size because setCompoundDrawables draws with the
            // bounds already on the drawable. A location outside 0 to 3 places no drawable but
            // still adds the top padding of 8 dp, or 16 px at density 2.
            if (compoundDrawable != null && compoundDrawableLocation != -1) {
                int drawablePadding = AndroidUtil.dpToPx(context, getDrawablePadding());
                // 剪裁图片大小
                compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
                switch (compoundDrawableLocation) {
                    case DRAWABLE_LEFT:
                        textView.setCompoundDrawables(compoundDrawable, null, null, null);
                        break;
                    case DRAWABLE_TOP:
                        textView.setCompoundDrawables(null, compoundDrawable, null, null);
                        break;
                    case DRAWABLE_RIGHT:
                        textView.setCompoundDrawables(null, null, compoundDrawable, null);
                        break;
                    case DRAWABLE_BOTTOM:
                        textView.setCompoundDrawables(null, null, null, compoundDrawable);
                        break;
                }
                textView.setPadding(paddingStart, drawablePadding, paddingEnd, 0);
            } else {
                textView.setPadding(paddingStart, 0, paddingEnd, 0);
            }
            // Size is applied in pixels, matching the pixel values the bar passes from
            // getDimension or dpToPx.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            if (text != null) {
                textView.setText(text);
            } else if (textResId > 0) {
                textView.setText(textResId);
            }
            // A null listener is skipped, so the view starts without one.
            if (clickListener != null) {
                textView.setOnClickListener(clickListener);
            }
            initView(context);
        }
        return textView;
    }

    @Override
    protected void setVisible(boolean visible) {
        // No-op before the view exists; the visible flag is updated only together with the view.
        if (textView != null) {
            this.visible = visible;
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        if (textView != null) {
            textView.setOnClickListener(this.clickListener);
        }
    }
}
