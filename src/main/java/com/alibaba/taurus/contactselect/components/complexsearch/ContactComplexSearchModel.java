/*
 * Runs the staff, organization and group searches and wraps each callback-based service call in an
 * Observable that emits one result. Each category keeps its own page index. For staff and
 * organizations it also keeps the request id of the last response, which is sent back as the sort
 * order of the next page. A first search resets this state and a load-more advances it before the
 * request is built. Replies are merged into one result object per category, created once and
 * emitted again on every call, and onErrorReturn turns any failure into an emission of that object
 * as it stands.
 */
package com.alibaba.taurus.contactselect.components.complexsearch;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.condition.OneSearchCondition;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.GroupSearchModel;
import com.alibaba.taurus.user.core.utils.CollectionUtils;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.GroupListModel;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.model.OrganizationListModel;
import com.alibaba.taurus.model.SearchStaff;
import com.alibaba.taurus.model.StaffListModel;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.wukong.im.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactComplexSearchModel {

	/**
	 * Page size for all three categories; every hasMore calculation multiplies by it.
	 */
	private static final int PAGE_SIZE = 20;
	private static final String TAG = "ContactComplexSearchModel";

	private ContactService contactService;
	private boolean hideOrganization;
	// 组织分页
	private int organizationPageIndex = 1;
	/**
	 * Request id returned with the last organization page. It is passed as the sort order of the
	 * following page and cleared on a first search.
	 */
	private String organizationRequestId = "";
	/**
	 * Only reported, as isPicker, in the trace parameters.
	 */
	private boolean selectMode;
	// 整合人员、部门、群结果集
	private ContactComplexSearchVO searchResult;
	// 人员相关信息
	private ContactComplexSearchVO.StaffResult staffResult;
	// 部门相关信息
	private ContactComplexSearchVO.OrganizationResult organizationResult;
	// 群相关信息
	private ContactComplexSearchVO.GroupResult groupResult;

	/**
	 * Staff and group page indexes are zero-based: a first search sets them to 0 and each
	 * load-more adds one.
	 */
	private int staffPageIndex = 0;
	private int groupPageIndex = 0;
	/**
	 * Staff counterpart of organizationRequestId; it is set from each successful reply, or to
	 * empty when the reply carries none.
	 */
	private String staffRequestId = "";
	/**
	 * Total group count from the latest non-empty remote group search; reset to 0 on a first
	 * search and read by the group hasMore check.
	 */
	private int groupTotal = 0;

	/**
	 * params must not be null, as both flags are read from it. The three category results are
	 * created here and linked into searchResult; later searches mutate these same instances, so
	 * any holder of a reference sees every update.
	 */
	public ContactComplexSearchModel(ContactSelectExternalParams params) {
		this.hideOrganization = !params.needOrganizationVisibility;
		this.selectMode = params.isSelectMode;
		this.contactService = BundlePlatform.getService(ContactService.class);
		searchResult = new ContactComplexSearchVO();
		staffResult = new ContactComplexSearchVO.StaffResult();
		organizationResult = new ContactComplexSearchVO.OrganizationResult();
		groupResult = new ContactComplexSearchVO.GroupResult();

		searchResult.staffResult = staffResult;
		searchResult.organizationResult = organizationResult;
		searchResult.groupResult = groupResult;
	}

	/**
	 * Starts a first-page staff search; the page state is reset as soon as this is called, not
	 * when the Observable is subscribed.
	 */
	Observable<ContactComplexSearchVO.StaffResult> searchStaff(final String keyword, final String tenantId) {
		return queryStaff(keyword, tenantId, false);
	}

	/**
	 * Advances the staff page at call time and appends the next page to the same staffResult.
	 */
	Observable<ContactComplexSearchVO.StaffResult> loadMoreStaff(final String keyword, final String tenantId) {
		return queryStaff(keyword, tenantId, true);
	}

	/**
	 * Search organization
	 */
	public Observable<ContactComplexSearchVO.OrganizationResult> searchOrganization(final String keyWords, final boolean loadMore) {
		// Paging state changes when the Observable is built, so building one without subscribing
		// still moves it. A first search starts at page 0, replacing the field's initial 1.
		if (loadMore) {
			organizationPageIndex++;
		} else {
			organizationPageIndex = 0;
			organizationRequestId = "";
		}
		final SearchService searchService = BundlePlatform.getService(SearchService.class);
		//构造搜索条件
		final OneSearchCondition condition = OneSearchCondition.create()
				.setKeyword(keyWords)
				.setPageIndex(organizationPageIndex)
				.setSortOrder(organizationRequestId)
				.setPageSize(PAGE_SIZE)
				.setEndTime("default");

		// Nothing runs until subscription; the callback then emits once and completes, or signals
		// an error that onErrorReturn maps to a value.
		return Observable.create(new ObservableOnSubscribe<ContactComplexSearchVO.OrganizationResult>() {
			@Override
			public void subscribe(ObservableEmitter<ContactComplexSearchVO.OrganizationResult> emitter) throws Exception {
				fetchOrganizations(searchService, condition, keyWords, loadMore, emitter);
			}
		}).onErrorReturn(new Function<Throwable, ContactComplexSearchVO.OrganizationResult>() {
			@Override
			public ContactComplexSearchVO.OrganizationResult apply(Throwable e) throws Exception {
				return onOrganizationError(e);
			}
		});
	}

	/**
	 * Issues the asynchronous organization search. On success the reply updates organizationResult
	 * in place and emits it; on failure the error is traced and passed to the emitter.
	 */
	private void fetchOrganizations(
			SearchService searchService,
			OneSearchCondition condition,
			final String keyWords,
			final boolean loadMore,
			final ObservableEmitter<ContactComplexSearchVO.OrganizationResult> emitter) throws Exception {
		searchService.searchOrganizationsAsync(condition, new ServiceCallBack<OrganizationListModel>() {
					@Override
					public void onError(BaseErrorMessage baseErrorMessage) {
						// ignorable error codes are not traced
						if (!isIgnorableError(baseErrorMessage.errorCode)) {
							TraceUtils.logEventWithSubTypeAndArgs("contact", "main_search_unit",
									baseErrorMessage.errorCode, baseErrorMessage.errorMsg, buildTraceParams(keyWords));
							TraceUtils.logEventWithSubTypeAndArgs("contact", "main_search",
									baseErrorMessage.errorCode, baseErrorMessage.errorMsg, buildTraceParams(keyWords));
						}

						// The error text is code#message; tryOnError does not throw when the
						// downstream can no longer receive it.
						if (!emitter.isDisposed()) {
							emitter.tryOnError(new Throwable(baseErrorMessage.getErrorCode() + "#" + baseErrorMessage.getErrorMsg()));
						}
					}

					@Override
					public void onSuccess(OrganizationListModel organizationListModel) {
						handleOrganizations(organizationListModel);
					}

					public void handleOrganizations(OrganizationListModel organizationListModel) {
						List<OrganizationItem> organizations = organizationListModel.resultList;
						// 如果当前不是loadMore操作，则先清空原来的数据
						if (!loadMore) {
							// A first page replaces the list and takes its total from the reply,
							// even when the page is empty.
							organizationResult.organizations.clear();
							organizationResult.hasMore = false;
							organizationResult.total = organizationListModel.total;
						}

						// Stored on every successful reply, including an empty one, and used as
						// the sort order of the next load-more.
						organizationRequestId = organizationListModel.requestId;
						if (null != organizations && organizations.size() > 0) {
							// Example: page 0 with total 45 gives 20 < 45, so there is more; page
							// 2 gives 60 < 45, so there is not. On load-more, hasMore and total change
							// only for a non-empty page; an empty page keeps the previous values.
							organizationResult.hasMore = (organizationPageIndex + 1) * PAGE_SIZE < organizationListModel.total;
							organizationResult.total = organizationListModel.total;
							// Items equal to ones in the new page are removed first, so a repeated
							// item is kept once, at its new position at the end.
							organizationResult.organizations.removeAll(organizations);
							organizationResult.organizations.addAll(organizations);
						}
						// The same instance is emitted every time, so a subscriber holds live
						// state rather than a snapshot.
						emitter.onNext(organizationResult);
						emitter.onComplete();
					}
				}
		);
	}

	/**
	 * Returns the current organization result in place of the error. A failed load-more therefore
	 * shows the data already loaded, and a failed first search shows whatever the list still
	 * holds.
	 */
	private ContactComplexSearchVO.OrganizationResult onOrganizationError(Throwable e) throws Exception {
		return organizationResult;
	}

	/**
	 * Uses the same paging pattern as organizations: the index and request id are reset or
	 * advanced at call time.
	 */
	private Observable<ContactComplexSearchVO.StaffResult> queryStaff(final String keyWords, final String tenantId, final boolean loadMore) {
		if (loadMore) {
			staffPageIndex++;
		} else {
			staffPageIndex = 0;
			staffRequestId = "";
		}

		return Observable.create(new ObservableOnSubscribe<ContactComplexSearchVO.StaffResult>() {
			@Override
			public void subscribe(ObservableEmitter<ContactComplexSearchVO.StaffResult> emitter) throws Exception {
				fetchStaff(keyWords, loadMore, emitter);
			}
		}).onErrorReturn(new Function<Throwable, ContactComplexSearchVO.StaffResult>() {
			@Override
			public ContactComplexSearchVO.StaffResult apply(Throwable e) throws Exception {
				return onStaffError(e);
			}
		});
	}

	/**
	 * Emits an error at once when the IM or network service is missing; the IM configuration's
	 * domain is needed to build the sort field.
	 */
	private void fetchStaff(final String keyWords, final boolean loadMore, final ObservableEmitter<ContactComplexSearchVO.StaffResult> emitter) throws Exception {
		final NetworkService networkService = BundlePlatform.getService(NetworkService.class);
		final IMService imService = BundlePlatform.getService(IMService.class);
		if (null == imService || null == networkService) {
			emitter.tryOnError(new Throwable("0#imService == null || networkService == null"));
			return;
		}
		//条件构造
		final OneSearchCondition condition = OneSearchCondition.create()
				.setKeyword(keyWords)
				.setStartTime("peoplePicker")
				.setPageIndex(staffPageIndex)
				.setPageSize(PAGE_SIZE)
				.setEndTime("default")
				.setSortOrder(staffRequestId)
				.setSortField(LoginManager.getInstance().getAccessToken() + "@" + imService.getConfig().getDomain());

		//查询
		final SearchService searchService = BundlePlatform.getService(SearchService.class);
		// The sort field joins the login access token and the IM domain with @, and the previous
		// page's request id goes in as the sort order.
		searchService.searchStaffAsync(condition, new ServiceCallBack<StaffListModel>() {
			@Override
			public void onError(BaseErrorMessage baseErrorMessage) {
				// ignorable error codes are not traced
				if (!isIgnorableError(baseErrorMessage.errorCode)) {
					TraceUtils.logEventWithSubTypeAndArgs("contact", "main_search_person",
							baseErrorMessage.errorCode, baseErrorMessage.errorMsg, buildTraceParams(keyWords));
					TraceUtils.logEventWithSubTypeAndArgs("contact", "main_search",
							baseErrorMessage.errorCode, baseErrorMessage.errorMsg, buildTraceParams(keyWords));
				}
				// A failed load-more steps the index back, so the next load-more asks for the same
				// page again. Example: index 2 fails, drops to 1, and the retry advances it back
				// to 2.
				if (loadMore) {
					staffPageIndex--;
				}
				if (!emitter.isDisposed()) {
					emitter.tryOnError(new Throwable(baseErrorMessage.getErrorCode() + "#" + baseErrorMessage.getErrorMsg()));
				}
			}

			@Override
			public void onSuccess(StaffListModel staffListModelBaseServiceResponse) {
				handleStaff(staffListModelBaseServiceResponse);
			}

			public void handleStaff(StaffListModel staffListModelBaseServiceResponse) {
				List<SearchStaff> staffs = staffListModelBaseServiceResponse.resultList;

				// pageStaffs holds only this reply's staff, which the presenter forwards as an
				// event; staffs keeps the accumulated list.
				staffResult.pageStaffs = staffs;

				// A null or empty request id is normalised to an empty string.
				if (!TextUtils.isEmpty(staffListModelBaseServiceResponse.requestId)) {
					staffRequestId = staffListModelBaseServiceResponse.requestId;
				} else {
					staffRequestId = "";
				}
				// 如果当前不是loadMore操作，则先清空原来的数据
				if (!loadMore) {
					// A first page clears the accumulated list and hasMore, so an empty reply
					// leaves both empty.
					staffResult.staffs.clear();
					staffResult.hasMore = false;
				}
				if (null != staffs && staffs.size() > 0) {
					// Example: page index 1 with total 45 gives 40 < 45, so more remains; at index
					// 2, 60 < 45 is false. An empty load-more page keeps the previous hasMore.
					staffResult.hasMore = (staffPageIndex + 1) * PAGE_SIZE < staffListModelBaseServiceResponse.total;
					staffResult.staffs.removeAll(staffs);
					staffResult.staffs.addAll(staffs);
					emitter.onNext(staffResult);
				} else {
					emitter.onNext(staffResult);
				}
				emitter.onComplete();
			}
		});
	}

	/**
	 * Like onOrganizationError, it hands back the current staff result instead of the error.
	 */
	private ContactComplexSearchVO.StaffResult onStaffError(Throwable e) throws Exception {

		return staffResult;
	}

	/**
	 * Also clears groupTotal, so hasMore depends only on the new reply.
	 */
	public Observable<ContactComplexSearchVO.GroupResult> searchGroups(final String keyWords) {
		return queryGroups(keyWords, false);
	}

	public Observable<ContactComplexSearchVO.GroupResult> loadMoreGroups(final String keyWords) {
		return queryGroups(keyWords, true);
	}

	/**
	 * Only the group search is moved to the IO scheduler, because requestGroupList makes a
	 * blocking call; results are delivered on the main thread.
	 */
	private Observable<ContactComplexSearchVO.GroupResult> queryGroups(final String keyWords, final boolean loadMore) {
		if (loadMore) {
			groupPageIndex++;
		} else {
			groupPageIndex = 0;
			groupTotal = 0;
		}

		return Observable.create(new ObservableOnSubscribe<ContactComplexSearchVO.GroupResult>() {
			@Override
			public void subscribe(ObservableEmitter<ContactComplexSearchVO.GroupResult> emitter) throws Exception {
				fetchGroups(keyWords, loadMore, emitter);
			}
		})	.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(new Function<Throwable, ContactComplexSearchVO.GroupResult>() {
			@Override
			public ContactComplexSearchVO.GroupResult apply(Throwable e) throws Exception {
				return onGroupError(e);
			}
		});
	}

	/**
	 * Adapts requestGroupList's callback to the emitter; a successful page is merged into
	 * groupResult.
	 */
	private void fetchGroups(String keyWords, final boolean loadMore, final ObservableEmitter<ContactComplexSearchVO.GroupResult> emitter) throws Exception {
		requestGroupList(keyWords, new BaseServiceCallBack<List<GroupSearchModel>>() {

			@Override
			public void onSuccess(List<GroupSearchModel> groupListModels) {
				handleGroups(groupListModels);
			}

			public void handleGroups(List<GroupSearchModel> groupListModels) {
				// 如果当前不是loadMore操作，则先清空原来的数据
				if (!loadMore) {
					// Only a first page clears the list. groupTotal has already been updated by
					// requestGroupList before this runs.
					groupResult.groups.clear();
				}

				// Uses > against the stored total. Example: total 41 at page 1 gives 41 > 40, so
				// there is more; total 40 gives no more.
				groupResult.hasMore = groupTotal > (groupPageIndex + 1) * PAGE_SIZE;
				// Groups equal to ones in the new page are removed first, so a repeated group
				// appears once, at the end.
				groupResult.groups.removeAll(groupListModels);
				groupResult.groups.addAll(groupListModels);

				emitter.onNext(groupResult);
				emitter.onComplete();
			}

			@Override
			public void onError(BaseErrorMessage baseErrorMessage) {
				// Failures are logged but not traced. A first-page failure empties the list and
				// still emits, so the zip in the presenter gets a group value; a failed load-more
				// emits nothing.
				GDLogUtil.e("ContactSelect", TAG, "getGroupListsFromRemote failed:" + baseErrorMessage.errorCode + "," + baseErrorMessage.errorMsg);
				if (!loadMore) {
					groupResult.groups.clear();
					emitter.onNext(groupResult);
					emitter.onComplete();
				}
			}
		});
	}

	/**
	 * Returns the current group result in place of the error.
	 */
	private ContactComplexSearchVO.GroupResult onGroupError(Throwable e) throws Exception {
		return groupResult;
	}

	/**
	 * Searches groups, then loads the IM conversations for the returned group ids and pairs each
	 * group with its conversation. A missing service, an empty search, a conversation failure or
	 * an empty conversation list each end in callback.onError.
	 */
	private void requestGroupList(String keyWord, final BaseServiceCallBack<List<GroupSearchModel>> callback) {
		final NetworkService networkService = BundlePlatform.getService(NetworkService.class);
		final IMService imService = BundlePlatform.getService(IMService.class);
		if (null == imService || null == networkService) {
			callback.onError(new BaseErrorMessage("0", "imService == null || networkService == null"));
			return;
		}
		//条件构造
		final OneSearchCondition condition = OneSearchCondition.create()
				.setKeyword(keyWord)
				.setPageIndex(groupPageIndex)
				.setPageSize(PAGE_SIZE)
				.setEndTime("default")
				.setSortField(LoginManager.getInstance().getAccessToken() + "@" + imService.getConfig().getDomain());

		//查询
		final SearchService searchService = BundlePlatform.getService(SearchService.class);
		if (null == searchService) {
			callback.onError(new BaseErrorMessage("0", "searchService == null"));
			return;
		}
		// Blocking call, which is why queryGroups subscribes on the IO scheduler.
		final BaseServiceResponse<GroupListModel> response = searchService.searchGroupsSync(condition);
		// groupTotal changes only on a non-empty result; otherwise it keeps its value, which is 0
		// after a first search.
		if (response.isSuccess() && response.getData() != null && !CollectionUtils.isEmpty(response.getData().resultList)) {
			groupTotal = response.getData().total;
			// Conversation ids are collected in search order.
			final List<String> cids = new ArrayList<>(response.getData().resultList.size());
			for (GroupList groupList : response.getData().resultList) {
				cids.add(groupList.cid);
			}
			BundlePlatform.getService(IMConversationService.class).loadConversationsByIds(cids, new CallbackWrapper<List<Conversation>>() {
				@Override
				public void onSuccess(List<Conversation> data) {
					handleConversations(data);
				}

				@Override
				public void onErrorDetail(String errorCode, String errorMsg) {
					GDLogUtil.e("ContactSelect", TAG, "getConversations failed:" + errorCode + ", " + errorMsg);
					callback.onError(new BaseErrorMessage(errorCode, errorMsg));
				}

				// The output follows the search order, not the conversation order. A group whose
				// conversation was not loaded is left out, so a page can hold fewer entries than
				// were found. Example: 20 ids and 18 loaded conversations give 18 groups.
				public void handleConversations(List<Conversation> data) {
					if (!CollectionUtils.isEmpty(data)) {
						final List<GroupSearchModel> hotGroups = new ArrayList<>(data.size());
						for (GroupList groupList : response.getData().resultList) {
							for (Conversation item : data) {
								if (TextUtils.equals(item.conversationId(), groupList.cid)) {
									GroupSearchModel model = new GroupSearchModel(groupList, item);
									hotGroups.add(model);
								}
							}
						}
						callback.onSuccess(hotGroups);
					} else {
						callback.onError(new BaseErrorMessage("0", "conversations is empty!"));
					}
				}
			});
		} else {
			callback.onError(new BaseErrorMessage("0", "group list from remote is empty!"));
		}
	}

	private Map<String, String> buildTraceParams(String keyWords) {
		// Holds the two trace arguments: whether the screen is in select mode and the searched
		// keyword.
		Map<String, String> params = new HashMap<>(2);
		params.put("isPicker", Boolean.toString(selectMode));
		params.put("nameKeywords", keyWords);
		return params;
	}

	//错误码过滤
	private static boolean isIgnorableError(String errorCode) {
		// A missing code counts as ignorable, so it is never traced.
		if (null == errorCode) {
			return true;
		}
		// Errors with these codes are still passed on to the emitter; only tracing is skipped.
		switch (errorCode) {
			case "1206":
			case "1207":
			case "210011":
			case "240123":
			case "210023":
			case "210100":
			case "210025":
			case "20011":
			case "-200":
				return true;
			default:
				return false;
		}
	}
}
