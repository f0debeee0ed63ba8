/*
 * Turns paged ding list data from the list model into view objects for the list screen, and sends
 * read, recall and delete actions to the ding services. Each of the four list loaders takes a
 * model Observable, flatMaps it onto the computation scheduler, where parseDO2VO builds the items,
 * then hands the result to the view's bindData on the main thread. Every such subscription goes
 * into one CompositeDisposable, which onDestroy disposes. Item building goes from
 * buildDingListItem or buildDingItem to a content builder, which may decrypt the body, and then to
 * buildDingContentVOImpl, which picks a DingVO subclass by body type. The mark and detail calls go
 * through callback services obtained from BundlePlatform, and any of them does nothing when its
 * service is absent.
 */
package com.alibaba.taurus.android.ding.components.dinglist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.android.ding.model.DingListUnReadModel;
import com.alibaba.taurus.android.ding.tools.DingKitUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.ding.componentmodel.dinglist.DingListComponentModel;
import com.alibaba.taurus.ding.encrypt.DingEncryptHelper;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.ding.model.createding.DingReceiveModel;
import com.alibaba.taurus.ding.model.dinglist.DingListComponentVO;
import com.alibaba.taurus.ding.model.dinglist.DingListInfo;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.model.dinglist.DingListVO;
import com.alibaba.taurus.ding.readinfo.DingMsgReadStatusChangedMessage;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.AudioDing;
import com.alibaba.taurus.im.base.dingvo.DingAttachment;
import com.alibaba.taurus.im.base.dingvo.DingVO;
import com.alibaba.taurus.im.base.dingvo.FileDing;
import com.alibaba.taurus.im.base.dingvo.ImageDing;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.dingvo.VideoDing;
import com.alibaba.taurus.im.base.model.ding.DingListModel;
import com.alibaba.taurus.im.base.model.ding.DingModel;
import com.alibaba.taurus.im.base.model.ding.DingSendModel;
import com.alibaba.taurus.network.NetworkService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for DingListComponentView; every view access checks getView() for null, because
 * results can arrive after the view has detached.
 */
public class DingListComponentPresenter extends BaseComponentPresenter<DingListComponentView> {
    private static final String TAG = "DingListComponentPresenter";
    /**
     * Supplies the Observables behind the all, unread, sent and comment loaders; the paging cursor
     * passed to it is a ding id, or an empty string for the first page.
     */
    private DingListComponentModel dingListComponentModel = new DingListComponentModel();
    /**
     * Holds every list subscription so that onDestroy can cancel them all at once; in RxJava 2 a
     * disposable added after dispose() is disposed at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onStart(Bundle bundle) {
    }

    /**
     * Loads one page of the "all" list; a null lastIem means start from the top, otherwise paging
     * continues from that item's dingId in the given direction.
     */
    public void getAllDingList(DingListItemVO lastIem, String fetchDirection) {

        // For example, getAllDingList(null, "down") calls loadAll("", "down"), and each emitted
        // model becomes one DingListComponentVO.
        Disposable disposable = dingListComponentModel.loadAll(lastIem == null ? "" : lastIem.dingId, fetchDirection)
                .flatMap(dingListModel ->
                        Observable.create((ObservableEmitter<DingListComponentVO> emitter) -> {
                            // Only downList and fetchDirection are filled, so bindData can tell
                            // this result apart from the other three list kinds by which field is
                            // non-null.
                            DingListComponentVO dingListComponentVO = new DingListComponentVO();
                            // parseDO2VO runs here on the computation scheduler, so resource
                            // lookups, JSON parsing, decryption and the synchronous message fetch
                            // for pictures stay off the main thread.
                            DingListVO dingListVO = parseDO2VO("all", dingListModel);
                            dingListComponentVO.downList = dingListVO;
                            dingListComponentVO.fetchDirection = fetchDirection;
                            emitter.onNext(dingListComponentVO);
                            emitter.onComplete();
                        }).subscribeOn(Schedulers.computation())
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dingListComponentVO -> {
                    // The begin and end warnings bracket the view refresh, so their timestamps
                    // show how long bindData takes.
                    DingLogger.logWarn(TAG, "queryDingList:refreshview begin");
                    // The view may already be detached when the main thread delivers the result;
                    // in that case the data is dropped.
                    if (getView() != null) {
                        getView().bindData(dingListComponentVO);
                    }
                    DingLogger.logWarn(TAG, "queryDingList:refreshview end");
                }, throwable -> {
                    // Any error from the model or from parsing lands here; items that fail on
                    // their own are skipped inside parseDO2VO and never reach this handler.
                    DingLogger.logInfoWithThrowable(TAG, "getAllDingList:", throwable);
                    if (getView() != null) {
                        getView().showError();
                    }
                });
        // Registered so that onDestroy cancels a load still in flight.
        compositeDisposable.add(disposable);
    }

