/*
 * Runs paged contact searches or attention-list queries through ContactService and wraps each
 * request in an RxJava Observable that emits one accumulated ContactResult and then completes. The
 * type fixed at construction decides which condition and service call are built. The nextIndex
 * cursor from each response is kept between calls: searchContacts resets it and replaces the list,
 * while loadMoreContacts reuses it and appends. The same ContactResult instance is mutated and
 * re-emitted every time. Attention results are also pushed to the presenter as a transfer event
 * before being emitted.
 */
package com.alibaba.taurus.contactselect.components.contactsearch;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.AttentionCondition;
import com.alibaba.dinggov.bundle.contact.condition.PageContactCondition;
import com.alibaba.dinggov.bundle.contact.model.AttentionListModel;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.network.ServiceCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ContactSearchModel {
    private static final String TAG = "ContactSearchModel";
    /**
     * Used both as the requested page size and in the end-of-list test after each response.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Paging cursor taken from the last successful response; an empty string asks for the first
     * page.
     */
    private String nextIndex = "";

    private ContactService contactService;
    private ContactSearchVO searchVO;
    private ContactSearchVO.ContactResult contactResult;
    private String searchType;
    private ContactSearchPresenter presenter;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
        /**
         * 联系人
         */
        String CONTACT = "contact";

        /**
         * 关注列表
         */
        String ATTENTION = "attention";
    }

    /**
     * SearchType has source retention only, so nothing checks the string at runtime; a value
     * matching neither constant makes buildObservable return null.
     */
    ContactSearchModel(@SearchType String type, ContactSearchPresenter presenter) {
        contactService = BundlePlatform.getService(ContactService.class);
        searchVO = new ContactSearchVO();
        contactResult = new ContactSearchVO.ContactResult();
        // searchVO and this model share one ContactResult instance, so later updates to
        // contactResult are visible through searchVO.
        searchVO.contactResult = contactResult;
        searchType = type;
        this.presenter = presenter;
    }

    Observable<ContactSearchVO.ContactResult> searchContacts(String keyword, String orgId, String tenantId,
                                                             String sceneCode) {
        // The cursor is cleared before building so a fresh search starts at page one; the
        // attention branch reads the field directly and depends on this reset.
        nextIndex = "";
        return buildObservable(keyword, tenantId, orgId, false, sceneCode);
    }

    Observable<ContactSearchVO.ContactResult> loadMoreContacts(String keyword, String orgId, String tenantId,
                                                               String sceneCode) {
        return buildObservable(keyword, tenantId, orgId, true, sceneCode);
    }

    private Observable<ContactSearchVO.ContactResult> buildObservable(String keyword, String tenantId, String orgId,
                                                                      boolean isLoadMore, String sceneCode) {
        // Stays null when searchType equals neither constant.
        Observable<ContactSearchVO.ContactResult> observable = null;
        if (searchType.equals(SearchType.CONTACT)) {
            PageContactCondition condition = new PageContactCondition();
            condition.keyword = keyword;
            condition.tenantId = tenantId;
            condition.accessToken = LoginManager.getInstance().getAccessToken();
            condition.domainCode = orgId;
            condition.nextIndex = isLoadMore ? nextIndex : "";
            condition.pageSize = PAGE_SIZE;
            condition.sceneCode = sceneCode;
            // Observable.create is lazy: the service request is sent only on subscription, and
            // each new subscription sends another one. The condition, including the cursor, is
            // fixed when the Observable is built.
            observable = Observable.create(emitter -> queryContacts(condition, isLoadMore, emitter));
        } else if (searchType.equals(SearchType.ATTENTION)) {
            AttentionCondition attentionCondition = new AttentionCondition();
            // Unlike the contact branch, this always uses the current cursor, whatever isLoadMore
            // says.
            attentionCondition.nextIndex = nextIndex;
            attentionCondition.pageSize = PAGE_SIZE;
            attentionCondition.keyword = keyword;
            observable = Observable.create(emitter -> queryAttention(attentionCondition, isLoadMore, emitter));
        }
        return observable;
    }

    private void queryContacts(PageContactCondition condition, boolean isLoadMore,
                               ObservableEmitter<ContactSearchVO.ContactResult> emitter) throws Exception {
        contactService.searchContacts(condition, new BaseServiceCallBack<ContactData>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                GDLogUtil.info("ContactSelect", TAG, "onError: " + errorMessage.errorMsg);
                // The error is dropped if the subscriber has already disposed. The message joins
                // code and text with "#", so code 403 with text "denied" becomes "403#denied".
                if (!emitter.isDisposed()) {
                    emitter.tryOnError(new Throwable(errorMessage.getErrorCode() + "#" + errorMessage.getErrorMsg()));
                }
            }

            @Override
            public void onSuccess(ContactData model) {
                GDLogUtil.info("ContactSelect", TAG,
                               "onSuccess: " + (model.contactModelList != null ? model.contactModelList.size() : 0));
                List<ContactModel> contactModelList = model.contactModelList;

                // The cursor is stored before the list changes, so the next loadMore continues
                // from this page; a null cursor counts as empty in the end test.
                nextIndex = model.nextIndex;
                if (!isLoadMore) {
                    // A fresh search drops earlier pages, while load-more keeps them and appends.
                    contactResult.contactList.clear();
                }
                if (contactModelList != null) {
                    // The end is reached only when there is no cursor and the page is short. For
                    // example, 20 items with an empty cursor still leave isEnd false, so one more
                    // page is requested. When the list is null, isEnd keeps its previous value.
                    contactResult.isEnd = TextUtils.isEmpty(nextIndex) && contactModelList.size() < PAGE_SIZE;
                    if (contactModelList.size() > 0) {
                        // removeAll before addAll means a contact already listed (by ContactModel
                        // equality) is moved to the end instead of appearing twice.
                        contactResult.contactList.removeAll(contactModelList);
                        contactResult.contactList.addAll(contactModelList);
                    }
                }
                // The shared instance is emitted, so anyone holding it also sees later mutations.
                emitter.onNext(contactResult);
                emitter.onComplete();
            }
        });
    }

    private void queryAttention(AttentionCondition condition, boolean isLoadMore,
                                ObservableEmitter<ContactSearchVO.ContactResult> emitter) throws Exception {
        contactService.listAttention(condition, new ServiceCallBack<AttentionListModel>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                GDLogUtil.info("ContactSelect", TAG, "onError: " + errorMessage.errorMsg);
                if (!emitter.isDisposed()) {
                    emitter.tryOnError(new Throwable(errorMessage.getErrorCode() + "#" + errorMessage.getErrorMsg()));
                }
            }

            @Override
            public void onSuccess(AttentionListModel attentionListModel) {
                List<ContactModel> contactList = new ArrayList<>();
                ArrayList<String> contactDisableSelectedIds = new ArrayList<>();
                List<ContactSelectModel> staffList = new ArrayList<>();
                // On a null response or a null list nothing is changed, not even cleared on a
                // fresh search, and the previous contents are emitted again.
                if (attentionListModel != null && attentionListModel.specialAttentionList != null) {
                    for (AttentionListModel.AttentionModel item : attentionListModel.specialAttentionList) {
                        contactList.add(item.convertToContact());
                        staffList.add(new ContactSelectModel(item.convertToStaff()));
                        // A contact is marked unselectable only when a visibility model exists and
                        // reports false; a missing model leaves it selectable.
                        if (item.visibilityServiceTypeModel != null && !item.visibilityServiceTypeModel.visibility) {
                            contactDisableSelectedIds.add(item.accountId);
                        }
                    }
                    // This event carries the staff form of this page only, plus the unselectable
                    // account ids, and is sent before the result is emitted.
                    Event event = new Event("EVENT_TRANSFER_CONTACT");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("contactDisableSelectedIds", contactDisableSelectedIds);
                    event.extras = bundle;
                    event.data = staffList;
                    presenter.dispatchEvent(event);

                    nextIndex = attentionListModel.nextIndex;
                    if (!isLoadMore) {
                        contactResult.contactList.clear();
                    }
                    // Same end rule as the contact search: no cursor and fewer than PAGE_SIZE
                    // items in this page.
                    contactResult.isEnd = TextUtils.isEmpty(nextIndex) && contactList.size() < PAGE_SIZE;
                    if (contactList.size() > 0) {
                        contactResult.contactList.removeAll(contactList);
                        contactResult.contactList.addAll(contactList);
                    }
                }
                emitter.onNext(contactResult);
                emitter.onComplete();
            }
        });
    }

}
