/*
 * Singleton card data hub. init builds a local repository backed by a DB data source, a remote
 * repository built on that local one, a request map and an LRU cache of per-card local state
 * strings. Reads return the in-memory copy at once; when it is missing, empty or behind its
 * version they query the DB asynchronously and then the server, and results reach callers through
 * ListenerWrapper objects registered on the local repository. Interactions parsed from JSON are
 * sent to the server from the main thread, with toasts and status entries written into the cache.
 * refreshingIds marks every id sent to the server and stops duplicate update-strategy fetches; the
 * methods that call checkInitialized throw until init has run.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.CardChangeListener;
import com.alibaba.android.dingtalk.interactivecard.CardChangeListenerV2;
import com.alibaba.android.dingtalk.interactivecard.CardDataSource;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.CardLoadListener;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.DataChangeListener;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.IDataStrategy;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.LocalDataSourceRepository;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.db.DbDataSourceImpl;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote.CardTooLong2Listener;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote.RemoteDataSourceRepository;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.AggregationCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.AggregationCardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardGrayUtil;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.LightGrayUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据仓库总入口
 * <p/>
 * * <h>使用说明</h>
 * 本数据中心提供两组入口，一组是单独更新某个卡片数据，一组是批量加载多个卡片
 * 外部调用推荐使用CardRequestObject标识卡片，而不是单独使用cardInstanceId，所以
 * {@link #getCardInfo(long)}、{@link #removeCard(long)}、{@link #updateCardData(long, JSONObject)}标记为弃用，
 * 推荐使用{@link #getCardInfoByRequest(CardRequestObject)}、{@link #removeCardByRequest(CardRequestObject)}
 * {@link #updateCardDataByRequest(CardRequestObject, JSONObject)}等代替
 * <p/>
 * 1、单个卡片
 * get先读取本地数据，本地没有或版本过期时从远端拉取；
 * refresh跳过本地数据，直接从远端拉取最新数据
 * <p/>
 * 数据获取到时，通过{@link CardChangeListener}通知调用者
 * <p/>
 * 2、批量加载数据入口为{@link #loadCards(List, CardLoadListener)}，
 * 本方法主要是用来做数据的预加载
 *
 * @see CardDataSource
 * @see CardChangeListener
 */
public final class DataCenter implements CardDataSource {

    private static final String TAG = "DataCenter";
    /**
     * Capacity of formatDataCache; with LruCache's default sizeOf each entry counts as 1, so local
     * state strings for at most 256 card ids are kept and the least recently used one is evicted
     * first.
     */
    private static final int CACHE_SIZE = 256;

    /**
     * Holder class, so the instance is created on first getInstance. init must still be called
     * before use.
     */
    static final class Holder {
        /**
         * JVM class initialization runs once and is thread-safe, so concurrent first calls to
         * getInstance all get this same object without any locking.
         */
        static final DataCenter instance = new DataCenter();

        private Holder() {
        }
    }

    /** 单例 */
    public static DataCenter getInstance() {
        return Holder.instance;
    }

    /**
     * Adapts a caller's CardChangeListener to the local repository's DataChangeListener; only
     * insert and update events are forwarded, while version, delete and clear events are ignored.
     * One wrapper exists per listener, kept in listenerMap so removeChangeListener can unregister
     * the same object.
     */
    class ListenerWrapper implements DataChangeListener<InteractiveCardObject> {
        final CardChangeListener listener;

        ListenerWrapper(CardChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onVersionUpdated(Collection<InteractiveCardObject> datas) {

        }

        @Override
        public void onDataInserted(Collection<InteractiveCardObject> datas) {
            if (Lists.isEmpty(datas)) {
                return;
            }
            notifyListeners(datas);
        }

        @Override
        public void onDataDeleted(Collection datas) {

        }

        @Override
        public void onDataUpdated(Collection<InteractiveCardObject> datas) {
            if (Lists.isEmpty(datas)) {
                return;
            }
            notifyListeners(datas);
        }

        @Override
        public void onDataCleared() {

        }

        /**
         * Keeps only non-null cards whose id has an entry in cardRequestMap, meaning a request was
         * stored for it by getCardInfo (switch off), getCardInfoByRequest, an aggregation request
         * or fetchCard. Example: datas with ids 1, 2 and a null where only id 1 was requested
         * gives [card 1]. A V2 listener gets that list in one onCardListChanged call, any other
         * listener gets one onCardChanged call per card.
         */
        private void notifyListeners(Collection<InteractiveCardObject> datas) {
            List<CardInfo> list = new ArrayList<>();
            for (InteractiveCardObject data : datas) {
                if (data == null) {
                    continue;
                }
                // Cards nobody has asked for through a stored request are dropped here, even when
                // the repository reports them.
                if (cardRequestMap.get(data.cardInstanceId) == null) {
                    continue;
                }
                list.add(data);

            }
            if (list.isEmpty()) {
                return;
            }
            if (listener instanceof CardChangeListenerV2) {
                ((CardChangeListenerV2) listener).onCardListChanged(list);
            } else {
                for (CardInfo info : list) {
                    listener.onCardChanged(info);
                }
            }
        }
    }

    /**
     * 是否已经初始化过
     */
    private volatile boolean initialized = false;

    /**
     * In-memory store with a DB cached data source; its version listener and merge strategy are
     * installed in init.
     */
    private LocalDataSourceRepository<InteractiveCardObject> localRepository;

    /**
     * Built with localRepository; the fetches started in this class pass a null callback, so
     * nothing here is called back directly for them.
     */
    private RemoteDataSourceRepository remoteRepository;

