/*
 * Presents the single root-organization row. onStart has to run before the observable is
 * subscribed, because the load reads the tenant id and the visibility flag that onStart stores.
 * The callback-based model load is turned into an Observable that emits a value even when the load
 * fails. Each result is saved in rootOrg and announced as an EVENT_ROOT_ORGANIZATION_GOT event.
 * getGovOrganizationLine fetches a list of organizations and switches the view between content and
 * error.
 */
package com.alibaba.taurus.contactselect.components.rootorganization;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.List;

public class ContactRootOrganizationPresenter extends BaseComponentPresenter<ContactRootOrganizationView> {

    private Activity context;
    private ContactRootOrganizationModel contactRootOrganizationModel;

    /**
     * Holds the most recently loaded root organization. It is null before the first load and after
     * a failed one.
     */
    Organization rootOrg;
    private String mTenantId;
    private Bundle mParams;
    private boolean needOrganizationVisibility;

    public ContactRootOrganizationPresenter(Activity context) {
        this.context = context;
        contactRootOrganizationModel = new ContactRootOrganizationModel();
    }

    @Override
    public void onStart(Bundle params) {
        this.mParams = params;
        // When the params have no "tenantId" entry, the refresh token from LoginManager is used as
        // the tenant id.
        mTenantId = mParams.getString("tenantId", LoginManager.getInstance().getRefreshToken());
        // The params must carry a ContactSelectExternalParams under "contactSelectExternalParams",
        // since the value is cast and dereferenced straight away.
        needOrganizationVisibility = ((ContactSelectExternalParams)params.getSerializable("contactSelectExternalParams")).needOrganizationVisibility;
    }

    @Override
    public boolean handleEvent(Event event) {
        // Declines every event by returning false.
        return false;
    }


    public Observable<ContactRootOrganizationVO> getRootOrganizationObservable() {
        // Observable.create runs the body once per subscription, so each subscriber starts its own
        // request.
        return Observable.create(new ObservableOnSubscribe<ContactRootOrganizationVO>() {
            @Override
            public void subscribe(final ObservableEmitter<ContactRootOrganizationVO> emitter) throws Exception {
                contactRootOrganizationModel.loadRootOrganization(mTenantId, needOrganizationVisibility,new BaseServiceCallBack<Organization>() {
                    @Override
                    public void onFailure(BaseErrorMessage baseErrorMessage) {
                        handleError(baseErrorMessage);
                    }

                    @Override
                    public void onSuccess(final Organization organization) {
                        handleSuccess(organization);
                    }

                    public void handleError(BaseErrorMessage baseErrorMessage) {
                        // A failed load is treated as success with a null organization. The GOT
                        // event is still dispatched, with null data, and the emitted VO has no
                        // organization, which makes bindData hide the row.
                        handleSuccess(null);
                    }

                    public void handleSuccess(Organization organization){
                        ContactRootOrganizationVO vo = new ContactRootOrganizationVO();
                        vo.organization = organization;
                        rootOrg = organization;
                        Event<Organization> event = new Event<>("EVENT_ROOT_ORGANIZATION_GOT");
                        event.data = rootOrg;
                        dispatchEvent(event);
                        // Emits one value and does not signal completion.
                        emitter.onNext(vo);
                    }
                });
            }
        }).onErrorReturn(new Function<Throwable, ContactRootOrganizationVO>() {
            // If the subscribe body throws, subscribers get an empty VO instead of an error, and
            // its null organization hides the row.
            @Override
            public ContactRootOrganizationVO apply(Throwable throwable) throws Exception {
                return new ContactRootOrganizationVO();
            }
        });
    }

    /**
     * Requests organizations for orgId in the stored tenant with the flag set to true. On success
     * the view is shown and then the callback is called. On failure the callback is called and
     * then the view's error state hides the row. The callback may be null.
     */
    public void getGovOrganizationLine(String orgId,final BaseServiceCallBack<List<Organization>> callback){
        OrganizationService organizationService = BundlePlatform.getService(OrganizationService.class);
        organizationService.fetchOrganizationsWithFlag(mTenantId, orgId, true, new BaseServiceCallBack<List<Organization>>() {
            @Override
            public void onFailure(BaseErrorMessage baseErrorMessage) {
                handleError(baseErrorMessage);
            }

            @Override
            public void onSuccess(List<Organization> organizations) {
                handleSuccess(organizations);
            }


            public void handleError(BaseErrorMessage baseErrorMessage) {
                if (callback != null) {
                    callback.onFailure(baseErrorMessage);
                }
                if(getView()!=null) {
                    getView().showError();
                }
            }

            public void handleSuccess(List<Organization> organizations) {
                if(getView()!=null) {
                    getView().showContent();
                }
                // The row is shown even when no callback was given.
                if (callback == null) {
                    return;
                }
                callback.onSuccess(organizations);
            }
        });
    }
}
