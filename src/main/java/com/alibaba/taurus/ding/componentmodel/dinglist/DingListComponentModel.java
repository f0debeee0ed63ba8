/*
 * Loads paged ding lists for four tabs (all, unread, new comment, sent) through DingInnerService
 * and keeps one merged DingListModel per tab across calls. Each load method returns a cold
 * Observable. When subscribed, it sends the query. The callback then either stores the first page
 * or merges a later page into the cached model, sorts it newest first and emits it once. Calling a
 * load method with an empty lastCreateTime drops that tab's cache, so the next response starts a
 * fresh list. Any error becomes a normal emission of the cached model, or of an empty list when
 * nothing is cached yet.
 */
package com.alibaba.taurus.ding.componentmodel.dinglist;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.ding.model.dinglist.DingListInfo;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.im.base.model.ding.DingListModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DingListComponentModel {

    private static final String TAG = "DingListComponentModel";

    /**
     * Per-tab caches, one per load method. Null means the next successful response becomes the
     * whole list; non-null means later pages are merged into it. Subscribers receive this same
     * instance, so later loads keep mutating a model they already hold.
     */
    private DingListModel allModel;
    private DingListModel unreadModel;
    private DingListModel sentModel;
    private DingListModel commentModel;

    /**
     * Shared by all four tabs; orders entries by createTime, newest first.
     */
    private Comparator<DingListInfo> comparator = new DingComparator();

    public Observable<DingListModel> loadAll(String lastCreateTime, String lastDingId) {
        // An empty or null cursor means a first-page load, so the cached list is discarded before
        // the request. Paging calls pass the cursor of the last item and keep the cache.
        if (TextUtils.isEmpty(lastCreateTime)) {
            allModel = null;
        }
        // Nothing is requested until subscription. Because of onErrorReturn, subscribers never see
        // onError: failures from the callback or from requestAll are replaced by the model
        // onAllError returns.
        return Observable.<DingListModel>create(emitter -> requestAll(lastCreateTime, lastDingId, emitter)).onErrorReturn(throwable -> onAllError(throwable));
    }

    /**
     * Looks up the service at each subscription and hands it a callback that finishes the emitter.
     * The method itself returns before the response arrives.
     */
    private void requestAll(String lastCreateTime, String lastDingId, ObservableEmitter emitter) throws Exception {
        DingInnerService dingInnerService = BundlePlatform.getService(DingInnerService.class);
        if (dingInnerService != null) {
            dingInnerService.queryDingList(DingListTab.ALL, lastCreateTime, lastDingId, new BaseServiceCallBack() {

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    handleError(errorMessage);
                }

                @Override
                public void onSuccess(Object response) {
                    handleSuccess((DingListModel) response);
                }

                public void handleError(BaseErrorMessage errorMessage) {
                    // tryOnError drops a failure that arrives after the emitter is disposed,
                    // instead of reporting it as undeliverable.
                    emitter.tryOnError(new Throwable("" + errorMessage.errorCode + ", " + errorMessage.getErrorMsg()));
                }

                public void handleSuccess(DingListModel model) {
                    if (allModel == null) {
                        // A missing first page is treated as an error. onAllError then yields an
                        // empty list, because allModel is still null.
                        if (model == null || model.dingList == null) {
                            emitter.tryOnError(new Throwable("null ding list"));
                            return;
                        }
                        allModel = model;
                    } else {
                        if (model != null && model.dingList != null) {
                            // Merges a later page: entries equal to incoming ones are removed
                            // first, then all incoming ones are appended, so an item returned
                            // twice ends up once. hasMore is true only if the list grew. Example:
                            // 20 cached and a page of 20 with 5 already known gives 15 after
                            // removeAll and 35 after addAll, so hasMore is true. A page of only
                            // known items leaves 20 and sets hasMore false. A null page on this
                            // branch leaves the list and hasMore untouched and re-emits the cache.
                            int oldSize = allModel.dingList.size();
                            allModel.dingList.removeAll(model.dingList);
                            allModel.dingList.addAll(model.dingList);
                            if (oldSize < allModel.dingList.size()) {
                                //有新消息
                                allModel.hasMore = true;
                            } else {
                                //没有新消息了
                                allModel.hasMore = false;
                            }
                        }
                    }
                    // Locks on the list object itself, the same monitor a
                    // Collections.synchronizedList wrapper uses, so code holding that lock never
                    // sees a half-sorted list. Sorting after every merge is needed because
                    // appended pages are not placed by createTime.
                    synchronized (allModel.dingList) {
                        Collections.sort(allModel.dingList, comparator);
                    }
                    // Each subscription gets one value followed by completion.
                    emitter.onNext(allModel);
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * Logs the error and swallows it. Returns the cache so the list keeps what it had; on a
     * first-page failure it returns a fresh empty synchronized list, so subscribers can iterate
     * dingList without a null check. The empty model is not cached, so allModel stays null.
     */
    private DingListModel onAllError(Throwable throwable) throws Exception {
        DingLogger.logError(TAG, "request all ding error:" + Log.getStackTraceString(throwable));
        if (allModel != null) {
            return allModel;
        }
        DingListModel model = new DingListModel();
        model.dingList = Collections.synchronizedList(new ArrayList<>(0));
        return model;
    }

    /**
     * Same flow as loadAll for the unread tab, with its own cache in unreadModel.
     */
    public Observable<DingListModel> loadUnread(String lastCreateTime, String lastDingId) {
        if (TextUtils.isEmpty(lastCreateTime)) {
            unreadModel = null;
        }
        return Observable.<DingListModel>create(emitter -> requestUnread(lastCreateTime, lastDingId, emitter)).onErrorReturn(throwable -> onUnreadError(throwable));

    }

    private void requestUnread(String lastCreateTime, String lastDingId, ObservableEmitter emitter) throws Exception {
        DingInnerService dingInnerService = BundlePlatform.getService(DingInnerService.class);
        if (dingInnerService != null) {
            dingInnerService.queryDingList(DingListTab.UNREAD, lastCreateTime, lastDingId,  new BaseServiceCallBack(){

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    handleError(errorMessage);
                }

                @Override
                public void onSuccess(Object response) {
                    handleSuccess((DingListModel) response);
                }

                public void handleError(BaseErrorMessage errorMessage) {
                    emitter.tryOnError(new Throwable("" + errorMessage.errorCode + ", " + errorMessage.getErrorMsg()));
                }

                public void handleSuccess(DingListModel model) {
                    if (unreadModel == null) {
                        if (model == null || model.dingList == null) {
                            emitter.tryOnError(new Throwable("null ding list"));
                            return;
                        }
                        unreadModel = model;
                    } else {
                        if (model != null && model.dingList != null) {
                            int oldSize = unreadModel.dingList.size();
                            unreadModel.dingList.removeAll(model.dingList);
                            unreadModel.dingList.addAll(model.dingList);
                            if (oldSize < unreadModel.dingList.size()) {
                                unreadModel.hasMore = true;
                            } else {
                                unreadModel.hasMore = false;
                            }
                            // Unlike the all and sent tabs, a merged page here also refreshes the
                            // unread field from the latest response.
                            unreadModel.unread = model.unread;
                        }
                    }
                    synchronized (unreadModel.dingList) {
                        Collections.sort(unreadModel.dingList, comparator);
                    }
                    emitter.onNext(unreadModel);
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * Same fallback as onAllError, using unreadModel.
     */
    private DingListModel onUnreadError(Throwable throwable) throws Exception {
        DingLogger.logError(TAG, "request unread ding error:" + Log.getStackTraceString(throwable));
        if (unreadModel != null) {
            return unreadModel;
        }
        DingListModel model = new DingListModel();
        model.dingList = Collections.synchronizedList(new ArrayList<>(0));
        return model;
    }


    /**
     * Comment tab, with the same flow as loadAll and commentModel as its cache.
     */
    public Observable<DingListModel> loadComment(String lastCreateTime, String lastDingId) {
        if (TextUtils.isEmpty(lastCreateTime)) {
            commentModel = null;
        }
        return Observable.<DingListModel>create(emitter -> requestComment(lastCreateTime, lastDingId, emitter)).onErrorReturn(throwable -> onCommentError(throwable));
    }

    private void requestComment(String lastCreateTime, String lastDingId, ObservableEmitter emitter) throws Exception {
        DingInnerService dingInnerService = BundlePlatform.getService(DingInnerService.class);
        if (dingInnerService != null) {
            dingInnerService.queryDingList(DingListTab.COMMENT, lastCreateTime, lastDingId,  new BaseServiceCallBack() {

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    handleError(errorMessage);
                }

                @Override
                public void onSuccess(Object response) {
                    handleSuccess((DingListModel) response);
                }

                public void handleError(BaseErrorMessage errorMessage) {
                    emitter.tryOnError(new Throwable("" + errorMessage.errorCode + ", " + errorMessage.getErrorMsg()));
                }

                public void handleSuccess(DingListModel model) {
                    if (commentModel == null) {
                        if (model == null || model.dingList == null) {
                            emitter.tryOnError(new Throwable("null ding list"));
                            return;
                        }
                        commentModel = model;
                    } else {
                        if (model != null && model.dingList != null) {
                            int oldSize = commentModel.dingList.size();
                            commentModel.dingList.removeAll(model.dingList);
                            commentModel.dingList.addAll(model.dingList);
                            if (oldSize < commentModel.dingList.size()) {
                                commentModel.hasMore = true;
                            } else {
                                commentModel.hasMore = false;
                            }
                            // Copies the latest unread value into the cache, as the unread tab
                            // does.
                            commentModel.unread = model.unread;
                        }
                    }
                    synchronized (commentModel.dingList) {
                        Collections.sort(commentModel.dingList, comparator);
                    }
                    emitter.onNext(commentModel);
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * Same fallback as onAllError, using commentModel.
     */
    private DingListModel onCommentError(Throwable throwable) throws Exception {
        DingLogger.logError(TAG, "request unread ding error:" + Log.getStackTraceString(throwable));
        if (commentModel != null) {
            return commentModel;
        }
        DingListModel model = new DingListModel();
        model.dingList = Collections.synchronizedList(new ArrayList<>(0));
        return model;
    }

    /**
     * Sent tab, with the same flow as loadAll and sentModel as its cache. Merges here leave unread
     * untouched.
     */
    public Observable<DingListModel> loadSent(String lastCreateTime, String lastDingId) {
        if (TextUtils.isEmpty(lastCreateTime)) {
            sentModel = null;
        }
        return Observable.<DingListModel>create(emitter -> requestSent(lastCreateTime, lastDingId, emitter)).onErrorReturn(throwable -> onSentError(throwable));
    }

    private void requestSent(String lastCreateTime, String lastDingId, ObservableEmitter emitter) throws Exception {
        DingInnerService dingInnerService = BundlePlatform.getService(DingInnerService.class);
        if (dingInnerService != null) {
            dingInnerService.queryDingList(DingListTab.SENT, lastCreateTime, lastDingId,  new BaseServiceCallBack() {

                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    handleError(errorMessage);
                }

                @Override
                public void onSuccess(Object response) {
                    handleSuccess((DingListModel) response);
                }

                public void handleError(BaseErrorMessage errorMessage) {
                    emitter.tryOnError(new Throwable("" + errorMessage.errorCode + ", " + errorMessage.getErrorMsg()));
                }

                public void handleSuccess(DingListModel model) {
                    if (sentModel == null) {
                        if (model == null || model.dingList == null) {
                            emitter.tryOnError(new Throwable("null ding list"));
                            return;
                        }
                        sentModel = model;
                    } else {
                        if (model != null && model.dingList != null) {
                            int oldSize = sentModel.dingList.size();
                            sentModel.dingList.removeAll(model.dingList);
                            sentModel.dingList.addAll(model.dingList);
                            if (oldSize < sentModel.dingList.size()) {
                                sentModel.hasMore = true;
                            } else {
                                sentModel.hasMore = false;
                            }
                        }
                    }
                    synchronized (sentModel.dingList) {
                        Collections.sort(sentModel.dingList, comparator);
                    }
                    emitter.onNext(sentModel);
                    emitter.onComplete();
                }
            });
        }
    }

    private DingListModel onSentError(Throwable throwable) throws Exception {
        DingLogger.logError(TAG, "request sent ding error:" + Log.getStackTraceString(throwable));
        if (sentModel != null) {
            return sentModel;
        }
        DingListModel model = new DingListModel();
        model.dingList = Collections.synchronizedList(new ArrayList<>(0));
        return model;
    }

    /**
     * Serves here as a holder of the tab keys passed to queryDingList. With SOURCE retention, the
     * annotation itself is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingListTab {
        String ALL = "all";
        String UNREAD = "unread";
        String SENT = "sent";
        String COMMENT = "new_comment";
    }

    /**
     * A raw Comparator assigned to a Comparator<DingListInfo> field. compare casts both arguments,
     * so any other element type throws ClassCastException.
     */
    static class DingComparator implements Comparator {

        private DingComparator() {
        }

        @Override
        public int compare(Object o, Object o2) {
            DingListInfo dingListInfo1 = (DingListInfo) o;
            DingListInfo dingListInfo2 = (DingListInfo) o2;
            return compareByCreateTime(dingListInfo1, dingListInfo2);
        }

        /**
         * Returns 1 when the second item is newer, which places the first after it, so sorting
         * gives descending createTime. Example: 100 against 200 gives a difference of 100 and a
         * result of 1, so the 200 item comes first. Equal times give 0 and keep their relative
         * order, because Collections.sort is stable.
         */
        public int compareByCreateTime(DingListInfo dingListInfo1, DingListInfo dingListInfo2) {
            long CreateTime1 = dingListInfo1.createTime;
            long CreateTime2 = dingListInfo2.createTime;
            long dently_value = CreateTime2 - CreateTime1;
            if (dently_value > 0) {
                return 1;
            } else if (dently_value == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