    // 加载未读钉钉
    public void getUnreadDingList(DingListItemVO lastIem, String fetchDirection) {

        // Same pipeline as getAllDingList, but for the unread list; the result goes into the
        // upList field, and the tab label comes from the "unread" case in parseDO2VO.
        Disposable disposable = dingListComponentModel.loadUnread(lastIem == null ? "" : lastIem.dingId, fetchDirection)
                .flatMap(dingListModel ->
                        Observable.create((ObservableEmitter<DingListComponentVO> emitter) -> {
                            DingListComponentVO dingListComponentVO = new DingListComponentVO();
                            dingListComponentVO.fetchDirection = fetchDirection;
                            DingListVO dingListVO = parseDO2VO("unread", dingListModel);
                            // Errors from this loader are logged under the same "getAllDingList:"
                            // prefix as the other loaders.
                            dingListComponentVO.upList = dingListVO;
                            emitter.onNext(dingListComponentVO);
                            emitter.onComplete();
                        }).subscribeOn(Schedulers.computation())
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dingListComponentVO -> {
                    if (getView() != null) {
                        getView().bindData(dingListComponentVO);
                    }
                }, throwable -> {
                    DingLogger.logInfoWithThrowable(TAG, "getAllDingList:", throwable);
                    if (getView() != null) {
                        getView().showError();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Reports one list item as finished; sourceType is "session" when its content was built as an
     * AttachmentDing, which includes the default content used when decryption or parsing fails,
     * and "list" for every other content type.
     */
    public void markRead(DingListItemVO dingListItemVO) {
        String sourceType;
        if (dingListItemVO.vo instanceof AttachmentDing) {
            sourceType = "session";
        } else {
            sourceType = "list";
        }
        // When the service cannot be found, the call is skipped silently and no broadcast is sent.
        DingService dingService = BundlePlatform.getService(DingService.class);
        if (dingService != null) {
            // On failure only a log line is written; the view is not told and the item stays
            // unread locally.
            dingService.finishDing(dingListItemVO.dingId, sourceType, new BaseServiceCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    handleSuccess(result);
                }

                @Override
                public void onFailure(BaseErrorMessage error) {
                    handleError(error);
                }

                public void handleError(BaseErrorMessage error) {
                    DingLogger.logError(TAG, "markRead:" + error.errorCode + "#" + error.errorMsg);
                }

                // Broadcasts the ding id so that any listeners for read-status changes, such as
                // list badges, can update that one item; the result Boolean is not checked.
                public void handleSuccess(Boolean result) {
                    DingMsgReadStatusChangedMessage dingMsgReadStatusChangedMessage =
                            new DingMsgReadStatusChangedMessage(dingListItemVO.dingId);
                    BundlePlatform.sendMessage(dingMsgReadStatusChangedMessage);
                }

            });
        }
    }

    /**
     * Account-wide action sent through revokeDing; on success it broadcasts a status message built
     * from the integer 1 rather than from a ding id.
     */
    public void markReadAll(String accountId) {
        // A null or empty accountId only logs a warning, and no request is made.
        if (TextUtils.isEmpty(accountId)) {
            DingLogger.logWarn(TAG, "markReadIAll: accountId is empty");
            return;
        }
        // As with the other actions, a missing service means nothing happens and no callback runs.
        DingInnerService dingInnerService = BundlePlatform.getService(DingInnerService.class);
        if (dingInnerService != null) {
            dingInnerService.revokeDing(accountId, new BaseServiceCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    handleSuccess(result);
                }

                @Override
                public void onFailure(BaseErrorMessage error) {
                    handleError(error);
                }

                public void handleError(BaseErrorMessage error) {
                    DingLogger.logError(TAG, "markReadAll:" + error.errorCode + "#" + error.errorMsg);
                }

                public void handleSuccess(Boolean result) {
                    // The integer form of the message is used here, unlike the per-ding form in
                    // markRead.
                    DingMsgReadStatusChangedMessage dingMsgReadStatusChangedMessage =
                            new DingMsgReadStatusChangedMessage(1);
                    BundlePlatform.sendMessage(dingMsgReadStatusChangedMessage);
                }
            });
        }
    }

