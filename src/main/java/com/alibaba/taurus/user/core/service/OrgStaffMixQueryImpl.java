/*
 * Pages through a mixed contact list in which one source, organizations or staff, is listed in
 * full before the other; the tenant flag contact_is_org_top puts organizations first. Each public
 * query wraps dispatchQuery in an Observable whose work runs on the IO pool and whose result or
 * error is delivered on the main thread. Instance fields carry state across page requests:
 * orgLoaded and staffLoaded record which list has started returning items, and orgBaseIndex and
 * staffBaseIndex record the page where the second list began. Page 1 must come first, since it
 * resets the loaded flags.
 */
package com.alibaba.taurus.user.core.service;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactOrgMixModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.user.core.cache.UnifyCacheManager;
import com.alibaba.taurus.user.core.utils.UserConfigUtil;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.interfaze.condition.SubOrgQueryCondition;
import com.alibaba.taurus.user.interfaze.service.OrgStaffMixQueryService;
import com.alibaba.taurus.user.interfaze.service.OrganizationService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrgStaffMixQueryImpl implements OrgStaffMixQueryService {

    private static final String TAG = "OrgStaffMixQueryImpl";
    /**
     * Holds the most recent subscription, which isCancelled reads; a later query replaces it, so
     * cancellation checks follow the newest subscription.
     */
    private Disposable disposable;

    /**
     * Set once an organization page returns a non-null item list; in staff-first mode it sends
     * later pages to queryOrgs.
     */
    private boolean orgLoaded;

    /**
     * Set once a staff page returns a non-null item list; in organization-first mode it sends
     * later pages to queryStaff.
     */
    private boolean staffLoaded;

    /**
     * Page at which organization listing began, subtracted so that server page numbers restart at
     * 1: with orgBaseIndex 3, caller page 4 asks the server for page 2.
     */
    private int orgBaseIndex = 1;
    /**
     * Same offset for staff pages, set when the organization list runs short in organization-first
     * mode.
     */
    private int staffBaseIndex = 1;

    @Override
    public Disposable queryOrgStaffMix(SubOrgQueryCondition subOrgQueryCondition, StaffSearchCondition staffSearchCondition, int pageSize, int pageIndex, BaseServiceCallBack<ContactOrgMixModel> callBack) {
        // Each page reaches callBack.onSuccess as one ContactOrgMixModel; stream errors are mapped
        // by notifyError.
        disposable = createMixObservable(subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, false)
                .subscribe(callBack::onSuccess, throwable -> notifyError(callBack, throwable));
        return disposable;
    }

    /**
     * Any stream error becomes code -1 with the throwable's message, so an errorCode from the
     * server does not reach the callback; only its message is carried through by emitError.
     */
    private static void notifyError(BaseServiceCallBack callBack, Throwable throwable) throws Exception {
        callBack.onError(new BaseErrorMessage("-1", throwable.getMessage()));
    }


    @Override
    public Disposable queryOrgStaffMixFiltered(SubOrgQueryCondition subOrgQueryCondition, StaffSearchCondition staffSearchCondition, int pageSize, int pageIndex, boolean isSearchMode, BaseServiceCallBack<ContactOrgMixModel> callBack) {
        // Same flow as queryOrgStaffMix except that isSearchMode is passed through, which makes
        // fetchOrganizations use loadSubOrganizations.
        disposable = createMixObservable(subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode)
                .subscribe(callBack::onSuccess, throwable -> notifyError2(callBack, throwable));
        return disposable;
    }

    private static void notifyError2(BaseServiceCallBack callBack, Throwable throwable) throws Exception {
        callBack.onError(new BaseErrorMessage("-1", throwable.getMessage()));
    }

    private Observable<ContactOrgMixModel> createMixObservable(SubOrgQueryCondition subOrgQueryCondition, StaffSearchCondition staffSearchCondition, int pageSize, int pageIndex, boolean isSearchMode) {
        // The query starts on each subscribe rather than on creation, and the emitter is handed to
        // the worker that emits the page.
        return Observable.create(emitter -> dispatchQuery(pageIndex, subOrgQueryCondition, staffSearchCondition, pageSize, isSearchMode, emitter));
    }

    private void dispatchQuery(int pageIndex,
                               SubOrgQueryCondition subOrgQueryCondition,
                               StaffSearchCondition staffSearchCondition,
                               int pageSize, boolean isSearchMode,
                               ObservableEmitter emitter) throws Exception {
        // A first page starts a new listing, so both flags are cleared and the first list in
        // configured order is queried again; the base indexes are left as they are.
        if (pageIndex == 1) {
            staffLoaded = false;
            orgLoaded = false;
        }

        // The fetch blocks, since an organization page waits up to 10 seconds on a latch, so it
        // runs on the IO pool instead of the subscribing thread.
        ThreadPool.getInstance().getIoPool().execute(() -> fetchMixPage(subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode, emitter));
    }

    private void fetchMixPage(SubOrgQueryCondition subOrgQueryCondition,
                              StaffSearchCondition staffSearchCondition,
                              int pageSize, int pageIndex,
                              boolean isSearchMode, ObservableEmitter emitter) {
        Response response;
        // With organizations first, pages go to queryOrgs until a staff page has loaded; otherwise
        // they go to queryStaff until an organization page has loaded. The switch itself happens
        // inside the build methods when a page comes back short.
        if (UserConfigUtil.isTenantConfigEnabled("contact_is_org_top")) {
            if (staffLoaded) {
                response = queryStaff(subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode);
            } else {
                response = queryOrgs(subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode);
            }
        } else {
            if (orgLoaded) {
                response = queryOrgs(subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode);
            } else {
                response = queryStaff(subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode);
            }
        }
        // Both outcomes are posted to the main thread so the subscriber's callback runs there.
        if (response.success) {
            final Response result = response;
            ThreadPool.getInstance().runOnMainThread(() -> emitResponse(emitter, result));
        } else {
            BaseErrorMessage errorMessage = new BaseErrorMessage();
            errorMessage.errorCode = response.errorCode;
            errorMessage.errorMsg = response.errorMsg;
            ThreadPool.getInstance().runOnMainThread(() -> emitError(emitter, errorMessage));
        }
    }

    private static void emitResponse(ObservableEmitter emitter, Response response) {
        emitter.onNext(response.data);
    }

    private static void emitError(ObservableEmitter emitter, BaseErrorMessage errorMessage) {
        // tryOnError skips an error for a stream that is already disposed instead of reporting it
        // globally; the Throwable carries only errorMsg.
        emitter.tryOnError(new Throwable(errorMessage.errorMsg));
    }

    /**
     * 查询部门
     *
     * @param subOrgQueryCondition 部门查询条件
     * @param staffSearchCondition 成员查询条件
     * @param pageSize             每页加载数量
     * @param pageIndex            加载索引
     */
    private Response<ContactOrgMixModel> queryOrgs(SubOrgQueryCondition subOrgQueryCondition,
                                                   StaffSearchCondition staffSearchCondition,
                                                   int pageSize, int pageIndex,
                                                   boolean isSearchMode) {
        //部门查询页码从切换到部门时的加载索引开始计算
        int serverPageIndex = pageIndex - orgBaseIndex + 1;
        // Filled either by the callback or by the timeout branch below; a cancelled query sets
        // nothing, so success keeps the Response default.
        Response response = new Response();
        // Turns the callback-based fetch into a blocking call; the callback counts down only after
        // it has written response.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Whichever of the callback or the timeout path claims this first decides the outcome; any
        // later claim returns without touching response.
        AtomicBoolean done = new AtomicBoolean(false);
        List<Organization> list = new ArrayList<>();
        fetchOrganizations(subOrgQueryCondition, pageSize, serverPageIndex, isSearchMode, new BaseServiceCallBack<PageResult<Organization>>() {
            @Override
            public void onError(BaseErrorMessage error) {
                if (!done.compareAndSet(false, true)) {
                    return;
                }
                response.errorCode = error != null ? error.getErrorCode() : null;
                response.errorMsg = error != null ? error.getErrorMsg() : null;
                response.success = false;
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(PageResult<Organization> result) {
                if (!done.compareAndSet(false, true)) {
                    return;
                }
                // A disposed query releases the latch without setting success or items, so no
                // model is built and orgLoaded stays unchanged.
                if (isCancelled()) {
                    UserLogUtils.logError(TAG, "getOrgsByServer cancel");
                    countDownLatch.countDown();
                    return;
                }
                response.success = true;
                // An empty but non-null list still sets orgLoaded, so a short page marks
                // organizations as started.
                if (result != null && result.getItems() != null) {
                    list.addAll(result.getItems());
                    orgLoaded = true;
                }
                countDownLatch.countDown();
            }
        });
        // After a timeout or interrupt, the page fails and a late reply is ignored.
        boolean finished = false;
        try {
            //10S超时
            finished = countDownLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, so callers on the IO thread can
            // still see it.
            Thread.currentThread().interrupt();
        }
        // Runs only if the wait ended early and the callback had not yet claimed done, so a reply
        // that arrives in time is not overwritten.
        if (!finished && done.compareAndSet(false, true)) {
            response.success = false;
            response.errorCode = "-1";
            response.errorMsg = "organization query timed out or was interrupted";
        }
        if (response.success) {
            // Building may itself start a blocking staff query when organizations run out.
            response.data = buildOrgModel(list, subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode);
        }
        return response;
    }

    private boolean isCancelled() {
        // True when no subscription is stored or the stored one has been disposed.
        return disposable == null || disposable.isDisposed();
    }

    private ContactOrgMixModel buildOrgModel(List<Organization> list, SubOrgQueryCondition subOrgQueryCondition, StaffSearchCondition staffSearchCondition, int pageSize, int pageIndex, boolean isSearchMode) {
        ContactOrgMixModel contactOrgMixModel = new ContactOrgMixModel();
        // With organizations first, a page shorter than pageSize means organizations are
        // exhausted, so the rest of the page comes from staff; setting staffBaseIndex to pageIndex
        // makes that request server page 1. Example: pageSize 20 and page 3 returns 5
        // organizations, so staffBaseIndex becomes 3, staff page 1 is merged in, and page 4 asks
        // for staff page 2.
        if (UserConfigUtil.isTenantConfigEnabled("contact_is_org_top") && list.size() < pageSize) {
            staffBaseIndex = pageIndex;
            Response<ContactOrgMixModel> response = queryStaff(subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode);
            if (response.success) {
                // If the staff query fails, the fresh model is kept, so only organizations are
                // returned and hasMore keeps its default.
                contactOrgMixModel = response.data;
            }
        } else {
            // hasMore is inferred from a full page, so a final page of exactly pageSize items
            // leads to one more request, which comes back shorter.
            contactOrgMixModel.hasMore = list.size() >= pageSize;
        }
        // Removing equal entries before appending lists each organization once and puts this
        // page's items at the end of the list.
        contactOrgMixModel.organizationList.removeAll(list);
        contactOrgMixModel.organizationList.addAll(list);
        return contactOrgMixModel;
    }


    private Response<ContactOrgMixModel> queryStaff(SubOrgQueryCondition subOrgQueryCondition,
                                                    StaffSearchCondition staffSearchCondition,
                                                    int pageSize, int pageIndex,
                                                    boolean isSearchMode) {
        //成员查询页码从切换到成员时的加载索引开始计算
        int serverPageIndex = pageIndex - staffBaseIndex + 1;
        Response response = new Response();
        BaseServiceResponse<PageResult<Staff>> baseServiceResponse;
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        // Type Cooperation uses searchStaff and every other type, null included, uses
        // searchStaffPage; both calls are synchronous, and staffSearchCondition must be non-null.
        if (TextUtils.equals(staffSearchCondition.getType(), "Cooperation")) {
            baseServiceResponse = contactService.searchStaff(staffSearchCondition, serverPageIndex, pageSize);
        } else {
            baseServiceResponse = contactService.searchStaffPage(staffSearchCondition, serverPageIndex, pageSize);
        }
        // Checked after the blocking call; a cancelled query returns an empty Response, so no
        // model is built and staffLoaded is unchanged.
        if (isCancelled()) {
            UserLogUtils.logError(TAG, "getStaffByServer cancel");
            return response;
        }
        List<Staff> list = new ArrayList<>();
        boolean hasMore = false;
        // Unlike organizations, hasMore here comes from the server, not from whether the page is
        // full; success with null data gives an empty page.
        if (baseServiceResponse.isSuccess()) {
            if (baseServiceResponse.getData() != null && baseServiceResponse.getData().getItems() != null) {
                list = baseServiceResponse.getData().getItems();
                hasMore = baseServiceResponse.getData().isHasMore();
                staffLoaded = true;
            }
            response.success = true;
        } else {
            if (baseServiceResponse.getError() != null) {
                response.errorCode = baseServiceResponse.getError().getErrorCode();
                response.errorMsg = baseServiceResponse.getError().getErrorMsg();
            }
            response.success = false;
        }
        if (response.success) {
            response.data = buildStaffModel(list, subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode, hasMore);
        }
        return response;
    }


    private ContactOrgMixModel buildStaffModel(List<Staff> list, SubOrgQueryCondition subOrgQueryCondition,
                                               StaffSearchCondition staffSearchCondition,
                                               int pageSize, int pageIndex,
                                               boolean isSearchMode, boolean hasMore) {
        ContactOrgMixModel contactOrgMixModel = new ContactOrgMixModel();
        //由成员切换到部门
        if (!UserConfigUtil.isTenantConfigEnabled("contact_is_org_top") && list.size() < pageSize) {
            orgBaseIndex = pageIndex;
            Response<ContactOrgMixModel> response = queryOrgs(subOrgQueryCondition, staffSearchCondition, pageSize, pageIndex, isSearchMode);
            if (response.success) {
                contactOrgMixModel = response.data;
            }
        } else {
            contactOrgMixModel.hasMore = hasMore;
        }
        // Same de-duplication as for organizations; the resulting staff list is then pushed into
        // the shared user cache.
        contactOrgMixModel.staffList.removeAll(list);
        contactOrgMixModel.staffList.addAll(list);
        UnifyCacheManager.INSTANCE.refreshUserWithStaff(contactOrgMixModel.staffList);
        return contactOrgMixModel;
    }

    /**
     * Picks the organization source in this order of precedence: search mode or StripLine mode,
     * then Cooperation mode, then non-direct listing by parent and org id, then a sorted search
     * using keyword, includeSubOrgs and pageToken. Each branch adapts the raw callback by casting
     * its result to PageResult<Organization>.
     */
    private void fetchOrganizations(SubOrgQueryCondition subOrgQueryCondition, int pageSize, int pageIndex,
                                    boolean isSearchMode, BaseServiceCallBack<PageResult<Organization>> callBack) {
        OrganizationService organizationService = BundlePlatform.getService(OrganizationService.class);
        // isSearchMode takes precedence over the condition's mode; subOrgQueryCondition must be
        // non-null.
        if (isSearchMode || TextUtils.equals("StripLine", subOrgQueryCondition.getMode())) {
            organizationService.loadSubOrganizations(subOrgQueryCondition, pageIndex, pageSize, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    callBack.onError(errorMessage);
                }

                @Override
                public void onSuccess(Object result) {
                    callBack.onSuccess((PageResult<Organization>) result);
                }
            });
        } else if (TextUtils.equals("Cooperation", subOrgQueryCondition.getMode())) {
            organizationService.reloadSubOrganizations(subOrgQueryCondition, pageIndex, pageSize, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    callBack.onError(errorMessage);
                }

                @Override
                public void onSuccess(Object result) {
                    callBack.onSuccess((PageResult<Organization>) result);
                }
            });
        } else if (!subOrgQueryCondition.getOnlyDirect()) {
            ContactService contactService = BundlePlatform.getService(ContactService.class);
            contactService.pageOrganizations(subOrgQueryCondition.getParentOrgId(), subOrgQueryCondition.getOrgId(), pageIndex, pageSize, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    callBack.onError(errorMessage);
                }

                @Override
                public void onSuccess(Object result) {
                    callBack.onSuccess((PageResult<Organization>) result);
                }
            });
        } else {
            // This service takes pageSize before pageIndex, unlike the other branches.
            organizationService.searchOrganizationsSorted(subOrgQueryCondition.getParentOrgId(),
                    subOrgQueryCondition.getKeyword(), subOrgQueryCondition.getOrgId(), pageSize, pageIndex,
                    subOrgQueryCondition.getIncludeSubOrgs(), subOrgQueryCondition.getPageToken(),
                    new BaseServiceCallBack() {
                        @Override
                        public void onError(BaseErrorMessage errorMessage) {
                            callBack.onError(errorMessage);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            callBack.onSuccess((PageResult<Organization>) result);
                        }
                    });
        }
    }
}
