/*
 * Loads cooperating organizations for the cooperation list view. onStart reads
 * ContactSelectExternalParams from the bundle, falling back to defaults, and creates a fresh
 * ContactLineListModel; outside home-line mode it shows loading and fetches the first page at
 * once. loadMore requests the next page through the same callback path. loadContactListObservable
 * wraps one first-page fetch as an Observable that emits exactly one result, using an empty result
 * when the feature is off or the fetch fails. onStart must run before loadMore or the Observable,
 * because both use fields set there.
 */
package com.alibaba.taurus.contactselect.components.cooperation;

import android.os.Bundle;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.components.linelist.ContactLineListModel;
import com.alibaba.taurus.contactselect.components.linelist.ContactLineListResult;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.user.interfaze.utils.UserConfigUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class ContactCooperationListPresenter extends BaseComponentPresenter<ContactCooperationListView> {

    private ContactSelectExternalParams selectExternalParams;
    private ContactLineListModel contactLineListModel;
    private boolean mIsHomeLine;

    public ContactCooperationListPresenter(boolean isHomeLine) {
        mIsHomeLine = isHomeLine;
    }

    @Override
    public void onStart(Bundle params) {
        // A null bundle or a missing entry falls back to default params.
        selectExternalParams = params != null ? (ContactSelectExternalParams) params.getSerializable("contactSelectExternalParams") : null;
        if (selectExternalParams == null) {
            selectExternalParams = new ContactSelectExternalParams();
        }
        // A new model on each onStart, so a retry through onStart starts from a fresh model.
        contactLineListModel = new ContactLineListModel();
        // Home-line mode does no fetch here and never shows loading or error UI.
        if (getView() != null && !mIsHomeLine) {
            getView().showLoading();
            loadContactList(false);
        }
    }

    public void loadMore() {
        loadContactList(true);
    }

    private void loadContactList(final boolean isLoadMore) {
        contactLineListModel.fetchLineListAlt(isLoadMore, new BaseServiceCallBack<ContactLineListResult>() {
            @Override
            public void onFailed(BaseErrorMessage error) {
                // In home-line mode a failure changes nothing on screen.
                if (getView() != null && !mIsHomeLine) {
                    getView().hideLoading();
                    getView().showError();
                }
            }

            @Override
            public void onSuccess(ContactLineListResult data) {
                // Results are shown in both modes; only non-home-line mode hid a loading indicator
                // first.
                if (getView() != null) {
                    if (!mIsHomeLine) {
                        getView().hideLoading();
                    }
                    getView().showData(data);
                }
            }
        });
    }

    public Observable<ContactLineListResult> loadContactListObservable() {
        // One empty result is shared by the feature-off path, the fetch-failure path and the error
        // fallback.
        final ContactLineListResult result = new ContactLineListResult();
        // Exceptions raised inside the emitter are replaced by the empty result instead of
        // reaching subscribers as errors.
        return Observable.create((ObservableEmitter<ContactLineListResult> e) -> {
            // Emits the empty result without fetching when cooperation addresses are disabled in
            // the params or cross-organization interaction is turned off in UserConfigUtils.
            if (selectExternalParams.disableCooperationAddress || !UserConfigUtils.isCorsInteractionEnabled()) {
                e.onNext(result);
                e.onComplete();
                return;
            }
            contactLineListModel.fetchLineListAlt(false, new BaseServiceCallBack<ContactLineListResult>() {
                @Override
                public void onFailed(BaseErrorMessage error) {
                    // Return the empty result on error
                    onSuccess(result);
                }

                @Override
                public void onSuccess(ContactLineListResult data) {
                    e.onNext(data);
                    e.onComplete();
                }
            });
        }).onErrorReturn(throwable -> result);
    }
}
