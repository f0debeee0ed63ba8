/*
 * Drives the line list. onStart reads ContactSelectExternalParams from the arguments and creates a
 * fresh ContactLineListModel; for the non-home variant only, it also shows loading and requests
 * page 1. loadMore asks the model for the next page, and each result goes to the view's
 * showResult. Only the non-home variant hides loading or shows errors. loadContactListObservable
 * offers a separate first-page load that never signals an error.
 */
package com.alibaba.taurus.contactselect.components.linelist;

import android.os.Bundle;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.user.interfaze.utils.UserConfigUtils;

import io.reactivex.Observable;

public class ContactLineListPresenter extends BaseComponentPresenter<ContactLineListView>{
    private ContactLineListModel contactLineListModel;
    private ContactSelectExternalParams selectExternalParams;
    private boolean mIsHomeLine;

    public ContactLineListPresenter(boolean isHomeLine) {
        mIsHomeLine = isHomeLine;
    }

    @Override
    public void onStart(Bundle arguments) {
        // Missing arguments or a missing params object fall back to defaults.
        selectExternalParams = arguments != null ? (ContactSelectExternalParams) arguments.getSerializable("contactSelectExternalParams") : null;
        if (selectExternalParams == null) {
            selectExternalParams = new ContactSelectExternalParams();
        }
        // A new model on each onStart, including the reset path from the view, drops the page
        // counter and collected items, so loading starts again from page 1.
        contactLineListModel = new ContactLineListModel();


        // Fetch data.
        if (getView() != null) {
            if (!mIsHomeLine) {
                getView().showLoading();
                loadContactList(false);
            }
        }
    }

    /**
     * Needs onStart to have run first, because the model is created there.
     */
    public void loadMore() {
        loadContactList(true);
    }

    private void loadContactList(final boolean loadMore) {
        contactLineListModel.fetchLineList(loadMore, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage object) {
                handleLoadError((BaseErrorMessage) object);
            }

            @Override
            public void onSuccess(Object object) {
                handleLoadResult((ContactLineListResult) object);
            }

            // Errors leave the home variant unchanged on screen; only the non-home variant swaps
            // the spinner for the error view.
            public void handleLoadError(BaseErrorMessage baseErrorMessage) {
                if (getView() != null) {
                    if (!mIsHomeLine) {
                        getView().hideLoading();
                        getView().showError();
                    }
                }

            }

            // Both variants receive the result; the view decides how much of it to show.
            public void handleLoadResult(ContactLineListResult result) {
                if (getView() != null) {
                    if (!mIsHomeLine) {
                        getView().hideLoading();
                    }
                    getView().showResult(result);
                }
            }

        });
    }


    /**
     * Emits one result and completes whenever the model answers. It fetches page 1 only when
     * strip-line addresses are not disabled in the params and UserConfigUtils reports strip lines
     * enabled; that fetch also resets the model's paging. Otherwise, or on a service error, it
     * emits the empty result made here. Exceptions inside the create block, such as those from
     * subscribing before onStart has set the params and model, become that same empty result
     * through onErrorReturn.
     */
    public Observable<ContactLineListResult> loadContactListObservable() {
        final ContactLineListResult result = new ContactLineListResult();
        return Observable.<ContactLineListResult>create(emitter -> {
            // Fetch data if it's enabled.
            if (!selectExternalParams.disableStripLineAddress && UserConfigUtils.isStriplineEnabled()) {
                contactLineListModel.fetchLineList(false, new BaseServiceCallBack() {
                    @Override
                    public void onError(BaseErrorMessage amsBaseErrorMessage) {
                        handleError((BaseErrorMessage) amsBaseErrorMessage);
                    }

                    @Override
                    public void onSuccess(Object contactPageResult) {
                        handleResult((ContactLineListResult) contactPageResult);
                    }

                    public void handleError(BaseErrorMessage baseErrorMessage) {
                        // Emit the empty result instead of the error.
                        handleResult(result);
                    }

                    public void handleResult(ContactLineListResult result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            } else {
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).onErrorReturn(res -> {
            // Return a normal empty result when error.
            return result;
        });
    }
}
