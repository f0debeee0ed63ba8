/*
 * Connects the staff search view to ContactStaffSearchModel. onStart must run first, because it
 * reads the search scope from the launch Bundle and creates the model that every other method
 * uses. Search and load-more results are shown in the view and also dispatched as an
 * EVENT_TRANSFER_CONTACT event that carries only the newly loaded page; history and refresh
 * results go only to the view. Each callback fetches the view again and does nothing when none is
 * attached.
 */
package com.alibaba.taurus.contactselect.components.staffsearch;

import android.os.Bundle;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.models.ContactStaffModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactStaffSearchPresenter extends BaseComponentPresenter<ContactStaffSearchView> {

    private String organizationCode;
    private String tenantId;   //企业ID
    private String userCode;
    private String organizationType;  // 组织类型, 用于区分是否跨组织查找联系人
    private String mDomainCode;     //条线domain code
    private String cooperationCode;
    /**
     * Never null after onStart, because a default instance is created when the bundle carries
     * none.
     */
    ContactSelectExternalParams selectExternalParams;
    private ContactStaffSearchView mView;
    private ContactStaffSearchModel contactStaffSearchModel;
    /**
     * Selects the new search backend in the model; read from use_new_version_search, default
     * false.
     */
    private boolean mUseNewSearch;

    @Override
    public void onStart(Bundle bundle) {
        userCode = bundle.getString("staffCode");
        // When the bundle has no tenantId, the login manager's refresh token is used in its place.
        tenantId = bundle.getString("tenantId", LoginManager.getInstance().getRefreshToken());
        organizationCode = bundle.getString("orgCode");
        mDomainCode = bundle.getString("domainCode");
        Organization organization = (Organization) bundle.getSerializable("organization_info");
        if(organization != null){
            cooperationCode = organization.cooperationCode;
        }
        // Defaults to "Normal", which matches neither special branch in the model and so uses the
        // default search.
        organizationType = bundle.getString("organization_type","Normal");
        //记搜索通道类型
        mUseNewSearch = bundle.getBoolean("use_new_version_search", false);
        selectExternalParams = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");
        if (selectExternalParams == null){
            selectExternalParams = new ContactSelectExternalParams();
        }
        // The model receives the negation of each need flag; for example,
        // needStaffPropertyVisibility true gives staffPropertyVisible false.
        contactStaffSearchModel = new ContactStaffSearchModel(userCode, !selectExternalParams.needStaffPropertyVisibility,
                !selectExternalParams.needOrganizationVisibility, selectExternalParams.isSelectMode);

        boolean needLoadHistory = bundle.getBoolean("is_need_record_history", false);
        // History is loaded outside select mode, and in select mode only when
        // is_need_record_history is set.
        if(!selectExternalParams.isSelectMode || needLoadHistory){
            getSearchHistoryList();
        }

    }

    public void getSearchHistoryList() {
        contactStaffSearchModel.loadSearchHistory(new BaseServiceCallBack<ContactStaffSearchListResult>() {

            @Override
            public void onFailure(BaseErrorMessage errorMessage) {
                mView = getView();
                if (null != mView){
                    // null tells the view there is no history, since the model reports an empty
                    // store as failure.
                    mView.showSearchHistory(null);
                }
            }

            @Override
            public void onSuccess(ContactStaffSearchListResult result) {
                mView = getView();
                if (null != mView){
                    mView.showSearchHistory(result);
                }
            }
        });
    }

    public void clearSearchHistory() {
        contactStaffSearchModel.clearSearchHistory(userCode);
    }

    public void searchStaff(String keyWords) {
        contactStaffSearchModel.searchStaff(keyWords, selectExternalParams.tagCode, tenantId, organizationCode, organizationType,
                mDomainCode, cooperationCode, selectExternalParams.appId, mUseNewSearch, new BaseServiceCallBack<ContactStaffSearchListResult>() {

                    @Override
                    public void onFailure(BaseErrorMessage errorMessage) {
                        mView = getView();
                        if (null != mView) {
                            mView.finishLoading();
                            mView.showSearchFailed();
                        }
                    }

                    @Override
                    public void onSuccess(ContactStaffSearchListResult result) {
                        mView = getView();
                        if (null != mView){
                            // The event is dispatched before the view updates, and only while a
                            // view is attached.
                            postValue(result);
                            mView.showSearchResult(result);
                        }
                    }
                });
    }

    public void refresh() {
        contactStaffSearchModel.refresh(new BaseServiceCallBack<ContactStaffSearchListResult>() {
            // Left empty because the model's refresh never reports failure; with an empty list it
            // calls nothing at all.
            @Override
            public void onFailure(BaseErrorMessage errorMessage) {

            }

            @Override
            public void onSuccess(ContactStaffSearchListResult result) {
                mView = getView();
                if (null != mView){

                    mView.showSearchResult(result);
                }

            }
        });
    }


    /**
     * Unlike searchStaff, a failed load-more only stops the loading indicator and shows no failure
     * state.
     */
    public void loadMoreSearchResult(String keyWords) {
        mView = getView();
        contactStaffSearchModel.loadMoreSearch(keyWords, selectExternalParams.tagCode, tenantId, organizationCode, organizationType,
                mDomainCode, cooperationCode, selectExternalParams.appId, mUseNewSearch, new BaseServiceCallBack<ContactStaffSearchListResult>() {

                    @Override
                    public void onFailure(BaseErrorMessage errorMessage) {
                        mView = getView();
                        if (null != mView) {
                            mView.finishLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ContactStaffSearchListResult result) {
                        mView = getView();
                        if (null != mView) {
                            postValue(result);
                            mView.showSearchResult(result);
                        }
                    }
                });
    }

    private void postValue(ContactStaffSearchListResult result) {
        List<ContactSelectModel> contactSelectModels = new ArrayList<>() ;
        // Only the newest page is converted, so listeners get the staff added by this request, not
        // the whole list. A null page still dispatches an empty list.
        if (null != result.newStaffList){
            Staff staff;
            ContactSelectModel contactSelectModel ;
            for (ContactStaffModel model: result.newStaffList){
                staff = model.getStaff();
                contactSelectModel = new ContactSelectModel(staff) ;
                contactSelectModels.add(contactSelectModel);
            }
        }
        Event event = new Event("EVENT_TRANSFER_CONTACT");
        Bundle extras = new Bundle();
        extras.putStringArrayList("key_contact_visibility_list", selectExternalParams.propertyVisibilityList);
        extras.putBoolean("is_create_new_chat", selectExternalParams.isFromCreateNewChat);
        event.extras = extras;
        event.data = contactSelectModels;
        dispatchEvent(event);
    }

    @Override
    public void onDestroy() {

    }

    public void saveSearchHistory(String keyWords, Staff staff) {
        // With a one-element list, the model saves only when the staff's name equals the keyword,
        // so a keyword-only history entry is never written through this path.
        contactStaffSearchModel.saveSearchHistory(keyWords, Arrays.asList(staff));
    }
}
