/*
 * Builds a checkable list cell from a fixed layout holding a checkbox, a left avatar, a stacked
 * title and sub title, and a content text, indicator and right image. initStyleable reads the
 * styleable attributes once and pushes text, colors, sizes, drawables and images into mViewHolder,
 * and the public setters use the same holder later. onMeasure takes the parent's spec size as the
 * width and the tallest child plus vertical padding as the height. onLayout places the right
 * image, indicator and content inward from the right padding, and the checkbox, avatar and text
 * block from the left padding. It then reports the title's left edge through setContentCoordinate.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

/**
 * Checkable cell with a left avatar, a title, an optional sub title, and optional
 * content, indicator and right image.
 */
public class C6C2CheckableAvatarCell extends CheckableCell {

    public C6C2CheckableAvatarCell(Context context) {
        super(context);
    }

    public C6C2CheckableAvatarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C6C2CheckableAvatarCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 关联layout.
     */
    @Override
    protected int getLayout() {
        return (R.layout.layout_cell_c6c2);
    }

    /**
     * 关联自定义属性.
     */
    @Override
    protected int[] getStyleable() {
        return R.styleable.C6C2CheckableAvatarCell;
    }

    /**
     * Initialize all the properties.
     */
    @Override
    protected void initStyleable(TypedArray a) {
        // The avatar is looked up first because both branches below style it directly.
        AvatarImageView leftImg = (AvatarImageView) getView(R.id.cell_left_avatar);
        // Without an imageSize attribute the avatar gets a text size of 10.0F and the default view
        // size. With one, the integer value is mapped to a Cell.ImageSize and applied with a rate
        // of 0.
        if (!a.hasValue(R.styleable.C6C2CheckableAvatarCell_imageSize)) {
            leftImg.setTextSize(10.0F);
            leftImg.setTFSImageSize(AvatarImageView.DEFAULT_VIEW_SIZE_DP);
        } else {
            Cell.ImageSize size = Cell.ImageSize.fromValue(a.getInt(R.styleable.C6C2CheckableAvatarCell_imageSize, 0));
            mViewHolder.setAvatarStyle(leftImg, 0.0F, size);
            // Only this branch calls setAvatar, here with no display name and no list. The default
            // branch leaves the avatar contents alone.
            setAvatar("", null, null);
        }

        // Unset drawable attributes read as resource id 0, and an absent titleSize passes -1 as
        // the size. The sub title and content blocks below follow the same pattern.
        int titL = a.getResourceId(R.styleable.C6C2CheckableAvatarCell_drawableLeftTitle, 0);
        int titR = a.getResourceId(R.styleable.C6C2CheckableAvatarCell_drawableRightTitle, 0);
        mViewHolder.setTextSize(R.id.cell_title, a.getDimension(R.styleable.C6C2CheckableAvatarCell_titleSize, -1));
        mViewHolder.setTextColor(R.id.cell_title, a.getColorStateList(R.styleable.C6C2CheckableAvatarCell_titleColor));
        mViewHolder.setText(R.id.cell_title, a.getString(R.styleable.C6C2CheckableAvatarCell_title));
        mViewHolder.setTextDrawables(R.id.cell_title, titL, titR);

        int sutL = a.getResourceId(R.styleable.C6C2CheckableAvatarCell_drawableLeftSubTitle, 0);
        int sutR = a.getResourceId(R.styleable.C6C2CheckableAvatarCell_drawableRightSubTitle, 0);
        mViewHolder.setTextSize(R.id.cell_subTitle, a.getDimension(R.styleable.C6C2CheckableAvatarCell_subTitleSize, -1));
        mViewHolder.setTextColor(R.id.cell_subTitle, a.getColorStateList(R.styleable.C6C2CheckableAvatarCell_subTitleColor));
        mViewHolder.setText(R.id.cell_subTitle, a.getString(R.styleable.C6C2CheckableAvatarCell_subTitle));
        mViewHolder.setTextDrawables(R.id.cell_subTitle, sutL, sutR);

        int cntL = a.getResourceId(R.styleable.C6C2CheckableAvatarCell_drawableLeftContent, 0);
        int cntR = a.getResourceId(R.styleable.C6C2CheckableAvatarCell_drawableRightContent, 0);
        mViewHolder.setTextSize(R.id.cell_content, a.getDimension(R.styleable.C6C2CheckableAvatarCell_contentSize, -1));
        mViewHolder.setTextColor(R.id.cell_content, a.getColorStateList(R.styleable.C6C2CheckableAvatarCell_contentColor));
        mViewHolder.setText(R.id.cell_content, a.getString(R.styleable.C6C2CheckableAvatarCell_content));
        mViewHolder.setTextDrawables(R.id.cell_content, cntL, cntR);

        // An absent rightImage attribute yields id 0. Only a resource id is supplied here; a URL
        // and list can come later through setRightImage.
        int iconId = a.getResourceId(R.styleable.C6C2CheckableAvatarCell_rightImage, 0);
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
        // Children are measured from right to left. The running width total is handed to each
        // later measure call as space already used, so the avatar and text are measured after the
        // right-side items.
        View right = getView(R.id.cell_right_image);
        size = getUsedSizeByMeasure(right, widthMeasureSpec, 0, heightMeasureSpec, 0);
        width = size.getWidth();
        height = size.getHeight();

        View indicator = getView(R.id.cell_indicator);
        size = getUsedSizeByMeasure(indicator, widthMeasureSpec, width, heightMeasureSpec, 0);
        width += size.getWidth();
        height = Math.max(height, size.getHeight());

        // Content and checkbox add only width, so their heights never raise the cell height.
        View content = getView(R.id.cell_content);
        width += getWidthUsedByMeasure(content, widthMeasureSpec, width, heightMeasureSpec, 0);

        View checkbox = getView(R.id.cell_checkbox);
        width += getWidthUsedByMeasure(checkbox, widthMeasureSpec, width, heightMeasureSpec, 0);

        // Example: a right image of 48, an indicator of 24, content of 100 and a checkbox of 40
        // give a running width of 212 before the avatar is measured.
        View left = getView(R.id.cell_left_avatar);
        size = getUsedSizeByMeasure(left, widthMeasureSpec, width, heightMeasureSpec, 0);
        width += size.getWidth();
        height = Math.max(height, size.getHeight());

        View titL = getView(R.id.cell_title);
        int titleHeight = getHeightUsedByMeasure(titL, widthMeasureSpec, width, heightMeasureSpec, 0);

        View sutL = getView(R.id.cell_subTitle);
        // The sub title is measured with the title height as its used height. The two heights are
        // then summed, so the stacked text block competes as one unit with the tallest single
        // child.
        height = Math.max(height, titleHeight + getHeightUsedByMeasure(sutL, widthMeasureSpec, width, heightMeasureSpec, titleHeight));

        // Padding is added after the maximum is taken, so it counts once rather than per child.
        height += getPaddingTop() + getPaddingBottom();
        // The measured width is always the spec's size, whatever its mode, and only the height is
        // computed from the children.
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
        // offset grows from the right padding by each visible child's width with margins before
        // that child is placed, so the child's left edge is width - offset. Example: width 720,
        // right padding 24 and a 48-wide right image put the image at 648; a 24-wide indicator
        // then lands at 624.
        int width = right - left, offset = RIGHT;
        View item = getView(R.id.cell_right_image);
        // A GONE child is neither placed nor added to the offset, so the next child moves outward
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

        // The left side places each child first and advances afterwards, the reverse of the right
        // side, because here the left edge is known before the width is added.
        final int LEFT = getPaddingLeft();
        offset = LEFT;
        item = getView(R.id.cell_checkbox);
        if (item.getVisibility() != View.GONE) {
            layoutView(item, offset, calculateTopCoordinate(item.getMeasuredHeight()));
            offset += getMeasuredWidthWithMargins(item);
        }
        item = getView(R.id.cell_left_avatar);
        if (item.getVisibility() != View.GONE) {
            layoutView(item, offset, calculateTopCoordinate(item.getMeasuredHeight()));
            offset += getMeasuredWidthWithMargins(item);
        }

        int topTitL;
        View titL = getView(R.id.cell_title);
        View sutL = getView(R.id.cell_subTitle);
        // With the sub title visible, the title and sub title are centred as one block. Example:
        // height 120, title 40 and sub title 30 give a title top of 25 and a sub title top of 65.
        // Otherwise the title alone is centred by calculateTopCoordinate.
        if (sutL.getVisibility() == View.GONE)
            topTitL = calculateTopCoordinate(titL.getMeasuredHeight());
        else
            topTitL = (getMeasuredHeight() - getMeasuredHeightWithMargins(titL) - getMeasuredHeightWithMargins(sutL)) >> 1;
        if (titL.getVisibility() != View.GONE) {
            layoutView(titL, offset, topTitL);
        }
        if (sutL.getVisibility() != View.GONE) {
            layoutView(sutL, offset, topTitL + getMeasuredHeightWithMargins(titL));
        }
        // The title's left edge is reported even when the title is GONE and was not laid out.
        setContentCoordinate(titL.getLeft());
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

    public void setSubTitle(String subTitle) {
        mViewHolder.setText(R.id.cell_subTitle, subTitle);
    }

    public void setSubTitleStyle(int style, int color) {
        mViewHolder.setTextStyle(R.id.cell_subTitle, style, color);
    }

    public void setSubTitleDrawables(int left, int right) {
        mViewHolder.setTextDrawables(R.id.cell_subTitle, left, right);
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

    public void setRightImage(int res, String url, AbsListView list) {
        mViewHolder.setImage(R.id.cell_right_image, res, url, list);
    }

    /**
     * Unlike the other setters, no view id is passed to mViewHolder here.
     */
    public void setAvatar(String avatarUrl, String displayName, AbsListView list) {
        mViewHolder.setAvatar(avatarUrl, displayName, list);
    }

    /**
     * Casts cell_left_avatar to AvatarImageView, so a layout with another view type there fails
     * with ClassCastException. rate and size go straight to mViewHolder.
     */
    public void setAvatarStyle(float rate, Cell.ImageSize size) {
        mViewHolder.setAvatarStyle((AvatarImageView) getView(R.id.cell_left_avatar), rate, size);
    }
}