    /**
     * Account-wide action sent through confirmDing; it uses the same empty-accountId guard as
     * markReadAll, including the same "markReadIAll" warning text.
     */
    public void markReadAllDingComment(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            DingLogger.logWarn(TAG, "markReadIAll: accountId is empty");
            return;
        }
        DingInnerService dingInnerService = BundlePlatform.getService(DingInnerService.class);
        if (dingInnerService != null) {
            // Failures are only logged; success broadcasts a status message built from the integer
            // 3.
            dingInnerService.confirmDing(accountId, new BaseServiceCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    handleSuccess(result);
                }

                @Override
                public void onFailure(BaseErrorMessage error) {
                    handleError(error);
                }

                public void handleError(BaseErrorMessage error) {
                    DingLogger.logError(TAG, "markReadAllDingComment:" + error.errorCode + "#" + error.errorMsg);
                }

                // The result Boolean is ignored; any successful callback triggers the broadcast.
                public void handleSuccess(Boolean result) {
                    DingMsgReadStatusChangedMessage dingMsgReadStatusChangedMessage =
                            new DingMsgReadStatusChangedMessage(3);
                    BundlePlatform.sendMessage(dingMsgReadStatusChangedMessage);
                }

            });
        }
    }

    // 根据钉钉id, type 通知已读状态
    public void markRead(final String dingId, String sourceType) {
        // Overload that takes the id and sourceType directly, for callers with no DingListItemVO;
        // apart from that it behaves like markRead(DingListItemVO).
        DingService dingService = BundlePlatform.getService(DingService.class);
        if (dingService != null) {
            // dingId is final so that the anonymous callback can capture it for the broadcast in
            // handleSuccess.
            dingService.finishDing(dingId, sourceType, new BaseServiceCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    handleSuccess(result);
                }

                @Override
                public void onFailure(BaseErrorMessage error) {
                    handleError(error);
                }

                public void handleError(BaseErrorMessage error) {
                    DingLogger.logError(TAG, "markRead:" + error.errorCode + "#" + error.errorMsg);
                }

                public void handleSuccess(Boolean result) {
                    DingMsgReadStatusChangedMessage dingMsgReadStatusChangedMessage =
                            new DingMsgReadStatusChangedMessage(dingId);
                    BundlePlatform.sendMessage(dingMsgReadStatusChangedMessage);
                }

            });
        }
    }

    /**
     * Sends markDingRead for one ding and, on success, reloads the tab the user is on;
     * currentTabIndex is passed through to the view unchanged.
     */
    public void recallDing(final String dingId, final int currentTabIndex) {
        DingInnerService dingInnerService = BundlePlatform.getService(DingInnerService.class);
        if (dingInnerService != null) {
            // This callback does not broadcast a read-status message; the reload is the only
            // refresh it triggers.
            dingInnerService.markDingRead(dingId, new BaseServiceCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    handleSuccess(result);
                }

                @Override
                public void onFailure(BaseErrorMessage error) {
                    handleError(error);
                }

                // Failures are shown to the user as a toast with the server message, as long as
                // the view is still attached.
                public void handleError(BaseErrorMessage error) {
                    DingLogger.logError(TAG, "recallDing:" + error.errorCode + "#" + error.errorMsg);
                    if (getView() != null) {
                        ToastUtil.show(getView().getContext(), 2, error.getErrorMsg());
                    }
                }

                public void handleSuccess(Boolean result) {
                    // 刷新当前的tab页
                    if (getView() != null) {
                        // The whole tab is reloaded instead of patching a single row, so the list
                        // shows whatever the server now returns.
                        getView().loadTabData(currentTabIndex);
                    }
                }

            });
        }
    }

    /**
     * Sends closeDing for one ding and, on success, reloads the current tab; error handling
     * matches recallDing.
     */
    public void deleteDing(final String dingId, final int currentTabIndex) {
        DingInnerService dingInnerService = BundlePlatform.getService(DingInnerService.class);
        if (dingInnerService != null) {
            dingInnerService.closeDing(dingId, new BaseServiceCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    handleSuccess(result);
                }

                @Override
                public void onFailure(BaseErrorMessage error) {
                    handleError(error);
                }

                // The failure is logged and, when a view exists, its context is used to show the
                // server message as a toast.
                public void handleError(BaseErrorMessage error) {
                    DingLogger.logError(TAG, "deleteDing:" + error.errorCode + "#" + error.errorMsg);
                    if (getView() != null) {
                        ToastUtil.show(getView().getContext(), 2, error.getErrorMsg());
                    }
                }

                public void handleSuccess(Boolean result) {
                    // 刷新当前的tab页
                    if (getView() != null) {
                        // Reloads only the tab index captured when deleteDing was called, even if
                        // the user has switched tabs since.
                        getView().loadTabData(currentTabIndex);
                    }
                }

            });
        }
    }

    /**
     * Refreshes all tabs from the top; the loading state is set before any request starts, and the
     * loaders' results arrive independently in no fixed order.
     */
    public void loadLatestData() {
        if (getView() != null) {
            getView().showLoading();
        }
        // Each null lastIem gives an empty cursor, so every list restarts from its first page.
        getAllDingList(null, "down");
        getUnreadDingList(null, "down");
        getSentDingList(null, "down");
        // The comment list is requested only when comments are enabled; otherwise readList is
        // never filled by this refresh.
        if (DingKitUtils.isCommentEnabled()) {
            getDingCommentList(null, "down");
        }
    }


    /**
     * Loads the sent list; the parsed result is stored in the component VO's unreadList field, and
     * its tab label comes from the "sent" case in parseDO2VO.
     */
    public void getSentDingList(DingListItemVO lastIem, String fetchDirection) {
        Disposable disposable = dingListComponentModel.loadSent(lastIem == null ? "" : lastIem.dingId, fetchDirection)
                .flatMap(dingListModel ->
                        Observable.create((ObservableEmitter<DingListComponentVO> emitter) -> {
                            DingListComponentVO dingListComponentVO = new DingListComponentVO();
                            dingListComponentVO.fetchDirection = fetchDirection;
                            DingListVO dingListVO = parseDO2VO("sent", dingListModel);
                            // bindData receives this VO with only unreadList and fetchDirection
                            // set.
                            dingListComponentVO.unreadList = dingListVO;
                            emitter.onNext(dingListComponentVO);
                            emitter.onComplete();
                        }).subscribeOn(Schedulers.computation())
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dingListComponentVO -> {
                    if (getView() != null) {
                        getView().bindData(dingListComponentVO);
                    }
                }, throwable -> {
                    DingLogger.logInfoWithThrowable(TAG, "getAllDingList:", throwable);
                    if (getView() != null) {
                        getView().showError();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Loads the comment list; here the second parameter is the fetch direction even though it is
     * named fetchComment, and it is passed to loadComment as such.
     */
    public void getDingCommentList(DingListItemVO lastIem, String fetchComment) {
        Disposable disposable = dingListComponentModel.loadComment(lastIem == null ? "" : lastIem.dingId, fetchComment)
                .flatMap(dingListModel ->
                        Observable.create((ObservableEmitter<DingListComponentVO> emitter) -> {
                            DingListComponentVO dingListComponentVO = new DingListComponentVO();
                            dingListComponentVO.fetchDirection = fetchComment;
                            DingListVO dingListVO = parseDO2VO("new_comment", dingListModel);
                            // The comment-list result goes into readList, with the tab label from
                            // the "new_comment" case.
                            dingListComponentVO.readList = dingListVO;
                            emitter.onNext(dingListComponentVO);
                            emitter.onComplete();
                        }).subscribeOn(Schedulers.computation())
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dingListComponentVO -> {
                    if (getView() != null) {
                        getView().bindData(dingListComponentVO);
                    }
                }, throwable -> {
                    DingLogger.logInfoWithThrowable(TAG, "getAllDingList:", throwable);
                    if (getView() != null) {
                        getView().showError();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Builds one tab's DingListVO: it picks a localized tab title from type, converts each
     * DingListInfo, and copies the paging and badge counts.
     */
    private DingListVO parseDO2VO(String type, DingListModel dingListModel) {
        String tab;
        // Any type not listed here, including "all", falls back to the "all" tab string.
        switch (type) {
            case "sent":
                tab = DinggovAppContext.getApplication().getResources().getString(R.string.ding_list_tab_sent);
                break;
            case "unread":
                tab = DinggovAppContext.getApplication().getResources().getString(R.string.ding_list_tab_unread);
                break;
            case "new_comment":
                tab = DinggovAppContext.getApplication().getResources().getString(R.string.ding_list_tab_comment);
                break;
            default:
                tab = DinggovAppContext.getApplication().getResources().getString(R.string.ding_list_tab_all);
        }
        // A null model is replaced by an empty DingListModel, so a missing response still yields a
        // DingListVO that can be bound.
        if (dingListModel == null) {
            dingListModel = new DingListModel();
        }
        // The list is presized to the number of source entries; entries that fail to convert are
        // dropped, so it can end up shorter.
        List<DingListItemVO> DingContent = new ArrayList<>(dingListModel.dingList.size());
        // Iteration runs over a copy of dingList, so the loop does not depend on the model's own
        // list staying unchanged.
        List<DingListInfo> dingModelList = new ArrayList<>(dingListModel.dingList);
        for (DingListInfo model : dingModelList) {
            // The try covers one entry only; for example, if the third of five entries throws
            // while being decrypted or parsed, the other four are still returned.
            try {
                DingListItemVO dingVO = buildDingListItem(model);
                DingContent.add(dingVO);
            } catch (Exception e) {
                DingLogger.logInfoWithThrowable(TAG, "buildDingItem:", e);
            }
        }
        // The original type string, such as "sent", is kept next to the localized title so the
        // view can tell the tabs apart.
        DingListVO dingListVO = new DingListVO(type, tab, DingContent);
        // count takes the model's unread figure and total takes commentsUnread; hasMore decides
        // whether the view may request another page.
        dingListVO.count = dingListModel.unread;
        dingListVO.total = dingListModel.commentsUnread;
        dingListVO.hasMore = dingListModel.hasMore;
        return dingListVO;
    }


    /**
     * Maps a list-API DingListInfo to a row VO; any exception thrown here, for example from
     * content parsing, is caught by the loop in parseDO2VO.
     */
    private DingListItemVO buildDingListItem(DingListInfo dingModel) {
        DingListItemVO dingItemVO = new DingListItemVO();
        dingItemVO.notifyType = dingModel.notifyType;

        if (dingModel.creator != null) {
            dingItemVO.senderUid = dingModel.creator.userId;
            dingItemVO.senderAvatar = dingModel.creator.avatar;
            dingItemVO.senderName = dingModel.creator.userName;
            dingItemVO.senderOrgName = dingModel.creator.orgName;
        }

        // For a ding the current user created, receiverList is never null: a missing receivers
        // list becomes an empty one, and hasRead keeps its default.
        if (dingModel.currentCreator) {
            if (dingModel.receivers == null) {
                dingItemVO.receiverList = new ArrayList<>(0);
            } else {
                dingItemVO.receiverList = dingModel.receivers;
            }
        } else {
            // For a received ding, hasRead comes straight from currentRead, and receiverList may
            // stay null.
            dingItemVO.hasRead = dingModel.currentRead;
            dingItemVO.receiverList = dingModel.receivers;
        }

        dingItemVO.isSent = dingModel.currentCreator;
        dingItemVO.dingStatus = dingModel.dingStatus;

        // ext is filled only when source exists, and then never ends up null: a JSON parse error
        // or a null parse result both give an empty Ext.
        if (dingModel.source != null) {
            dingItemVO.sourceName = dingModel.source.sourceName;
            dingItemVO.sourceId = dingModel.source.sourceId;
            try {
                dingItemVO.ext = JSON.parseObject(dingModel.source.ext, DingListItemVO.Ext.class);
            } catch (Exception e) {
                dingItemVO.ext = new DingListItemVO.Ext();
            }
            if (dingItemVO.ext == null) {
                dingItemVO.ext = new DingListItemVO.Ext();
            }
        }
        // Every item built here is tagged with sourceType "chat", whatever its source.
        dingItemVO.sourceType = "chat";
        dingItemVO.createTime = dingModel.createTime;
        dingItemVO.modifyTime = dingModel.modifyTime;
        dingItemVO.scheduleTime = dingModel.scheduleTime;
        dingItemVO.dingId = dingModel.dingId;
        dingItemVO.dingContentType = dingModel.newDingBodyContentType;
        // Must run after sourceId, ext and dingId are set, because the content builders read the
        // item to decorate media URLs and, for pictures, to look up the message by msgId; they may
        // also overwrite dingContentType.
        dingItemVO.vo = buildDingListContentVO(dingModel, dingItemVO);
        // additionalTypes always starts as a fresh empty list, so the view never sees null here,
        // even when the model has none.
        dingItemVO.additionalTypes = new ArrayList<>();

        // Without statistics all four counters are set to 0L instead of being left unset.
        if (dingModel.statistics != null) {
            dingItemVO.commentCount = dingModel.statistics.commentCount;
            dingItemVO.unReadCommentCount = dingModel.statistics.unreadCommentCount;
            dingItemVO.receiverCount = dingModel.statistics.receiverCount;
            dingItemVO.unreadReceiverCount = dingModel.statistics.unreadReceiverCount;

        } else {
            dingItemVO.commentCount = 0L;
            dingItemVO.unReadCommentCount = 0L;
            dingItemVO.receiverCount = 0L;
            dingItemVO.unreadReceiverCount = 0L;
        }

        if (dingModel.additionalTypes != null && dingModel.additionalTypes.size() > 0) {
            dingItemVO.additionalTypes.addAll(dingModel.additionalTypes);
        }

        return dingItemVO;
    }

    /**
     * Public builder for the full DingModel form, used outside the paged list; unlike
     * buildDingListItem it is not wrapped in a per-item catch, so exceptions reach the caller.
     */
    public DingListItemVO buildDingItem(DingModel dingModel) {
        DingListItemVO dingItemVO = new DingListItemVO();
        dingItemVO.notifyType = dingModel.notifyType;

        if (dingModel.creator != null) {
            dingItemVO.senderUid = dingModel.creator.userId;
            dingItemVO.senderAvatar = dingModel.creator.avatar;
            dingItemVO.senderName = dingModel.creator.userName;
            dingItemVO.senderOrgName = dingModel.creator.orgName;
        }

        // Sent receivers come from DingSendModel built from the ding; for a received ding, hasRead
        // is true only when DingReceiveModel reports readStatus exactly "read".
        if (dingModel.isSent) {
            dingItemVO.receiverList = new DingSendModel(dingModel).receiverList;
        } else {
            dingItemVO.hasRead = "read".equals(new DingReceiveModel(dingModel).readStatus);
            dingItemVO.receiverList = dingModel.receivers;
        }

        dingItemVO.isSent = dingModel.isSent;
        dingItemVO.dingStatus = dingModel.dingStatus;

        // Same ext rule as in buildDingListItem: if there is a source, ext ends up non-null even
        // when its JSON is bad.
        if (dingModel.source != null) {
            dingItemVO.sourceName = dingModel.source.sourceName;
            dingItemVO.sourceId = dingModel.source.sourceId;
            try {
                dingItemVO.ext = JSON.parseObject(dingModel.source.ext, DingListItemVO.Ext.class);
            } catch (Exception e) {
                dingItemVO.ext = new DingListItemVO.Ext();
            }
            if (dingItemVO.ext == null) {
                dingItemVO.ext = new DingListItemVO.Ext();
            }
        }
        dingItemVO.sourceType = "chat";
        dingItemVO.createTime = dingModel.createTime;
        dingItemVO.modifyTime = dingModel.modifyTime;
        dingItemVO.dingId = dingModel.dingId;
        // Set from bodyType first; buildDingContentVO may then replace it with
        // newDingBodyContentType or with "attachment".
        dingItemVO.dingContentType = dingModel.bodyType;
        // buildDingContentVO can modify dingModel itself, so bodyType and dingBody on the caller's
        // model may differ after this call.
        dingItemVO.vo = buildDingContentVO(dingModel, dingItemVO);
        dingItemVO.scheduleTime = dingModel.scheduleTime;
        dingItemVO.additionalTypes = new ArrayList<>();
        // Only the two comment counters are copied here; receiverCount and unreadReceiverCount are
        // left unset.
        dingItemVO.commentCount = dingModel.commentCount;
        dingItemVO.unReadCommentCount = dingModel.unReadCommentCount;

        if (dingModel.additionalTypes != null && dingModel.additionalTypes.size() > 0) {
            dingItemVO.additionalTypes.addAll(dingModel.additionalTypes);
        }

        return dingItemVO;
    }

    /**
     * Builds the content VO for a list row; the body is decrypted only when the encryption feature
     * is on and newDingTextType is "ciphertext" or empty.
     */
    private DingVO buildDingListContentVO(DingListInfo dingModel, DingListItemVO item) {
        // For example, with the feature on and newDingTextType null, the body is treated as
        // ciphertext; with "plaintext" or the feature off, it goes straight to the else branch.
        if (OpenEncryptModule.getInstance().isFeatureOpen() && (TextUtils.equals(dingModel.newDingTextType, "ciphertext")
                || TextUtils.isEmpty(dingModel.newDingTextType))) {
            DingVO dingListItemContentVO;
            try {
                // Text decryption is tried first, and a null return means a second, chat-keyed
                // decryption is needed.
                String decryptBodyText = DingEncryptHelper.decryptText(dingModel.newDingBody);
                if (decryptBodyText != null) {
                    dingListItemContentVO = buildDingContentVOImpl(dingModel.newDingBodyContentType, decryptBodyText, item);
                } else {
                    // The fallback expects a Base64 body without line wraps and decrypts it with
                    // the source's sourceId; a null source throws here and ends in the catch
                    // below.
                    byte[] data = Base64.decode(dingModel.newDingBody, Base64.NO_WRAP);
                    // A null result means this device cannot decrypt the body.
                    byte[] chatDecryptBody = DingEncryptHelper.decryptChat(dingModel.source.sourceId, data);
                    if (chatDecryptBody != null) {
                        decryptBodyText = new String(chatDecryptBody);
                        dingListItemContentVO = buildDingContentVOImpl(dingModel.newDingBodyContentType, decryptBodyText, item);
                    } else {
                        // 拿到密文不能解密，走附件样式
                        item.dingContentType = "attachment";
                        // A body that cannot be decrypted is shown as an attachment-style
                        // placeholder instead of the item being dropped.
                        dingListItemContentVO = buildDefalutDingContentVOImpl();
                    }
                }
            } catch (Exception e) {
                // Decoding, decryption or JSON errors from buildDingContentVOImpl all end here, so
                // in the encrypted path a bad body never removes the row.
                item.dingContentType = "attachment";
                dingListItemContentVO = buildDefalutDingContentVOImpl();
            }
            return dingListItemContentVO;
        } else {
            // In the unencrypted path any parse exception propagates, and parseDO2VO then skips
            // the whole item.
            return buildDingContentVOImpl(dingModel.newDingBodyContentType, dingModel.newDingBody, item);
        }
    }

    /**
     * Same decision as buildDingListContentVO, but for DingModel, which carries both a legacy body
     * and a new body.
     */
    public DingVO buildDingContentVO(DingModel dingModel, DingListItemVO item) {
        /**
         * 将传入的消息体解密。
         */
        if (!TextUtils.isEmpty(dingModel.newDingBody)) {
            // A non-empty new body takes precedence: its content type, body and text type are
            // copied over the legacy fields of both the item and the passed model, so the steps
            // below read only the legacy fields.
            item.dingContentType = dingModel.newDingBodyContentType;
            dingModel.bodyType = dingModel.newDingBodyContentType;
            dingModel.dingBody = dingModel.newDingBody;
            dingModel.textType = dingModel.newDingTextType;
        }

        // Same encryption rule as the list path: decrypt when the feature is on and textType is
        // "ciphertext" or empty.
        if (OpenEncryptModule.getInstance().isFeatureOpen()
                && (TextUtils.equals(dingModel.textType, "ciphertext") || TextUtils.isEmpty(dingModel.textType))) {
            DingVO contentVO;
            try {
                String decryptBodyText = DingEncryptHelper.decryptText(dingModel.dingBody);
                if (decryptBodyText != null) {
                    contentVO = buildDingContentVOImpl(dingModel.bodyType, decryptBodyText, item);
                } else {
                    // Chat-keyed fallback; if source is null the exception is caught and the
                    // attachment placeholder is used.
                    byte[] data = Base64.decode(dingModel.dingBody, Base64.NO_WRAP);
                    byte[] chatDecryptBody = DingEncryptHelper.decryptChat(dingModel.source.sourceId, data);
                    if (chatDecryptBody != null) {
                        decryptBodyText = new String(chatDecryptBody);
                        contentVO = buildDingContentVOImpl(dingModel.bodyType, decryptBodyText, item);
                    } else {
                        // 拿到密文不能解密，走附件样式
                        item.dingContentType = "attachment";
                        contentVO = buildDefalutDingContentVOImpl();
                    }
                }
            } catch (Exception e) {
                item.dingContentType = "attachment";
                contentVO = buildDefalutDingContentVOImpl();
            }
            return contentVO;
        } else {
            // Plaintext path; parse exceptions are not caught here and go to the caller of
            // buildDingItem.
            return buildDingContentVOImpl(dingModel.bodyType, dingModel.dingBody, item);
        }
    }

    /**
     * Placeholder content: an AttachmentDing whose text is the localized default-parse string,
     * used whenever a body cannot be decrypted or parsed.
     */
    private DingVO buildDefalutDingContentVOImpl() {
        String content = DinggovAppContext.getApplication().getString(R.string.ding_parse_default);
        AttachmentDing attachmentDing = new AttachmentDing();
        attachmentDing.text = content;
        return attachmentDing;
    }

    /**
     * Turns a decrypted JSON body into the DingVO subclass for bodyType; media ids are turned into
     * URLs and then given the item's request parameters.
     */
    private DingVO buildDingContentVOImpl(final String bodyType, final String dingBody, DingListItemVO item) {
        DingVO dingContentVO = null;
        // The body is parsed once up front, so a body that is not valid JSON throws here for every
        // type, before the per-type fallbacks.
        JSONObject jsonObject = JSON.parseObject(dingBody);
        // A null bodyType throws a NullPointerException from the switch on String, which callers
        // treat like any other parse failure.
        switch (bodyType) {
            case "text": {
                dingContentVO = new TextDing(jsonObject.getString("text"));
                break;
            }
            case "voice": {
                // The duration is read with getIntValue, which gives 0 when the key is missing.
                dingContentVO = new AudioDing(appendRequestParams(DingUtils.getMediaUrl(jsonObject.getString("mediaId")), item), jsonObject.getIntValue("duration"));
                break;
            }
            case "picture": {
                dingContentVO = new ImageDing(appendRequestParams(DingUtils.getMediaUrl(jsonObject.getString("mediaId")), item), jsonObject.getIntValue("width"), jsonObject.getIntValue("height"));
                ((ImageDing) dingContentVO).mediaId = jsonObject.getString("mediaId");
                // The linked message is fetched synchronously from sourceId and ext.msgId; a null
                // ext, a non-numeric msgId or a failed lookup leaves message unset and still
                // returns the image.
                try {
                    ((ImageDing) dingContentVO).message =
                            DingUtils.getMessageSync(item.sourceId, Long.parseLong(item.ext.msgId));
                } catch (Exception e) {
                }
                break;
            }
            // The empty block has no break, so "file" falls through and is built exactly like
            // "spaceFile".
            case "file": {
            }
            // fileSize is read as a long, and the icon is chosen from the file name.
            case "spaceFile": {
                dingContentVO = new FileDing(appendRequestParams(DingUtils.getMediaUrl(jsonObject.getString("mediaId")), item),
                        jsonObject.getString("fileName"),
                        jsonObject.getLongValue("fileSize"));
                // dentryId and spaceId are copied only when both are present; if either is empty,
                // both stay unset.
                if (!TextUtils.isEmpty(jsonObject.getString("dentryId")) && !TextUtils.isEmpty(jsonObject.getString("spaceId"))) {
                    ((FileDing) dingContentVO).dentryId = jsonObject.getString("dentryId");
                    ((FileDing) dingContentVO).spaceId = jsonObject.getString("spaceId");
                }
                ((FileDing) dingContentVO).iconPath = DingUtils.getFileIconUrl(((FileDing) dingContentVO).fileName);
                break;
            }
            case "video": {
                dingContentVO = new VideoDing(
                        appendRequestParams(DingUtils.getMediaUrl(jsonObject.getString("coverMediaId")), item),
                        appendRequestParams(DingUtils.getMediaUrl(jsonObject.getString("mediaId")), item),
                        jsonObject.getIntValue("width"),
                        jsonObject.getIntValue("height"),
                        jsonObject.getLongValue("duration"),
                        jsonObject.getLongValue("fileSize"));
                break;
            }
            // URL and attachment bodies are mapped whole onto their VO classes, and any mapping
            // error gives the placeholder.
            case "URL": {
                try {
                    dingContentVO = JSON.parseObject(dingBody, URLDing.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    dingContentVO = buildDefalutDingContentVOImpl();
                }
                break;
            }
            case "attachment": {
                try {
                    dingContentVO = JSON.parseObject(dingBody, AttachmentDing.class);
                    // Each attachment gets an icon from its file name; a body without an
                    // attachments list throws here and also ends in the placeholder.
                    for (DingAttachment dingAttachment : ((AttachmentDing) dingContentVO).attachments) {
                        dingAttachment.iconPath = DingUtils.getFileIconUrl(dingAttachment.fileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dingContentVO = buildDefalutDingContentVOImpl();
                }
                break;
            }
            // Unknown body types are not dropped: they show a localized text ding from the
            // message_low string.
            default: {
                dingContentVO = new TextDing(DinggovAppContext.getApplication().getString(R.string.message_low));
                break;
            }
        }
        return dingContentVO;
    }

    // 附近url后面追加参数
    private String appendRequestParams(String url, DingListItemVO item) {
        // Delegates to DingUtils with the item, so every media URL built in this class is
        // decorated in one place.
        return DingUtils.appendRequestParams(url, item);
    }

    /**
     * Requests the unread summary over HTTP and passes it to callBack; callBack always gets
     * exactly one onSuccess or onFailure.
     */
    protected void getUnReadCount(final BaseServiceCallBack<DingListUnReadModel> callBack) {
        // The base URL comes from the environment config entry picked by the type value passed to
        // getUrlByType.
        String ntyBaseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig()
                .getUrlByType(2);
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setBaseUrl(ntyBaseUrl)
                .setPath("/ding/load/unread.json");
        // Without a network service, the request is never sent and the caller gets a "-1" failure
        // at once.
        if (networkService != null) {
            networkService.sendAsync(builder.build(),
                    DingListUnReadModel.class,
                    new BaseServiceCallBack<DingListUnReadModel>() {
                        @Override
                        public void onSuccess(DingListUnReadModel result) {
                            handleModel(result);
                        }

                        @Override
                        public void onFailure(BaseErrorMessage error) {
                            handleError(error);
                        }

                        public void handleError(BaseErrorMessage error) {
                            GDLogUtil.error("DING",
                                    TAG,
                                    "getUnReadCount:" + error.errorCode + ", " + error.errorMsg);
                            callBack.onFailure(error);
                        }

                        public void handleModel(DingListUnReadModel model) {
                            // A null body counts as a failure with code "-1" instead of passing
                            // null to onSuccess.
                            if (model != null) {
                                callBack.onSuccess(model);
                            } else {
                                callBack.onFailure(new BaseErrorMessage("-1", "result is null"));
                            }
                        }
                    });
        } else {
            // Same "-1" code as the null-result case, so callers cannot tell the two apart by code
            // alone, only by message.
            callBack.onFailure(new BaseErrorMessage("-1", "networkService is null"));
        }
    }

    /**
     * Tears down the presenter: base cleanup first, then all pending list subscriptions are
     * cancelled, so no bindData or showError runs on a dead view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the composite is disposed, so any list load started later is disposed as soon
        // as it is added.
        compositeDisposable.dispose();
    }

    /**
     * Fetches one ding's details with a loading indicator; callBack is called only for a non-null
     * ding that is not withdrawn, and for errors, null results, withdrawn dings or a missing
     * service it is never called, and the user gets a toast instead.
     */
    public void getDingDetail(String dingId, final BaseServiceCallBack<DingModel> callBack) {
        if (getView() != null) {
            getView().showLoading();
        }
        DingInnerService dingInnerService = BundlePlatform.getService(DingInnerService.class);
        if (dingInnerService != null) {
            if (getView() != null) {
                getView().showLoading();
            }
            GDLogUtil.info("DING", TAG, "getDingDetail:" + dingId);
            // Every path in this callback ends in hideLoadingView, so the indicator is always
            // cleared.
            dingInnerService.queryDing(dingId, new BaseServiceCallBack<DingModel>() {
                @Override
                public void onSuccess(DingModel result) {
                    handleModel(result);
                }

                @Override
                public void onFailure(BaseErrorMessage error) {
                    handleError(error);
                }

                public void handleError(BaseErrorMessage error) {
                    GDLogUtil.error("TaurusIm",
                            TAG,
                            "getDingDetail:" + error.errorCode + "#" + error.errorMsg);
                    hideLoadingView(error.getErrorMsg());
                }

                public void handleModel(DingModel model) {
                    if (model != null) {
                        // 钉钉被撤回了
                        if ("withdrawn".equals(model.dingStatus)) {
                            // The application context is used for the toast, so it still shows
                            // when the view is gone.
                            Context context = DinggovAppContext.getApplication();
                            ToastUtil.show(context,
                                    0,
                                    context.getString(R.string.ding_attachent_withdrawn_tip));
                            hideLoadingView("");
                            return;
                        }
                        // The caller gets the model before loading is hidden; both steps run on
                        // whatever thread the service calls back on, and only the hiding is posted
                        // to the main thread.
                        callBack.onSuccess(model);
                        hideLoadingView("");
                    } else {
                        // A null model is shown as a service-unavailable toast.
                        hideLoadingView(DinggovAppContext.getApplication().getString(R.string.contact_service_not_avaliable));
                    }
                }

            });
        } else {
            // The missing-service case reuses the same message and the same hide path.
            hideLoadingView(DinggovAppContext.getApplication().getString(R.string.contact_service_not_avaliable));
        }
    }

    /**
     * Hides loading and shows an optional toast on the main thread; an empty errMsg means a silent
     * hide.
     */
    private void hideLoadingView(final String errMsg) {
        // Posting to the main handler lets service callbacks on any thread use this method.
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // If the view has detached by the time the runnable runs, neither the hide nor the
                // toast happens.
                if (getView() != null) {
                    getView().hideLoading();
                    /**
                     * 如果errMsg不为空的话，就toast出来
                     */
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtil.show(DinggovAppContext.getApplication(),
                                2,
                                errMsg);
                    }
                }
            }
        });
    }

}
