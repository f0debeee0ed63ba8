/*
 * Wraps a user-list view and its presenter into one contact component, and turns staff taps in the
 * view into changes to the shared selection. When a staff is checked in multi mode, it is added to
 * the selection. When a staff is checked in single mode, a finish event is dispatched with only
 * that staff. When a staff is unchecked, it is removed from the selection. Each tap that is
 * handled also dispatches a staff-click event. setContactSelectModeMultiData ties the view's
 * checkboxes to the multi-mode live data.
 */
package com.alibaba.taurus.contactselect.components.userlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.contactselect.components.BaseContactComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;

import java.util.Collections;
import java.util.List;

public class CommonUserListComponent extends BaseContactComponent<CommonUserListView, CommonUserListPresenter> {
    private CommonUserListView contactStaffListView;
    private CommonUserListPresenter contactStaffListPresenter;


    public CommonUserListComponent(Activity activity) {
        super(activity);
        contactStaffListView = new CommonUserListView(activity);
        contactStaffListPresenter = new CommonUserListPresenter(activity);
        // The view must exist before initData runs, because initData attaches the tap listener to
        // it.
        initData(activity);
    }

    private void initData(Context mContext) {
        // The flag is copied into a local when the listener is built, so a later change to the
        // params field has no effect on taps.
        boolean enableSelectStaff = mSelectExternalParams.enableSelectStaff;
        contactStaffListView.setOnStaffClickListener((view, staff, selected) -> {
            if (enableSelectStaff) {
                if (selected) {
                    // Multi mode is read at tap time, so switching modes takes effect on the next
                    // tap without rebuilding the listener.
                    if (mContactSelectMultiModeModel.getMultiModeData().isMultiMode()) {
                        ContactSelectModel model = new ContactSelectModel(staff);
                        mContactSelectViewModel.getContactSelectData().addContact(model);
                    } else {
                        // 单选模式,直接结束
                        GDLogUtil.e("ContactSelect", "onStaffClick", "单选模式");
                        ContactSelectModel model = new ContactSelectModel(staff);
                        // In single mode the shared selection is not changed; the finish event
                        // carries a one-element list instead.
                        List<ContactSelectModel> models = Collections.singletonList(model);
                        Event event = new Event<List<ContactSelectModel>>("EVENT_SELECT_FINISH");
                        event.data = models;
                        dispatchEvent(event);
                    }
                } else {
                    // A new model that wraps the tapped staff is handed to removeContact; the
                    // stored entry is not looked up first.
                    ContactSelectModel model = new ContactSelectModel(staff);
                    mContactSelectViewModel.getContactSelectData().removeContact(model);
                }
                // This is reached after a select, after an unselect and after the single-mode
                // finish event, so listeners get it on every handled tap.
                Event event = new Event<Staff>("EVENT_TRANSFER_STAFF_CLICK");
                event.data = staff;
                dispatchEvent(event);
            }
        });
    }

    @Override
    public void onComponentMounted(Context context, Bundle bundle) {
        super.onComponentMounted(context, bundle);
    }

    @Override
    public void onComponentUnMounted(Context context) {
        super.onComponentUnMounted(context);
    }

    @Override
    public CommonUserListView getView() {
        return contactStaffListView;
    }

    @Override
    public CommonUserListPresenter getPresenter() {
        return contactStaffListPresenter;
    }

    /**
     * If the view model is null, the view's checkable state keeps whatever it already had.
     */
    public void setContactSelectModeMultiData(LifecycleOwner lifecycleOwner, ContactSelectModeMultiViewModel selectModeMultiViewModel) {
        if (selectModeMultiViewModel != null) {
            selectModeMultiViewModel.getMultiModeData().observe(lifecycleOwner, isMulti -> {
                // A null live-data value counts as single mode, so the items are not checkable.
                contactStaffListView.setStaffCheckable(isMulti == null ? false : isMulti);
            });
        }
    }
}
