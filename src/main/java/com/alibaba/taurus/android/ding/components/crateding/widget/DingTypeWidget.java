/*
 * Card for one ding type in a horizontal list, showing a name, a description and a row of grade
 * icons whose look follows the selection state. setData caches its arguments so that setSelected
 * can resize the card and rebuild every view from them. The clickable flag only matters inside
 * setData.
 */
package com.alibaba.taurus.android.ding.components.crateding.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.android.ding.kit.R;

public class DingTypeWidget extends LinearLayout {

    private View rootView;
    private TextView titleView;
    private TextView descView;
    private LinearLayout gradeContainer;
    private boolean clickable = true;
    /**
     * Field initializers run after the LinearLayout constructor, so getResources is already usable
     * here; the constructor applies this height as the RecyclerView layout height.
     */
    private final int containerHeight = getResources().getDimensionPixelSize(R.dimen.ding_type_item_container_height);
    private String title;
    private String description;
    private int gradeCount;

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Resizing first and then replaying the cached data makes the size, colors, description
        // visibility and grade icons all match the new state. Before any setData the cached title
        // and description are null and the grade count is 0.
        updateLayoutSize();
        setData(title, description, gradeCount);
    }

    /**
     * The flag is read only in setData, so a change shows on the next setData or setSelected call;
     * selected cards keep the normal background either way.
     */
    public void canClick(boolean click) {//type是否可以被点击
        this.clickable = click;
    }

    private void updateLayoutSize() {
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) rootView.getLayoutParams();
        if (isSelected()) {
            // Selected cards grow from 136x64 dp to 170x76 dp.
            lp.width = AndroidUtil.dpToPx(getContext(), 170);
            lp.height = AndroidUtil.dpToPx(getContext(), 76);
        } else {
            lp.width = AndroidUtil.dpToPx(getContext(), 136);
            lp.height = AndroidUtil.dpToPx(getContext(), 64);
        }
        rootView.setLayoutParams(lp);
    }

    public DingTypeWidget(Context context) {
        this(context, null);
    }

    public DingTypeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DingTypeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER_VERTICAL);
        View root = LayoutInflater.from(context).inflate(R.layout.ding_type_widget_ding, this);
        rootView = root.findViewById(R.id.ding_type_root);
        titleView = root.findViewById(R.id.ding_type_name);
        descView = root.findViewById(R.id.ding_type_desc);
        gradeContainer = root.findViewById(R.id.ding_important_grade_container);
        this.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, containerHeight));
    }

    public void setData(String name, String desc, int gradeCount) {
        descView.setVisibility(isSelected() ? View.VISIBLE : View.GONE);
        this.title = name;
        this.description = desc;
        this.gradeCount = gradeCount;
        descView.setText(desc);
        titleView.setText(name);
        descView.setTextColor(isSelected() ? getResources().getColor(R.color.ding_type_selected_desc) : getResources().getColor(R.color.ding_type_unselected_desc));
        titleView.setTextColor(isSelected() ? getResources().getColor(R.color.ding_type_selected_name) : getResources().getColor(R.color.ding_type_unselected_name));
        if (clickable || isSelected()) {
            rootView.setBackgroundResource(R.drawable.ding_type_widget_bg);
        } else {
            rootView.setBackgroundResource(R.drawable.bg_gray_type_select);
        }
        // Icons are removed and re-added on each call, one 14 dp icon per grade, so a count of
        // zero or less leaves the row empty.
        gradeContainer.removeAllViews();
        for (int i = 0; i < gradeCount; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(isSelected() ? R.drawable.ic_ding_selected_grade : R.drawable.ic_ding_unselected_grade);
            gradeContainer.addView(icon, new LinearLayoutCompat.LayoutParams(AndroidUtil.dpToPx(getContext(), 14), AndroidUtil.dpToPx(getContext(), 14)));
        }
    }


}
