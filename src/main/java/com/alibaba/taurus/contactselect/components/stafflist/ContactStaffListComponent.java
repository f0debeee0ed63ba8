/*
 * Wires a staff list view and presenter into a contact-select component and turns row clicks into
 * selection changes and events. A click either finishes a single pick or adds or removes a contact
 * in the shared select data. Each click with selection enabled also dispatches a transfer event.
 * setContactSelectModeMultiData keeps the view's multi-choose flag in step with the multi-mode
 * live data.
 */
package com.alibaba.taurus.contactselect.components.stafflist;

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

public class ContactStaffListComponent extends BaseContactComponent<ContactStaffListView, ContactStaffListPresenter> {
  private ContactStaffListView contactStaffListView;
  private ContactStaffListPresenter contactStaffListPresenter;

  @Override
  public void onComponentMounted(Context context, Bundle bundle) {
    super.onComponentMounted(context, bundle);
  }

  @Override
  public void onComponentUnMounted(Context context) {
    super.onComponentUnMounted(context);
  }

  @Override
  public ContactStaffListView getView() {
    return contactStaffListView;
  }

  @Override
  public ContactStaffListPresenter getPresenter() {
    return contactStaffListPresenter;
  }

  public ContactStaffListComponent(Activity activity) {
    super(activity);
    contactStaffListView = new ContactStaffListView(activity);
    contactStaffListPresenter = new ContactStaffListPresenter(activity);

    // The click listener is set once here. enableSelectStaff is read from the params at this
    // point, so later changes to those params do not affect clicks.
    initData(activity);
  }

  private void initData(Context context) {
    boolean enableSelectStaff = mSelectExternalParams.enableSelectStaff;

    contactStaffListView.setStaffClickListener((view, staff, isSelected) -> {
      if (enableSelectStaff) {
        if (isSelected) {
          // In single mode a pick ends selection at once with a one-item list. In multi mode it
          // only adds to the shared data.
          if (!mContactSelectMultiModeModel.getMultiModeData().isMultiMode()) {
            GDLogUtil.error("ContactSelect", "onStaffClick",
                "单选模式");
            Event<List<ContactSelectModel>> selectFinishEvent = new Event<>("EVENT_SELECT_FINISH");
            selectFinishEvent.data = Collections.singletonList(new ContactSelectModel(staff));
            dispatchEvent(selectFinishEvent);
          } else {
            mContactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel(staff));
          }
        } else {
          // Any click reported as false, including one on a disabled row, removes the matching
          // contact.
          mContactSelectViewModel.getContactSelectData().removeContact(new ContactSelectModel(staff));
        }
        Event<Staff> transferEvent = new Event<Staff>("EVENT_TRANSFER_STAFF_CLICK");
        transferEvent.data = staff;
        dispatchEvent(transferEvent);
      }
    });
  }

  public void setContactSelectModeMultiData(LifecycleOwner lifecycleOwner, ContactSelectModeMultiViewModel contactSelectMultiModeModel) {
    if (contactSelectMultiModeModel != null) {
      contactSelectMultiModeModel.getMultiModeData().observe(lifecycleOwner, aBoolean -> {
        // A null value counts as single choose.
        contactStaffListView.setSupportMultiChoose(aBoolean != null && aBoolean);
      });
    }
  }
}
