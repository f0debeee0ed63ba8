/*
 * Pairs a MyGroupSelectPresenter and a MyGroupSelectView built for the same activity, passing the
 * display mode only to the view, and getView and getPresenter return those two instances.
 */
package com.alibaba.taurus.contactselect.components.group;

import android.app.Activity;

import com.alibaba.taurus.contactselect.components.BaseContactComponent;

public class MyGroupSelectComponent extends BaseContactComponent<MyGroupSelectView, MyGroupSelectPresenter> {
    private MyGroupSelectPresenter presenter;
    private MyGroupSelectView view;

    public MyGroupSelectComponent(Activity activity, int mode) {
        super(activity);
        presenter = new MyGroupSelectPresenter(activity);
        view = new MyGroupSelectView(activity, mode);
    }

    @Override
    public MyGroupSelectView getView() {
        return view;
    }

    @Override
    public MyGroupSelectPresenter getPresenter() {
        return presenter;
    }
}
