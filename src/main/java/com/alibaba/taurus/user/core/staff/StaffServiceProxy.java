/*
 * Fetches one staff or a list through RxJava, choosing the source from the condition's obtain
 * mode: cache, remote ContactService, or a combination. Work runs on the io scheduler and results
 * reach the callback on the Android main thread, and a callback may be called more than once
 * because a cached result can be followed by a remote one. Remote results are pushed to
 * UnifyCacheManager, and remote failures become Throwables with message "code,message" so the
 * notify error methods can split them back into a BaseErrorMessage. A cache miss is signalled as
 * an error, which the combined paths turn into a remote fallback.
 */
package com.alibaba.taurus.user.core.staff;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffListObtainCondition;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.user.core.cache.UnifyCacheManager;
import com.alibaba.taurus.user.core.utils.CollectionUtils;
import com.alibaba.taurus.user.core.utils.StaffUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StaffServiceProxy {

    public void obtainStaff(StaffObtainCondition condition, BaseServiceCallBack<Staff> callBack) {
        // flatMap forwards every value the chosen source emits, so each emission becomes one
        // onSuccess call.
        Observable.just(condition)
                .flatMap(this::selectStaffSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(staff -> StaffServiceProxy.notifyStaff(callBack, staff), throwable -> StaffServiceProxy.notifyStaffError(callBack, throwable));
    }

    // Mode 0: cache, mode 1: remote, otherwise cache with remote fallback
    private ObservableSource<Staff> selectStaffSource(StaffObtainCondition condition) throws Exception {
        int obtainMode = condition.getObtainMode();
        // Only modes 0 and 1 are singled out for one staff; every other value, such as 16 or 4096,
        // takes the combined path unchanged.
        if(obtainMode == 0) {
            return this.cachedStaff(condition);
        } else {
            return obtainMode == 1? this.remoteStaff(condition):this.combinedStaff(condition);
        }
    }
    private static void notifyStaff(BaseServiceCallBack callBack, Staff staff) throws Exception {
        if(callBack != null) {
            callBack.onSuccess(staff);
        }

    }

    // Error messages carry "code,message"; anything else is reported with code "-1"
    private static void notifyStaffError(BaseServiceCallBack callBack, Throwable throwable) throws Exception {
        if(callBack != null) {
            // Example: message "1001,timeout" gives code "1001" and text "timeout"; "a,b,c" splits
            // in three, so code stays "-1" with the full text; a bare Throwable from a cache miss
            // gives "-1" and a null message.
            String errorCode = "-1";
            String errorMsg = throwable.getMessage();
            if(!TextUtils.isEmpty(errorMsg)) {
                String[] parts = errorMsg.split(",");
                if(parts.length == 2) {
                    errorCode = parts[0];
                    errorMsg = parts[1];
                }
            }
            callBack.onFailure(new BaseErrorMessage(errorCode, errorMsg));
        }
    }

    public void obtainStaffs(StaffListObtainCondition condition, BaseServiceCallBack<List<Staff>> callBack) {
        Observable.just(condition)
                .flatMap(this::selectStaffsSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(staffs -> notifyStaffs(callBack, staffs), throwable -> notifyStaffsError(callBack, throwable));
    }

    private ObservableSource<List<Staff>> selectStaffsSource(StaffListObtainCondition condition) throws Exception {
        int obtainMode = condition.getObtainMode();
        if(obtainMode == 0) {
            return this.cachedStaffs(condition);
        } else {
            return obtainMode == 1? this.remoteStaffs(condition):this.combinedStaffs(condition);
        }
    }
    private static void notifyStaffs(BaseServiceCallBack callBack, List staffs) throws Exception {
        if(callBack != null) {
            callBack.onSuccess(staffs);
        }

    }

    private static void notifyStaffsError(BaseServiceCallBack callBack, Throwable throwable) throws Exception {
        // Parses errors exactly as notifyStaffError does for the single-staff path.
        if(callBack != null && callBack != null) {
            String errorCode = "-1";
            String errorMsg = throwable.getMessage();
            if(!TextUtils.isEmpty(errorMsg)) {
                String[] parts = errorMsg.split(",");
                if(parts.length == 2) {
                    errorCode = parts[0];
                    errorMsg = parts[1];
                }
            }
            callBack.onFailure(new BaseErrorMessage(errorCode, errorMsg));
        }
    }

    private Observable<Staff> remoteStaff(StaffObtainCondition condition) {
        // Observable.create starts a new ContactService request on every subscription.
        return Observable.create((e) -> StaffServiceProxy.this.fetchRemoteStaff(condition, e));
    }

    private void fetchRemoteStaff(StaffObtainCondition condition, ObservableEmitter<Staff> emitter) throws Exception {

        BundlePlatform.getService(ContactService.class).obtainStaffAsync(condition, new BaseServiceCallBack<Staff>() {
            @Override
            public void onFailure(BaseErrorMessage errorMessage) {
                // tryOnError drops the error when the downstream is already disposed instead of
                // sending it to the RxJava global error handler.
                emitter.tryOnError(new Throwable(errorMessage.errorCode + "," + errorMessage.errorMsg));
            }

            @Override
            public void onSuccess(Staff staff) {
                emitter.onNext(staff);
                // The cache refresh runs after the value is emitted, wrapping the single staff in
                // a one-element list.
                UnifyCacheManager.INSTANCE.refreshUserWithStaff(Collections.singletonList(staff));
            }
        });
    }

    private Observable<Staff> cachedStaff(StaffObtainCondition condition) {
        return Observable.create(e -> StaffServiceProxy.this.loadCachedStaff(condition, e));
    }

    private void loadCachedStaff(StaffObtainCondition condition, ObservableEmitter<Staff> emitter) throws Exception {
        String key = StaffUtils.buildKey(condition);
        Staff staff = StaffCacheManager.getInstance().getStaff(key);
        if(staff != null) {
            emitter.onNext(staff);
            // On a hit the cached staff is emitted first and a remote fetch then emits a second,
            // newer value through the same emitter.
            this.remoteStaff(condition).subscribe(emitter::onNext, emitter::tryOnError);
        } else {
            // A miss is an error without a message: mode 0 reports it to the callback, and the
            // combined path catches it to go remote.
            emitter.tryOnError(new Throwable());
        }

    }

    private Observable<Staff> combinedStaff(StaffObtainCondition condition) {
        return Observable.create((e ) -> StaffServiceProxy.this.loadCombinedStaff(condition, e));
    }

    private void loadCombinedStaff(StaffObtainCondition condition, ObservableEmitter<Staff> emitter) throws Exception {
        // On a hit cachedStaff already starts the remote fetch itself, so this path requests the
        // server only once either way.
        this.cachedStaff(condition).subscribe((s) -> StaffServiceProxy.emitStaff(emitter, s), (t) -> StaffServiceProxy.this.fallbackToRemoteStaff(condition, emitter, t));
    }

    private static void emitStaff(ObservableEmitter emitter, Staff staff) throws Exception {
        emitter.onNext(staff);
    }

    private void fallbackToRemoteStaff(StaffObtainCondition condition, ObservableEmitter<Staff> emitter, Throwable throwable) throws Exception {
        // The cache-miss Throwable is discarded; only the remote outcome reaches the caller.
        this.remoteStaff(condition).subscribe(emitter::onNext, emitter::tryOnError);
    }

    private Observable<List<Staff>> remoteStaffs(StaffListObtainCondition condition) {
        return Observable.create(e -> StaffServiceProxy.this.fetchRemoteStaffs(condition, e));
    }

    private void fetchRemoteStaffs(StaffListObtainCondition condition, ObservableEmitter<List<Staff>> emitter) throws Exception {
        BundlePlatform.getService(ContactService.class).obtainStaffListAsync(condition, new BaseServiceCallBack<List<Staff>>() {
            @Override
            public void onFailure(BaseErrorMessage errorMessage) {
                emitter.tryOnError(new Throwable(errorMessage.errorCode + "," + errorMessage.errorMsg));
            }

            @Override
            public void onSuccess(List<Staff> staffs) {
                emitter.onNext(staffs);
                UnifyCacheManager.INSTANCE.refreshUserWithStaff(staffs);
            }
        });
    }

    private Observable<List<Staff>> cachedStaffs(StaffListObtainCondition condition) {
        // Unlike the single-staff cache path, a list hit starts no remote fetch here.
        return Observable.create(e -> StaffServiceProxy.loadCachedStaffs(condition, e));
    }

    private static void loadCachedStaffs(StaffListObtainCondition condition, ObservableEmitter<List<Staff>> emitter) throws Exception {
        List<Staff> staffs = null;
        // With no account ids the cache is not queried and staffs stays null, so the request ends
        // as a miss.
        if(!CollectionUtils.isEmpty(condition.getAccountIds())) {
            List<String> keys = StaffUtils.buildKeys(condition);
            staffs = StaffCacheManager.getInstance().getStaffs(keys);
        }

        // A partial hit counts as success; the shorter list goes on to mergeRemoteStaffs, which
        // works out the missing ids.
        if(!CollectionUtils.isEmpty(staffs)) {
            emitter.onNext(staffs);
        } else {
            emitter.tryOnError(new Throwable());
        }

    }


    private Observable<List<Staff>> combinedStaffs(StaffListObtainCondition condition) {
        return Observable.create((e ) -> StaffServiceProxy.this.loadCombinedStaffs(condition, e));
    }

    private void loadCombinedStaffs(StaffListObtainCondition condition, ObservableEmitter<List<Staff>> emitter) throws Exception {
        // Cached lists go to the merge step, and a miss goes to a full remote fetch.
        this.cachedStaffs(condition).subscribe((t) -> StaffServiceProxy.this.mergeRemoteStaffs(condition, emitter, t), (t) -> StaffServiceProxy.this.fallbackToRemoteStaffs(condition, emitter, t));
    }

    // Mode 4096 refreshes cached entries remotely; modes 16 and 4096 fetch the whole list when any entry is missing
    private void mergeRemoteStaffs(StaffListObtainCondition condition, ObservableEmitter<List<Staff>> emitter, List<Staff> list) throws Exception {
        List accountIds = condition.getAccountIds();
        // Example: request ids [1,2,3] with cached staff 1 and 3 gives remainingIds [2] and
        // cachedIds [1,3]; remove drops only the first match, so a repeated id stays once in
        // remainingIds.
        ArrayList remainingIds = new ArrayList(accountIds);
        ArrayList cachedIds = new ArrayList();
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            Staff staff = (Staff)iterator.next();
            remainingIds.remove(String.valueOf(staff.getAccountId()));
            cachedIds.add(String.valueOf(staff.getAccountId()));
        }

        // Every id was cached: the list is delivered, and mode 4096 also starts a background
        // refresh of all ids whose result is not delivered.
        if(CollectionUtils.isEmpty(remainingIds)) {
            emitter.onNext(list);
            if(condition.getObtainMode() == 4096) {
                this.remoteStaffs(condition).subscribe(staffList -> StaffServiceProxy.ignoreRefreshedStaffs(staffList), throwable -> StaffServiceProxy.ignoreRefreshError(throwable));
            }
        } else {
            // In modes 16 and 4096 a partial hit is not delivered; the full list is requested
            // remotely and only that is emitted.
            if(condition.getObtainMode() == 16 || condition.getObtainMode() == 4096) {
                this.remoteStaffs(condition).subscribe(emitter::onNext, emitter::tryOnError);
            } else {
                // Other modes fetch only the missing ids, e.g. [2], keeping the rest of the
                // condition via the builder's from().
                this.remoteStaffs((new StaffListObtainCondition.Builder()).from(condition).setAccountIds(remainingIds).build()).subscribe((fetchedStaffs) -> StaffServiceProxy.this.appendRemainingStaffs(list, emitter, condition, cachedIds, fetchedStaffs), emitter::tryOnError);
            }
        }

    }

    private void appendRemainingStaffs(List staffs, ObservableEmitter<List<Staff>> emitter, StaffListObtainCondition condition, List cachedIds, List fetchedStaffs) throws Exception {
        // Appends into the list the cache returned, so the result is cached staff first then
        // fetched ones, e.g. [1,3,2].
        staffs.addAll(fetchedStaffs);
        emitter.onNext(staffs);
        if(condition.getObtainMode() == 4096) {
            // Mode 4096 also refreshes the ids that were served from cache, e.g. [1,3], in the
            // background.
            this.remoteStaffs((new StaffListObtainCondition.Builder()).from(condition).setAccountIds(cachedIds).build()).subscribe(staffList -> StaffServiceProxy.ignoreStaffs(staffList), throwable -> StaffServiceProxy.ignoreError(throwable));
        }

    }

    // Results of background refreshes are not delivered; the remote fetch already caches them
    private static void ignoreStaffs(List staffs) throws Exception {
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    private static void ignoreRefreshedStaffs(List staffs) throws Exception {
    }

    private static void ignoreRefreshError(Throwable throwable) throws Exception {
    }


    private void fallbackToRemoteStaffs(StaffListObtainCondition condition, ObservableEmitter<List<Staff>> emitter, Throwable throwable) throws Exception {
        // As in the single-staff fallback, the cache-miss error is dropped and the whole list is
        // fetched remotely.
        this.remoteStaffs(condition).subscribe(emitter::onNext, emitter::tryOnError);
    }

}
