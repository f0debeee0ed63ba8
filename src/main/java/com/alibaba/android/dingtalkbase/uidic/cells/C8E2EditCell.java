/*
 * Lays out an editable row: an optional left image, then a title, then the input field
 * cell_content in the remaining width. initStyleable applies the image size, left image, title and
 * field attributes through mViewHolder. onMeasure walks left to right, adding to widthUsed so that
 * each view is measured in the space left by those before it. onLayout places the views in the
 * same order from the left padding. The setters change the field, the title and the left image
 * after inflation, including a click listener on the image alone.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.R;

public class C8E2EditCell extends BaseCell {

    public C8E2EditCell(Context context) {
        super(context);
    }

    public C8E2EditCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C8E2EditCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_cell_c8e2;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C8E2EditCell;
    }

    @Override
    protected void initStyleable(TypedArray attrs) {
        // The size is applied only when the attribute is present, and it is set before the image
        // resource. fromValue turns an unknown value into SIZE_S.
        if (attrs.hasValue(R.styleable.C8E2EditCell_imageSize)) { // image size
            int attrImageSize = attrs.getInt(R.styleable.C8E2EditCell_imageSize, 0);
            Cell.ImageSize imageSize = Cell.ImageSize.fromValue(attrImageSize);
            mViewHolder.setImageSize((ImageView) getView(R.id.cell_left_image), imageSize);
        }
        { // left image
            // A missing leftImage attribute gives resource id 0, passed on with no URL and no list
            // view.
            int leftImage = attrs.getResourceId(R.styleable.C8E2EditCell_leftImage, 0);
            setLeftImage(leftImage, null, null);
        }
        { // title
            int tsL = attrs.getResourceId(R.styleable.C8E2EditCell_drawableLeftTitle, 0);
            int tsR = attrs.getResourceId(R.styleable.C8E2EditCell_drawableRightTitle, 0);
            mViewHolder.setTextSize(R.id.cell_title, attrs.getDimension(R.styleable.C8E2EditCell_titleSize, -1));
            mViewHolder.setTextColor(R.id.cell_title, attrs.getColorStateList(R.styleable.C8E2EditCell_titleColor));
            mViewHolder.setText(R.id.cell_title, attrs.getString(R.styleable.C8E2EditCell_title));
            mViewHolder.setTextDrawables(R.id.cell_title, tsL, tsR);
        }
        { // edit
            // The field uses the edit-specific holder methods; a missing editSize arrives as -1
            // and a missing colour or text as null.
            mViewHolder.setEditTextSize(R.id.cell_content, attrs.getDimension(R.styleable.C8E2EditCell_editSize, -1));
            mViewHolder.setEditTextColor(R.id.cell_content, attrs.getColorStateList(R.styleable.C8E2EditCell_editColor));
            mViewHolder.setEditText(R.id.cell_content, attrs.getString(R.styleable.C8E2EditCell_editText));
            // The limit is applied only when editMaxLen is given, read with getDimension and
            // truncated to an int.
            if (attrs.hasValue(R.styleable.C8E2EditCell_editMaxLen)) { // maxLen
                int maxLen = (int) attrs.getDimension(R.styleable.C8E2EditCell_editMaxLen, 0);
                setEditTextMaxLen(maxLen);
            }
        }
        { // hint
            mViewHolder.setHint(R.id.cell_content, attrs.getString(R.styleable.C8E2EditCell_hint));
            mViewHolder.setHintColor(R.id.cell_content, attrs.getColorStateList(R.styleable.C8E2EditCell_hintColor));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthUsed = 0;
        int heightUsed = 0;
        Cell.Size size;
        View view;
        { // left image
            view = getView(R.id.cell_left_image);
            // The left image is measured first while heightUsed is still 0, so its height becomes
            // the starting value of heightUsed.
            size = getUsedSizeByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
            widthUsed += size.getWidth();
            heightUsed = size.getHeight();
        }
        { // title
            view = getView(R.id.cell_title);
            // The title is measured after the image's width is counted, and the row keeps the
            // taller height.
            size = getUsedSizeByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
            widthUsed += size.getWidth();
            heightUsed = Math.max(heightUsed, size.getHeight());
        }
        { // edit
            view = getView(R.id.cell_content);
            // Only the field's height is kept, because no view is measured after it.
            heightUsed = Math.max(heightUsed,
                    getUsedSizeByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, 0).getHeight());
        }
        // Width is the spec size. Height is the tallest view plus vertical padding, so image 40,
        // title 20, field 36 and padding 10 and 10 give 60.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = heightUsed + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // left advances past each visible view by its width with margins. Padding 16, a 40px image
        // and an 80px title put the image at 16, the title at 56 and the field at 136; a gone
        // image moves the title to 16.
        int left = getPaddingLeft();
        {
            View leftImage = getView(R.id.cell_left_image);
            if (leftImage.getVisibility() != GONE) {
                int topShift = calculateTopCoordinate(leftImage.getMeasuredHeight());
                layoutView(leftImage, left, topShift);
                left += getMeasuredWidthWithMargins(leftImage);
            }
        }
        {
            View title = getView(R.id.cell_title);
            if (title.getVisibility() != GONE) {
                int top = calculateTopCoordinate(title.getMeasuredHeight());
                layoutView(title, left, top);
                left += getMeasuredWidthWithMargins(title);
            }
        }
        // content coordinate starts at the title
        setContentCoordinate(getView(R.id.cell_title).getLeft());
        {
            // The content coordinate is read from the title's getLeft, so it must be set after the
            // title's layoutView; setting it before would read the title's earlier position. The
            // field's own position does not affect it.
            View edit = getView(R.id.cell_content);
            if (edit.getVisibility() != GONE) {
                int top = calculateTopCoordinate(edit.getMeasuredHeight());
                layoutView(edit, left, top);
            }
        }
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

    public String getEditText() {
        return mViewHolder.getEditText(R.id.cell_content);
    }

    public void setEditHint(String text) {
        mViewHolder.setHint(R.id.cell_content, text);
    }

    public void setEditHintColor(int color) {
        mViewHolder.setHintTextColor(R.id.cell_content, color);
    }

    public void setEditTextStyle(int textSize, int textColor) {
        mViewHolder.setEditTextStyle(R.id.cell_content, textSize, textColor);
    }

    public void setEditTextMaxLen(int maxLen) {
        mViewHolder.setEditTextMaxLength(R.id.cell_content, maxLen);
    }

    /**
     * The listener is attached to the field, not to the row.
     */
    public void setEditOnFocusChangeListener(View.OnFocusChangeListener onFocusChange) {
        mViewHolder.setOnFocusChangeListener(R.id.cell_content, onFocusChange);
    }

    /**
     * Uses the same setImageSize path as the imageSize attribute in initStyleable.
     */
    public void setLeftImageSize(Cell.ImageSize size) {
        mViewHolder.setImageSize((ImageView) getView(R.id.cell_left_image), size);
    }

    public void setLeftImage(int resId, String url, AbsListView view) {
        mViewHolder.setImage(R.id.cell_left_image, resId, url, view);
    }

    /**
     * The click listener goes on the left image view only; clicks elsewhere on the row are not
     * affected.
     */
    public void setLeftImageOnClickListener(View.OnClickListener onClick) {
        mViewHolder.setOnClickListener(R.id.cell_left_image, onClick);
    }
}
