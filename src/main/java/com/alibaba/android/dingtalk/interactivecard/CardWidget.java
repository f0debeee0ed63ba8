/*
 * Binds one card instance to a mini widget container and drives it from the main thread. The
 * update methods resolve card info through the controller, record the current instance id, and
 * send widget info plus card JSON to the container, either at once or after a 100 ms debounce.
 * When no card info is available yet, the widget shows a loading view and arms a 5 s timeout; if
 * it fires, the card is removed from the controller's data source and an error view with retry is
 * shown. WidgetCallback receives the container's events, drops size and error views that belong to
 * other instances, and feeds data back to the controller. While CardLockRefreshManager reports the
 * card as locked, renders are skipped unless the payload asks to ignore the lock.
 */
package com.alibaba.android.dingtalk.interactivecard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.android.dingtalk.interactivecard.datacenter.CardLockRefreshManager;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.MiniWidgetUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.dingtalk.runtimebase.models.WidgetInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;

public class CardWidget {
    private static final String TAG = "CardWidget";
    protected String appId;

    /**
     * 当前的cardId
     */
    protected volatile long cardInstanceId;

    /**
     * Public and not assigned in this class; when set, the loading timeout removes the card by
     * this request instead of by id.
     */
    public CardRequestObject cardRequest;

    /**
     * Stays null until updateCard or updateParamById runs; updateCardInfo and updateCardInfoById
     * refuse to apply anything before then.
     */
    protected volatile CardWidgetParam widgetParam;

    private final IMiniWidget miniWidget;

    protected CardInfo cardInfo;

    private final CardController controller;

    /**
     * Defaults to true; dispatchData uses the debounced path only when this is true and the param
     * gray check is off.
     */
    protected boolean useV2 = true;

    /**
     * Bound to the main looper, so debounced updates and the loading timeout both reach the
     * container on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DELAYED_UPDATE) {
                handleDelayedUpdate();
            } else if (msg.what == MSG_LOADING_TIMEOUT) {
                // Reached only when showLoading armed the timer and applyCard did not cancel it
                // within LOADING_TIMEOUT_MS, meaning no card info arrived in time.
                CardTraceUtil.logCard(TAG, StringUtils.concat(new String[]{"[CardWidget.loadingTimeout]currentCardId=",
                        String.valueOf(cardInstanceId)}));
                //超时后移除卡片
                if (cardRequest != null) {
                    controller.dataSource.removeCardByRequest(cardRequest);
                } else {
                    // Id-based removal is the fallback when no request object is held, and each
                    // use is recorded with the monitor.
                    CardMonitor.getInstance().commitGetCardMethod("CardWidget-handleMessage");
                    controller.dataSource.removeCard(cardInstanceId);
                }
                //超时后显示重试页面
                miniWidget.showErrorView(null, true, widgetCallback);
            }
        }
    };

    /**
     * Immutable pair held in pendingUpdate until the debounce message delivers it.
     */
    static final class UpdateParam {

        public final WidgetInfo info;

        public final JSONObject data;

        public UpdateParam(WidgetInfo info, JSONObject data) {
            this.info = info;
            this.data = data;
        }
    }

    private static final int MSG_DELAYED_UPDATE = 0;

    private static final int MSG_LOADING_TIMEOUT = 1;

    private static final long UPDATE_DELAY_MS = 100;

    private CardController.CardCallbackListener callbackListener;

    /**
     * Each debounced dispatch replaces this and posts its own message. Example: calls at 0 ms and
     * 50 ms; the message at 100 ms applies the 50 ms data and clears the field, and the message at
     * 150 ms finds null and does nothing.
     */
    private volatile UpdateParam pendingUpdate = null;

    private static final long LOADING_TIMEOUT_MS = 5000; //5s

    /**
     * 会回调到CardController中的 CardEventListener
     *
     * 相当于CardController中的 CardEventListener 的代理
     */
    private final WidgetCallback widgetCallback;

    /**
     * Registered on the container as its callback, and also passed as the click listener of the
     * retry button on error views.
     */
    class WidgetCallback implements IMiniWidget.ICallback, View.OnClickListener {

        final CardController.CardEventListener eventListener;

        WidgetCallback(CardController.CardEventListener eventListener) {
            this.eventListener = eventListener;
        }

