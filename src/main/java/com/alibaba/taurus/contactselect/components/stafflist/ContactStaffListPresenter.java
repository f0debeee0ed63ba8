package com.alibaba.taurus.contactselect.components.stafflist;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the staff of the organization in "orgCode" (within "domainCode") page by page into the
 * view, keeps the view's marks in step with the selection, and tells the other components of each
 * page's staff with an EVENT_TRANSFER_CONTACT event.
 */
public class ContactStaffListPresenter extends BaseComponentPresenter<ContactStaffListView> {

    private final Activity mContext;
    private ContactStaffListModel staffListModel;
    private ContactSelectExternalParams selectExternalParams;
    private boolean firstPage;

    public ContactStaffListPresenter(Activity context) {
        mContext = context;
    }

    @Override
    public void onStart(Bundle arguments) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        selectExternalParams = (ContactSelectExternalParams) arguments.getSerializable("contactSelectExternalParams");
        if (staffListModel != null) {
            staffListModel.cancel();
        }
        staffListModel = new ContactStaffListModel(arguments.getString("orgCode"), arguments.getString("domainCode"),
                null, 0, false, false);
        ContactSelectViewModel viewModel = ContactSelectDataStore.getInstance().getViewModel(arguments.getString("contactSelectViewModel"));
        if (viewModel != null) {
            viewModel.getContactSelectData().observe((LifecycleOwner) mContext, models -> {
                if (getView() != null) {
                    getView().setSelectedModels(models);
                }
            });
        }
        if (getView() != null) {
            getView().showLoading();
        }
        firstPage = true;
        loadNextPage();
    }

    void loadNextPage() {
        staffListModel.loadFirstPage(new BaseServiceCallBack<ContactStaffListResult>() {
            @Override
            public void onSuccess(ContactStaffListResult result) {
                dispatchTransferContactEvent(result.pageItems);
                ContactStaffListView view = getView();
                if (view != null) {
                    view.hideLoading();
                    view.showPage(result, firstPage);
                }
                firstPage = false;
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                ContactStaffListView view = getView();
                if (view != null) {
                    view.hideLoading();
                    view.onLoadFailed();
                }
            }
        });
    }

    private void dispatchTransferContactEvent(List<Staff> staffs) {
        List<ContactSelectModel> models = new ArrayList<>();
        if (staffs != null) {
            for (Staff staff : staffs) {
                models.add(new ContactSelectModel(staff));
            }
        }
        Event<List<ContactSelectModel>> event = new Event<>("EVENT_TRANSFER_CONTACT");
        Bundle bundle = new Bundle();
        if (selectExternalParams != null) {
            bundle.putBoolean("is_create_new_chat", selectExternalParams.isFromCreateNewChat);
            bundle.putStringArrayList("key_contact_visibility_list", selectExternalParams.propertyVisibilityList);
        }
        event.extras = bundle;
        event.data = models;
        dispatchEvent(event);
    }

    @Override
    public void onDestroy() {
        if (staffListModel != null) {
            staffListModel.cancel();
        }
        super.onDestroy();
    }
}
