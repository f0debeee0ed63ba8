/*
 * Builds a checkable list cell from a fixed layout holding a checkbox, a left image, a single
 * title, and a content text, indicator and right image. initStyleable applies the attributes once
 * through mViewHolder, and the public setters reuse the same holder calls afterwards. onMeasure
 * measures the children right to left and uses the parent's spec size as the width and the tallest
 * child plus vertical padding as the height. onLayout places the right image, indicator and
 * content from the right padding inward, then the checkbox, left image and title from the left
 * padding, and reports the title's left edge through setContentCoordinate.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.R;

/**
 * Checkable cell with a left image, a title, and optional content, indicator and right image.
 */
public class C7C1CheckableImageCell extends CheckableCell{

    public C7C1CheckableImageCell(Context context) {
        super(context);
    }

    public C7C1CheckableImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C7C1CheckableImageCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayout() {
        return (R.layout.layout_cell_c7c1);
    }

    /**
     * 关联自定义属性.
     */
    @Override
    protected int[] getStyleable() {
        return R.styleable.C7C1CheckableImageCell;
    }

    /**
     * Initialize all the properties.
     */
    @Override
    protected void initStyleable(TypedArray a) {
        // An image size is applied only when imageSize is set; otherwise no size call is made for
        // the left image.
        if (a.hasValue(R.styleable.C7C1CheckableImageCell_imageSize)) {
            Cell.ImageSize size = Cell.ImageSize.fromValue(a.getInt(R.styleable.C7C1CheckableImageCell_imageSize, 0));
            mViewHolder.setImageSize((ImageView) getView(R.id.cell_left_image), size);
        }
        // setLeftImage runs even when leftImage is absent, passing resource id 0 with no URL and
        // no list.
        int leftImgId = a.getResourceId(R.styleable.C7C1CheckableImageCell_leftImage, 0);
        setLeftImage(leftImgId, null, null);

        // Unset drawable ids read as 0, and an absent titleSize passes -1 as the size. The content
        // block below follows the same pattern.
        int titL = a.getResourceId(R.styleable.C7C1CheckableImageCell_drawableLeftTitle, 0);
        int titR = a.getResourceId(R.styleable.C7C1CheckableImageCell_drawableRightTitle, 0);
        mViewHolder.setTextSize(R.id.cell_title, a.getDimension(R.styleable.C7C1CheckableImageCell_titleSize, -1));
        mViewHolder.setTextColor(R.id.cell_title, a.getColorStateList(R.styleable.C7C1CheckableImageCell_titleColor));
        mViewHolder.setText(R.id.cell_title, a.getString(R.styleable.C7C1CheckableImageCell_title));
        mViewHolder.setTextDrawables(R.id.cell_title, titL, titR);

        int cntL = a.getResourceId(R.styleable.C7C1CheckableImageCell_drawableLeftContent, 0);
        int cntR = a.getResourceId(R.styleable.C7C1CheckableImageCell_drawableRightContent, 0);
        mViewHolder.setTextSize(R.id.cell_content, a.getDimension(R.styleable.C7C1CheckableImageCell_contentSize, -1));
        mViewHolder.setTextColor(R.id.cell_content, a.getColorStateList(R.styleable.C7C1CheckableImageCell_contentColor));
        mViewHolder.setText(R.id.cell_content, a.getString(R.styleable.C7C1CheckableImageCell_content));
        mViewHolder.setTextDrawables(R.id.cell_content, cntL, cntR);

        // Only a resource id is supplied here; a URL and list can come later through
        // setRightImage.
        int iconId = a.getResourceId(R.styleable.C7C1CheckableImageCell_rightImage, 0);
        mViewHolder.setImage(R.id.cell_right_image, iconId, null, null);
    }