    /**
     * Card id to the most recent request for it; each put for the same id replaces the old
     * request. Used by the version listener to refetch and by ListenerWrapper as a filter. Nothing
     * in this class removes entries.
     */
    private ConcurrentHashMap<Long, CardRequestObject> cardRequestMap;

    /**
     * 正在更新的
     */
    private final Set<Long> refreshingIds = Collections.newSetFromMap(
            new ConcurrentHashMap<Long, Boolean>());

    /**
     * Caller listener to its wrapper; putIfAbsent keeps one wrapper per listener. requestCard and
     * queryCardsFromDb iterate the keys and call listeners directly without wrappers.
     */
    private final ConcurrentHashMap<CardChangeListener, ListenerWrapper> listenerMap
            = new ConcurrentHashMap<>();

    /**
     * One toast per interaction, so cancelToast can close the toast opened for that interaction;
     * entries are removed on cancel.
     */
    private Map<UserInteractionObject, Toast> toastMap;

    /**
     * Card id to a JSON string of local state, written by parseCardParam (localData) and
     * saveRequestStatus (status keys) and read through getLocalData.
     */
    private LruCache<Long, String> formatDataCache;

    /**
     * Created lazily by the first triggerTooLong call and reused afterwards.
     */
    CardTooLong2Listener tooLong2Listener = null;

    /**
     * synchronized together with the initialized check makes repeat calls no-ops. initialized is
     * volatile and assigned last, so checkInitialized sees true only once every field below has
     * been set.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        toastMap = new HashMap<>(8);
        localRepository = new LocalDataSourceRepository<>();
        DbDataSourceImpl dbDataSource = new DbDataSourceImpl();
        localRepository.setCachedDataSource(dbDataSource);
        // Version listener: for each card whose version the repository reports as updated, refetch
        // it from the server using its stored request.
        localRepository.addListener(new DataChangeListener<InteractiveCardObject>() {

            @Override
            public void onVersionUpdated(Collection<InteractiveCardObject> datas) {
                if (Lists.isEmpty(datas)) {
                    return;
                }
                for (InteractiveCardObject data : datas) {
                    if (data == null) {
                        continue;
                    }
                    // 版本更新后，主动去拉取卡片最新数据
                    CardTraceUtil.logCard(TAG, "onVersionUpdated :", data.toString());
                    // If no request was stored for this id, the map returns null and
                    // fetchFromServer ignores it, so such cards are not refetched.
                    fetchFromServer(cardRequestMap.get(data.cardInstanceId));
                }
            }

            @Override
            public void onDataCleared() {

            }

            @Override
            public void onDataInserted(Collection<InteractiveCardObject> datas) {

            }

            @Override
            public void onDataDeleted(Collection<InteractiveCardObject> datas) {

            }

            @Override
            public void onDataUpdated(Collection<InteractiveCardObject> datas) {

            }
        });
        // How a stored card is merged with new data is decided by onUpdateStrategy.
        localRepository.applyStrategy(new IDataStrategy<InteractiveCardObject>() {
            @Override
            public boolean matches(InteractiveCardObject target, Object newInfo) {
                return DataCenter.this.onUpdateStrategy(target, newInfo);
            }
        });
        // The remote repository is created only after the listener and strategy are installed on
        // localRepository.
        remoteRepository = new RemoteDataSourceRepository(localRepository);
        cardRequestMap = new ConcurrentHashMap<>();
        formatDataCache = new LruCache<>(CACHE_SIZE);
        initialized = true;
    }

    /**
     * Returns the in-memory copy at once, which may be null or stale; any fetch it starts reports
     * through listeners. The request carries empty strings beside the id.
     */
    @Deprecated
    @Override
    public CardInfo getCardInfo(long cardInstanceId) {
        checkInitialized();
        CardMonitor.getInstance().commitGetCardMethod("DataCenter-getCardInfo");
        CardInfo cardInfo;
        CardRequestObject requestObject = CardRequestObject.createObject(cardInstanceId, "", "");
        // With the new-API switch on, the request is not stored, so ListenerWrapper drops later
        // updates for this id unless another call stored a request for it.
        if (!CardGrayUtil.isGetCardNewApiEnabled()) {
            cardRequestMap.put(cardInstanceId, requestObject);
        }
        // 本地读取
        InteractiveCardObject localCardInfo = localRepository.getById(cardInstanceId);
        cardInfo = localCardInfo;
        // The update-strategy branch uses the id-only refreshFromServer rather than
        // fetchFromServer.
        if (needsRefresh(localCardInfo)) {
            // 本地数据获取不到本地数据，必须执行全量请求
            requestCard(requestObject);
        } else if (needsUpdateStrategy(localCardInfo)) {
            // 本地有数据，如果卡片更新策略要求自动更新，则执行更新
            refreshFromServer(cardInstanceId);
        }
        return cardInfo;
    }

    /**
     * Returns null for ids with no stored request.
     */
    public CardRequestObject getCardRequest(Long cardInstanceId) {
        return cardRequestMap.get(cardInstanceId);
    }

    /**
     * Deletes nothing: it logs a monitor event, marks the id as refreshing and refetches the card
     * from the server by id.
     */
    @Deprecated
    @Override
    public void removeCard(long cardId) {
        CardMonitor.getInstance().commitGetCardMethod("DataCenter-refreshCardInfo");
        refreshFromServer(cardId);
    }

    /**
     * 获取本地卡片数据
     *
     * @param cardInstanceId 卡片id
     * @return 本地卡片最新值对象
     */
    public InteractiveCardObject getLocalCardInfo(long cardInstanceId) {
        checkInitialized();
        return localRepository.getById(cardInstanceId);
    }

