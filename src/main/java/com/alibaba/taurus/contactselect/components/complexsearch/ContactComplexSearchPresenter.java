/*
 * Runs the combined contact search and the per-category load-more requests through
 * ContactComplexSearchModel and shows the results in the view. A full search zips the staff,
 * organization and group Observables, so the view updates once all three have emitted. A load-more
 * replaces only its own part of the shared ContactComplexSearchVO. Each staff page is also sent
 * out as an EVENT_TRANSFER_CONTACT event. onStart must run before any search because it creates
 * the model, and onDestroy disposes the one CompositeDisposable that holds all subscriptions.
 */
package com.alibaba.taurus.contactselect.components.complexsearch;

import android.os.Bundle;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.model.SearchStaff;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

public class ContactComplexSearchPresenter extends BaseComponentPresenter<ContactComplexSearchView> {

	private static final String TAG = "ContactComplexSearchPre";

	private ContactComplexSearchModel contactComplexSearchModel;
	/**
	 * Combined result handed to the view; each reply overwrites one or more of its three parts.
	 */
	private ContactComplexSearchVO contactComplexSearchVO;
	private CompositeDisposable compositeDisposable;
	private String tenantId;
	private ContactSelectExternalParams contactSelectExternalParams;

	public ContactComplexSearchPresenter() {
		contactComplexSearchVO = new ContactComplexSearchVO();
		compositeDisposable = new CompositeDisposable();
	}

	@Override
	public void onStart(Bundle bundle) {
		// With no bundle, or no tenantId key, the tenant id falls back to the login refresh token.
		if (null == bundle) {
			bundle = new Bundle();
		}
		tenantId = bundle.getString("tenantId", LoginManager.getInstance().getRefreshToken());
		contactSelectExternalParams = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");
		// The model reads its flags from the external parameters, so the bundle must carry them.
		contactComplexSearchModel = new ContactComplexSearchModel(contactSelectExternalParams);
	}

	public void complexSearch(String keyWords) {
		// Each of the three model Observables maps its own failure to that category's current
		// result. The error consumer therefore only sees failures raised later in this chain, such
		// as in the zip function.
		Disposable peopleSuggestionsDisposable = Observable.zip(
				contactComplexSearchModel.searchStaff(keyWords, tenantId),
				contactComplexSearchModel.searchOrganization(keyWords, false),
				contactComplexSearchModel.searchGroups(keyWords),
				new Function3<ContactComplexSearchVO.StaffResult, ContactComplexSearchVO.OrganizationResult, ContactComplexSearchVO.GroupResult, ContactComplexSearchVO>() {
					@Override
					public ContactComplexSearchVO apply(ContactComplexSearchVO.StaffResult staffResult, ContactComplexSearchVO.OrganizationResult organizationResult, ContactComplexSearchVO.GroupResult groupResult) throws Exception {
						// Runs inside the zip function, before observeOn switches to the main
						// thread.
						postValue(staffResult);
						contactComplexSearchVO.staffResult = staffResult;
						contactComplexSearchVO.organizationResult = organizationResult;
						contactComplexSearchVO.groupResult = groupResult;
						return contactComplexSearchVO;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ContactComplexSearchVO>() {
					@Override
					public void accept(ContactComplexSearchVO contactComplexSearchVO) throws Exception {
						// If the view is gone by the time results arrive, nothing is shown.
						if (null != getView()) {
							getView().hideLoading();
							getView().showSearchResult(contactComplexSearchVO);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						GDLogUtil.errorWithThrowable("ContactSelect", TAG, "complexSearch:", throwable);
						if (null != getView()) {
							getView().showSearchError();
						}
					}
				});
		compositeDisposable.add(peopleSuggestionsDisposable);
	}

	/**
	 * Converts only the latest staff page, not the accumulated list, into ContactSelectModel
	 * items. It adds the create-chat flag and the visibility list when external parameters exist.
	 */
	private void postValue(ContactComplexSearchVO.StaffResult staffResult) {
		List<ContactSelectModel> contactSelectModels = new ArrayList<>();
		if (null != staffResult.pageStaffs) {
			for (SearchStaff searchStaff : staffResult.pageStaffs) {
				contactSelectModels.add(new ContactSelectModel(searchStaff));
			}
		}
		Event event = new Event("EVENT_TRANSFER_CONTACT");
		Bundle bundle = new Bundle();
		if (null != contactSelectExternalParams) {
			bundle.putBoolean("is_create_new_chat", contactSelectExternalParams.isFromCreateNewChat);
			bundle.putStringArrayList("key_contact_visibility_list", contactSelectExternalParams.propertyVisibilityList);
		}
		event.extras = bundle;
		event.data = contactSelectModels;
		dispatchEvent(event);
	}

	public void loadMoreStaffSearchResult(String keyWords) {
		Disposable disposable = contactComplexSearchModel.loadMoreStaff(keyWords, tenantId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ContactComplexSearchVO.StaffResult>() {
					@Override
					public void accept(ContactComplexSearchVO.StaffResult staffResult) throws Exception {
						if (null != getView()) {
							// Called only while a view is attached, so a page that arrives after
							// detach is not forwarded as an event.
							postValue(staffResult);
							contactComplexSearchVO.staffResult = staffResult;
							getView().showSearchResult(contactComplexSearchVO);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						GDLogUtil.errorWithThrowable("ContactSelect", TAG, "loadMoreStaffSearchResult:", throwable);
					}
				});
		compositeDisposable.add(disposable);
	}

	public void loadMoreOrganizationSearchResult(String keyWords) {
		// Passes loadMore true, which advances the organization page as soon as the Observable is
		// built.
		Disposable organizationSuggestionsDisposable = contactComplexSearchModel
				.searchOrganization(keyWords, true)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ContactComplexSearchVO.OrganizationResult>() {
					@Override
					public void accept(ContactComplexSearchVO.OrganizationResult organizationResult) throws Exception {
						if (null != getView()) {
							contactComplexSearchVO.organizationResult = organizationResult;
							getView().showSearchResult(contactComplexSearchVO);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						GDLogUtil.errorWithThrowable("ContactSelect", TAG, "loadMoreOrganizationSearchResult:", throwable);
					}
				});
		compositeDisposable.add(organizationSuggestionsDisposable);
	}

	void loadMoreGroupSearchResult(String keyWords) {
		Disposable disposable = contactComplexSearchModel.loadMoreGroups(keyWords)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ContactComplexSearchVO.GroupResult>() {
					@Override
					public void accept(ContactComplexSearchVO.GroupResult groupResult) throws Exception {
						if (null != getView()) {
							// Replaces only the group part of the shared result and redraws the
							// whole of it.
							contactComplexSearchVO.groupResult = groupResult;
							getView().showSearchResult(contactComplexSearchVO);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						GDLogUtil.errorWithThrowable("ContactSelect", TAG, "loadMoreGroupSearchResult:", throwable);
					}
				});
		compositeDisposable.add(disposable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing stops pending results from reaching the view; anything added to the
		// CompositeDisposable after this is disposed at once.
		compositeDisposable.dispose();
	}
}
