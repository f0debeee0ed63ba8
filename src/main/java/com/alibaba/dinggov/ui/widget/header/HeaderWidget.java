package com.alibaba.dinggov.ui.widget.header;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;
import com.alibaba.dinggov.uikit.R;

/**
 * The action bar of the dinggov screens: a left item, the title with an optional subtitle, then
 * the extend, right and more items. Each item is set from a DynamicViewVO; a click on it reaches
 * the OnItemClickListener with the item's name ("left", "extend", "right" or "more").
 */
public class HeaderWidget extends LinearLayout {

    public interface OnItemClickListener {
        /** @return true when the click was handled */
        boolean onItemClick(View v, String name);
    }

    private static final int BAR_HEIGHT_DP = 48;
    private static final int ITEM_PADDING_DP = 12;

    private final FrameLayout mLeftSlot;
    private final TextView mTitleView;
    private final TextView mSubTitleView;
    private final FrameLayout mExtendSlot;
    private final FrameLayout mRightSlot;
    private final FrameLayout mMoreSlot;
    private OnItemClickListener mOnItemClickListener;

    public HeaderWidget(Context context) {
        this(context, null);
    }

    public HeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(BAR_HEIGHT_DP));
        setBackgroundColor(Color.WHITE);

        mLeftSlot = newSlot("left");
        mLeftSlot.setId(R.id.left_item);
        addView(mLeftSlot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout titleColumn = new LinearLayout(context);
        titleColumn.setOrientation(VERTICAL);
        titleColumn.setGravity(Gravity.CENTER_VERTICAL);
        titleColumn.setPadding(dp(ITEM_PADDING_DP), 0, dp(ITEM_PADDING_DP), 0);
        mTitleView = newText();
        mTitleView.setTextColor(Color.BLACK);
        mSubTitleView = newText();
        mSubTitleView.setTextColor(Color.DKGRAY);
        mSubTitleView.setVisibility(GONE);
        titleColumn.addView(mTitleView);
        titleColumn.addView(mSubTitleView);
        addView(titleColumn, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mExtendSlot = newSlot("extend");
        addView(mExtendSlot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRightSlot = newSlot("right");
        addView(mRightSlot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMoreSlot = newSlot("more");
        addView(mMoreSlot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setTitle(DynamicViewVO vo) {
        applyText(mTitleView, vo);
    }

    public void setSubTitle(DynamicViewVO vo) {
        applyText(mSubTitleView, vo);
    }

    public void setLeftItem(DynamicViewVO vo) {
        setItem(mLeftSlot, vo);
    }

    /** Puts the caller's own view in the left slot; it handles its clicks itself. */
    public void setLeftCustomView(View view) {
        mLeftSlot.removeAllViews();
        if (view != null) {
            mLeftSlot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        }
        mLeftSlot.setVisibility(view == null ? GONE : VISIBLE);
    }

    public void setRightItem(DynamicViewVO vo) {
        setItem(mRightSlot, vo);
    }

    public void removeRightView() {
        mRightSlot.removeAllViews();
        mRightSlot.setVisibility(GONE);
    }

    public void setMoreItem(DynamicViewVO vo) {
        setItem(mMoreSlot, vo);
    }

    public void setExtendItem(DynamicViewVO vo) {
        setItem(mExtendSlot, vo);
    }

    private FrameLayout newSlot(final String name) {
        FrameLayout slot = new FrameLayout(getContext());
        slot.setPadding(dp(ITEM_PADDING_DP), 0, dp(ITEM_PADDING_DP), 0);
        slot.setVisibility(GONE);
        slot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, name);
                }
            }
        });
        return slot;
    }

    private TextView newText() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private void setItem(FrameLayout slot, DynamicViewVO vo) {
        slot.removeAllViews();
        if (vo == null || !vo.attr.show) {
            slot.setVisibility(GONE);
            return;
        }
        View item;
        if ("localImage".equals(vo.attr.viewType)) {
            ImageView imageView = new ImageView(getContext());
            int resId = vo.attr.viewValue == null ? 0 : getResources().getIdentifier(vo.attr.viewValue, "drawable",
                    getContext().getPackageName());
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
            item = imageView;
        } else {
            TextView textView = newText();
            textView.setTextColor(Color.BLACK);
            if ("iconfont".equals(vo.attr.viewType)) {
                DynamicViewVO text = DynamicViewVO.obtain();
                text.style.fontSize = vo.style.fontSize;
                text.attr.viewValue = iconText(vo.attr.viewValue);
                applyText(textView, text);
            } else {
                applyText(textView, vo);
            }
            item = textView;
        }
        int width = vo.style.width > 0 ? dp(vo.style.width) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = vo.style.height > 0 ? dp(vo.style.height) : ViewGroup.LayoutParams.WRAP_CONTENT;
        slot.addView(item, new FrameLayout.LayoutParams(width, height, Gravity.CENTER_VERTICAL));
        slot.setVisibility(VISIBLE);
    }

    /** The glyph that stands for an icon-font name; an unknown name shows as its text. */
    private static String iconText(String name) {
        if ("more".equals(name)) {
            return "\u22EF";
        } else if ("back".equals(name) || "left".equals(name)) {
            return "\u2039";
        } else if ("close".equals(name)) {
            return "\u00D7";
        } else if ("search".equals(name)) {
            return "\u2315";
        }
        return name;
    }

    private static void applyText(TextView textView, DynamicViewVO vo) {
        if (vo == null || !vo.attr.show) {
            textView.setVisibility(GONE);
            return;
        }
        if (vo.style.fontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, vo.style.fontSize);
        }
        textView.setFilters(vo.style.maxLength > 0
                ? new InputFilter[]{new InputFilter.LengthFilter(vo.style.maxLength)} : new InputFilter[0]);
        textView.setText(vo.attr.viewValue);
        textView.setVisibility(TextUtils.isEmpty(vo.attr.viewValue) ? GONE : VISIBLE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