    /**
     * Local data is unusable when the card is missing, has an id of 0 or below, has empty data, or
     * its server version is ahead of its local version. Example: version 5 with localVersion 4
     * gives true, 5 with 5 gives false.
     */
    private boolean needsRefresh(InteractiveCardObject cardInfo) {
        return cardInfo == null ||
                cardInfo.getCardId() <= 0 ||
                TextUtils.isEmpty(cardInfo.getData()) ||
                cardInfo.version > cardInfo.localVersion;
    }

    /**
     * Only cards with updateStrategy 1 that are not yet in refreshingIds qualify. refreshingIds
     * loses ids only in removeCards, so until then each card gets at most one fetch through this
     * check.
     */
    private boolean needsUpdateStrategy(InteractiveCardObject cardInfo) {
        // 卡片没有刷新策略，不需要更新
        if (cardInfo == null || cardInfo.updateStrategy != 1) {
            return false;
        }
        // 正在更新，直接忽略
        return !refreshingIds.contains(cardInfo.cardInstanceId);
    }

    /**
     * Second-chance read after an in-memory miss: the async read may find the card in the DB. A
     * null request is ignored.
     */
    private void requestCard(final CardRequestObject requestObject) {
        if (requestObject == null) {
            return;
        }
        // 查询本地
        localRepository.getByIdAsync(requestObject.cardInstanceId, new Callback<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject localCardInfo) {
                // Stale or missing local data goes to the server. Otherwise every listener is
                // called directly with onCardChanged, bypassing the cardRequestMap filter and the
                // batch onCardListChanged.
                if (needsRefresh(localCardInfo)) {
                    // 本地数据获取不到本地数据，必须执行全量请求
                    fetchFromServer(requestObject);
                } else {
                    // 本地获取到了数据，直接通知
                    for (CardChangeListener listener : listenerMap.keySet()) {
                        listener.onCardChanged(localCardInfo);
                    }
                    // A fresh card with an update strategy is still fetched after listeners got
                    // the local copy, so they can be notified twice.
                    if (needsUpdateStrategy(localCardInfo)) {
                        // 本地有数据，如果卡片更新策略要求自动更新，则执行更新
                        fetchFromServer(requestObject);
                    }
                }
            }

            @Override
            public void onException(String code, String msg) {
                CardTraceUtil.logCard(TAG, "queryCard(long) local data fail, code:", code, ", msg:", msg);
                // Any local read failure falls back to a server fetch.
                fetchFromServer(requestObject);
            }
        });
    }

    /**
     * Batch form of requestCard: one DB query for all ids, then one batch server request for
     * whatever is missing or stale.
     */
    private void queryCardsFromDb(List<CardRequestObject> requestObjectList) {
        if (CollectionUtils.isEmpty(requestObjectList)) {
            return;
        }
        // Ids still present in cardMap after the result loop were not found fresh in the DB.
        // Example: ids 1, 2 and 3 with only 1 returned fresh leaves 2 and 3 here.
        final LongSparseArray<CardRequestObject> cardMap = new LongSparseArray<>();
        // Sized to the whole list; a null request leaves its slot unfilled at the end of the
        // array.
        String[] keys = new String[requestObjectList.size()];
        int index = 0;
        for (CardRequestObject obj : requestObjectList) {
            if (obj != null) {
                cardMap.put(obj.cardInstanceId, obj);
                keys[index] = String.valueOf(obj.cardInstanceId);
                index++;
            }
        }
        localRepository.queryAsync(new Callback<Collection<InteractiveCardObject>>() {
            @Override
            public void onSuccess(Collection<InteractiveCardObject> queryList) {
                List<CardInfo> cardInfoList = new ArrayList<>();
                List<CardRequestObject> requestList = new ArrayList<>();
                for (InteractiveCardObject card : queryList) {
                    if (card == null) {
                        continue;
                    }
                    // Looked up before the remove below, so a card returned by the DB maps back to
                    // its own request.
                    CardRequestObject requestObj = cardMap.get(card.cardInstanceId);
                    if (needsRefresh(card)) {
                        // 缓存没有，需要请求
                        requestList.add(requestObj);
                    } else {
                        // 本地获取到了数据，直接通知
                        cardInfoList.add(card);
                        // 移除掉缓存的卡片
                        cardMap.remove(card.cardInstanceId);
                        if (needsUpdateStrategy(card)) {
                            // 需要更新策略，请求更新
                            requestList.add(requestObj);
                        }
                    }
                }
                if (!cardInfoList.isEmpty()) {
                    // Unlike ListenerWrapper, no cardRequestMap filter is applied here: every
                    // registered listener receives the fresh cards.
                    for (CardChangeListener listener : listenerMap.keySet()) {
                        if (listener instanceof CardChangeListenerV2) {
                            ((CardChangeListenerV2) listener).onCardListChanged(cardInfoList);
                        } else {
                            for (CardInfo info : cardInfoList) {
                                listener.onCardChanged(info);
                            }
                        }
                    }
                }

                // 在缓存中没有的值，需要请求
                for (int i = 0; i < cardMap.size(); i++) {
                    // Covers ids the DB returned nothing for, such as id 3 in the example above.
                    CardRequestObject requestObj = cardMap.valueAt(i);
                    // Ids already being fetched are skipped so the server is not asked twice.
                    if (!refreshingIds.contains(requestObj.cardInstanceId)) {
                        requestList.add(requestObj);
                    }
                }
                if (!requestList.isEmpty()) {
                    fetchBatchFromServer(requestList);
                }
            }

            @Override
            public void onException(String code, String msg) {
                // On DB failure the whole input list, nulls included, goes to the server;
                // fetchBatchFromServer skips the nulls when marking.
                CardTraceUtil.logCard(TAG, "queryCard(long) local data fail, code:", code, ", msg:", msg);
                // 数据库异常情况，完全走网络请求逻辑
                fetchBatchFromServer(requestObjectList);
            }
        }, "cardInstanceId", keys);
    }

    /**
     * Marks the id and fetches by id alone, without a request object or callback.
     */
    @Deprecated
    private void refreshFromServer(long cardInstanceId) {
        refreshingIds.add(cardInstanceId);
        remoteRepository.getCardById(cardInstanceId, null);
    }

    /**
     * A null request, such as one looked up for an id with no stored request, is ignored.
     */
    private void fetchFromServer(CardRequestObject requestObject) {
        if (requestObject == null) {
            return;
        }
        // Marking before the send lets needsUpdateStrategy and the batch loop skip this id while
        // the fetch runs.
        refreshingIds.add(requestObject.cardInstanceId);
        remoteRepository.getCard(requestObject, null);
    }
    /**
     * Null or empty lists are ignored.
     */
    private void fetchBatchFromServer(List<CardRequestObject> requestObjectList) {
        if (requestObjectList == null || requestObjectList.isEmpty()) {
            return;
        }
        // Null entries are skipped when marking, but the list is passed to the server unchanged.
        for (CardRequestObject request : requestObjectList) {
            if (request != null) {
                refreshingIds.add(request.cardInstanceId);
            }
        }
        remoteRepository.getCards(requestObjectList, null);
    }


    /**
     * 保存最新的本地执行结果数据
     *
     * @param cardInstanceId 卡片实例Id
     * @param cardVersion 执行卡片的版本号
     * @param formatData 格式化的数据
     * @param formatStatus 格式化状态，0视为非法，为1时formatData不能为空
     */
    public void saveFormatData(final long cardInstanceId, final long cardVersion,
                               final JSONObject formatData, final int formatStatus) {
        // With the gray switch off nothing is written at all.
        if (!CardGrayUtil.isNewFormatDataSaveEnabled()) {
            // 开关关闭，不保存
            CardTraceUtil.logCard(TAG, "saveFormatData switch off");
            return;
        }
        // Example: version 3 with formatStatus 1 and null formatData is rejected; formatStatus 2
        // with null formatData is accepted and only the status is saved.
        if (cardInstanceId < 0 || cardVersion < 0 || formatStatus == 0 ||
                (formatStatus == 1 && formatData == null)) {
            // 入参不合法，不处理
            CardTraceUtil.logCard(TAG, "saveFormatData invalid param, carId=", String.valueOf(cardInstanceId),
                    ", cardVersion=", String.valueOf(cardVersion), ", formatStatus=", String.valueOf(formatStatus));
            return;
        }
        // An in-memory hit is written at once; otherwise the card is read from the DB
        // asynchronously and written in the callback.
        final InteractiveCardObject card = localRepository.getById(cardInstanceId);
        if (card != null) {
            saveFormatDataToDb(card, cardInstanceId, cardVersion, formatData, formatStatus);
            return;
        }
        // 内存中没有卡片对象，查询db
        CardTraceUtil.logCard(TAG, "saveFormatData no memory obj, query db");
        // A failed DB read only logs; nothing is saved.
        localRepository.getByIdAsync(cardInstanceId, new Callback<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject result) {
                saveFormatDataToDb(result, cardInstanceId, cardVersion, formatData, formatStatus);
            }

            @Override
            public void onException(String code, String msg) {
                CardTraceUtil.logCard(TAG, "saveFormatData query data fail, carId=", String.valueOf(cardInstanceId));
            }
        });
    }

    /**
     * Writes only when the caller's version matches the stored card version, so a result computed
     * for an older version is dropped. Example: stored version 7 and cardVersion 6 is logged and
     * skipped.
     */
    private void saveFormatDataToDb(InteractiveCardObject card, long cardInstanceId, long cardVersion,
                                    JSONObject formatData, int formatStatus) {
        if (card == null || cardVersion != card.version) {
            // 卡片不存在或版本号不是期望的值，则不更新
            CardTraceUtil.logCard(TAG, "saveFormatData err, carId=", String.valueOf(cardInstanceId),
                    ", cardVersion=", String.valueOf(cardVersion), ", local data version=",
                    card == null ? "null" : String.valueOf(card.version));
            return;
        }
        // formatData is stored as a JSON string and formatStatus as its decimal string; a null
        // formatData leaves that key out.
        Map<String, String> attrMap = new HashMap<>(4);
        if (formatData != null) {
            attrMap.put("formatData", formatData.toJSONString());
        }
        attrMap.put("formatStatus", String.valueOf(formatStatus));
        // Both attributes go through updateWithoutNotify in one call.
        localRepository.updateWithoutNotify(cardInstanceId, attrMap);
        CardTraceUtil.logCard(TAG, "saveFormatData success, carId=", String.valueOf(cardInstanceId),
                ", cardVersion=", String.valueOf(cardVersion), ", formatStatus=", String.valueOf(formatStatus));
    }

    /**
     * Wraps the id in a request with empty extra fields and delegates.
     */
    @Deprecated
    @Override
    public void updateCardData(long cardInstanceId, JSONObject cardJson) {
        CardRequestObject requestObject = CardRequestObject.createObject(cardInstanceId, "", "");
        updateCardDataByRequest(requestObject, cardJson);
    }

    /**
     * Same as updateCardDataWithCallback with no callback.
     */
    @Override
    public void updateCardDataByRequest(CardRequestObject requestObject, JSONObject cardJson) {
        updateCardDataWithCallback(requestObject, cardJson, null);
    }

    /**
     * 提交卡片交互请求，同步请求成功时通过callback返回最新卡片
     */
    public void updateCardDataWithCallback(final CardRequestObject requestObject,
                                           final JSONObject dataJson,
                                           final Callback<CardInfo> callback) {
        // Order: validate, let the lock manager take the data, parse, convert, then on the main
        // thread show a toast, write a loading status and send. Success posts the UI steps back to
        // the main thread; failure cancels the toast and writes a failed status.
        checkInitialized();
        // Null arguments or an id of 0 or below are logged and ignored.
        if (requestObject == null || dataJson == null || requestObject.cardInstanceId <= 0) {
            // 参数不正常
            CardTraceUtil.logCard(TAG, "[updateCardData]param is null or card id illegal");
            return;
        }
        final long cardId = requestObject.cardInstanceId;
        // When handleLockData returns true the data counts as handled and nothing else runs.
        if (CardLockRefreshManager.getInstance().handleLockData(DataCenter.this, cardId, dataJson)) {
            return;
        }
        // parseCardParam returns null both when the JSON carries localData, which was already
        // cached, and when parsing threw; either way no request is sent.
        final CardParam param = parseCardParam(cardId, dataJson);
        if (param == null) {
            return;
        }
        // 转换成请求对象
        final UserInteractionObject interaction = UserInteractionObject.transFromParam(param, requestObject);
        if (interaction == null) {
            // 转换失败
            CardTraceUtil.logCard(TAG, "updateCardData(CardParam) trans to object is null.");
            return;
        }
        // 切到主线程执行
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Only sync interactions with a begin text get a toast, shown with a spinner
                // because longShow is true.
                if (needsBeginToast(interaction)) {
                    showToast(interaction, interaction.beginActionText, true);
                }
                // The loading status is written before the send, so the status cache reads loading
                // while the request is in flight.
                saveRequestStatus(requestObject, interaction, param, "loading", cardId);
                remoteRepository.sendInteraction(interaction, new Callback<InteractionResponseObject>() {
                    @Override
                    public void onSuccess(InteractionResponseObject interactionResponse) {
                        // Only the UI steps are posted to the main thread; the rest of onSuccess
                        // runs right away in the remote callback, so the callback below can run
                        // before this block.
                        MainLooperHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                saveRequestStatus(requestObject, interaction, param, "success", cardId);
                                cancelToast(interaction);
                                if (CardGrayUtil.isSuccessToastEnabled() && needsSuccessToast(interaction)) {
                                    showToast(interaction, interaction.successActionText, false);
                                }
                                sendSuccessCallback(dataJson);
                            }
                        });

                        // A null response still gets the posted success status, toast and channel
                        // publish.
                        if (interactionResponse == null) {
                            CardTraceUtil.logCard(TAG, "rpc sendInteractionRequest return is null.");
                            return;
                        }

                        // The callback is called only for sync interactions, with a non-null
                        // callback and the new-API switch on; the failure path never calls it.
                        if (interaction.isSync() && callback != null && CardGrayUtil.isGetCardNewApiEnabled()) {
                            callback.onSuccess(interactionResponse.interactiveCardObject);
                        }

                        if (interactionResponse.interactiveCardObject == null) {
                            CardTraceUtil.logCard(TAG, "rpc sendInteractionRequest return card is null.");
                        }
                    }

                    @Override
                    public void onException(String code, String msg) {
                        // Runs directly on the thread that reports the failure, without the
                        // main-thread post used on success.
                        cancelToast(interaction);
                        saveRequestStatus(requestObject, interaction, param, "failed", cardId);
                        // Only sync interactions show the server message, and only when it is not
                        // empty.
                        if (interaction.isSync() && !TextUtils.isEmpty(msg)) {
                            DtToastTool.show(msg, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Publishes true with an empty JSON object under the caller's key on a fixed channel; a
     * missing or empty key publishes nothing.
     */
    private void sendSuccessCallback(JSONObject dataJson) {
        String callbackKey = null;
        if (dataJson != null) {
            callbackKey = dataJson.getString("send_out_data_success_callback_key");
        }
        if (!TextUtils.isEmpty(callbackKey)) {
            LightAppRuntimeReverseInterface runtimeInterface = LightAppRuntimeReverseInterface.getInterfaceImpl();
            runtimeInterface.getUniqueChannel("send_out_data_success_callback_channel")
                    .publish(callbackKey, true, new JSONObject());
        }
    }

    /**
     * Merges a status into the card's cached local state under the interaction's requestStatusKey,
     * then calls requestCard so listeners are notified again and can read the new state through
     * getLocalData. Example: key "btn" with an empty cache gives {"btn":"loading"}, later
     * overwritten to {"btn":"success"}.
     */
    private void saveRequestStatus(final CardRequestObject requestObject,
                                   final UserInteractionObject interaction,
                                   final CardParam param,
                                   final String status,
                                   final long cardId) {
        // Nothing is written without a status key, without a parsed param, or with the
        // LightGrayUtils switch off.
        if (StringUtils.isEmpty(interaction.requestStatusKey) || param == null || !LightGrayUtils.isEnabled()) {
            return;
        }
        JSONObject json;
        // The cache is read twice; an id evicted between the two reads passes a null string to
        // parseObject.
        if (formatDataCache.get(param.cardInstanceId) == null) {
            json = new JSONObject();
        } else {
            json = JSON.parseObject(formatDataCache.get(param.cardInstanceId));
        }
        if (json == null) {
            return;
        }
        // The same key is overwritten on each call, so only the latest status is kept.
        json.put(interaction.requestStatusKey, status);
        formatDataCache.put(param.cardInstanceId, json.toJSONString());
        requestCard(requestObject);
    }

    /**
     * A null listener throws NullPointerException; adding the same listener twice registers it
     * once, because only the putIfAbsent winner is added to the repository.
     */
    @Override
    public void addChangeListener(CardChangeListener listener) {
        checkInitialized();
        if (listener == null) {
            throw new NullPointerException("listener is null");
        }
        ListenerWrapper wrapper = new ListenerWrapper(listener);
        if (listenerMap.putIfAbsent(listener, wrapper) == null) {
            localRepository.addListener(wrapper);
        }
    }

    @Override
    public void removeChangeListener(CardChangeListener listener) {
        checkInitialized();
        if (listener == null) {
            return;
        }
        // A listener that was never added, or is null, is a no-op.
        ListenerWrapper wrapper = listenerMap.remove(listener);
        if (wrapper == null) {
            return;
        }
        localRepository.removeListener(wrapper);
    }

    /**
     * Only clears refreshing marks; stored cards, requests and cached state stay. Afterwards
     * update-strategy and batch fetches can run again for these ids.
     */
    @Override
    public void removeCards(List<Long> cardInstanceIds) {
        checkInitialized();
        if (Lists.isEmpty(cardInstanceIds)) {
            return;
        }
        for (Long id : cardInstanceIds) {
            if (id != null) {
                refreshingIds.remove(id);
            }
        }
    }

    @Override
    public void clear() {
        checkInitialized();
        // Asks the local repository to delete its data asynchronously; cardRequestMap,
        // refreshingIds and formatDataCache are not touched.
        localRepository.deleteAllAsync(true);
    }

    /**
     * Returns the local copy at once, possibly null or stale, and starts any needed fetch; results
     * arrive through listeners. A null request or an id of 0 or below returns null without side
     * effects.
     */
    @Override
    public CardInfo getCardInfoByRequest(CardRequestObject requestObject) {
        checkInitialized();
        if (requestObject == null) {
            return null;
        }
        if (requestObject.cardInstanceId <= 0) {
            return null;
        }
        // Aggregation requests are resolved child by child and return an AggregationCardObject.
        if (requestObject instanceof AggregationCardRequestObject) {
            return getAggregationCard((AggregationCardRequestObject) requestObject);
        }

        // 本地读取
        cardRequestMap.put(requestObject.cardInstanceId, requestObject);
        // The request is stored first so ListenerWrapper passes through the updates produced by
        // the fetches below.
        InteractiveCardObject localCardInfo = localRepository.getById(requestObject.cardInstanceId);
        if (needsRefresh(localCardInfo)) {
            // 本地数据获取不到本地数据，必须执行全量请求
            requestCard(requestObject);
        } else if (needsUpdateStrategy(localCardInfo)) {
            // 本地有数据，如果卡片更新策略要求自动更新，则执行更新
            fetchFromServer(requestObject);
        }
        return localCardInfo;
    }

    /**
     * Stores the request and fetches from the remote repository, which gives the result to
     * callback; refreshingIds is not marked. A null request is ignored.
     */
    public void fetchCard(CardRequestObject requestObject, Callback<CardInfo> callback) {
        if (requestObject == null) {
            return;
        }
        cardRequestMap.put(requestObject.cardInstanceId, requestObject);
        remoteRepository.getCardInfoFromRemoteWithoutSaveLocal(requestObject, callback);
    }
    /**
     * Each non-null child's request is stored and its in-memory copy, possibly null, is added to
     * the aggregate in list order. Missing or stale children go to a batched DB query and then the
     * server; fresh children with an update strategy go straight to a batched server fetch.
     */
    private CardInfo getAggregationCard(AggregationCardRequestObject requestObject) {
        AggregationCardObject aggregationCardObject = new AggregationCardObject(requestObject.cardInstanceId);
        List<CardRequestObject> missList = new ArrayList<>();
        List<CardRequestObject> refreshList = new ArrayList<>();

        // Example: child A fresh with strategy 1 and not refreshing, child B absent: the aggregate
        // holds A and null, B goes to queryCardsFromDb and A to fetchBatchFromServer.
        for (CardRequestObject requestObj : requestObject.cardRequestObjectList) {
            if (requestObj == null) {
                continue;
            }
            cardRequestMap.put(requestObj.cardInstanceId, requestObj);
            InteractiveCardObject localCardInfo = localRepository.getById(requestObj.cardInstanceId);
            if (needsRefresh(localCardInfo)) {
                // 本地数据获取不到本地数据，必须执行全量请求
                missList.add(requestObj);
            } else if (needsUpdateStrategy(localCardInfo)) {
                // 本地有数据，如果卡片更新策略要求自动更新，则加入刷新列表
                refreshList.add(requestObj);
            }
            aggregationCardObject.addCard(localCardInfo);
        }
        if (!missList.isEmpty()) {
            queryCardsFromDb(missList);
        }
        if (!refreshList.isEmpty()) {
            fetchBatchFromServer(refreshList);
        }
        return aggregationCardObject;
    }

    /**
     * Like removeCard, this refetches the card from the server; nothing is deleted.
     */
    @Override
    public void removeCardByRequest(CardRequestObject requestObject) {
        fetchFromServer(requestObject);
    }

    /**
     * Preload: only cards absent from memory are considered, so stale in-memory cards are not
     * refetched here. An empty list reports error "400".
     */
    @Override
    public void loadCards(List<CardRequestObject> requestObjectList, CardLoadListener loadListener) {
        if (Lists.isEmpty(requestObjectList)) {
            if (loadListener != null) {
                loadListener.onError("400", "data is null.");
            }
            return;
        }

        // Keyed by the id as a string because these keys are the DB query values; duplicate ids
        // collapse into one entry.
        Map<String, CardRequestObject> map = new HashMap<>(16);
        // Iterates a copy of the caller's list.
        List<CardRequestObject> rawList = new ArrayList<>(requestObjectList);
        for (int i = 0; i < rawList.size(); i++) {
            CardRequestObject cardRequestObject = rawList.get(i);
            if (cardRequestObject == null) {
                continue;
            }
            long cardInstanceId = cardRequestObject.cardInstanceId;
            if (cardInstanceId <= 0) {
                continue;
            }
            InteractiveCardObject info = localRepository.getById(cardInstanceId);
            if (info == null) {
                map.put(String.valueOf(cardInstanceId), cardRequestObject);
            }
        }
        // When every card is already in memory only onStart is called; onSuccess and onFinish are
        // not.
        if (map.isEmpty()) {
            // 所有卡片数据都读取到了，直接回调
            if (loadListener != null) {
                loadListener.onStart();
            }
            return;
        }

        // 从数据库批量查询
        preLoadFromDb(map, loadListener);
    }

    /**
     * A null callback is ignored; otherwise the version is read asynchronously into the callback.
     */
    public void observeVersionUpdates(Callback<Long> callback) {
        checkInitialized();
        if (callback == null) {
            return;
        }
        localRepository.getVersionAsync(callback);
    }

    /**
     * Merge strategy for the local repository: anything that is not an InteractiveCardObject is
     * rejected with false, otherwise InteractiveCardObject.update decides.
     */
    private boolean onUpdateStrategy(InteractiveCardObject cardInfo, Object newInfo) {
        if (!(newInfo instanceof InteractiveCardObject)) {
            CardTraceUtil.logCard(TAG, "onUpdateStrategy fail.");
            return false;
        }

        CardTraceUtil.logCard(TAG, "onUpdateStrategy success.");
        return InteractiveCardObject.update(cardInfo, (InteractiveCardObject) newInfo);
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Guards the public entry points that use init-created fields.
     */
    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("data center is not init, please call method init() to complete initialization！");
        }
    }

    /**
     * Only sync interactions with a non-empty begin text qualify.
     */
    private boolean needsBeginToast(UserInteractionObject request) {
        if (request == null) {
            return false;
        }
        return request.isSync() && !TextUtils.isEmpty(request.beginActionText);
    }

    /**
     * Same rule as needsBeginToast, using the success text.
     */
    private boolean needsSuccessToast(UserInteractionObject request) {
        if (request == null) {
            return false;
        }
        return request.isSync() && !TextUtils.isEmpty(request.successActionText);
    }

    /**
     * Always a long toast centered on screen. With longShow, an indeterminate spinner is put first
     * in the toast's default LinearLayout view, tinted white on API 21 and up; a view of another
     * type, or null, only logs. Any exception is logged and swallowed.
     */
    private void showToast(UserInteractionObject request, String text, boolean longShow) {
        try {
            if (TextUtils.isEmpty(text)) {
                CardTraceUtil.logCard(TAG, "toast text is empty.");
                return;
            }
            Toast toast = Toast.makeText(
                    DingtalkBase.getInstance().getApplication(),
                    text,
                    Toast.LENGTH_LONG);
            if (longShow && toast.getView() instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) toast.getView();
                ProgressBar progressBar = new ProgressBar(DingtalkBase.getInstance().getApplication());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    progressBar.setIndeterminateTintList(ColorStateList
                            .valueOf(ContextCompat.getColor(DingtalkBase.getInstance().
                                    getApplication(), android.R.color.white)));
                }
                if (linearLayout != null) {
                    linearLayout.addView(progressBar, 0);
                }
            } else {
                CardTraceUtil.logCard(TAG, "toast view is not linear layout.");
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Replaces any earlier toast stored for the same interaction without cancelling it.
            toastMap.put(request, toast);
            toast.show();
        } catch (Exception e) {
            CardTraceUtil.logCard(TAG, "showToast error");
        }
    }

    /**
     * Returns null when nothing was stored for the id or its entry was evicted.
     */
    public String getLocalData(long cardInstanceId) {
        String localData = formatDataCache.get(cardInstanceId);
        CardTraceUtil.logCard(TAG, "get local data, id:", String.valueOf(cardInstanceId), ", result:", localData);
        return localData;
    }

    /**
     * Returns the removed string, or null if none was cached.
     */
    public String removeLocalData(long cardInstanceId) {
        return formatDataCache.remove(cardInstanceId);
    }

    /**
     * Lookup relies on UserInteractionObject's equals and hashCode; an interaction with no toast
     * is a no-op.
     */
    private void cancelToast(UserInteractionObject request) {
        Toast toast = toastMap.get(request);
        if (toast != null) {
            toast.cancel();
            toastMap.remove(request);
        }
    }

    /**
     * Queries the DB for all requested ids; onSuccess fires as soon as the query returns, before
     * any server fetch. Ids the DB returned, fresh or not, are dropped, and the rest go to the
     * server. Example: ids 1, 2 and 3 with 1 and 3 returned: onSuccess, then the server gets [2].
     */
    private void preLoadFromDb(final Map<String, CardRequestObject> map,
                                final CardLoadListener loadListener) {
        localRepository.queryAsync(new Callback<Collection<InteractiveCardObject>>() {
            @Override
            public void onSuccess(Collection<InteractiveCardObject> results) {
                // 直接回调成功
                if (loadListener != null) {
                    loadListener.onSuccess();
                }
                if (Lists.isEmpty(results)) {
                    // 请求服务端
                    loadFromServer(new ArrayList<>(map.values()), loadListener);
                } else {
                    for (InteractiveCardObject card : results) {
                        if (card == null) {
                            continue;
                        }
                        // If the DB returned every id, nothing more is requested and no onFinish
                        // follows.
                        map.remove(String.valueOf(card.cardInstanceId));
                    }
                    if (map.size() > 0) {
                        loadFromServer(new ArrayList<>(map.values()), loadListener);
                    }
                }
            }

            @Override
            public void onException(String code, String msg) {
                // A DB failure reports the error and no server fetch is tried.
                if (loadListener != null) {
                    loadListener.onError(code, msg);
                }
                CardTraceUtil.logCard(TAG, "preLoadFromDb() error code:", code, ", msg:", msg);
            }
        }, "cardInstanceId", map.keySet().toArray(new String[0]));
    }

    /**
     * Unlike fetchBatchFromServer, this does not mark refreshingIds. An empty server result
     * reports error "400"; otherwise onFinish.
     */
    private void loadFromServer(List<CardRequestObject> list, final CardLoadListener loadListener) {
        remoteRepository.getCards(list, new Callback<List<InteractiveCardObject>>() {
            @Override
            public void onSuccess(List<InteractiveCardObject> values) {
                if (loadListener != null) {
                    if (Lists.isEmpty(values)) {
                        loadListener.onError("400", "get cards from server is empty.");
                    } else {
                        loadListener.onFinish();
                    }
                }
            }

            @Override
            public void onException(String code, String msg) {
                if (loadListener != null) {
                    loadListener.onError(code, msg);
                }
            }
        });
    }

    /**
     * Builds the interaction parameters from the caller's JSON. Any exception, such as a value
     * that is not a JSON object, is logged and gives null.
     */
    private CardParam parseCardParam(long cardId, JSONObject dataJson) {
        CardParam param;
        try {
            param = new CardParam();
            param.cardInstanceId = cardId;
            // Example: {"localData":{"x":1}} stores the string {"x":1} in the cache and returns
            // null, so no server request is made.
            if (dataJson.containsKey("localData")) {
                param.localData = dataJson.getJSONObject("localData").toJSONString();
            }
            if (param.hasLocalData()) {
                // 如果包含本地状态数据，则直接保存，表示不需要发起远程请求
                formatDataCache.put(param.cardInstanceId, param.localData);
                CardTraceUtil.logCard(TAG, "only update local data, id:",
                        String.valueOf(param.cardInstanceId), ", data:", param.localData);
                return null;
            }
            // Missing keys leave these fields null.
            param.requestStatusKey = dataJson.getString("requestStatusKey");
            // fastjson's getLongValue gives 0 when actionType is missing.
            param.actionType = dataJson.getLongValue("actionType");
            param.actionId = dataJson.getString("actionId");
            if (dataJson.containsKey("actionData")) {
                param.actionData = dataJson.getJSONObject("actionData").toJSONString();
            }
            param.beginActionText = dataJson.getString("beginActionText");
            param.successActionText = dataJson.getString("successActionText");
        } catch (Exception e) {
            CardTraceUtil.logCard(TAG, "update card data, json:", dataJson.toJSONString(),
                    ", error:", e.getMessage());
            return null;
        }
        return param;
    }

    /**
     * Package-private access to the repository created by init; null before init.
     */
    LocalDataSourceRepository<InteractiveCardObject> getLocalRepository() {
        return localRepository;
    }

    /**
     * Fetches with a callback that only logs; no request is stored, no id is marked and init is
     * not checked.
     */
    public void forceGetCard(CardRequestObject requestObject) {
        remoteRepository.getCard(requestObject, new Callback<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject card) {
                if (card == null) {
                    return;
                }
                CardTraceUtil.logCard(TAG, "force get card success, object", FastJsonProxy.toJsonString(card));
            }

            @Override
            public void onException(String code, String msg) {
                CardTraceUtil.logCard(TAG, "force get card fail, code:", code, ", msg:", msg);
            }
        });
    }

    public void syncCardData(Collection<InteractiveCardObject> localCardFlushList) {
        // The null check lets this run before init without throwing; it then does nothing.
        if (remoteRepository != null) {
            // The given cards are passed unchanged to the remote repository's syncCreate.
            remoteRepository.syncCreate(localCardFlushList);
        }
    }

    /**
     * Same guard as syncCardData; the updates are passed to syncUpdate, and before init nothing
     * happens.
     */
    public void applyCardUpdates(Collection<InteractiveCardUpdateObject> cardUpdateList) {
        if (remoteRepository != null) {
            remoteRepository.syncUpdate(cardUpdateList);
        }
    }

    /**
     * Does nothing before init; otherwise the listener is created once around remoteRepository and
     * triggered with a null argument.
     */
    public void triggerTooLong() {
        if (remoteRepository != null) {
            if (tooLong2Listener == null) {
                tooLong2Listener = new CardTooLong2Listener(remoteRepository);
            }
            tooLong2Listener.onTooLong2(null);
        }
    }
}
