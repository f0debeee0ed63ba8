/*
 * Builds a one-row settings cell with a title on the left and, from the right edge inward, a
 * toggle button, an indicator and content text. initStyleable copies XML text, sizes, colors and
 * drawables into the title and content through mViewHolder, and sets the toggle's initial checked
 * state. The toggle's content description follows the title text, both from XML and from setTitle,
 * so the two stay in step. onMeasure sizes the toggle, indicator and content first and the title
 * last; onLayout places the same views right to left and the title at the left padding. Toggle
 * methods act on the ToggleButton directly rather than through mViewHolder.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkbase.R;

public class C4T1ToggleCell extends BaseCell {

    public C4T1ToggleCell(Context context) {
        super(context);
    }

    public C4T1ToggleCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C4T1ToggleCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_cell_c4t1;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C4T1ToggleCell;
    }

    @Override
    protected void initStyleable(TypedArray typedArray) {
        // An absent drawable attribute gives resource id 0, an absent size gives -1 and an absent
        // color gives null from getColorStateList.
        int leftTitleDrawable = typedArray.getResourceId(R.styleable.C4T1ToggleCell_drawableLeftTitle, 0);
        int rightTitleDrawable = typedArray.getResourceId(R.styleable.C4T1ToggleCell_drawableRightTitle, 0);
        mViewHolder.setTextSize(R.id.cell_title, typedArray.getDimension(R.styleable.C4T1ToggleCell_titleSize, -1));
        mViewHolder.setTextColor(R.id.cell_title, typedArray.getColorStateList(R.styleable.C4T1ToggleCell_titleColor));
        mViewHolder.setText(R.id.cell_title, typedArray.getString(R.styleable.C4T1ToggleCell_title));
        mViewHolder.setCompoundDrawables(R.id.cell_title, leftTitleDrawable, rightTitleDrawable);

        int leftContentDrawable = typedArray.getResourceId(R.styleable.C4T1ToggleCell_drawableLeftContent, 0);
        int rightContentDrawable = typedArray.getResourceId(R.styleable.C4T1ToggleCell_drawableRightContent, 0);
        mViewHolder.setTextSize(R.id.cell_content, typedArray.getDimension(R.styleable.C4T1ToggleCell_contentSize, -1));
        mViewHolder.setTextColor(R.id.cell_content, typedArray.getColorStateList(R.styleable.C4T1ToggleCell_contentColor));
        mViewHolder.setText(R.id.cell_content, typedArray.getString(R.styleable.C4T1ToggleCell_content));
        mViewHolder.setCompoundDrawables(R.id.cell_content, leftContentDrawable, rightContentDrawable);

        // The toggle starts unchecked unless the checked attribute is true.
        ToggleButton toggleButton = (ToggleButton) getView(R.id.cell_toggle);
        toggleButton.setChecked(typedArray.getBoolean(R.styleable.C4T1ToggleCell_checked, false));
        // The title string is read a second time so the toggle's content description matches the
        // title shown.
        toggleButton.setContentDescription(typedArray.getString(R.styleable.C4T1ToggleCell_title));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The toggle is measured first with no width used, then each later view is told the width
        // taken before it.
        Cell.Size sizeUsed = getUsedSizeByMeasure(getView(R.id.cell_toggle), widthMeasureSpec, 0, heightMeasureSpec, 0);
        int totalWidth = sizeUsed.getWidth();
        int height = sizeUsed.getHeight();
        sizeUsed = getUsedSizeByMeasure(getView(R.id.cell_indicator), widthMeasureSpec, totalWidth, heightMeasureSpec, 0);
        totalWidth += sizeUsed.getWidth();
        height = Math.max(height, sizeUsed.getHeight());
        // Content adds only width; its height does not enter the running maximum.
        totalWidth += getWidthUsedByMeasure(getView(R.id.cell_content), widthMeasureSpec, totalWidth, heightMeasureSpec, 0);

        // The Size object from the indicator is reused only as a holder for the title's height.
        sizeUsed.height = getHeightUsedByMeasure(getView(R.id.cell_title), widthMeasureSpec, totalWidth, heightMeasureSpec, 0);
        height = Math.max(height, sizeUsed.height);

        // Width is the spec's size in every mode; height is the tallest of toggle, indicator and
        // title plus vertical padding, e.g. 48 plus 12 and 12 gives 72.
        int maxHeight = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This starts from getPaddingRight(), so the right padding and the toggle's own margins keep
        // it off the right edge. E.g. width 720, no padding and a toggle 100 wide with margins puts
        // its left at 620.
        int paddingRightSize = getPaddingRight();
        View toggleView = getView(R.id.cell_toggle);
        if (toggleView.getVisibility() != View.GONE) {
            paddingRightSize += getMeasuredWidthWithMargins(toggleView);
            layoutView(toggleView, r - l - paddingRightSize, calculateTopCoordinate(toggleView.getMeasuredHeight()));
        }

        View indicatorView = getView(R.id.cell_indicator);
        if (indicatorView.getVisibility() != View.GONE) {
            paddingRightSize += getMeasuredWidthWithMargins(indicatorView);
            layoutView(indicatorView, r - l - paddingRightSize, calculateTopCoordinate(indicatorView.getMeasuredHeight()));
        }

        View contentView = getView(R.id.cell_content);
        if (contentView.getVisibility() != View.GONE) {
            paddingRightSize += getMeasuredWidthWithMargins(contentView);
            layoutView(contentView, r - l - paddingRightSize, calculateTopCoordinate(contentView.getMeasuredHeight()));
        }

        // With no left image, the title starts right at the left padding.
        View titleView = getView(R.id.cell_title);
        if (titleView.getVisibility() != View.GONE) {
            int leftCoordinate = this.getPaddingLeft();
            int topCoordinate = calculateTopCoordinate(titleView.getMeasuredHeight());
            layoutView(titleView, leftCoordinate, topCoordinate);
        }
        // The left padding is passed as the content coordinate whether or not the title is
        // visible.
        setContentCoordinate(getPaddingLeft());
    }

    /*============   public method    ===================*/

    public void setTitle(String title) {
        // The toggle's content description is set along with the title so it keeps matching the
        // text shown.
        mViewHolder.setText(R.id.cell_title, title);
        ToggleButton toggleButton = (ToggleButton) getView(R.id.cell_toggle);
        toggleButton.setContentDescription(title);
    }

    public void setTitleStyle(int size, int color) {
        mViewHolder.setTextStyle(R.id.cell_title, size, color);
    }

    public void setTitleDrawables(int leftId, int rightId) {
        mViewHolder.setCompoundDrawables(R.id.cell_title, leftId, rightId);
    }

    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    public void setContentStyle(int size, int color) {
        mViewHolder.setTextStyle(R.id.cell_content, size, color);
    }

    public void setContentDrawables(int leftId, int rightId) {
        mViewHolder.setCompoundDrawables(R.id.cell_content, leftId, rightId);
    }

    /**
     * CompoundButton.setChecked notifies an attached OnCheckedChangeListener when the state
     * changes, so calling this from inside that listener re-enters it.
     */
    public void setToggleChecked(boolean checked) {
        ToggleButton toggleButton = (ToggleButton) getView(R.id.cell_toggle);
        toggleButton.setChecked(checked);
    }

    /**
     * Reads the current state from the ToggleButton itself; the cell keeps no copy.
     */
    public boolean isToggleChecked() {
        return ((ToggleButton) getView(R.id.cell_toggle)).isChecked();
    }

    public void setToggleEnabled(boolean enabled) {
        ToggleButton toggleButton = (ToggleButton) getView(R.id.cell_toggle);
        toggleButton.setEnabled(enabled);
    }

    /**
     * The listener is attached to the ToggleButton, so it hears both taps and setToggleChecked
     * calls that change the state.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        ToggleButton toggleButton = (ToggleButton) getView(R.id.cell_toggle);
        toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
