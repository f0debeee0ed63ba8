/*
 * Lays out a cell with an avatar and a single title on the left, and a right image, an indicator
 * and a content text view packed in from the right edge. initStyleable either applies an avatar
 * size style from the imageSize attribute or sets fixed avatar text and image sizes. It then
 * applies the title, content and right image through mViewHolder. onMeasure measures the
 * right-hand views first, then the avatar, then the title with the width those views have taken.
 * onLayout mirrors that order: it places the right-hand group from the right padding inward and
 * the avatar and title from the left padding outward. The measured width is always the offered
 * width.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

public class C2A1AvatarCell extends BaseCell {

    public C2A1AvatarCell(Context context) {
        super(context);
    }

    public C2A1AvatarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C2A1AvatarCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_cell_c2a1;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C2A1AvatarCell;
    }

    @Override
    protected void initStyleable(TypedArray ta) {
        AvatarImageView avatarImageView = (AvatarImageView) getView(R.id.cell_left_avatar);
        // hasValue tells an explicit imageSize apart from no attribute, so fromValue runs only
        // when the attribute is set. The chosen size is applied with zero padding, and the avatar
        // is then reset through setAvatar with an empty id, no corp id and no list.
        if (ta.hasValue(R.styleable.C2A1AvatarCell_imageSize)) {
            Cell.ImageSize sizeType = Cell.ImageSize.fromValue(ta.getInt(R.styleable.C2A1AvatarCell_imageSize, 0));
            mViewHolder.setAvatarStyle(avatarImageView, 0.0F, sizeType);
            setAvatar("", null, null);
        } else {
            // default avatar text and image size
            avatarImageView.setTextSize(10.0F);
            avatarImageView.setTFSImageSize(AvatarImageView.DEFAULT_VIEW_SIZE_DP);
        }

        // Absent attributes give resource 0 for drawables, -1 for sizes and null for colour and
        // text; the content view is seeded the same way as the title.
        int leftDrawable = ta.getResourceId(R.styleable.C2A1AvatarCell_drawableLeftTitle, 0);
        int rightDrawable = ta.getResourceId(R.styleable.C2A1AvatarCell_drawableRightTitle, 0);
        mViewHolder.setTextSize(R.id.cell_title, ta.getDimension(R.styleable.C2A1AvatarCell_titleSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_title, ta.getColorStateList(R.styleable.C2A1AvatarCell_titleColor));
        mViewHolder.setText(R.id.cell_title, ta.getString(R.styleable.C2A1AvatarCell_title));
        mViewHolder.setTextDrawables(R.id.cell_title, leftDrawable, rightDrawable);

        leftDrawable = ta.getResourceId(R.styleable.C2A1AvatarCell_drawableLeftContent, 0);
        rightDrawable = ta.getResourceId(R.styleable.C2A1AvatarCell_drawableRightContent, 0);
        mViewHolder.setTextSize(R.id.cell_content, ta.getDimension(R.styleable.C2A1AvatarCell_contentSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_content, ta.getColorStateList(R.styleable.C2A1AvatarCell_contentColor));
        mViewHolder.setText(R.id.cell_content, ta.getString(R.styleable.C2A1AvatarCell_content));
        mViewHolder.setTextDrawables(R.id.cell_content, leftDrawable, rightDrawable);

        int rightImageRes = ta.getResourceId(R.styleable.C2A1AvatarCell_rightImage, 0);
        mViewHolder.setImage(R.id.cell_right_image, rightImageRes, null, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthUsed = 0;
        int heightUsed = 0;
        int maxHeight = 0;

        // 计算内容辅助view(右侧图片、指示器、内容布局)各自占用的宽高
        Cell.Size size = getUsedSizeByMeasure(getView(R.id.cell_right_image), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());
        size = getUsedSizeByMeasure(getView(R.id.cell_indicator), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());
        // Only the content view's width is taken, not its height, so the content never raises the
        // cell's height; the right image, indicator, avatar and title decide it.
        widthUsed += getWidthUsedByMeasure(getView(R.id.cell_content), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);

        // 计算Item内容左侧部分各自占用的宽高
        //左侧头像
        size = getUsedSizeByMeasure(getView(R.id.cell_left_avatar), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        // The avatar is measured after every right-hand view, and its width is added too, so the
        // title is measured last with all the other widths counted.
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());

        // 获取左侧标题占用的高度
        heightUsed = 0;
        // On the text side only the title's height counts. Example: avatar 40, title 22, right
        // image 24 → maxHeight 40; with 10 px top and bottom padding the cell is 60 high.
        heightUsed += getHeightUsedByMeasure(getView(R.id.cell_title), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        maxHeight = Math.max(maxHeight, heightUsed);
        maxHeight += getPaddingTop() + getPaddingBottom();
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = maxHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right-hand views go right to left. Each grows widthUsed by its width with margins and is
        // placed at (r - l) - widthUsed; GONE views neither move the cursor nor take space.
        int widthUsed = getPaddingRight();

        // 排列内容辅助view(右侧图片、指示器、内容布局)
        View rightImage = getView(R.id.cell_right_image);
        if (rightImage.getVisibility() != View.GONE) {
            widthUsed += getMeasuredWidthWithMargins(rightImage);
            layoutView(rightImage, (r - l) - widthUsed, calculateTopCoordinate(rightImage.getMeasuredHeight()));
        }
        View indicator = getView(R.id.cell_indicator);
        if (indicator.getVisibility() != View.GONE) {
            widthUsed += getMeasuredWidthWithMargins(indicator);
            layoutView(indicator, (r - l) - widthUsed, calculateTopCoordinate(indicator.getMeasuredHeight()));
        }
        View content = getView(R.id.cell_content);
        if (content.getVisibility() != View.GONE) {
            widthUsed += getMeasuredWidthWithMargins(content);
            layoutView(content, (r - l) - widthUsed, calculateTopCoordinate(content.getMeasuredHeight()));
        }

        // 排列Item内容左侧部分
        widthUsed = getPaddingLeft();
        // 左侧头像
        View avatar = getView(R.id.cell_left_avatar);
        // The left group restarts at the left padding and moves left to right: the avatar is
        // placed first, then its width with margins pushes the title over. Example: left padding
        // 16 and an avatar 48 wide with margins → title laid out from 64; a GONE avatar leaves the
        // title at 16.
        if (avatar.getVisibility() != View.GONE) {
            layoutView(avatar, widthUsed, calculateTopCoordinate(avatar.getMeasuredHeight()));
            widthUsed += getMeasuredWidthWithMargins(avatar);
        }
        View title = getView(R.id.cell_title);
        // The title's getLeft is read after this layout, so the content area handed to
        // setContentCoordinate starts where the title was just placed rather than at the padding.
        if (title.getVisibility() != View.GONE) {
            layoutView(title, widthUsed, calculateTopCoordinate(title.getMeasuredHeight()));
        }

        // 排列布局完成之后, 计算并设置当前cell内容的显示区域
        setContentCoordinate(title.getLeft());
    }

    public void setTitle(String title) {
        mViewHolder.setText(R.id.cell_title, title);
    }

    public void setTitleStyle(int styleId, int fontStyle) {
        mViewHolder.setTextStyle(R.id.cell_title, styleId, fontStyle);
    }

    public void setTitleDrawables(int leftDrawable, int rightDrawable) {
        mViewHolder.setTextDrawables(R.id.cell_title, leftDrawable, rightDrawable);
    }

    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    public void setContentStyle(int styleId, int fontStyle) {
        mViewHolder.setTextStyle(R.id.cell_content, styleId, fontStyle);
    }

    public void setContentDrawables(int leftDrawable, int rightDrawable) {
        mViewHolder.setTextDrawables(R.id.cell_content, leftDrawable, rightDrawable);
    }

    public void setRightImage(int placeHolderResId, String imageUrl, AbsListView parentView) {
        mViewHolder.setImage(R.id.cell_right_image, placeHolderResId, imageUrl, parentView);
    }

    /**
     * pHeadId, pCorpId and parentView pass straight to the view holder; initStyleable calls this
     * with an empty id and two nulls.
     */
    public void setAvatar(String pHeadId, String pCorpId, AbsListView parentView) {
        mViewHolder.setAvatar(pHeadId, pCorpId, parentView);
    }

    /**
     * The avatar view is looked up and cast on each call, then styled with the given padding and
     * size. initStyleable makes the same call with padding 0.
     */
    public void setAvatarStyle(float pPadding, Cell.ImageSize size) {
        AvatarImageView avatarImageView = (AvatarImageView) getView(R.id.cell_left_avatar);
        mViewHolder.setAvatarStyle(avatarImageView, pPadding, size);
    }
}
