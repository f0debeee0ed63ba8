/*
 * Connects the search view to ContactSearchModel. onStart reads the domain code, tenant id and
 * external params from the bundle, creates the model and subscribes to the shared selection
 * LiveData so the view's checkmarks follow it. It must run before any search, because searches use
 * the model and the params. Each search or load-more result is converted to ContactSelectModel
 * items, broadcast as a transfer event and then handed to the view. Failures are logged and shown
 * as the error view. All subscriptions collect in one CompositeDisposable that is disposed on
 * destroy.
 */
package com.alibaba.taurus.contactselect.components.contactsearch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchPresenter extends BaseComponentPresenter<ContactSearchView> {
    private static final String TAG = "ContactSearchPresenter";

    private Context mContext;

    private ContactSearchModel mContactSearchModel;
    private ContactSearchVO mContactSearchVO = new ContactSearchVO();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private String myContactDomainCode;
    private String mTenantId;
    private ContactSelectExternalParams selectExternalParams;
    private String type;
    private ContactSelectViewModel mContactSelectViewModel;

    public ContactSearchPresenter(Context context, String type) {
        mContext = context;
        this.type = type;
    }

    @Override
    public void onStart(Bundle bundle) {
        myContactDomainCode = (String) bundle.getSerializable("searchContactDomainCode");
        // When the bundle has no tenant id, the login manager's refresh token is used as the
        // default.
        mTenantId = bundle.getString("tenantId",
                                     LoginManager.getInstance().getRefreshToken());
        // The model is created here rather than in the constructor, so the search methods only
        // work after onStart.
        mContactSearchModel = new ContactSearchModel(type, this);
        selectExternalParams = (ContactSelectExternalParams) bundle
            .getSerializable("contactSelectExternalParams");
        observeSelectedStaff(bundle);
    }

    private void observeSelectedStaff(Bundle bundle) {
        String id = bundle.getString("contactSelectViewModel");
        // The view model is looked up by the id string in the shared data store. The observer
        // needs mContext to be a LifecycleOwner, and it stops with that lifecycle.
        mContactSelectViewModel = ContactSelectDataStore.getInstance().getViewModel(id);
        mContactSelectViewModel.getContactSelectData().observe((LifecycleOwner) mContext, selectedContactModels -> {
            if (getView() != null) {
                getView().updateSelectedContacts(selectedContactModels);
            }
        });
    }

    public void contactSearch(String keyword) {
        // An empty keyword sends no request and shows a fresh empty result, which clears the list.
        // getView is not null-checked on this path.
        if (TextUtils.isEmpty(keyword)) {
            mContactSearchVO.contactResult = new ContactSearchVO.ContactResult();
            getView().showSearchResult(mContactSearchVO);
        } else {
            Disposable disposable = mContactSearchModel.searchContacts(keyword, myContactDomainCode,
                                                                       mTenantId,
                                                                       selectExternalParams.remoteSelectSceneCode)
                .subscribe(result -> {
                    Event event = new Event("EVENT_TRANSFER_CONTACT");
                    Bundle eventBundle = new Bundle();
                    eventBundle.putStringArrayList("key_contact_visibility_list",
                                                   selectExternalParams.propertyVisibilityList);
                    event.extras = eventBundle;
                    List<ContactSelectModel> cotactList = new ArrayList<>();
                    // The result holds every page loaded so far, so the whole accumulated list is
                    // converted, not just the newest page.
                    for (int i = 0; i < result.contactList.size(); i++) {
                        cotactList.add(new ContactSelectModel(result.contactList.get(i).convertToStaff()));
                    }
                    event.data = cotactList;
                    dispatchEvent(event);

                    if (getView() != null) {
                        // The presenter's own VO is reused; only its contactResult reference is
                        // replaced before the view redraws.
                        mContactSearchVO.contactResult = result;
                        getView().showSearchResult(mContactSearchVO);
                    }
                }, error -> {
                    GDLogUtil.errorWithThrowable("ContactSelect", TAG,
                                                 "contactSearch:", error);
                    if (getView() != null) {
                        getView().showError();
                    }
                });
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * There is no empty-keyword check here; the model supplies the cursor from the previous
     * response.
     */
    public void loadMoreStaffSearchResult(String keyword) {
        Disposable disposable = mContactSearchModel.loadMoreContacts(keyword, myContactDomainCode, mTenantId,
                                                                     selectExternalParams.remoteSelectSceneCode)
            .subscribe(result -> {
                Event event = new Event("EVENT_TRANSFER_CONTACT");
                Bundle eventBundle = new Bundle();
                eventBundle.putStringArrayList("key_contact_visibility_list",
                                               selectExternalParams.propertyVisibilityList);
                event.extras = eventBundle;
                List<ContactSelectModel> cotactList = new ArrayList<>();
                for (int i = 0; i < result.contactList.size(); i++) {
                    cotactList.add(new ContactSelectModel(result.contactList.get(i).convertToStaff()));
                }
                event.data = cotactList;
                dispatchEvent(event);

                if (getView() != null) {
                    mContactSearchVO.contactResult = result;
                    getView().showSearchResult(mContactSearchVO);
                }
            }, error -> {
                GDLogUtil.errorWithThrowable("ContactSelect", TAG,
                                             "loadMoreContactSearchResult:", error);
                if (getView() != null) {
                    getView().showError();
                }
            });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once disposed, the CompositeDisposable immediately disposes anything added later, so
        // results arriving afterwards are not delivered.
        mCompositeDisposable.dispose();
    }
}
