/*
 * Lays out an editable row: a title on the left followed by an input field, cell_content, that
 * takes the rest of the width. initStyleable fills the title and the field from XML attributes
 * through mViewHolder. onMeasure measures the title first so that the field is measured against
 * the remaining width. onLayout puts both side by side from the left padding, each with a top from
 * calculateTopCoordinate. The public methods read and change the field's text, hint, style, length
 * limit and focus listener after inflation.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;

public class C8E1EditCell extends BaseCell {

    public C8E1EditCell(Context context) {
        super(context);
    }

    public C8E1EditCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C8E1EditCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_cell_c8e1;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C8E1EditCell;
    }

    @Override
    protected void initStyleable(TypedArray attrs) {
        { // title
            int tsL = attrs.getResourceId(R.styleable.C8E1EditCell_drawableLeftTitle, 0);
            int tsR = attrs.getResourceId(R.styleable.C8E1EditCell_drawableRightTitle, 0);
            mViewHolder.setTextSize(R.id.cell_title, attrs.getDimension(R.styleable.C8E1EditCell_titleSize, -1));
            mViewHolder.setTextColor(R.id.cell_title, attrs.getColorStateList(R.styleable.C8E1EditCell_titleColor));
            mViewHolder.setText(R.id.cell_title, attrs.getString(R.styleable.C8E1EditCell_title));
            mViewHolder.setTextDrawables(R.id.cell_title, tsL, tsR);
        }
        { // edit
            // The field goes through the edit-specific holder methods rather than setTextSize and
            // setTextColor; a missing editSize arrives as -1.
            mViewHolder.setEditTextSize(R.id.cell_content, attrs.getDimension(R.styleable.C8E1EditCell_editSize, -1));
            mViewHolder.setEditTextColor(R.id.cell_content, attrs.getColorStateList(R.styleable.C8E1EditCell_editColor));
            mViewHolder.setEditText(R.id.cell_content, attrs.getString(R.styleable.C8E1EditCell_editText));
            // The length limit is applied only when editMaxLen is given. Its value is read with
            // getDimension and truncated to an int before it reaches setEditTextMaxLen.
            if (attrs.hasValue(R.styleable.C8E1EditCell_editMaxLen)) { // maxLen
                int maxLen = (int) attrs.getDimension(R.styleable.C8E1EditCell_editMaxLen, 0);
                setEditTextMaxLen(maxLen);
            }
        }
        { // hint
            // The hint text and hint colour go to the same field, and either one arrives as null
            // when its attribute is missing.
            mViewHolder.setHint(R.id.cell_content, attrs.getString(R.styleable.C8E1EditCell_hint));
            mViewHolder.setHintColor(R.id.cell_content, attrs.getColorStateList(R.styleable.C8E1EditCell_hintColor));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthUsed = 0;
        int heightUsed = 0;
        Cell.Size size;
        View view;
        { // title
            view = getView(R.id.cell_title);
            // heightUsed is still 0 here, so the title is measured with no height taken yet.
            size = getUsedSizeByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
            widthUsed += size.getWidth();
            heightUsed = size.getHeight();
        }
        { // content
            view = getView(R.id.cell_content);
            // The field is measured after the title's width has been counted, and the row keeps
            // the taller of the two heights.
            heightUsed = Math.max(heightUsed,
                    getHeightUsedByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, 0));
        }
        // Width always equals the spec size. Height is the taller value plus vertical padding, so
        // title 20, field 40 and padding 12 and 12 give 64.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = heightUsed + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // left moves past the title only when the title is visible, so a gone title lets the field
        // start at the left padding. The content coordinate is then set to the left padding, not
        // to the title's position.
        int left = getPaddingLeft();
        {
            View title = getView(R.id.cell_title);
            if (title.getVisibility() != GONE) {
                int top = calculateTopCoordinate(title.getMeasuredHeight());
                layoutView(title, left, top);
                left += getMeasuredWidthWithMargins(title);
            }
        }
        {
            View edit = getView(R.id.cell_content);
            if (edit.getVisibility() != GONE) {
                int top = calculateTopCoordinate(edit.getMeasuredHeight());
                layoutView(edit, left, top);
            }
        }
        // set coordinate
        setContentCoordinate(getPaddingLeft());
    }

    public void setTitle(String text) {
        mViewHolder.setText(R.id.cell_title, text);
    }

    public void setTitleStyle(int textSize, int textColor) {
        mViewHolder.setTextStyle(R.id.cell_title, textSize, textColor);
    }

    public void setTitleDrawables(int resLeft, int resRight) {
        mViewHolder.setTextDrawables(R.id.cell_title, resLeft, resRight);
    }

    public void setEditText(String text) {
        mViewHolder.setEditText(R.id.cell_content, text);
    }

    /**
     * Reads the field's text back through mViewHolder from the same view that setEditText writes.
     */
    public String getEditText() {
        return mViewHolder.getEditText(R.id.cell_content);
    }

    public void setEditHint(String text) {
        mViewHolder.setHint(R.id.cell_content, text);
    }

    /**
     * Takes a single int colour through setHintTextColor, while the XML path uses setHintColor
     * with a ColorStateList.
     */
    public void setEditHintColor(int color) {
        mViewHolder.setHintTextColor(R.id.cell_content, color);
    }

    public void setEditTextStyle(int textSize, int textColor) {
        mViewHolder.setEditTextStyle(R.id.cell_content, textSize, textColor);
    }

    /**
     * Also called by initStyleable when editMaxLen is present, so XML and code share one path.
     */
    public void setEditTextMaxLen(int maxLen) {
        mViewHolder.setEditTextMaxLength(R.id.cell_content, maxLen);
    }

    /**
     * The listener is attached to the field, not to the row.
     */
    public void setEditOnFocusChangeListener(View.OnFocusChangeListener onFocusChange) {
        mViewHolder.setOnFocusChangeListener(R.id.cell_content, onFocusChange);
    }
}
