/*
 * Serves user and profile data for UserBeanService by combining the local contact cache
 * (ContactCacheManager) with RPC calls sent through the platform NetworkService. The profile,
 * option and relation methods each send one request and pass the result to an optional callback.
 * loadUser and loadUsers build RxJava pipelines: bit 0 of the condition's pageSize or limit picks
 * cache-first or remote-first, and when that source fails or misses ids, the flag bits matched
 * against the four constants pick a fallback from the other source. Remote list loads split ids
 * into chunks of 20, zip the chunk requests together and merge them, and write the results back
 * into ContactCacheManager and UnifyCacheManager.
 */
package com.alibaba.taurus.user.core.service;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.user.core.cache.UnifyCacheManager;
import com.alibaba.taurus.user.core.contact.ContactCacheManager;
import com.alibaba.taurus.user.core.utils.CollectionUtils;
import com.alibaba.taurus.user.interfaze.bean.OptionValues;
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserBeanServiceImpl implements UserBeanService {

    /**
     * Reads only the contact cache, with the flag false, and sends no network request, so ids that
     * are not cached are simply absent from the result.
     */
    @Override
    public List<UserBean> listUsers(UserListObtainCondition condition) {
        return ContactCacheManager.INSTANCE.getUsers(condition.getUserIds(), false);
    }

    //主动更新profile
    @Override
    public void loadUserProfile(final UserObtainCondition condition,final BaseServiceCallBack<ProfileUserData> callBack) {
        // The network service is looked up from BundlePlatform on every call instead of being held
        // in a field.
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/fusion/client/getModularUserProfileById");
        // The condition's keyword is sent as the viewee account id and its nextToken as the source
        // code, the same mapping used by getUserProfile.
        builder.addParam("vieweeAccountId",condition.getKeyword());
        builder.addParam("sourceCode",condition.getNextToken());

        // A null callBack is allowed: both paths below check it, so the request still runs and its
        // result is dropped.
        networkService.sendAsyncWithCallback(builder.build(), ProfileUserData.class, new ServiceCallBack<ProfileUserData>() {
            @Override
            public void onSuccess(ProfileUserData resultNode) {
                deliverProfile(resultNode);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                if (null != callBack) {
                    callBack.onError(errorMessage);
                }
            }

            private void deliverProfile(ProfileUserData resultNode) {
                if (null != callBack) {
                    callBack.onSuccess(resultNode);
                }
            }
        });
    }

    /**
     * Sends the same profile request as loadUserProfile, but through sendSync, so the caller gets
     * the response object as the return value instead of through a callback.
     */
    @Override
    public BaseServiceResponse<ProfileUserData> getUserProfile(final UserObtainCondition condition) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/fusion/client/getModularUserProfileById");
        builder.addParam("vieweeAccountId",condition.getKeyword());
        builder.addParam("sourceCode",condition.getNextToken());

        // Because the response comes back from this call, the calling thread waits for it, and the
        // main thread is a poor caller.
        return networkService.sendSync(builder.build(), ProfileUserData.class);
    }

    /**
     * Asks for the signed-in user's own profile; the request carries no parameters, so no
     * condition is needed.
     */
    @Override
    public void loadCurrentUserProfile(final BaseServiceCallBack<ProfileUserData> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/rpc/fusion/client/getMyselfInfoById")
                .build();

        networkService.sendAsyncWithCallback(request, ProfileUserData.class, new ServiceCallBack<ProfileUserData>() {
            @Override
            public void onSuccess(ProfileUserData resultNode) {
                deliverProfile(resultNode);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                if (null != callBack) {
                    callBack.onError(errorMessage);
                }
            }

            private void deliverProfile(ProfileUserData resultNode) {
                if (null != callBack) {
                    callBack.onSuccess(resultNode);
                }
            }
        });
    }

    /**
     * Like listUsers, this reads only the cache, with the flag false; a miss gives whatever
     * getUser returns for it and starts no fallback.
     */
    @Override
    public UserBean getUser(UserObtainCondition condition) {
        return ContactCacheManager.INSTANCE.getUser(condition.getKeyword(), false);
    }

    /**
     * Bit 0 of the limit chooses the first source: 0 reads the cache first, 1 goes to the server
     * first. Success and error both end in dispatchUserList, which decides on refresh or fallback.
     */
    @Override
    public void loadUsers(UserListObtainCondition condition, BaseServiceCallBack<List<UserBean>> callBack) {
        // Example: a limit of 257 (0x101) gives option 1 (remote first), while the bits left over,
        // 0x100, select CALLBACK_CACHE_GET in dispatchUserList.
        int option = condition.getLimit() & 0x00000001;
        // The option is read once, outside the flatMap, so the lambda captures a fixed value; the
        // lookup runs on the IO scheduler and the result is observed on the main thread.
        Observable.just(condition)
                .flatMap((Function<UserListObtainCondition, ObservableSource<List<UserBean>>>) condition1 -> {
                    if (option == 0) {
                        return loadCachedUserList(condition);
                    } else {
                        return loadUserListInBatches(condition);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    // An error from the first source arrives here with a null list, so
                    // dispatchUserList sees every requested id as not found.
                    dispatchUserList(users, condition, callBack, null);
                }, throwable -> dispatchUserList(null, condition, callBack, throwable));
    }

    /**
     * Runs on the IO pool and compares what was found with the requested ids. Complete success
     * goes to the callback at once, and a shortfall picks a fallback from the flag bits in the
     * limit. A null callBack skips all of this, including the background refresh.
     */
    private void dispatchUserList(List<UserBean> users, UserListObtainCondition condition,
                                  BaseServiceCallBack<List<UserBean>> callBack, Throwable throwable) {
        int option = condition.getLimit() & 0x00000001 ;//远程还是缓存
        // The mask 0x00011110 keeps the four hex bits 0x10, 0x100, 0x1000 and 0x10000, so the
        // value equals one of the constants only when exactly one of those bits is set. With two
        // or more set, the final else branch runs.
        int callBackOption = condition.getLimit() & 0x00011110;
        if (callBack != null) {
            ThreadPool.getInstance().getIoPool().execute(() -> {
                // A fresh list owned by this call; the append helpers add fallback results to it
                // before posting it to the main thread.
                List<UserBean> userBeans = new ArrayList<>();
                if(users != null) {
                    userBeans.addAll(users);
                }
                // Copied from the condition so the removals below leave the caller's id list
                // unchanged. Each remove drops only the first matching id, so an id listed twice
                // needs two matching beans to be cleared.
                List<String> notFoundAccounts=new ArrayList<>(condition.getUserIds());
                for (UserBean userBean: userBeans){
                    notFoundAccounts.remove(String.valueOf(userBean.vieweeAccountId));
                }
                // The callback gets the list on the main thread before any refresh starts, so the
                // caller sees cached data without waiting for the server.
                if (throwable == null && CollectionUtils.isEmpty(notFoundAccounts)) {
                    ThreadPool.getInstance().runOnMainThread(() -> callBack.onSuccess(userBeans));
                    // In cache-first mode a full remote reload follows. Its handlers are empty,
                    // but the chunk fetch writes users into ContactCacheManager and the batch
                    // emitter refreshes UnifyCacheManager, so later reads see fresh data.
                    if (option == 0) {
                        //缓存优先，刷新远程数据
                        loadUserListInBatches(condition).subscribe(
                                compareUserLists -> {

                                },
                                throwable1 -> {

                                }, ()->{

                                });
                    }
                }else if(notFoundAccounts.size()>0){
                    // Remote-first load missed some ids: the whole id list is read again from the
                    // cache, and deliverListAfterFetch passes on only that cache result, not the
                    // partial remote list.
                    if (callBackOption == CALLBACK_CACHE_GET) {
                        if (option == 1) {
                            loadCachedUserList(condition)
                                    .subscribe(
                                            userBeans1 -> {
                                                deliverListAfterFetch(callBack, userBeans, userBeans1);
                                            },
                                            throwable1 -> {
                                                reportListError(callBack, throwable1);
                                            }, ()->{

                                            });
                        }
                    }else if (callBackOption == CALLBACK_CACHE_AND_REMOTE_GET) {
                        // Remote-first load missed some ids: only the missing ids are looked up in
                        // the cache, and the hits are appended to the beans the server already
                        // returned.
                        if (option == 1) {
                            // The new condition keeps every other setting of the original and
                            // replaces only its id list with the ids still missing.
                            UserListObtainCondition searchCondition = new UserListObtainCondition.Builder()
                                    .copyFrom(condition)
                                    .setUserIds(notFoundAccounts)
                                    .build();
                            loadCachedUserList(searchCondition)
                                    .subscribe(
                                            newUserBeans -> {
                                                appendAndDeliverList(userBeans, callBack, newUserBeans);
                                            },
                                            throwable1 -> {
                                                reportAppendError(callBack, throwable1);
                                            }, ()->{

                                            });
                        }
                    }else  if (callBackOption == REMOTE_GET) {
                        // Cache-first load missed some ids: all ids are fetched from the server
                        // again, and that list replaces the cached partial result.
                        if (option == 0) {
                            loadUserListInBatches(condition).subscribe(
                                    userBeans1 -> {
                                        deliverAfterRemoteList(callBack, userBeans, userBeans1);
                                    },
                                    throwable1 -> {
                                        reportRemoteListError(callBack, throwable1);
                                    }, ()->{

                                    });
                        }
                    }else  if (callBackOption == REMOTE_AND_REMOTE_GET) {
                        // Cache-first load missed some ids: only the missing ids go to the server,
                        // and the fetched beans are appended to the cached ones.
                        if (option == 0) {
                            UserListObtainCondition searchCondition = new UserListObtainCondition.Builder()
                                    .copyFrom(condition)
                                    .setUserIds(notFoundAccounts)
                                    .build();
                            loadUserListInBatches(searchCondition).subscribe(
                                    newUserBeans -> {
                                        appendRemoteAndDeliver(userBeans, callBack, newUserBeans);
                                    }, throwable1 -> {
                                        reportFinalListError(callBack, throwable1);
                            }, () -> {

                                    });
                        }
                    } else {
                        if (throwable != null) {
                            // Errors that are not ContactErrorMessage are reported with code -1
                            // and the throwable's message. This onError runs on the IO pool thread, while the
                            // success path below is posted to the main thread.
                            if (throwable instanceof ContactErrorMessage) {
                                ContactErrorMessage errorMessage = (ContactErrorMessage ) throwable;
                                BaseErrorMessage baseErrorMessage = new BaseErrorMessage(errorMessage.errorCode, errorMessage.errorMsg);
                                callBack.onError(baseErrorMessage);
                            } else {
                                BaseErrorMessage baseErrorMessage = new BaseErrorMessage("-1", throwable.getMessage());
                                callBack.onError(baseErrorMessage);
                            }
                        } else {
                            // No error was raised but some ids are still missing and no fallback
                            // mode matched, so the partial list is delivered as a success.
                            ThreadPool.getInstance().runOnMainThread(() -> deliverCachedList(callBack, userBeans));
                        }
                    }
                }
            });
        }
    }

    /**
     * Passed as the completion handler of the remote fallback in handleUserBeanError; its empty
     * body means completion has no further effect.
     */
    private static void onUserListCompleted() throws Exception {

    }

    /**
     * Passed as the completion handler of the cache fallback in handleUserBeanError; the bean
     * itself is already handed over by deliverCachedBean.
     */
    private static void onUserBeanCompleted() throws Exception {

    }

    /**
     * Error handler for the background remote refresh in loadUser; the caller already has the
     * cached bean, so a failed refresh reaches no one.
     */
    private static void onUserBeanLoadError(Throwable throwable) throws Exception {

    }

    /**
     * Receives the bean from the background remote refresh in loadUser; fetchUserBeanFromServer
     * has already cached it and refreshed UnifyCacheManager before emitting it.
     */
    private static void onUserBeanLoaded(UserBean remoteBean) throws Exception {

    }

    /**
     * Completion handler for the background remote refresh started by loadUser in cache-first
     * mode.
     */
    private static void onRemoteBeanCompleted() throws Exception {

    }

    /**
     * Error handler for the REMOTE_AND_REMOTE_GET fallback; it casts the throwable to
     * ContactErrorMessage to copy its errorCode and errorMsg. It calls back on the current thread
     * without posting to the main thread.
     */
    private static void reportFinalListError(BaseServiceCallBack<List<UserBean>> callBack, Throwable throwable1) throws Exception {
        ContactErrorMessage errorMessage = (ContactErrorMessage) throwable1;
        BaseErrorMessage baseErrorMessage = new BaseErrorMessage(errorMessage.errorCode, errorMessage.errorMsg);
        callBack.onError(baseErrorMessage);
    }

    /**
     * Appends the remotely fetched missing users to the cached partial list from dispatchUserList,
     * so the callback gets one combined list on the main thread.
     */
    private static void appendRemoteAndDeliver(List<UserBean> userBeans, BaseServiceCallBack<List<UserBean>> callBack, List<UserBean> newUserBeans) throws Exception {
        userBeans.addAll(newUserBeans);
        ThreadPool.getInstance().runOnMainThread(() -> callBack.onSuccess(userBeans));
    }

    /**
     * Error handler for the REMOTE_GET fallback; it copies errorCode and errorMsg from the
     * ContactErrorMessage and calls back on the current thread.
     */
    private static void reportRemoteListError(BaseServiceCallBack<List<UserBean>> callBack, Throwable throwable1) throws Exception {
        ContactErrorMessage errorMessage = (ContactErrorMessage) throwable1;
        BaseErrorMessage baseErrorMessage = new BaseErrorMessage(errorMessage.errorCode, errorMessage.errorMsg);
        callBack.onError(baseErrorMessage);
    }

    /**
     * The callback receives the list loaded by the server fallback.
     */
    private static void deliverAfterRemoteList(BaseServiceCallBack<List<UserBean>> callBack, List<UserBean> userBeans, List<UserBean> userBeans1) throws Exception {
        // The partial list passed in as userBeans is not used; only the full remote reload reaches
        // the callback.
        ThreadPool.getInstance().runOnMainThread(() -> callBack.onSuccess(userBeans1));
    }

    /**
     * Called through runOnMainThread at the end of dispatchUserList, so the callback already runs
     * on the main thread here.
     */
    private static void deliverCachedList(BaseServiceCallBack<List<UserBean>> callBack, List<UserBean> userBeans) {
        callBack.onSuccess(userBeans);
    }

    /**
     * Error handler for the CALLBACK_CACHE_AND_REMOTE_GET cache lookup; it converts the
     * ContactErrorMessage's code and message into a BaseErrorMessage.
     */
    private static void reportAppendError(BaseServiceCallBack<List<UserBean>> callBack, Throwable throwable1) throws Exception {
        ContactErrorMessage errorMessage = (ContactErrorMessage) throwable1;
        BaseErrorMessage baseErrorMessage = new BaseErrorMessage(errorMessage.errorCode, errorMessage.errorMsg);
        callBack.onError(baseErrorMessage);
    }

    /**
     * Adds the cache hits for the missing ids to the remote partial list owned by
     * dispatchUserList, then posts the combined list to the main thread.
     */
    private static void appendAndDeliverList(List<UserBean> userBeans, BaseServiceCallBack<List<UserBean>> callBack, List<UserBean> newUserBeans) throws Exception {
        userBeans.addAll(newUserBeans);
        ThreadPool.getInstance().runOnMainThread(() -> callBack.onSuccess(userBeans));
    }

    /**
     * Error handler for the CALLBACK_CACHE_GET cache reload; the conversion is the same as in the
     * other list error handlers.
     */
    private static void reportListError(BaseServiceCallBack<List<UserBean>> callBack, Throwable throwable1) throws Exception {
        ContactErrorMessage errorMessage = (ContactErrorMessage) throwable1;
        BaseErrorMessage baseErrorMessage = new BaseErrorMessage(errorMessage.errorCode, errorMessage.errorMsg);
        callBack.onError(baseErrorMessage);
    }

    /**
     * The callback receives the list loaded by the cache fallback.
     */
    private static void deliverListAfterFetch(BaseServiceCallBack<List<UserBean>> callBack, List<UserBean> userBeans, List<UserBean> userBeans1) throws Exception {
        // The remote partial result in userBeans is not used; the fresh cache list replaces it.
        ThreadPool.getInstance().runOnMainThread(() -> callBack.onSuccess(userBeans1));
    }

    /**
     * Each constant is a single bit inside the 0x00011110 mask: 16 is 0x10, 4096 is 0x1000, 256 is
     * 0x100 and 65536 is 0x10000. Each fallback branch also needs a particular value of bit 0.
     */
    private static final int REMOTE_GET = 16;
    private static final int REMOTE_AND_REMOTE_GET = 4096;
    private static final int CALLBACK_CACHE_GET = 256;
    private static final int CALLBACK_CACHE_AND_REMOTE_GET = 65536;

    /**
     * Bit 0 of the pageSize picks the first source: 0 reads the cache, 1 asks the server. A
     * failure from that source goes to handleUserBeanError for a possible fallback.
     */
    @Override
    public void loadUser(UserObtainCondition condition,final BaseServiceCallBack<UserBean> callBack) {
        // Example: a pageSize of 17 (0x11) gives option 1, remote first, and flag bits 0x10,
        // REMOTE_GET, which allows a fallback only when option is 0, so here an error is reported
        // directly.
        int option = condition.getPageSize() & 0x00000001;
        Observable.just(condition)
                .flatMap((Function<UserObtainCondition, ObservableSource<UserBean>>) condition1 -> {
                    if (option == 0) {
                        return loadCachedUserBean(condition1);
                    } else {
                        return loadRemoteUserBean(condition1);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cachedBean -> {

                    if (null != callBack) {
                        // The cached or remote bean is delivered on the main thread before any
                        // background refresh starts.
                        callBack.onSuccess(cachedBean);
                    }
                    if (option == 0) {
                        // cached user
                        // remote load
                        Observable<UserBean> allSource =  loadRemoteUserBean(condition);
                        allSource.subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(remoteBean -> {
                                    onUserBeanLoaded(remoteBean);
                                }, throwable -> {
                                    onUserBeanLoadError(throwable);
                                }, () -> {
                                    onRemoteBeanCompleted();
                                });
                    }
                }, throwable -> {
                    if (null != callBack) {
                        // On error, the callback is not invoked here; handleUserBeanError decides
                        // between a fallback load and reporting the error.
                        handleUserBeanError(condition, callBack, throwable);
                    }
                });
    }

    /**
     * Runs on the IO pool. When the flag bits name a fallback and bit 0 names the opposite first
     * source, the other source is tried; the fallback results are posted to the main thread.
     */
    private void handleUserBeanError(UserObtainCondition condition, BaseServiceCallBack<UserBean> callBack, Throwable throwable) {
        int option = condition.getPageSize() & 0x00000001;
        // Same mask as for lists; only CALLBACK_CACHE_GET and REMOTE_GET are handled for single
        // users, so any other flag value reports the original error.
        int callBackOption = condition.getPageSize() & 0x00011110;
        if (callBack != null) {
            ThreadPool.getInstance().getIoPool().execute(() -> {
                if (callBackOption == CALLBACK_CACHE_GET) {
                    if (option == 1) {
                        // The remote load failed, so the cache is tried with both flag values
                        // through emitCachedUserBean.
                        loadCachedUserBean(condition)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(
                                        remoteBean -> {
                                            deliverCachedBean(callBack, remoteBean);
                                        },
                                        throwable1 -> {
                                            handleCachedBeanError(callBack, throwable1);
                                        },
                                        () -> {
                                            onUserBeanCompleted();
                                        }
                                );
                    }
                } else if (callBackOption == REMOTE_GET) {
                    if (option == 0) {
                        // The cache had no bean, so the server is asked once; a success also fills
                        // both caches.
                        loadRemoteUserBean(condition)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(
                                        remoteBean -> {
                                            deliverBeanAsync(callBack, remoteBean);
                                        },
                                        throwable1 -> {
                                            handleRemoteBeanError(callBack, throwable1);
                                        },
                                        () -> {
                                            onUserListCompleted();
                                        }
                                );
                    }
                } else {
                    // This error path calls back from the IO pool thread, while both fallbacks
                    // above post to the main thread.
                    if (throwable instanceof ContactErrorMessage) {
                        ContactErrorMessage errorMessage = (ContactErrorMessage) throwable;
                        BaseErrorMessage baseErrorMessage = new BaseErrorMessage(errorMessage.errorCode, errorMessage.getMessage());
                        callBack.onError(baseErrorMessage);
                    } else {
                        BaseErrorMessage baseErrorMessage = new BaseErrorMessage("-1", throwable.getMessage());
                        callBack.onError(baseErrorMessage);
                    }
                }
            });
        }
    }

    /**
     * Posts the error to the main thread; a ContactErrorMessage keeps its errorCode and its
     * getMessage text, and any other throwable becomes code -1.
     */
    private static void handleRemoteBeanError(BaseServiceCallBack<UserBean> callBack, Throwable throwable1) throws Exception {
        ThreadPool.getInstance().runOnMainThread(() -> {
            if (throwable1 instanceof ContactErrorMessage) {
                ContactErrorMessage errorMessage = (ContactErrorMessage) throwable1;
                BaseErrorMessage baseErrorMessage = new BaseErrorMessage(errorMessage.errorCode, errorMessage.getMessage());
                callBack.onError(baseErrorMessage);
            } else {
                BaseErrorMessage baseErrorMessage = new BaseErrorMessage("-1", throwable1.getMessage());
                callBack.onError(baseErrorMessage);
            }
        });
    }

    /**
     * Delivers the bean from the remote fallback on the main thread.
     */
    private static void deliverBeanAsync(BaseServiceCallBack<UserBean> callBack, UserBean remoteBean) throws Exception {
        ThreadPool.getInstance().runOnMainThread(() -> callBack.onSuccess(remoteBean));
    }

    /**
     * The main-thread error conversion from handleRemoteBeanError, applied to the cache fallback;
     * the ContactErrorMessage is cast before posting, so the lambda captures the typed value.
     */
    private static void handleCachedBeanError(BaseServiceCallBack<UserBean> callBack, Throwable throwable1) throws Exception {
        if (throwable1 instanceof ContactErrorMessage) {
            ContactErrorMessage message = (ContactErrorMessage) throwable1;
            ThreadPool.getInstance().runOnMainThread(() -> {
                BaseErrorMessage errorMessage = new BaseErrorMessage(message.errorCode, message.getMessage());
                callBack.onError(errorMessage);
            });

        } else {
            ThreadPool.getInstance().runOnMainThread(() -> {
                BaseErrorMessage baseErrorMessage = new BaseErrorMessage("-1", throwable1.getMessage());
                callBack.onError(baseErrorMessage);
            });
        }
    }

    /**
     * Delivers the bean found by the cache fallback on the main thread; the parameter name comes
     * from its use as a subscribe handler.
     */
    private static void deliverCachedBean(BaseServiceCallBack<UserBean> callBack, UserBean remoteBean) throws Exception {
        ThreadPool.getInstance().runOnMainThread(() -> callBack.onSuccess(remoteBean));
    }

    /**
     * Lazy: the cache is read only when the returned Observable is subscribed, on whatever
     * scheduler the subscriber chooses.
     */
    private Observable<UserBean> loadCachedUserBean(UserObtainCondition condition) {
        return Observable.create(emitter -> {
            emitCachedUserBean(condition, emitter);
        });
    }

    /**
     * Looks the keyword up with the flag false and, on a miss, with true. Emits one bean and
     * completes, or fails with code -1 when both lookups miss.
     */
    private static void emitCachedUserBean(UserObtainCondition condition, ObservableEmitter<UserBean> emitter) throws Exception {

        UserBean bean = ContactCacheManager.INSTANCE.getUser(condition.getKeyword(), false);
        if(bean == null) {
            bean = ContactCacheManager.INSTANCE.getUser(condition.getKeyword(), true);
        }
        if(null != bean) {
            emitter.onNext(bean);
            emitter.onComplete();
        } else {
            ContactErrorMessage errorMessage = new ContactErrorMessage("-1", "contact is not in cache");
            // tryOnError delivers the error only if the downstream has not already been disposed.
            emitter.tryOnError(errorMessage);
        }
    }

    /**
     * Lazy like loadCachedUserBean; the request is sent only on subscription.
     */
    private Observable<UserBean> loadRemoteUserBean(UserObtainCondition condition) {
        return Observable.create(emitter -> {
            fetchUserBeanFromServer(condition, emitter);
        });
    }

    /**
     * Requests one user by account id. The result arrives asynchronously on the network callback,
     * so the emitter is completed from that callback and not from this method.
     */
    private void fetchUserBeanFromServer(UserObtainCondition condition, ObservableEmitter<UserBean> emitter) throws Exception {

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest networkRequest = builder.setPath("/rpc/fusion/client/getGovUserById").addParam("vieweeAccountId", condition.getKeyword()).build();

        BaseServiceCallBack<UserBean> serviceCallBack = new BaseServiceCallBack<UserBean>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                emitter.onError(new ContactErrorMessage(errorMessage.errorCode, errorMessage.errorMsg));
            }

            @Override
            public void onSuccess(UserBean userBean) {
                if (null != userBean) {
                    // The bean is cached with the flag true before it is emitted, so subscribers
                    // reading the cache in onNext already find it.
                    ContactCacheManager.INSTANCE.cacheUser(userBean, true);
                    emitter.onNext(userBean);
                    emitter.onComplete();

                    // UnifyCacheManager is refreshed after onComplete, so downstream handlers may
                    // run before this refresh.
                    UnifyCacheManager.INSTANCE.refreshUserWithUserBean(Collections.singletonList(userBean));

                } else {
                    // A successful response with no body is turned into an error with code 2980,
                    // so callers never receive a null bean.
                    emitter.tryOnError(new ContactErrorMessage("2980", "user not exist"));
                }
            }
        };
        networkService.sendAsync(networkRequest, UserBean.class, serviceCallBack);
    }

    /**
     * Lazy wrapper around emitCachedUserList; nothing is read until subscription.
     */
    private Observable<List<UserBean>> loadCachedUserList(UserListObtainCondition condition) {
        return Observable.create(emitter -> {
            emitCachedUserList(condition, emitter);
        });
    }

    /**
     * Two-pass cache read: ids found with the flag false are removed from a working copy, and only
     * the rest are looked up with true. Example: ids a, b, c with a and b found first leave just c
     * for the second pass.
     */
    private static void emitCachedUserList(UserListObtainCondition condition, ObservableEmitter<List<UserBean>> emitter) throws Exception {
        List<String> accountIds = condition.getUserIds();
        // The working copy keeps the removals below from changing the condition's id list.
        List<String> accountIds1 = new ArrayList<>(accountIds);
        List<UserBean> cachedUserBeans = ContactCacheManager.INSTANCE.getUsers(accountIds1, false);
        if(cachedUserBeans != null) {
            for (UserBean bean : cachedUserBeans) {
                String accountId = bean.vieweeAccountId;
                // Beans with an empty account id are kept in the result but clear no id, so that
                // id is still looked up in the second pass.
                if (!TextUtils.isEmpty(accountId)) {
                    accountIds1.remove(accountId);
                }
            }
        }
        if (!accountIds1.isEmpty()) {
            List<UserBean> cachedUserBeans2 = ContactCacheManager.INSTANCE.getUsers(accountIds1, true);
            if (null != cachedUserBeans2) {
                if (cachedUserBeans == null) {
                    cachedUserBeans = new ArrayList<>();
                }
                cachedUserBeans.addAll(cachedUserBeans2);
            }
        }
        // An empty list from the first pass is not null, so it is emitted as a success; an error
        // comes only when every lookup returned null.
        if (null != cachedUserBeans) {
            emitter.onNext(cachedUserBeans);
        } else {
            ContactErrorMessage errorMessage = new ContactErrorMessage("-1", "contact is not in cache");
            emitter.tryOnError(errorMessage);
        }
    }

    /**
     * Splits the ids into chunks of at most 20. Example: 45 ids give repeat = (45 + 19) / 20 = 3
     * chunks covering 0-20, 20-40 and 40-45. The chunk Observables are built at once, but their
     * requests start only when the returned Observable is subscribed.
     */
    private Observable<List<UserBean>> loadUserListInBatches(UserListObtainCondition condition) {
        final int size = 20; // 批量获取的个数
        List<String> accountIds = condition.getUserIds();
        int repeat = (accountIds.size() + size - 1) / size;
        List<Observable<List<UserBean>>> observables = new ArrayList<>();
        for (int i = 0; i < repeat; i++) {
            int start = i * size;
            int end = Math.min(start + size, accountIds.size());
            // subList returns views of the condition's list, so that list must not change in size
            // until the chunk requests have been sent.
            observables.add(loadUserListChunk(accountIds.subList(start, end)));
        }

        return Observable.create(emitter -> {
            emitBatchedUserLists(observables,emitter);
        });
    }

    /**
     * Zips one emission from each chunk into a merged list and gathers it in results. delayError
     * is true and the buffer size is the class field size, 20. The outer emitter gets the
     * accumulated list when the zip completes.
     */
    private void emitBatchedUserLists(List<Observable<List<UserBean>>> observables, final ObservableEmitter<List<UserBean>> emitter) throws Exception {
        Observable.zipIterable(observables, new Function<Object[], List<UserBean>>() {
            @Override
            public List<UserBean> apply(Object[] objects) throws Exception {
                List<UserBean> mergedUsers = new ArrayList<>();
                for (Object object : objects) {
                    // Each zipped element is the List<UserBean> that one chunk emitted, so the
                    // cast matches what loadUserListChunk produces.
                    mergedUsers.addAll((List<UserBean>) object);
                }
                return mergedUsers;
            }
        }, true, size).subscribe(new Observer<List<UserBean>>() {
            List<UserBean> results = new ArrayList<>();

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<UserBean> userBeans) {
                results.addAll(userBeans);
            }

            @Override
            public void onError(Throwable e) {
                // The error becomes a code -1 failure only when nothing was gathered; otherwise
                // the beans gathered so far are emitted as a success.
                if (results.isEmpty()) {
                    // 失败了
                    GDLogUtil.error("CONTACT", "getUserBeanByServer", e.getMessage());
                    ContactErrorMessage errorMessage = new ContactErrorMessage("-1", e.getMessage());
                    emitter.tryOnError(errorMessage);
                } else {
                    // 已获取到部分结果时仍返回这些结果
                    emitter.onNext(results);
                    emitter.onComplete();

                    // Both the partial-success path and onComplete refresh UnifyCacheManager with
                    // every gathered bean, after the emitter has completed.
                    UnifyCacheManager.INSTANCE.refreshUserWithUserBean(results);
                }

            }

            @Override
            public void onComplete() {
                // A normal completion with no gathered beans still emits an empty list, not an
                // error.
                emitter.onNext(results);
                emitter.onComplete();

                UnifyCacheManager.INSTANCE.refreshUserWithUserBean(results);
            }
        });
    }

    /**
     * The per-request limit checked in fetchUserListByIds and the zip buffer size in
     * emitBatchedUserLists; loadUserListInBatches uses its own local 20 to cut the chunks.
     */
    private final static int size = 20;
    /**
     * Lazy wrapper; the request for this chunk is sent only when the zip subscribes to it.
     */
    private Observable<List<UserBean>> loadUserListChunk(List<String> accountIds) {
        return Observable.create(emitter -> {
            fetchUserListByIds(accountIds, emitter);
        });
    }

    /**
     * Validates the chunk, sends one list request with a vieweeAccountIds parameter for each
     * non-empty id, and completes the emitter from the network callback.
     */
    private void fetchUserListByIds(List<String> accountIds, ObservableEmitter<List<UserBean>> emitter) throws Exception {
        if (accountIds.isEmpty()) {
            ContactErrorMessage errorMessage = new ContactErrorMessage("-1", "account list is empty");
            emitter.tryOnError(errorMessage);
            return;
        }

        // More than 20 ids are rejected, so callers must split larger lists first, as
        // loadUserListInBatches does.
        if (accountIds.size() > size) {
            // 超过了限度
            ContactErrorMessage errorMessage = new ContactErrorMessage("-1", "account list too much");
            emitter.tryOnError(errorMessage);
            return;
        }

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder().setPath("/rpc/fusion/client/listGovUserByIds");
        int count = 0;
        for (String accountId : accountIds) {
            if (!TextUtils.isEmpty(accountId)) {
                count++;
                builder.addParam(new String("vieweeAccountIds"), accountId);
            }
        }
        // A chunk made only of empty ids fails here, even though it passed the empty-list check
        // above.
        if (count == 0) {
            ContactErrorMessage errorMessage = new ContactErrorMessage("-1", "account list is empty");
            emitter.tryOnError(errorMessage);
            return;
        }

        BaseServiceCallBack<List<UserBean>> serviceCallBack = new BaseServiceCallBack<List<UserBean>>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                GDLogUtil.error("CONTACT", "getUserBeanByServer", errorMessage.errorCode + errorMessage.errorMsg);
                ContactErrorMessage contactErrorMessage = new ContactErrorMessage(errorMessage.errorCode, errorMessage.errorMsg);
                emitter.tryOnError(contactErrorMessage);
            }

            @Override
            public void onSuccess(List<UserBean> userBeans) {
                if (null != userBeans) {
                    // Only non-empty results are cached, with the flag true; an empty list is
                    // still emitted as a success.
                    if (userBeans.size() > 0 ) {
                        ContactCacheManager.INSTANCE.cacheUsers(userBeans,true);
                    }

                    emitter.onNext(userBeans);
                    emitter.onComplete();

                } else {
                    GDLogUtil.error("CONTACT", "getUserBeanByServer", "user not exist");
                    // A null body becomes error 2980, as for a single user, so the zip sees a
                    // failed chunk instead of a null list.
                    emitter.tryOnError(new ContactErrorMessage("2980", "user not exist"));
                }
            }
        };
        // The result type List with element class UserBean makes the response parse as a list of
        // users, matching the callback's type.
        builder.setResultType("List");
        networkService.sendAsync(builder.build(), UserBean.class, serviceCallBack);

    }

    /**
     * Writes the bean into the contact cache with the caller's force flag, then refreshes
     * UnifyCacheManager with it; no request is sent.
     */
    @Override
    public void updateUserStatus(UserBean userBean, boolean isForce) {

        ContactCacheManager.INSTANCE.cacheUser(userBean,isForce);

        UnifyCacheManager.INSTANCE.refreshUserWithUserBean(Collections.singletonList(userBean));
    }

    /**
     * Returns whatever ContactCacheManager holds as the current user, with no network call.
     */
    @Override
    public UserBean getCurrentUser() {
        return ContactCacheManager.INSTANCE.getCurrentUser();
    }

    /**
     * Sends organizationCode and propertyCode only when they are non-empty, and always sends the
     * value list as a multi-value parameter. The Boolean result goes to the callback, which may be
     * null.
     */
    @Override
    public void checkUserRelations(String organizationCode,String propertyCode,List<String> value, final BaseServiceCallBack<Boolean> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/fusion/client/updatePropertyValue");
        if(!TextUtils.isEmpty(organizationCode)) {
            builder.addParam("organizationCode",organizationCode);
        }
        if(!TextUtils.isEmpty(propertyCode)) {
            builder.addParam("propertyCode",propertyCode);
        }
        builder.addMultiParam(new String("value"),value);
        final ServiceCallBack<Boolean> selectCallBack = new ServiceCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean resultNode) {
                deliverResult(resultNode);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                if (null != callBack) {
                    callBack.onError(errorMessage);
                }
            }

            private void deliverResult(Boolean result) {
                if (null != callBack) {
                    callBack.onSuccess(result);
                }
            }
        };

        networkService.sendAsyncWithCallback(builder.build(), Boolean.class, selectCallBack);
    }

    /**
     * Requests the option values for one property code and parses the response as a list of
     * OptionValues, because the result type is set to List.
     */
    @Override
    public void loadOptionValues(String propertyCode, final BaseServiceCallBack<List<OptionValues>> callBack) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);

        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setPath("/rpc/fusion/client/queryOptionsByPropertyCode");
        builder.addParam("propertyCode",propertyCode);

        builder.setResultType("List");

        // The callback may be null; in that case the request still runs and both the result and
        // any error are dropped.
        final ServiceCallBack<List<OptionValues>> selectCallBack = new ServiceCallBack<List<OptionValues>>() {
            @Override
            public void onSuccess(List<OptionValues> resultNode) {
                deliverOptions(resultNode);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                if (null != callBack) {
                    callBack.onError(errorMessage);
                }
            }

            private void deliverOptions(List<OptionValues> optionValuesList) {
                if (null != callBack) {
                    callBack.onSuccess(optionValuesList);
                }
            }
        };

        networkService.sendAsyncWithCallback(builder.build(), OptionValues.class, selectCallBack);
    }

}