        /**
         * Progress and finish events are ignored.
         */
        @Override
        public void onProcess(int progress) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSizeChange(String uniqueId, final float width, final float height) {
            if (eventListener != null) {
                // 只处理当前卡片的尺寸变化
                Long instanceId = controller.getCardInstanceId(uniqueId);
                if (instanceId == null || instanceId.longValue() != cardInstanceId) {
                    return;
                }
                // Posted to the main looper, so the listener always receives size changes on the
                // main thread, whatever thread this callback runs on.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onSizeChanged(width, height);
                    }
                });
            }
        }

        /**
         * 错误页的重试点击
         */
        @Override
        public void onClick(View v) {
            // Retry does no reloading here; it relies entirely on the event listener's onReady.
            if (eventListener != null) {
                eventListener.onReady();
            }
        }

        /**
         * @param uniqueId uniqueId
         * @param jsonObject 回调数据
         */
        @Override
        public void onCallbackData(String uniqueId, JSONObject jsonObject) {
            // The controller is updated before the optional re-render below, which reads card info
            // back from the controller.
            controller.updateCardData(uniqueId, jsonObject);
            if (CardGrayUtil.isParamEnabled(widgetParam) && jsonObject != null) {
                try {
                    // Re-renders only when the payload carries localData and ignoreRender is
                    // missing or 0, since getIntValue yields 0 for a missing key; {"localData":…,
                    // "ignoreRender":1} skips the render.
                    if (jsonObject.containsKey("localData") && jsonObject.getIntValue("ignoreRender") == 0) {
                        // Looks up info by uniqueId first, then falls back to the info stored by
                        // init or applyCard; a null result is only logged.
                        CardInfo data = controller.getCardInfoByUniqueId(uniqueId);
                        if (data == null) {
                            data = cardInfo;
                        }

                        if (data == null) {
                            CardTraceUtil.logCard(TAG, "[onCallbackData]cardInfo=null stack=", Log.getStackTraceString(new Throwable()));
                        }

                        // With the animation gray switch on, the lock decides whether to render:
                        // ignoreLock forces a render flagged with lockUpdate, and otherwise an
                        // active lock skips it. With the switch off, the widget always renders.
                        if (CardGrayUtil.isAnimEnabled()) {
                            if (jsonObject.getBooleanValue("ignoreLock")) {
                                JSONObject card = MiniWidgetUtil.buildCardJson(data, widgetParam);
                                if (card != null) {
                                    // buildCardJson may return null, so the flag is set only on a
                                    // real object.
                                    card.put("lockUpdate", true);
                                }
                                miniWidget.update(MiniWidgetUtil.buildWidgetInfo(data, widgetParam), card);
                                CardTraceUtil.logCard(TAG, "onCallbackData ignore lock, unique id:", uniqueId, ", card id:", String.valueOf(cardInstanceId));
                            } else {
                                if (CardLockRefreshManager.getInstance().isLocked(cardInstanceId)) {
                                    CardTraceUtil.logCard(TAG, "onCallbackData not refresh, unique id:", uniqueId, ", card id:", String.valueOf(cardInstanceId));
                                } else {
                                    miniWidget.update(MiniWidgetUtil.buildWidgetInfo(data, widgetParam), MiniWidgetUtil.buildCardJson(data, widgetParam));
                                }
                            }
                        } else {
                            miniWidget.update(MiniWidgetUtil.buildWidgetInfo(data, widgetParam), MiniWidgetUtil.buildCardJson(data, widgetParam));
                        }
                    }
                } catch (Exception e) {
                    CardTraceUtil.logCard(TAG, "[onCallbackData]render error, unique id:", uniqueId, " stack=", Log.getStackTraceString(e));
                }
            }

            // Runs even when the re-render above threw, because any exception there is caught and logged.
            if (callbackListener != null) {
                callbackListener.onCallback(uniqueId, jsonObject);
            }
        }

        /**
         * 加载卡片数据异常时回调
         * @param uniqueId uniqueId
         * @param code 错误码
         * @param msg 错误描述
         * @param canRetry 是否展示重试
         */
        @Override
        public void onException(String uniqueId, int code, String msg, boolean canRetry) {
            CardTraceUtil.logCard(TAG, "[WidgetCallback.onException]uniqueId=", uniqueId, " code=", String.valueOf(code), " msg=",
                msg, " canRetry=", String.valueOf(canRetry));

            //显示错误
            Long instanceId = controller.getCardInstanceId(uniqueId);
            // The error view is shown only for the current instance, and the retry listener is
            // passed only when canRetry is true.
            if (instanceId != null && instanceId.longValue() == cardInstanceId) {
                // 当且仅当可重试时，给重试操作
                miniWidget.showErrorView(null, canRetry, canRetry ? WidgetCallback.this : null);
            }

            //外抛给业务
            if (eventListener != null) {
                // The event listener receives every error, including those for unique ids that do
                // not match the current instance.
                eventListener.onError(uniqueId, code, msg, canRetry);
            }
        }

        @Override
        public void onNewFormatData(long firstId, long secondId, JSONObject data, int flag) {
            // Forwarded to the controller's data-center update without any check of the current
            // instance.
            controller.updateCardDataInDataCenter(firstId, secondId, data, flag);

        }

    }

    /**
     * 展示loading时的超时机制
     */
    void showLoading() {
        // Clearing a pending timeout first means repeated calls restart the 5 s window instead of
        // stacking several timeout messages.
        handler.removeMessages(MSG_LOADING_TIMEOUT);

        //显示loading
        miniWidget.showLoadingView();

        //开始计时
        handler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_TIMEOUT_MS);
    }

    /**
     * 初始化小程序容器
     * @param cardInfo 卡片信息
     * @param widgetParam 卡片参数
     */
    void init(CardInfo cardInfo, CardWidgetParam widgetParam) {
        // Sets only appId and cardInfo; cardInstanceId and widgetParam are assigned later by the
        // update methods. A null cardInfo is logged but still passed to the builders.
        this.appId = widgetParam.appId;
        this.cardInfo = cardInfo;
        if (cardInfo == null) {
            CardTraceUtil.logCard(TAG, "[init.cardInfo]cardInfo=null, param=" + widgetParam);
        }

        miniWidget.init(
                MiniWidgetUtil.buildWidgetInfo(cardInfo, widgetParam),
                MiniWidgetUtil.buildCardJson(cardInfo, widgetParam));
    }

    /**
     * @deprecated {@link #updateCard(CardRequestObject, CardWidgetParam)} 取而代之
     */
    @Deprecated
    public void updateParamById(long cardInstanceId, CardWidgetParam widgetParam) {
        // uniqueId is required because applyCard registers the request with the controller under
        // it.
        if (widgetParam == null || widgetParam.uniqueId == null) {
            throw new NullPointerException("param is null or uniqueId is null");
        }
        CardMonitor.getInstance().commitGetCardMethod("CardWidget-update-param");

        this.widgetParam = widgetParam;

        // The request is built from the id alone with empty extra fields, and no card info is
        // passed, so applyCard resolves it from the controller.
        CardRequestObject request = CardRequestObject.createObject(cardInstanceId, "", "");
        applyCard(request, widgetParam, null);
    }

    public void updateCard(CardRequestObject request, CardWidgetParam widgetParam) {
        if (widgetParam == null || widgetParam.uniqueId == null) {
            throw new NullPointerException("param is null or uniqueId is null");
        }
        this.widgetParam = widgetParam;

        // The controller's cached info wins over info carried in the request; if both are null,
        // applyCard asks the controller once more and otherwise shows loading.
        CardInfo cachedCardInfo = controller.getCardInfoByRequest(request);
        applyCard(request, widgetParam, cachedCardInfo == null ? request.mCardInfo : cachedCardInfo);
    }

    public void updateCardInfo(CardRequestObject request, CardInfo cardInfo) {
        if (cardInfo == null) {
            throw new NullPointerException("cardInfo is null");
        }
        // Requires a prior updateCard or updateParamById. Without one, debug builds throw and
        // release builds log and drop the update.
        if (widgetParam == null) {
            CardTraceUtil.logCard(TAG, "[updateCard]cardId=", String.valueOf(request.cardInstanceId), " mWidgetParam=null");
            if (CardTraceUtil.isDebugMode()) {
                throw new RuntimeException("mWidgetParam is null");
            }
            return;
        }
        applyCard(request, widgetParam, cardInfo);
    }

    /**
     * @deprecated {@link #updateCardInfo(CardRequestObject, CardInfo)} 取而代之
     */
    @Deprecated
    public void updateCardInfoById(long cardInstanceId, CardInfo cardInfo) {
        if (cardInfo == null) {
            throw new NullPointerException("cardInfo is null");
        }
        CardMonitor.getInstance().commitGetCardMethod("CardWidget-update-cardInfo");

        // A local copy of the volatile field, so the null check and applyCard see the same value.
        CardWidgetParam widgetParam = this.widgetParam;

        if (widgetParam == null) {
            CardTraceUtil.logCard(TAG, "[updateCard]cardId=", String.valueOf(cardInstanceId), " mWidgetParam=null");
            if (CardTraceUtil.isDebugMode()) {
                throw new RuntimeException("mWidgetParam is null");
            }
            return;
        }

        CardRequestObject request = CardRequestObject.createObject(cardInstanceId, "", "");
        applyCard(request, widgetParam, cardInfo);
    }

    /**
     * Shared by all update methods. Order matters: the instance id is stored first so that later
     * callbacks, the lock check and the delayed update all refer to the new card; then the request
     * is registered and the info resolved.
     */
    private void applyCard (CardRequestObject request, CardWidgetParam widgetParam, CardInfo card) {
        if (request == null) {
            return;
        }
        long cardId = request.cardInstanceId;

        if (CardTraceUtil.isDebugMode()) {
            CardTraceUtil.logCard(TAG, "[updateCard]cardId=", String.valueOf(cardId),
                    " param.uniqueId=", widgetParam.uniqueId, " param.appId=", widgetParam.appId);
        }

        cardInstanceId = cardId;

        // Registered before the info lookup below, which queries the controller with the same
        // request.
        controller.putCardRequest(widgetParam.uniqueId, request);
        CardInfo info = card != null ? card : controller.getCardInfoByRequest(request);

        cardInfo = info;
        if (info != null) {
            CardTraceUtil.logCard(TAG, "[update.cardInfo]cardId=", String.valueOf(info.getCardId()), " info.appId=",
                    info.getAppId(widgetParam.widgetKey), " info.widgetName=", info.getWidgetName(widgetParam.widgetKey));
            //有卡片信息时，移除loading超时
            handler.removeMessages(MSG_LOADING_TIMEOUT);

            //卡片容器更新
            dispatchData(
                    MiniWidgetUtil.buildWidgetInfo(info, widgetParam),
                    MiniWidgetUtil.buildCardJson(info, widgetParam));
        } else {
            // No info: the container gets widget info built without a card and null data, then
            // loading starts with its timeout.
            CardTraceUtil.logCard(TAG, "[update.cardInfo]cardInfo=null cardId=", String.valueOf(cardId), ",stack=", Log.getStackTraceString(new Throwable()));

            //没有卡片信息时，显示loading并开始超时计时
            dispatchData(MiniWidgetUtil.buildWidgetInfo(null, widgetParam), null);
            showLoading();
        }
    }

    public long getCardInstanceId() {
        return cardInstanceId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 获取小程序容器的view
     */
    public View getView() {
        return miniWidget.getView();
    }

    /**
     * 判断是否是兜底容器
     */
    public boolean isFallback() {
        // Tolerates a null container and reports a fallback only when the container's state is
        // FALLBACK.
        return miniWidget != null && miniWidget.getState() == IMiniWidget.STATE.FALLBACK;
    }

    private void dispatchData(WidgetInfo widgetInfo, JSONObject jsonObject) {
        // On the debounced path, the lock is checked when the message is delivered, not when the
        // data is dispatched; the immediate path checks it now.
        if (useV2 && !CardGrayUtil.isParamEnabled(widgetParam)) {
            // v1 延迟100ms更新，期间只保留最后一次
            pendingUpdate = new UpdateParam(widgetInfo, jsonObject);
            handler.sendEmptyMessageDelayed(MSG_DELAYED_UPDATE, UPDATE_DELAY_MS);
        } else {
            if (CardLockRefreshManager.getInstance().isLocked(cardInstanceId)) {
                CardTraceUtil.logCard(TAG, "v2 onCallbackData not refresh, card id:", String.valueOf(cardInstanceId));
            } else {
                miniWidget.update(widgetInfo, jsonObject);
            }
        }
    }

    /**
     * Reads and clears the buffer in one step, so only the first message of a burst applies data
     * and the rest return early.
     */
    private void handleDelayedUpdate() {
        UpdateParam param = pendingUpdate;
        pendingUpdate = null;
        if (param == null) {
            return;
        }
        if (CardLockRefreshManager.getInstance().isLocked(cardInstanceId)) {
            CardTraceUtil.logCard(TAG, "v1 onCallbackData not refresh, card id:", String.valueOf(cardInstanceId));
        } else {
            miniWidget.update(param.info, param.data);
        }
    }

    /**
     * Removing both messages keeps the timeout from removing the card or showing an error, and
     * keeps buffered data from reaching a destroyed container.
     */
    protected void destroy() {
        if (miniWidget != null) {
            miniWidget.destroy();
        }
        handler.removeMessages(MSG_LOADING_TIMEOUT);
        handler.removeMessages(MSG_DELAYED_UPDATE);
        pendingUpdate = null;
    }

    public void setCallbackListener(CardController.CardCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * The callback is attached at construction, so container events reach WidgetCallback even
     * before init runs.
     */
    CardWidget(IMiniWidget miniWidget, CardController controller, CardController.CardEventListener eventListener) {
        this.controller = controller;

        this.miniWidget = miniWidget;
        widgetCallback = new WidgetCallback(eventListener);

        this.miniWidget.setCallback(widgetCallback);
    }

}
