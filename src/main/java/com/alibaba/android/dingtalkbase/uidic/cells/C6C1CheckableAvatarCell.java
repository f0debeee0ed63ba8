/*
 * Draws a one-row checkable cell with an avatar between the optional checkbox and the title. The
 * right image, the indicator and the content text are packed inward from the right padding.
 * initStyleable sets up the avatar, the text views and the right image from XML through
 * mViewHolder. The public setters, including setAvatar and setAvatarStyle, change them at runtime.
 * onMeasure consumes width right to left and measures the title last. Only the right image, the
 * indicator, the avatar and the title decide the height. onLayout places the left group as
 * checkbox, avatar, title, and passes the title's left edge to setContentCoordinate.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

/**
 * 该Cell样式为：
 * checkbox(可选) - avatar - title - content(可选) - indicator(可选) - right_image(可选)
 */
public class C6C1CheckableAvatarCell extends CheckableCell {
    /**
     * The constructors only delegate to CheckableCell; this class keeps no fields of its own.
     */
    public C6C1CheckableAvatarCell(Context context) {
        super(context);
    }

    public C6C1CheckableAvatarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C6C1CheckableAvatarCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        // This layout must provide cell_left_avatar as an AvatarImageView, or the cast in
        // initStyleable and setAvatarStyle fails. It must also provide cell_title, cell_content,
        // cell_right_image, cell_indicator and cell_checkbox.
        return R.layout.layout_cell_c6c1;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C6C1CheckableAvatarCell;
    }

    /**
     * The avatar is configured first, then the title, the content and the right image.
     */
    @Override
    protected void initStyleable(TypedArray typedArray) {
        // avatar
        final AvatarImageView avatarImageView = (AvatarImageView) getView(R.id.cell_left_avatar);
        // With an imageSize attribute present, its integer goes through Cell.ImageSize.fromValue.
        // The style is applied with corner radius 0, then setAvatar is called with an empty URL
        // string and a null text and list.
        if (typedArray.hasValue(R.styleable.C6C1CheckableAvatarCell_imageSize)) {
            Cell.ImageSize imageSize =
                    Cell.ImageSize.fromValue(typedArray.getInt(R.styleable.C6C1CheckableAvatarCell_imageSize, 0));
            mViewHolder.setAvatarStyle(avatarImageView, 0f, imageSize);
            setAvatar("", null, null);
        } else {
            // Without the attribute, the avatar view is configured directly rather than through
            // mViewHolder: text size 10 and DEFAULT_VIEW_SIZE_DP.
            avatarImageView.setTextSize(10f);
            avatarImageView.setTFSImageSize(AvatarImageView.DEFAULT_VIEW_SIZE_DP);
        }


        // title
        int titleLeftDrawableId = typedArray.getResourceId(R.styleable.C6C1CheckableAvatarCell_drawableLeftTitle, 0);
        int titleRightDrawableId = typedArray.getResourceId(R.styleable.C6C1CheckableAvatarCell_drawableRightTitle, 0);
        // Missing attributes come through as the TypedArray defaults: -1 for the size, 0 for the
        // drawable ids, and null for the colour list and the text.
        float titleTextSize = typedArray.getDimension(R.styleable.C6C1CheckableAvatarCell_titleSize, -1);
        ColorStateList titleColorStateList = typedArray.getColorStateList(R.styleable.C6C1CheckableAvatarCell_titleColor);
        String titleText = typedArray.getString(R.styleable.C6C1CheckableAvatarCell_title);
        mViewHolder.setTextSize(R.id.cell_title, titleTextSize);
        mViewHolder.setTextColor(R.id.cell_title, titleColorStateList);
        mViewHolder.setText(R.id.cell_title, titleText);
        mViewHolder.setDrawables(R.id.cell_title, titleLeftDrawableId, titleRightDrawableId);
        //content
        int contentLeftDrawableId = typedArray.getResourceId(R.styleable.C6C1CheckableAvatarCell_drawableLeftContent, 0);
        // The content block repeats the title block's pattern and defaults for cell_content.
        int contentRightDrawableId = typedArray.getResourceId(R.styleable.C6C1CheckableAvatarCell_drawableRightContent, 0);
        float contentTextSize = typedArray.getDimension(R.styleable.C6C1CheckableAvatarCell_contentSize, -1);
        ColorStateList contentColorStateList = typedArray.getColorStateList(R.styleable.C6C1CheckableAvatarCell_contentColor);
        String contentText = typedArray.getString(R.styleable.C6C1CheckableAvatarCell_content);
        mViewHolder.setTextSize(R.id.cell_content, contentTextSize);
        mViewHolder.setTextColor(R.id.cell_content, contentColorStateList);
        mViewHolder.setText(R.id.cell_content, contentText);
        mViewHolder.setDrawables(R.id.cell_content, contentLeftDrawableId, contentRightDrawableId);
        // right_image
        int rightImageSrcId = typedArray.getResourceId(R.styleable.C6C1CheckableAvatarCell_rightImage, 0);
        // XML supplies only a resource id here; the URL and the list view stay null.
        mViewHolder.setImage(R.id.cell_right_image, rightImageSrcId, null, null);

    }

    /**
     * The right image, the indicator, the content and the checkbox consume width first, then the
     * avatar. The title is measured last against the remaining width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight, widthUsed, heightUsed;
        Size size;

        widthUsed = 0;
        heightUsed = 0;
        // right image
        View rightImage = getView(R.id.cell_right_image);
        // heightUsed stays 0 for the whole pass. The right image's height seeds maxHeight.
        size = getUsedSizeByMeasure(rightImage, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = size.getHeight();
        // indicator
        View indicator = getView(R.id.cell_indicator);
        size = getUsedSizeByMeasure(indicator, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());
        // content
        View content = getView(R.id.cell_content);
        // The content and the checkbox only consume width here; their heights never enter
        // maxHeight. A content or checkbox taller than everything else does not make the cell
        // taller.
        widthUsed += getWidthUsedByMeasure(content, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        // check box
        View checkBox = getView(R.id.cell_checkbox);
        widthUsed += getWidthUsedByMeasure(checkBox, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        // avatar
        View avatar = getView(R.id.cell_left_avatar);
        // The avatar is measured after the checkbox, so it sees the width left by the four pieces
        // before it, and its height does count toward maxHeight.
        size = getUsedSizeByMeasure(avatar, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());
        // title
        View title = getView(R.id.cell_title);
        // Only the title's height is taken, since no child is measured after it.
        maxHeight = Math.max(maxHeight,
                getHeightUsedByMeasure(title, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed));
        // calculate height
        int heightSize = getPaddingTop() + maxHeight + getPaddingBottom();
        // The width is the spec size as given; the height is the top padding plus maxHeight plus
        // the bottom padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View view;
        int left, top;
        // left is a distance from the right edge. Each right-side view adds its width with margins
        // and is placed at x = (r - l) - left.
        left = getPaddingRight();

        // right image in the right of cell
        view = getView(R.id.cell_right_image);
        if (view.getVisibility() != GONE) {
            left += getMeasuredWidthWithMargins(view);
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, r - l - left, top);
        }

        // indicator in the right of cell
        view = getView(R.id.cell_indicator);
        if (view.getVisibility() != GONE) {
            left += getMeasuredWidthWithMargins(view);
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, r - l - left, top);
        }

        // content in the right of cell
        view = getView(R.id.cell_content);
        if (view.getVisibility() != GONE) {
            int contentWidthWithMargin = getMeasuredWidthWithMargins(view);
            // The content's right edge meets the indicator's left edge, and left is not advanced
            // afterwards.
            int contentLeft = r - l - left - contentWidthWithMargin;
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, contentLeft, top);
        }

        // left is reset to serve as an x coordinate growing from the left padding.
        left = getPaddingLeft();

        // check box in the left of cell
        view = getView(R.id.cell_checkbox);
        if (view.getVisibility() != GONE) {
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, left, top);
            left += getMeasuredWidthWithMargins(view);
        }

        // avatar in the right of checkbox
        view = getView(R.id.cell_left_avatar);
        if (view.getVisibility() != GONE) {
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, left, top);
            // The x advances past the avatar's width and margins. Example: left padding 30, a
            // checkbox of 60 and an avatar of 100 put the avatar at 90 and the title at 190.
            left += getMeasuredWidthWithMargins(view);
        }

        // title in the right of avatar
        view = getView(R.id.cell_title);
        if (view.getVisibility() != GONE) {
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, left, top);
        }
        // view still refers to the title, so setContentCoordinate receives the title's left edge
        // rather than the avatar's.
        final int contentCoordinateLeft = view.getLeft();
        setContentCoordinate(contentCoordinateLeft);
    }

    /**
     * 设置title
     * @param title 文案
     */
    public void setTitle(String title) {
        mViewHolder.setText(R.id.cell_title, title);
    }

    /**
     * 设置title文字大小、颜色
     * @param titleSizeResId 文字大小资源id {@link R.styleable#C6C1CheckableAvatarCell_titleSize}
     * @param titleColorStateListResId 文字颜色资源id {@link R.styleable#C6C1CheckableAvatarCell_titleColor}
     */
    public void setTitleStyle(int titleSizeResId, int titleColorStateListResId) {
        // Takes resource ids, unlike initStyleable, which passes a resolved size and colour list.
        mViewHolder.setTextStyle(R.id.cell_title, titleSizeResId, titleColorStateListResId);
    }

    /**
     * 设置title的drawable
     * @param leftDrawableId 左边drawable资源id {@link R.styleable#C6C1CheckableAvatarCell_drawableLeftTitle}
     * @param rightDrawableId 右边drawable资源id {@link R.styleable#C6C1CheckableAvatarCell_drawableRightTitle}
     */
    public void setTitleDrawables(int leftDrawableId, int rightDrawableId) {
        mViewHolder.setDrawables(R.id.cell_title, leftDrawableId, rightDrawableId);
    }

    /**
     * 设置content
     * @param content 文案内容
     */
    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    /**
     * 设置content文字大小、颜色
     * @param contentSizeResId 文字大小资源id {@link R.styleable#C6C1CheckableAvatarCell_contentSize}
     * @param contentColorStateListResId 文字颜色资源id {@link R.styleable#C6C1CheckableAvatarCell_contentColor}
     */
    public void setContentStyle(int contentSizeResId, int contentColorStateListResId) {
        mViewHolder.setTextStyle(R.id.cell_content, contentSizeResId, contentColorStateListResId);
    }

    /**
     * 设置content的drawable
     * @param leftDrawableId 左边drawable资源id {@link R.styleable#C6C1CheckableAvatarCell_drawableLeftContent}
     * @param rightDrawableId 右边drawable资源id {@link R.styleable#C6C1CheckableAvatarCell_drawableRightContent}
     */
    public void setContentDrawables(int leftDrawableId, int rightDrawableId) {
        mViewHolder.setDrawables(R.id.cell_content, leftDrawableId, rightDrawableId);
    }

    /**
     * 设置右侧icon
     * @param rightIconSrc drawable资源id
     * @param rightIconUrl url
     * @param listView listView
     */
    public void setRightImage(int rightIconSrc, String rightIconUrl, AbsListView listView) {
        // The resource id, the URL and the list view go to mViewHolder.setImage unchanged.
        mViewHolder.setImage(R.id.cell_right_image, rightIconSrc, rightIconUrl, listView);
    }

    /**
     * 设置头像
     * @param avatarUrl 头像地址
     * @param text 文本
     * @param listView listView
     */
    public void setAvatar(String avatarUrl, String text, AbsListView listView) {
        // Forwards all three arguments to mViewHolder.setAvatar unchanged; initStyleable also
        // calls this after applying an XML imageSize.
        mViewHolder.setAvatar(avatarUrl, text, listView);
    }

    /**
     * 设置头像尺寸、形状
     * @param cornerRadius 圆角
     * @param imageSize 尺寸
     */
    public void setAvatarStyle(float cornerRadius, Cell.ImageSize imageSize) {
        // The avatar view is looked up again on each call, and the same mViewHolder.setAvatarStyle
        // call as in initStyleable runs, here with the caller's radius.
        final AvatarImageView avatarImageView = (AvatarImageView) getView(R.id.cell_left_avatar);
        mViewHolder.setAvatarStyle(avatarImageView, cornerRadius, imageSize);
    }
}
