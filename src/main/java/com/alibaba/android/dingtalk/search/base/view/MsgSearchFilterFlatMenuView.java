/*
 * Shows two text buttons side by side for filtering chat record search, inflated from a layout
 * into this LinearLayout. Initial labels can come from the left_text and right_text XML
 * attributes, and the setters return the view so calls can be chained. The view is its own click
 * listener for both buttons and forwards each tap to the listener registered for that side, if
 * any.
 */
package com.alibaba.android.dingtalk.search.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.search.base.R;

/**
 * 聊天记录搜索+ 过滤
 */

public class MsgSearchFilterFlatMenuView extends LinearLayout implements View.OnClickListener {
    private TextView leftBtn;
    private TextView rightBtn;

    private String rightText;
    private String leftText;
    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;

    /**
     * Built in code, both label fields stay null, so the buttons start without text.
     */
    public MsgSearchFilterFlatMenuView(Context context) {
        super(context);
        initView();
    }

    public MsgSearchFilterFlatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before initView because initView applies leftText and rightText to
        // the buttons; the TypedArray is recycled once both strings are copied out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MsgSearchFilterFlatMenuView);
        leftText = ta.getString(R.styleable.MsgSearchFilterFlatMenuView_left_text);
        rightText = ta.getString(R.styleable.MsgSearchFilterFlatMenuView_right_text);
        ta.recycle();

        initView();
    }

    /**
     * Both constructors run this before any setter can be called, which matters because every
     * setter dereferences leftBtn or rightBtn found here.
     */
    private void initView() {
        final Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.layout_search_filter_flat_menu_view, this);

        leftBtn = (TextView) findViewById(R.id.left_btn);
        rightBtn = (TextView) findViewById(R.id.right_btn);

        leftBtn.setText(leftText);
        rightBtn.setText(rightText);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    /**
     * Changes only the shown label; the leftText field keeps the value read from XML.
     */
    public MsgSearchFilterFlatMenuView setLeftText(CharSequence leftText) {
        leftBtn.setText(leftText);
        return this;
    }

    public MsgSearchFilterFlatMenuView setLeftText(int id) {
        leftBtn.setText(id);
        return this;
    }

    public MsgSearchFilterFlatMenuView setRightText(CharSequence rightText) {
        rightBtn.setText(rightText);
        return this;
    }

    public MsgSearchFilterFlatMenuView setRightText(int id) {
        rightBtn.setText(id);
        return this;
    }

    /**
     * onClick matches the button views themselves, so after an id change, taps on that button
     * still reach its listener.
     */
    public MsgSearchFilterFlatMenuView setLeftId(int id) {
        leftBtn.setId(id);
        return this;
    }

    public MsgSearchFilterFlatMenuView setRightId(int id) {
        rightBtn.setId(id);
        return this;
    }

    /**
     * Only stored here, so it takes effect on the next tap; passing null makes taps on that side
     * do nothing.
     */
    public MsgSearchFilterFlatMenuView setLeftTextClickListener(final OnClickListener onClickListener) {
        leftClickListener = onClickListener;
        return this;
    }

    public MsgSearchFilterFlatMenuView setRightTextClickListener(final OnClickListener onClickListener) {
        rightClickListener = onClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view reference, since one listener serves both buttons.
        if (v == leftBtn) {
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            }
        } else if (v == rightBtn) {
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
        }
    }
}
