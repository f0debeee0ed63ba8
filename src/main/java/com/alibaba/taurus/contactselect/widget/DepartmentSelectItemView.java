package com.alibaba.taurus.contactselect.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.android.contactselect.R;

/**
 * One department row of the pickers: check box, name with its employee count, a "lower level"
 * button that opens the department, and a remove button on the check list. Show types as in
 * ContactStaffSelectItemView: 3 and 4 show the check box, 2 the remove button.
 */
public class DepartmentSelectItemView extends LinearLayout {

    private final CheckBox checkBox;
    private final TextView nameView;
    private final TextView lowerLevelButton;
    private final TextView removeButton;

    public DepartmentSelectItemView(Context context) {
        this(context, null);
    }

    public DepartmentSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setTextColor(Color.BLACK);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        lowerLevelButton = new TextView(context);
        lowerLevelButton.setText(">");
        lowerLevelButton.setTextColor(Color.BLUE);
        lowerLevelButton.setPadding(padding, 0, 0, 0);
        addView(lowerLevelButton);
        removeButton = new TextView(context);
        removeButton.setText(R.string.cancel);
        removeButton.setTextColor(Color.RED);
        addView(removeButton);
        setShowType(0);
    }

    public void setShowType(int showType) {
        checkBox.setVisibility(showType >= 3 ? VISIBLE : GONE);
        removeButton.setVisibility(showType == 2 ? VISIBLE : GONE);
        lowerLevelButton.setVisibility(showType == 2 ? GONE : VISIBLE);
    }

    public void setData(Organization organization) {
        if (organization == null) {
            return;
        }
        int count = organization.getEmployeeCount();
        nameView.setText(count > 0 ? organization.getName() + " (" + count + ")" : organization.getName());
        // A leaf department has nothing below it to open.
        lowerLevelButton.setEnabled(!organization.isLeaf());
    }

    /** A search hit, named with its full path. */
    public void setData(Organization organization, String fullName) {
        setData(organization);
        nameView.setText(fullName);
    }

    public void setData(Organization organization, boolean selected) {
        setData(organization);
        setSelected(selected);
    }

    public void setLowerLevelClickListener(OnClickListener listener) {
        lowerLevelButton.setOnClickListener(listener);
    }

    public void setOnRemoveButtonClickListener(OnClickListener listener) {
        removeButton.setOnClickListener(listener);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        checkBox.setChecked(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }
}
