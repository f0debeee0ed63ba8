/*
 * Wraps the row view from MyGroupLabelComponentView as a contact component; the constructor builds
 * that view once from the activity, and getView returns the same instance on every call.
 */
package com.alibaba.taurus.contactselect.components.mygroup;

import android.app.Activity;

import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.components.BaseContactComponent;

public class MyGroupLabelComponent extends BaseContactComponent<MyGroupLabelComponentView, BaseComponentPresenter<MyGroupLabelComponentView>> {
    public MyGroupLabelComponent(Activity activity) {
        super(activity);
        // The activity must be a real Activity, because the view casts its context to one when it
        // opens the next page.
        contactComponentView = new MyGroupLabelComponentView(activity);
    }

    private MyGroupLabelComponentView contactComponentView;

    @Override
    public MyGroupLabelComponentView getView() {
        return contactComponentView;
    }

    @Override
    public BaseComponentPresenter getPresenter() {
        return null;
    }
}
