/*
 * Keeps one registry entry per bizType; each entry creates CardWidget views for card instances and
 * keeps them in sync with a CardDataSource, the DataCenter singleton unless setDataSource replaces
 * it. createCardByRequest records every request under its instance id and the caller's uniqueId,
 * maps each child of an aggregation request to its parent, builds the widget and adds it to the
 * live set. The data source pushes changes through changeListener, which maps each changed card id
 * to a tracked request and passes the fresh CardInfo to every widget bound to that instance id. An
 * aggregated child's id is sent to its parent's instance id instead. disposeAllCards and
 * destroyController undo this tracking; all maps and the widget set are backed by
 * ConcurrentHashMap.
 */
package com.alibaba.android.dingtalk.interactivecard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.alibaba.android.dingtalk.interactivecard.datacenter.CardLockRefreshManager;
import com.alibaba.android.dingtalk.interactivecard.datacenter.DataCenter;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.AggregationCardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CardController {
    private static final String TAG = "CardController";
    /**
     * One controller per bizType, shared across the process; getInstance fills it and
     * destroyController removes entries.
     */
    private static final ConcurrentHashMap<String, CardController> CONTROLLERS = new ConcurrentHashMap<>();
    private final String bizType;
    /**
     * Package-visible and replaceable through setDataSource, which moves changeListener to the new
     * source.
     */
    CardDataSource dataSource;
    /**
     * Copied into each new widget's useV2 flag at creation, so calling setEnabled later leaves
     * existing widgets as they are.
     */
    private boolean enabled = true;
    /**
     * Keyed by each request's cardInstanceId; an aggregation request is stored here under its own
     * instance id as well.
     */
    private final Map<Long, CardRequestObject> cardRequests = new ConcurrentHashMap();
    /**
     * Maps each child card id of an aggregation request to the whole aggregation, so a change to
     * any child becomes a refresh of the parent's instance.
     */
    private final Map<Long, AggregationCardRequestObject> aggregationRequests = new ConcurrentHashMap();
    /**
     * Every widget created and not yet disposed; iterating this ConcurrentHashMap-backed set while
     * another thread adds to it does not throw ConcurrentModificationException.
     */
    private final Set<CardWidget> widgets = Collections.newSetFromMap(new ConcurrentHashMap());
    /**
     * Keyed by CardWidgetParam.uniqueId; a second widget with the same uniqueId replaces the
     * earlier request here.
     */
    private final Map<String, CardRequestObject> requestsByUniqueId = new ConcurrentHashMap();
    private final CardChangeListenerV2 changeListener = new CardChangeListenerV2() {
        @Override
        public void onCardListChanged(List<CardInfo> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            // Both arrays are keyed by the instance id a widget is bound to, which for an
            // aggregated child is the parent's id, not the changed card's own id.
            LongSparseArray infoById = new LongSparseArray();
            LongSparseArray requestById = new LongSparseArray();
            for (CardInfo cardInfo : list) {
                if (cardInfo != null) {
                    long cardId = cardInfo.getCardId();
                    AggregationCardRequestObject aggregationCardRequestObject = (AggregationCardRequestObject)
                            aggregationRequests.get(Long.valueOf(cardId));
                    if (aggregationCardRequestObject != null) {
                        long instanceId = aggregationCardRequestObject.cardInstanceId;
                        // Several children of one aggregation can change in the same batch, so the
                        // parent's merged info is fetched once; for example, if children 11 and 12
                        // of parent 10 both change, the first fills slot 10 and the second skips
                        // the fetch.
                        if (infoById.indexOfKey(instanceId) < 0) {
                            infoById.put(instanceId, dataSource.getCardInfoByRequest(
                                    aggregationCardRequestObject));
                        }
                        requestById.put(instanceId, aggregationCardRequestObject
                                .getCardRequestObject(instanceId));
                    } else if (cardRequests.containsKey(Long.valueOf(cardId))) {
                        infoById.put(cardId, cardInfo);
                        requestById.put(cardId, cardRequests.get(Long.valueOf(cardId)));
                    }
                }
            }
            // Widgets whose instance id had no change in this batch are not touched.
            for (CardWidget cardWidget : widgets) {
                CardInfo widgetCardInfo = (CardInfo) infoById.get(cardWidget.cardInstanceId);
                if (widgetCardInfo != null) {
                    // This gray switch chooses between request-based and id-based updates;
                    // getCardInfo, updateCardData and onCardChanged check the same switch.
                    if (CardGrayUtil.isGetCardNewApiEnabled()) {
                        cardWidget.updateCardInfo((CardRequestObject)
                                requestById.get(cardWidget.cardInstanceId), widgetCardInfo);
                    } else {
                        cardWidget.updateCardInfoById(cardWidget.cardInstanceId, widgetCardInfo);
                    }
                }
            }
        }

        @Override
        public void onCardChanged(CardInfo cardInfo) {
            if (cardInfo == null) {
                return;
            }
            long cardId = cardInfo.getCardId();
            AggregationCardRequestObject aggregationCardRequestObject = (AggregationCardRequestObject)
                    aggregationRequests.get(Long.valueOf(cardId));
            CardRequestObject cardRequestObject = null;
            // An aggregated child's change becomes a refresh of its parent: the parent's merged
            // info replaces the pushed info, and cardId switches to the parent's instance id so
            // the loop below targets the parent's widgets.
            if (aggregationCardRequestObject != null) {
                long instanceId = aggregationCardRequestObject.cardInstanceId;
                cardInfo = dataSource.getCardInfoByRequest(aggregationCardRequestObject);
                // If the data source has no merged info for the parent yet, nothing is sent to any
                // widget.
                if (cardInfo == null) {
                    return;
                }
                cardRequestObject = aggregationCardRequestObject.getCardRequestObject(instanceId);
                cardId = instanceId;
            } else if (!cardRequests.containsKey(Long.valueOf(cardId))) {
                return;
            }
            // For a direct card the request is looked up by id here; the aggregation branch has
            // already resolved it from the parent.
            if (cardRequestObject == null) {
                cardRequestObject = cardRequests.get(Long.valueOf(cardId));
            }
            CardTraceUtil.logCard(CardController.TAG, "[onCardListChanged]cardInfo=",
                    cardInfo.toString());
            for (CardWidget cardWidget : widgets) {
                // Every widget bound to this instance id is updated, so two widgets showing the
                // same card both refresh.
                if (cardWidget.cardInstanceId == cardId) {
                    if (CardGrayUtil.isGetCardNewApiEnabled()) {
                        cardWidget.updateCardInfo(cardRequestObject, cardInfo);
                    } else {
                        cardWidget.updateCardInfoById(cardId, cardInfo);
                    }
                }
            }
        }
    };

    public interface CardCallbackListener {
        void onCallback(String action, JSONObject data);
    }

    public interface CardEventListener {
        void onError(String error, int code, String message, boolean fatal);

        void onReady();

        void onSizeChanged(float width, float height);
    }

    /**
     * Re-initialises the DataCenter and re-registers the trace force-refresh listener; the
     * registered controllers and their maps stay as they are.
     */
    public static void releaseAll() {
        DataCenter.getInstance().init();
        CardTraceUtil.registerForceRefreshListener();
    }

    public static CardController getInstance(String bizType) {
        if (TextUtils.isEmpty(bizType)) {
            throw new IllegalArgumentException("bizType is null or empty");
        }
        CardController cardController = CONTROLLERS.get(bizType);
        if (cardController == null) {
            CardTraceUtil.logCard(TAG, "create CardController. bizType=", bizType);
            cardController = new CardController(bizType);
            // putIfAbsent settles a race between two threads creating the same bizType: the losing
            // thread's new controller is dropped and the registered one is returned.
            CardController existing = CONTROLLERS.putIfAbsent(bizType, cardController);
            return existing != null ? existing : cardController;
        }
        return cardController;
    }

    /**
     * The listener is registered in the constructor, so the controller gets updates from the data
     * source as soon as it exists.
     */
    private CardController(String bizType) {
        this.bizType = bizType;
        dataSource = DataCenter.getInstance();
        dataSource.addChangeListener(changeListener);
    }

    /**
     * Records a monitor hit for this path, then reads either through the request tracked for
     * cardId or by the raw id, depending on the gray switch.
     */
    @Deprecated
    protected CardInfo getCardInfo(long cardId) {
        CardMonitor.getInstance().commitGetCardMethod("CardController-getCardInfo");
        if (CardGrayUtil.isGetCardNewApiEnabled()) {
            return this.dataSource.getCardInfoByRequest(this.cardRequests.get(Long.valueOf(cardId)));
        }
        return this.dataSource.getCardInfo(cardId);
    }

    protected CardInfo getCardInfoByRequest(CardRequestObject cardRequestObject) {
        return this.dataSource.getCardInfoByRequest(cardRequestObject);
    }

    /**
     * Moves changeListener from the old source to the new one; requests and widgets already
     * tracked are kept and are not reloaded from the new source.
     */
    public void setDataSource(CardDataSource cardDataSource) {
        this.dataSource.removeChangeListener(this.changeListener);
        this.dataSource = cardDataSource;
        this.dataSource.addChangeListener(this.changeListener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A later call with the same instance id or uniqueId overwrites the earlier entry in the
     * matching map.
     */
    protected void putCardRequest(String uniqueId, CardRequestObject cardRequestObject) {
        this.cardRequests.put(Long.valueOf(cardRequestObject.cardInstanceId), cardRequestObject);
        this.requestsByUniqueId.put(uniqueId, cardRequestObject);
    }

    /**
     * Writes go through the request registered under uniqueId; an unknown uniqueId is logged
     * together with the current map, and the data is dropped.
     */
    protected void updateCardData(String uniqueId, JSONObject data) {
        CardRequestObject cardRequestObject = this.requestsByUniqueId.get(uniqueId);
        if (cardRequestObject == null) {
            CardTraceUtil.logCard(TAG, StringUtils.concat("[updateCardData]cardId=null", " uniqueId=",
                    uniqueId, " map=", this.requestsByUniqueId.toString()));
        } else if (CardGrayUtil.isGetCardNewApiEnabled()) {
            this.dataSource.updateCardDataByRequest(cardRequestObject, data);
        } else {
            this.dataSource.updateCardData(cardRequestObject.cardInstanceId, data);
        }
    }

    /**
     * Only DataCenter can store format data; with any other data source this call does nothing.
     */
    protected void updateCardDataInDataCenter(long cardId, long cardVersion, JSONObject formatData,
                                              int formatStatus) {
        CardDataSource cardDataSource = this.dataSource;
        if (cardDataSource instanceof DataCenter) {
            ((DataCenter) cardDataSource).saveFormatData(cardId, cardVersion, formatData, formatStatus);
        }
    }

    /**
     * If the request's instance id is also a child of an aggregation, the aggregation's merged
     * info is returned in place of the card's own info.
     */
    CardInfo getCardInfoByUniqueId(String uniqueId) {
        CardRequestObject cardRequestObject = this.requestsByUniqueId.get(uniqueId);
        if (cardRequestObject == null) {
            CardTraceUtil.logCard(TAG, StringUtils.concat("[getCardInfoFromUniqueId]cardId=null",
                    " uniqueId=", uniqueId, " map=", this.requestsByUniqueId.toString()));
            return null;
        }
        AggregationCardRequestObject aggregationCardRequestObject =
                this.aggregationRequests.get(Long.valueOf(cardRequestObject.cardInstanceId));
        return aggregationCardRequestObject != null ? this.dataSource.getCardInfoByRequest
                (aggregationCardRequestObject) : this.dataSource.getCardInfoByRequest(cardRequestObject);
    }

    /**
     * Returns a boxed Long so that an unknown uniqueId gives null rather than a sentinel id.
     */
    Long getCardInstanceId(String uniqueId) {
        CardRequestObject cardRequestObject = this.requestsByUniqueId.get(uniqueId);
        if (cardRequestObject != null) {
            return Long.valueOf(cardRequestObject.cardInstanceId);
        }
        return null;
    }

    /**
     * Wraps a bare instance id in a new CardRequestObject, with only cardInstanceId set here, and
     * passes it to createCardByRequest.
     */
    public CardWidget createCard(Context context, long cardInstanceId, CardWidgetParam cardWidgetParam,
                                 CardEventListener cardEventListener) {
        CardMonitor.getInstance().commitGetCardMethod("CardController-createCard");
        CardRequestObject cardRequestObject = new CardRequestObject();
        cardRequestObject.cardInstanceId = cardInstanceId;
        return createCardByRequest(context, cardRequestObject, cardWidgetParam, cardEventListener);
    }

    public CardWidget createCardByRequest(Context context, CardRequestObject cardRequestObject,
                                          CardWidgetParam cardWidgetParam,
                                          CardEventListener cardEventListener) {
        // These checks fail before anything is recorded, so an invalid call leaves all maps
        // unchanged.
        Preconditions.checkNotNull(context, "context is null");
        Preconditions.checkNotNull(cardRequestObject, "reqObject is null");
        Preconditions.checkNotNull(cardWidgetParam, "cardWidgetParam is null");
        Preconditions.checkArgument(cardWidgetParam.uniqueId != null,
                "cardWidgetParam's uniqueId is null");
        CardTraceUtil.logCard(TAG, "[createCard]reqObject=", cardRequestObject.toString(),
                " cardWidgetParam=", cardWidgetParam.toString());
        // The request is registered before the widget exists, so if creation fails it stays in
        // cardRequests and requestsByUniqueId.
        putCardRequest(cardWidgetParam.uniqueId, cardRequestObject);
        if (cardRequestObject instanceof AggregationCardRequestObject) {
            AggregationCardRequestObject aggregationCardRequestObject =
                    (AggregationCardRequestObject) cardRequestObject;
            if (aggregationCardRequestObject.cardRequestObjectList != null) {
                // Each non-null child id maps to the whole aggregation; for example, children 11
                // and 12 of aggregation 10 give the entries 11→10 and 12→10. A child id claimed by
                // two aggregations keeps the later one.
                for (CardRequestObject childRequestObject :
                        aggregationCardRequestObject.cardRequestObjectList) {
                    if (childRequestObject != null) {
                        this.aggregationRequests.put(childRequestObject.cardInstanceId,
                                aggregationCardRequestObject);
                    }
                }
            }
        }
        // If the data source has nothing yet, the info carried on the request itself (mCardInfo)
        // is used; if that is also null, the widget starts in its loading state.
        CardInfo cardInfoByRequest = this.dataSource.getCardInfoByRequest(cardRequestObject);
        if (cardInfoByRequest != null) {
            CardTraceUtil.logCard(TAG, "[createCard.cardInfo]cardId=",
                    String.valueOf(cardInfoByRequest.getCardId()),
                    " info.appId=", cardInfoByRequest.getAppId(cardRequestObject.platform),
                    " info.widgetName=", cardInfoByRequest.getWidgetName(cardRequestObject.platform));
        } else {
            CardTraceUtil.logCard(TAG, "[createCard.cardInfo]cardInfo=null");
            cardInfoByRequest = cardRequestObject.mCardInfo;
        }
        CardWidget createWidget = createWidget(context, cardInfoByRequest, cardWidgetParam,
                cardEventListener);
        // When the runtime gives no mini widget, an alarm is raised and null is returned; no
        // widget is added to the set.
        if (createWidget == null) {
            reportCreateFailure(cardRequestObject.cardInstanceId, cardWidgetParam);
            return null;
        }
        createWidget.cardRequest = cardRequestObject;
        createWidget.cardInstanceId = cardRequestObject.cardInstanceId;
        createWidget.widgetParam = cardWidgetParam;
        // useV2 takes the value of enabled at this moment only.
        createWidget.useV2 = this.enabled;
        this.widgets.add(createWidget);
        return createWidget;
    }

    private CardWidget createWidget(Context context, CardInfo cardInfo,
                                    CardWidgetParam cardWidgetParam,
                                    CardEventListener cardEventListener) {
        IMiniWidget miniWidgetInstance;
        // A param that passes the gray check asks the runtime for "dx" render mode through the
        // Bundle; otherwise the plain factory call is used.
        if (CardGrayUtil.isParamEnabled(cardWidgetParam)) {
            Bundle bundle = new Bundle();
            bundle.putString("renderMode", "dx");
            miniWidgetInstance =
                    LightAppRuntimeReverseInterface.getInterfaceImpl().getMiniWidgetInstance
                            (context, bundle);
        } else {
            miniWidgetInstance =
                    LightAppRuntimeReverseInterface.getInterfaceImpl().getMiniWidgetInstance
                            (context);
        }
        if (miniWidgetInstance == null) {
            return null;
        }
        CardWidget cardWidget = new CardWidget(miniWidgetInstance, this, cardEventListener);
        // Without info the widget is still initialised, with null, and shown as loading;
        // changeListener later supplies info for its instance id.
        if (cardInfo != null) {
            cardWidget.init(cardInfo, cardWidgetParam);
        } else {
            cardWidget.init((CardInfo) null, cardWidgetParam);
            cardWidget.showLoading();
        }
        return cardWidget;
    }

    /**
     * Sends one analytics alarm carrying the card id, width, height and uniqueId as string values,
     * under MODULE_NAME and ERROR_CREATE_CARD.
     */
    private void reportCreateFailure(long cardId, CardWidgetParam cardWidgetParam) {
        WKAlarm alarm = new WKAlarm();
        HashMap hashMap = new HashMap(8);
        hashMap.put("cardId", String.valueOf(cardId));
        hashMap.put("width", String.valueOf(cardWidgetParam.width));
        hashMap.put("height", String.valueOf(cardWidgetParam.height));
        hashMap.put("uniqueId", cardWidgetParam.uniqueId);
        alarm.params = hashMap;
        alarm.module = CardConstant.MODULE_NAME;
        alarm.code = CardConstant.ERROR_CREATE_CARD;
        alarm.message = "CardController创建卡片失败";
        AnalyticsService.getInstance().alarm(alarm);
    }

    /**
     * The controller is removed from the registry before it is disposed, so a getInstance call for
     * the same bizType made meanwhile builds a fresh controller.
     */
    public static void destroyController(String bizType) {
        if (TextUtils.isEmpty(bizType)) {
            throw new IllegalArgumentException("bizType is null or empty");
        }
        CardController controller = CONTROLLERS.remove(bizType);
        if (controller != null) {
            controller.disposeAllCards();
        }
    }

    public void disposeAllCards() {
        CardTraceUtil.logCard(TAG, "[disposeAllCard] bizType=", this.bizType);
        // Once the listener is detached, later change callbacks from the data source no longer
        // reach this controller or its widgets.
        this.dataSource.removeChangeListener(this.changeListener);
        this.dataSource.removeCards(new ArrayList(this.cardRequests.keySet()));
        // Child ids of aggregations are removed from the data source too, not only the ids tracked
        // in cardRequests.
        this.dataSource.removeCards(new ArrayList(this.aggregationRequests.keySet()));
        for (CardWidget cardWidget : this.widgets) {
            cardWidget.destroy();
        }
        // Local data removal runs only under the anim gray switch and only for ids in
        // cardRequests, so it must come before cardRequests is cleared below; each id logs, for
        // example, "[cardId, 42 remove status: success]".
        if (CardGrayUtil.isAnimEnabled()) {
            DDStringBuilder dDStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            dDStringBuilder.append("remove local data: ");
            for (Long l : this.cardRequests.keySet()) {
                String removeLocalData = DataCenter.getInstance().removeLocalData(ConvertVoUtil.convertLong(l));
                dDStringBuilder.append("[cardId, ").append(l).append(" remove status: ").append
                        (removeLocalData != null ? "success]" : "fail]");
            }
            CardTraceUtil.logCard(TAG, dDStringBuilder.toString());
        }
        // The controller stays registered after clearing, and its listener stays detached unless
        // setDataSource attaches it again.
        this.cardRequests.clear();
        this.aggregationRequests.clear();
        this.requestsByUniqueId.clear();
        this.widgets.clear();
    }

    /**
     * Reads the DataCenter singleton's own initialized flag; no controller is consulted.
     */
    public static boolean isDataCenterReady() {
        return DataCenter.getInstance().isInitialized();
    }

    /**
     * Clears the DataCenter and the lock refresh manager, but leaves the registry and each
     * controller's tracked requests and widgets in place.
     */
    public static void shutdown() {
        DataCenter.getInstance().clear();
        CardLockRefreshManager.getInstance().clear();
    }

    /**
     * Always goes to the DataCenter singleton, even for a controller whose data source was
     * replaced through setDataSource.
     */
    public static void loadCards(List<CardRequestObject> list, CardLoadListener cardLoadListener) {
        DataCenter.getInstance().loadCards(list, cardLoadListener);
    }
}
