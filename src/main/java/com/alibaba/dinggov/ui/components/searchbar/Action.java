/*
 * Base for the items placed in the search bar's left or right panels. Subclasses build their view
 * lazily in createView and call initView at its end. The text and drawable setters are no-ops
 * here, so only subclasses that override them react to the bar's styling.
 */
package com.alibaba.dinggov.ui.components.searchbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;

import com.alibaba.dinggov.uikit.R;

/**
 * action's parent is {@link SearchBarView}
 */

public abstract class Action {
    /**
     * Defaults to the right panel; the bar overwrites it when the action is added to either side.
     */
    int location = SearchBarView.LOCATION_RIGHT;
    boolean visible = true;
    int id = R.id.taurus_searchbar_unknow;

    int getLocation() {
        return location;
    }

    public void setId2(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    final void initView(Context context) {
        // Calls createView again, which returns the cached view because subclasses store it before
        // calling here; the id is set only when it was changed from the placeholder, as the back
        // action's id is.
        if (getId() != R.id.taurus_searchbar_unknow) {
            createView(context).setId(getId());
        }
    }

    public static int getDrawablePadding() {
        return 8;
    }

    public static int getStartPadding() {
        return 14;
    }

    public static int getEndPadding() {
        return 14;
    }

    protected abstract View createView(Context context);

    public void setTextSize(float textSize) {
    }

    public void setTextColor(@ColorInt int color) {
    }

    public void setCompoundDrawable(Drawable drawable, int location) {
    }

    public abstract void setOnClickListener(View.OnClickListener clickListener);

    public abstract void setEnabled(boolean enable);

    protected abstract void setVisible(boolean visible);

    public abstract View getView();
}
