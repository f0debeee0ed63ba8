package com.alibaba.taurus.contactselect.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

/**
 * A picker component: it reads the picker's parameters and the shared selection and choice mode
 * of its flow from the activity's intent ("contactSelectExternalParams", and the keys
 * "contactSelectViewModel" and "selectSupportMultiViewModel" of ContactSelectDataStore). Every
 * event that its presenter or view sends passes handleEvent first, then goes on to the parent.
 */
public abstract class BaseContactComponent<V extends BaseComponentView, P extends BaseComponentPresenter>
        extends BaseComponent<V, P> implements IEventHandler {

    protected ContactSelectExternalParams mSelectExternalParams;
    protected ContactSelectViewModel mContactSelectViewModel;
    protected ContactSelectModeMultiViewModel mContactSelectMultiModeModel;

    public BaseContactComponent(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.getSerializable("contactSelectExternalParams") instanceof ContactSelectExternalParams) {
            mSelectExternalParams = (ContactSelectExternalParams) extras.getSerializable("contactSelectExternalParams");
        } else {
            mSelectExternalParams = new ContactSelectExternalParams();
        }
        ContactSelectDataStore store = ContactSelectDataStore.getInstance();
        mContactSelectViewModel = store.getViewModel(extras == null ? null : extras.getString("contactSelectViewModel"));
        mContactSelectMultiModeModel = store.getMultiSelectViewModel(extras == null ? null : extras.getString("selectSupportMultiViewModel"));
    }

    /** Returns true when the event needs to go no further. */
    @Override
    public boolean handleEvent(Event event) {
        return false;
    }

    @Override
    public boolean dispatchEvent(Event event) {
        if (handleEvent(event)) {
            return true;
        }
        return super.dispatchEvent(event);
    }
}
