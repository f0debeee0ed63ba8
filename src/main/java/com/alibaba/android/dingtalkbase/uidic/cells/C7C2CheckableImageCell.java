/*
 * Lays out a checkable list row with a checkbox and a left image on the left, a title over an
 * optional subtitle beside them, and a content text, an indicator and a right image packed against
 * the right edge. initStyleable copies XML attributes into those views through the shared
 * mViewHolder. onMeasure adds up the widths of the side views so that the title and subtitle are
 * measured in the width that is left. onLayout places the right-hand views from the right edge
 * inward and the left-hand views from the left padding outward. The public setters change the same
 * views after inflation, and the click-to-toggle behaviour comes from CheckableCell.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.R;

public class C7C2CheckableImageCell extends CheckableCell {

    public C7C2CheckableImageCell(Context context) {
        super(context);
    }

    public C7C2CheckableImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C7C2CheckableImageCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_cell_c7c2;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C7C2CheckableImageCell;
    }

    @Override
    protected void initStyleable(TypedArray attrs) {
        // The image size is changed only when the attribute is present, so a layout that omits it
        // leaves the left image's size alone. It is applied before the left image resource below.
        if (attrs.hasValue(R.styleable.C7C2CheckableImageCell_imageSize)) { // image size
            int attrImageSize = attrs.getInt(R.styleable.C7C2CheckableImageCell_imageSize, 0);
            // fromValue maps an unknown integer to SIZE_S, so an out-of-range attribute still
            // yields a size.
            Cell.ImageSize imageSize = Cell.ImageSize.fromValue(attrImageSize);
            mViewHolder.setImageSize((ImageView) getView(R.id.cell_left_image), imageSize);
        }
        { // left image
            // A missing leftImage attribute yields resource id 0, which is still passed to
            // setLeftImage with no URL and no list view.
            int leftImage = attrs.getResourceId(R.styleable.C7C2CheckableImageCell_leftImage, 0);
            setLeftImage(leftImage, null, null);
        }
        { // title
            int tsL = attrs.getResourceId(R.styleable.C7C2CheckableImageCell_drawableLeftTitle, 0);
            int tsR = attrs.getResourceId(R.styleable.C7C2CheckableImageCell_drawableRightTitle, 0);
            // A missing titleSize arrives as -1 and is handed to setTextSize unchanged, and a
            // missing colour or title arrives as null.
            mViewHolder.setTextSize(R.id.cell_title, attrs.getDimension(R.styleable.C7C2CheckableImageCell_titleSize, -1));
            mViewHolder.setTextColor(R.id.cell_title, attrs.getColorStateList(R.styleable.C7C2CheckableImageCell_titleColor));
            mViewHolder.setText(R.id.cell_title, attrs.getString(R.styleable.C7C2CheckableImageCell_title));
            mViewHolder.setTextDrawables(R.id.cell_title, tsL, tsR);
        }
        { // subTitle
            // Same sequence as the title block, reading the subTitle attributes for cell_subTitle.
            int tsL = attrs.getResourceId(R.styleable.C7C2CheckableImageCell_drawableLeftSubTitle, 0);
            int tsR = attrs.getResourceId(R.styleable.C7C2CheckableImageCell_drawableRightSubTitle, 0);
            mViewHolder.setTextSize(R.id.cell_subTitle, attrs.getDimension(R.styleable.C7C2CheckableImageCell_subTitleSize, -1));
            mViewHolder.setTextColor(R.id.cell_subTitle, attrs.getColorStateList(R.styleable.C7C2CheckableImageCell_subTitleColor));
            mViewHolder.setText(R.id.cell_subTitle, attrs.getString(R.styleable.C7C2CheckableImageCell_subTitle));
            mViewHolder.setTextDrawables(R.id.cell_subTitle, tsL, tsR);
        }
        { // content
            // Same sequence again, this time for the right-hand content text.
            int tsL = attrs.getResourceId(R.styleable.C7C2CheckableImageCell_drawableLeftContent, 0);
            int tsR = attrs.getResourceId(R.styleable.C7C2CheckableImageCell_drawableRightContent, 0);
            mViewHolder.setTextSize(R.id.cell_content, attrs.getDimension(R.styleable.C7C2CheckableImageCell_contentSize, -1));
            mViewHolder.setTextColor(R.id.cell_content, attrs.getColorStateList(R.styleable.C7C2CheckableImageCell_contentColor));
            mViewHolder.setText(R.id.cell_content, attrs.getString(R.styleable.C7C2CheckableImageCell_content));
            mViewHolder.setTextDrawables(R.id.cell_content, tsL, tsR);
        }
        { // right image
            // XML gives the right image only a resource id; a URL can be supplied later through
            // setRightImage.
            int rightImage = attrs.getResourceId(R.styleable.C7C2CheckableImageCell_rightImage, 0);
            mViewHolder.setImage(R.id.cell_right_image, rightImage, null, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The right image, indicator, content, checkbox and left image are measured in that order,
        // and each call receives the running widthUsed. The title and subtitle are measured last,
        // against the width those five views consumed.
        int widthUsed = 0;
        int heightUsed = 0;
        Cell.Size size;
        View view;
        { // image right
            view = getView(R.id.cell_right_image);
            size = getUsedSizeByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
            widthUsed += size.getWidth();
            // Plain assignment is enough here because this is the first height recorded.
            heightUsed = size.getHeight();
        }
        { // indicator
            view = getView(R.id.cell_indicator);
            size = getUsedSizeByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
            widthUsed += size.getWidth();
            heightUsed = Math.max(heightUsed, size.getHeight());
        }
        { // content
            view = getView(R.id.cell_content);
            // Only the widths of the content and the checkbox are counted. Their heights never
            // feed heightUsed, so the row height comes from the images, the indicator and the text
            // stack.
            widthUsed += getWidthUsedByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        }
        { // check box
            view = getView(R.id.cell_checkbox);
            widthUsed += getWidthUsedByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        }
        { // image left
            view = getView(R.id.cell_left_image);
            size = getUsedSizeByMeasure(view, widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
            widthUsed += size.getWidth();
            heightUsed = Math.max(heightUsed, size.getHeight());
        }
        int textHeight;
        { // title & subTitle
            View viewTitle = getView(R.id.cell_title);
            View viewSubTitle = getView(R.id.cell_subTitle);
            textHeight = getHeightUsedByMeasure(viewTitle, widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
            // The subtitle is measured with the title's height passed as its heightUsed. The two
            // heights are summed because the views stack vertically, so a 24px title and a 20px
            // subtitle give a textHeight of 44.
            textHeight += getHeightUsedByMeasure(viewSubTitle, widthMeasureSpec, widthUsed, heightMeasureSpec, textHeight);
        }
        // Width is taken straight from the spec size whatever its mode.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is the taller of the side-view height and the text stack, plus vertical padding:
        // images 40, text 44 and padding 8 and 8 give 60.
        int height = Math.max(heightUsed, textHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // right counts the pixels used from the right edge, starting at the right padding. Each
        // visible view adds its width with margins and is then placed at r - l - right. For
        // example, width 400, padding 16 and a 40px right image give right 56 and x 344; a 20px
        // indicator then gives right 76 and x 324.
        int right = getPaddingRight();
        {
            View viewImageRight = getView(R.id.cell_right_image);
            if (viewImageRight.getVisibility() != GONE) {
                right += getMeasuredWidthWithMargins(viewImageRight);
                layoutView(viewImageRight, r - l - right, calculateTopCoordinate(viewImageRight.getMeasuredHeight()));
            }
        }
        {//indicator
            View indicator = getView(R.id.cell_indicator);
            if (indicator.getVisibility() != GONE) {
                right += getMeasuredWidthWithMargins(indicator);
                layoutView(indicator, r - l - right, calculateTopCoordinate(indicator.getMeasuredHeight()));
            }
        }
        {//content
            View content = getView(R.id.cell_content);
            if (content.getVisibility() != GONE) {
                // The content is placed just left of whatever has been placed so far, but it does
                // not add to right because nothing else is placed after it from this side.
                int hintShift = r - l - right - getMeasuredWidthWithMargins(content);
                layoutView(content, hintShift, calculateTopCoordinate(content.getMeasuredHeight()));
            }
        }
        // Left-hand views are placed from the left padding outward, checkbox first and then the
        // left image, and left ends where the text column starts.
        int left = getPaddingLeft();
        {
            View checkBox = getView(R.id.cell_checkbox);
            if (checkBox.getVisibility() != GONE) {
                int topShift = calculateTopCoordinate(checkBox.getMeasuredHeight());
                layoutView(checkBox, left, topShift);
                left += getMeasuredWidthWithMargins(checkBox);
            }
        }
        {
            View leftImage = getView(R.id.cell_left_image);
            if (leftImage.getVisibility() != GONE) {
                int topShift = calculateTopCoordinate(leftImage.getMeasuredHeight());
                layoutView(leftImage, left, topShift);
                left += getMeasuredWidthWithMargins(leftImage);
            }
        }
        {
            int top;
            View title = getView(R.id.cell_title);
            View subTitle = getView(R.id.cell_subTitle);
            // With a subtitle, the title and subtitle together are centred in the full measured
            // height. Height 80, title 24 and subtitle 20 give top (80-24-20)>>1 = 18, and the
            // subtitle starts at 42. Without a subtitle, the title's top comes from
            // calculateTopCoordinate alone.
            if (subTitle.getVisibility() != GONE) {
                top = (getMeasuredHeight() - getMeasuredHeightWithMargins(title)
                        - getMeasuredHeightWithMargins(subTitle)) >> 1;
            } else {
                top = calculateTopCoordinate(title.getMeasuredHeight());
            }

            if (title.getVisibility() != GONE) {
                layoutView(title, left, top);
            }
            if (subTitle.getVisibility() != GONE) {
                layoutView(subTitle, left, top + getMeasuredHeightWithMargins(title));
            }
        }
        // set coordinate
        setContentCoordinate(getView(R.id.cell_title).getLeft());
    }

    public void setTitle(String text) {
        mViewHolder.setText(R.id.cell_title, text);
    }

    /**
     * Size and colour arrive as plain ints through setTextStyle, while the XML path sets the size
     * and a ColorStateList separately.
     */
    public void setTitleStyle(int textSize, int textColor) {
        mViewHolder.setTextStyle(R.id.cell_title, textSize, textColor);
    }

    public void setTitleDrawables(int resLeft, int resRight) {
        mViewHolder.setTextDrawables(R.id.cell_title, resLeft, resRight);
    }

    public void setSubTitle(String text) {
        mViewHolder.setText(R.id.cell_subTitle, text);
    }

    public void setSubTitleStyle(int textSize, int textColor) {
        mViewHolder.setTextStyle(R.id.cell_subTitle, textSize, textColor);
    }

    public void setSubTitleDrawables(int resLeft, int resRight) {
        mViewHolder.setTextDrawables(R.id.cell_subTitle, resLeft, resRight);
    }

    public void setContent(String text) {
        mViewHolder.setText(R.id.cell_content, text);
    }

    public void setContentStyle(int textSize, int textColor) {
        mViewHolder.setTextStyle(R.id.cell_content, textSize, textColor);
    }

    public void setContentDrawables(int resLeft, int resRight) {
        mViewHolder.setTextDrawables(R.id.cell_content, resLeft, resRight);
    }

    /**
     * Uses the same setImageSize path as the imageSize attribute in initStyleable.
     */
    public void setLeftImageSize(Cell.ImageSize size) {
        mViewHolder.setImageSize((ImageView) getView(R.id.cell_left_image), size);
    }

    /**
     * Forwards the resource id, URL and list view unchanged to mViewHolder.setImage for
     * cell_left_image. initStyleable calls it with only a resource id.
     */
    public void setLeftImage(int resId, String url, AbsListView view) {
        mViewHolder.setImage(R.id.cell_left_image, resId, url, view);
    }

    public void setRightImage(int resId, String url, AbsListView view) {
        mViewHolder.setImage(R.id.cell_right_image, resId, url, view);
    }
}
