/*
 * Owns the content area of the create screen. It builds its view and presenter, makes itself the
 * presenter's dispatch parent, and reacts to events pushed down by the hosting activity. It
 * remembers the selected ding type, updates the view only when that type changes, and passes the
 * type to the presenter when a send is requested.
 */
package com.alibaba.taurus.android.ding.components.crateding;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.events.Event;

import java.util.List;

public class DingContentComponent extends BaseComponent<DingContentComponentView, DingContentComponentPresenter> {

    private DingContentComponentView dingContentComponentView;
    private DingContentComponentPresenter dingContentComponentPresenter;

    /**
     * Starts as "app", so a first "dingTypeChanged" carrying "app" leaves the view untouched. A
     * later "sms" updates both this field and the view.
     */
    private String dingType = "app";

    public DingContentComponent(Activity activity) {
        dingContentComponentView = new DingContentComponentView(activity);
        dingContentComponentPresenter = new DingContentComponentPresenter(activity);
        dingContentComponentPresenter.setDispatchParent(this);
    }

    @Override
    public DingContentComponentView getView() {
        return dingContentComponentView;
    }

    @Override
    public DingContentComponentPresenter getPresenter() {
        return dingContentComponentPresenter;
    }

    @Override
    public void onReceiveEvent(Event event){
        if (TextUtils.equals("dingTypeChanged", event.type)){
            if (!TextUtils.equals(dingType, (String) event.param)){
                dingType = (String) event.param;
                dingContentComponentView.setDingType((String) event.param);
            }
        } else if (TextUtils.equals("dingSend", event.type)){
            dingContentComponentPresenter.sendDing(dingType);
        } else if (TextUtils.equals("dingCancle", event.type)){
            // The confirm dialog appears only when the event's param is "modify_ding". Other
            // params are ignored.
            if (TextUtils.equals("modify_ding", (String) event.param))
            {
                dingContentComponentView.showCancelConfirmDialog();
            }
        } else if (TextUtils.equals("dingRecipientsSelectFinish", event.type)){
            dingContentComponentView.setReceivers((List) event.data);
        }
    }
}
