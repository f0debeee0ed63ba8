/*
 * Ties a DingDetailComponentView and a DingDetailPresenter, both built once in the constructor,
 * into a BaseComponent and returns those same instances from the getters. Of incoming events, only
 * the type dingMoreOpera does anything: it asks the view to show its extra operations.
 */
package com.alibaba.taurus.android.ding.components.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.events.Event;

public class DingDetailComponent extends BaseComponent<DingDetailComponentView, DingDetailPresenter> {

    private DingDetailComponentView dingDetailComponentView;
    private DingDetailPresenter dingDetailPresenter;
    private String dingType = "app";

    public DingDetailComponent(Activity activity) {
        dingDetailComponentView = new DingDetailComponentView(activity);
        dingDetailPresenter = new DingDetailPresenter();
    }

    @Override
    public void onReceiveEvent(Event event) {
        if (TextUtils.equals("dingMoreOpera", event.type)) {
            dingDetailComponentView.showMoreOperations();
        }
    }

    @Override
    public DingDetailComponentView getView() {
        return dingDetailComponentView;
    }

    @Override
    public DingDetailPresenter getPresenter() {
        return dingDetailPresenter;
    }

}
