package com.alibaba.taurus.contactselect.components.attention;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.BaseContactComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.Collections;
import java.util.List;

/**
 * The picker's list of the people the user follows specially. A pick joins the shared selection
 * (multi mode) or ends the selection with that one person (single mode), as in the other staff
 * lists.
 */
public class AttentionComponent extends BaseContactComponent<AttentionComponentView, AttentionComponentPresenter> {

    private final AttentionComponentView view;
    private final AttentionComponentPresenter presenter = new AttentionComponentPresenter();

    public AttentionComponent(Activity activity) {
        super(activity);
        view = new AttentionComponentView(activity, mSelectExternalParams);
        view.setOnStaffClickListener((v, staff, selected) -> onStaffClick(staff, selected));
        if (activity instanceof LifecycleOwner && mContactSelectMultiModeModel != null) {
            mContactSelectMultiModeModel.getMultiModeData().observe((LifecycleOwner) activity,
                    isMulti -> view.setSupportMultiChoose(isMulti != null && isMulti));
        }
    }

    private void onStaffClick(Staff staff, boolean selected) {
        if (!mSelectExternalParams.enableSelectStaff) {
            return;
        }
        ContactSelectModel model = new ContactSelectModel(staff);
        if (!selected) {
            mContactSelectViewModel.getContactSelectData().removeContact(model);
        } else if (mContactSelectMultiModeModel.getMultiModeData().isMultiMode()) {
            mContactSelectViewModel.getContactSelectData().addContact(model);
        } else {
            Event<List<ContactSelectModel>> finish = new Event<>("EVENT_SELECT_FINISH");
            finish.data = Collections.singletonList(model);
            dispatchEvent(finish);
        }
        Event<Staff> transfer = new Event<>("EVENT_TRANSFER_STAFF_CLICK");
        transfer.data = staff;
        dispatchEvent(transfer);
    }

    @Override
    public AttentionComponentView getView() {
        return view;
    }

    @Override
    public AttentionComponentPresenter getPresenter() {
        return presenter;
    }
}
