/*
 * Adds a checkbox toggle to a cell. The whole row registers itself as its own click listener and
 * flips cell_checkbox on each click while the checkbox is enabled. XML attributes set the starting
 * checked, checkable and requested states, and the public setters change them later. A requested
 * check is forced on and locked, while a non-checkable box is forced off and locked.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.android.dingtalkbase.R;

public abstract class CheckableCell extends BaseCell implements View.OnClickListener {

    public CheckableCell(Context context) {
        super(context);

        // The one-argument constructor reads no attributes. Any later setOnClickListener call on
        // the row replaces this toggle listener.
        setOnClickListener(this);
    }

    public CheckableCell(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so the attributes are read once, in the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public CheckableCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);

        setOnClickListener(this);
    }

    /**
     * Attributes are applied in the order checked, checkable, request, and each later one can
     * overwrite checked. checked=true with checkable=false ends unchecked, and request=false also
     * ends unchecked but unlocked.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckableCell);
        if (array != null) {
            CheckBox cb = (CheckBox) getView(R.id.cell_checkbox);
            if (array.hasValue(R.styleable.CheckableCell_checked)) {
                cb.setChecked(array.getBoolean(R.styleable.CheckableCell_checked, false));
            }
            if (array.hasValue(R.styleable.CheckableCell_checkable)) {
                setCheckable(array.getBoolean(R.styleable.CheckableCell_checkable, true));
            }
            if (array.hasValue(R.styleable.CheckableCell_request)) {
                setCheckRequested(array.getBoolean(R.styleable.CheckableCell_request, false));
            }
            array.recycle();
        }
    }

    @Override
    public void onClick(View view) {
        CheckBox cb = (CheckBox) getView(R.id.cell_checkbox);
        // A disabled box, left by setCheckable(false) or setCheckRequested(true), ignores row
        // clicks.
        if (cb.isEnabled()) {
            cb.setChecked(!cb.isChecked());
        }
    }
    
    public void setChecked(boolean check) {
        CheckBox cb = (CheckBox) getView(R.id.cell_checkbox);
        cb.setChecked(check);
    }

    public void setCheckable(boolean checkable) {
        CheckBox cb = (CheckBox) getView(R.id.cell_checkbox);
        cb.setClickable(checkable);
        cb.setEnabled(checkable);

        if (!checkable) {
            cb.setChecked(false);
        }
    }

    public void setCheckRequested(boolean request) {
        CheckBox cb = (CheckBox) getView(R.id.cell_checkbox);
        if (request) {
            cb.setChecked(true);
            cb.setClickable(false);
            cb.setEnabled(false);
        } else {
            cb.setChecked(false);
            cb.setClickable(true);
            cb.setEnabled(true);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the subclasses' layout skips the checkbox and gives its space
     * to the next view.
     */
    public void setCheckVisible(boolean visible) {
        CheckBox cb = (CheckBox) getView(R.id.cell_checkbox);
        if (visible) {
            cb.setVisibility(VISIBLE);
        } else {
            cb.setVisibility(GONE);
        }
    }

    /**
     * The listener is attached to the checkbox itself, so it hears state changes from row clicks
     * as well as from setChecked calls.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        CheckBox cb = (CheckBox) getView(R.id.cell_checkbox);
        cb.setOnCheckedChangeListener(listener);
    }
}