    /**
     * Measures the children and stores the measured width and height of this cell.
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        Size size;
        // Each later child gets the running width total as space already used, so the right-side
        // items are measured before the checkbox, left image and title.
        View right = getView(R.id.cell_right_image);
        size = getUsedSizeByMeasure(right, widthMeasureSpec, 0, heightMeasureSpec, 0);
        width = size.getWidth();
        height = size.getHeight();

        View indicator = getView(R.id.cell_indicator);
        size = getUsedSizeByMeasure(indicator, widthMeasureSpec, width, heightMeasureSpec, 0);
        width += size.getWidth();
        height = Math.max(height, size.getHeight());

        View content = getView(R.id.cell_content);
        // Content and checkbox contribute width only, never height.
        width += getWidthUsedByMeasure(content, widthMeasureSpec, width, heightMeasureSpec, 0);

        View checkbox = getView(R.id.cell_checkbox);
        width += getWidthUsedByMeasure(checkbox, widthMeasureSpec, width, heightMeasureSpec, 0);

        View left = getView(R.id.cell_left_image);
        size = getUsedSizeByMeasure(left, widthMeasureSpec, width, heightMeasureSpec, 0);
        width += size.getWidth();
        height = Math.max(height, size.getHeight());

        View titL = getView(R.id.cell_title);
        // With no sub title to stack, the title height competes directly with the image heights.
        // Example: a right image of 48, a left image of 64 and a title of 40 give a height of 64
        // before padding.
        height = Math.max(height, getHeightUsedByMeasure(titL, widthMeasureSpec, width, heightMeasureSpec, 0));

        // Padding is added once, after the maximum is taken.
        height += getPaddingTop() + getPaddingBottom();
        // The width is always the spec's size, whatever its mode.
        int widthItemMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthItemMeasureSpec, height);
    }

    /**
     * Layout this cell, and their children. Right image, indicator and content are placed
     * from the right edge, the other children from the left edge.
     * <p/>
     *
     * @param changed True if this cell's size or position has changed, false
     *                otherwise.
     * @param left    The new X coordinate of this cell.
     * @param top     The new Y coordinate of this cell.
     * @param right   The new right boundary of this cell.
     * @param bottom  The new bottom boundary of this cell.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int RIGHT = getPaddingRight();
        // Example: width 720, right padding 24 and a 48-wide right image place the image at 648. A
        // visible 24-wide indicator then goes to 624, and content 100 wide goes to 524.
        int width = right - left, offset = RIGHT;
        View item = getView(R.id.cell_right_image);
        // A GONE child is skipped and does not move the offset, so the next child shifts outward
        // into its space.
        if (item.getVisibility() != View.GONE) {
            offset += getMeasuredWidthWithMargins(item);
            layoutView(item, width - offset, calculateTopCoordinate(item.getMeasuredHeight()));
        }
        item = getView(R.id.cell_indicator);
        if (item.getVisibility() != View.GONE) {
            offset += getMeasuredWidthWithMargins(item);
            layoutView(item, width - offset, calculateTopCoordinate(item.getMeasuredHeight()));
        }
        item = getView(R.id.cell_content);
        if (item.getVisibility() != View.GONE) {
            offset += getMeasuredWidthWithMargins(item);
            layoutView(item, width - offset, calculateTopCoordinate(item.getMeasuredHeight()));
        }

        final int LEFT = getPaddingLeft();
        // The left side places each child first and then advances by its width with margins.
        offset = LEFT;
        item = getView(R.id.cell_checkbox);
        if (item.getVisibility() != View.GONE) {
            layoutView(item, offset, calculateTopCoordinate(item.getMeasuredHeight()));
            offset += getMeasuredWidthWithMargins(item);
        }
        item = getView(R.id.cell_left_image);
        if (item.getVisibility() != View.GONE) {
            layoutView(item, offset, calculateTopCoordinate(item.getMeasuredHeight()));
            offset += getMeasuredWidthWithMargins(item);
        }

        // The title is vertically centred on its own measured height through
        // calculateTopCoordinate.
        item = getView(R.id.cell_title);
        if (item.getVisibility() != View.GONE) {
            layoutView(item, offset, calculateTopCoordinate(item.getMeasuredHeight()));
        }
        // item still refers to the title here, so the title's left edge is reported whether or not
        // the title was laid out.
        setContentCoordinate(item.getLeft());
    }

    public void setTitle(String title) {
        mViewHolder.setText(R.id.cell_title, title);
    }

    public void setTitleStyle(int style, int color) {
        mViewHolder.setTextStyle(R.id.cell_title, style, color);
    }

    public void setTitleDrawables(int left, int right) {
        mViewHolder.setTextDrawables(R.id.cell_title, left, right);
    }

    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    public void setContentStyle(int style, int color) {
        mViewHolder.setTextStyle(R.id.cell_content, style, color);
    }

    public void setContentDrawables(int left, int right) {
        mViewHolder.setTextDrawables(R.id.cell_content, left, right);
    }

    public void setLeftImageSize(Cell.ImageSize size) {
        // Casts cell_left_image to ImageView, so a layout with another view type there fails with
        // ClassCastException.
        mViewHolder.setImageSize((ImageView) getView(R.id.cell_left_image), size);
    }

    public void setLeftImage(int res, String avatarUrl, AbsListView list) {
        // Shared by initStyleable and by callers. res, avatarUrl and list go straight to
        // mViewHolder for cell_left_image.
        mViewHolder.setImage(R.id.cell_left_image, res, avatarUrl, list);
    }

    public void setRightImage(int res, String avatarUrl, AbsListView list) {
        mViewHolder.setImage(R.id.cell_right_image, res, avatarUrl, list);
    }
}
