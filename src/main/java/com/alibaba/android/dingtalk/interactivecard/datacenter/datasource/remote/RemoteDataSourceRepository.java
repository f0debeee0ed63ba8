/*
 * Fronts the remote card sources by delegating every fetch and interaction to an
 * RpcDataSourceImplWrapper created per instance. The results of getCard, getCards, getCardById and
 * listMyCards are written into the local repository before being handed unchanged to the caller,
 * while getCardsByIds and getCardInfoFromRemoteWithoutSaveLocal skip that write. Sync pushes
 * arrive through syncCreate and syncUpdate and write into the same local repository without any
 * RPC. In the wrapping callbacks, failures and empty results are logged and counted on
 * CardMonitor, then passed through, so callers still see every outcome the wrapped source reports.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.LocalDataSourceRepository;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 远程数据源门面类
 */
public class RemoteDataSourceRepository implements IRpcDataSource, ISyncDataSource {

    private final static String LOG_TAG = "RemoteDataSourceRepository";
    // rpc 接口
    private final IRpcDataSource rpcDataSource;
    // 本地接口
    private final LocalDataSourceRepository<InteractiveCardObject> localDataSource;

    /**
     * local may be null; that is only logged here, and every later write in this class checks the
     * field first, so RPC results still reach callers but nothing is stored. The wrapper is built
     * per repository, so its pending queue and combine manager are not shared with other
     * instances. SyncDataSourceImpl and CardTooLong2Listener both receive this repository, and
     * neither is kept in a field here.
     */
    public RemoteDataSourceRepository(LocalDataSourceRepository<InteractiveCardObject> local) {
        localDataSource = local;
        rpcDataSource = new RpcDataSourceImplWrapper();
        new SyncDataSourceImpl(this);
        SyncService.getInstance().addStreamEventListener(SyncType.SYNC_A, "7", new CardTooLong2Listener(this));
        if (localDataSource == null) {
            CardTraceUtil.logCard(LOG_TAG, "local data source is null.");
        }
    }

    @Override
    public void syncUpdate(Collection<InteractiveCardUpdateObject> list) {
        // Input for which Lists.isEmpty is true only logs. Null entries, and entries whose
        // toObject returns null, are skipped, and updateVersionAsync is still called when every
        // entry was skipped, with an empty collection. Example: three updates, one null and one
        // converting to null, yield a one-element collection.
        if (Lists.isEmpty(list)) {
            CardTraceUtil.logCard(LOG_TAG, "sync update data is null.");
            return;
        }
        if (localDataSource != null) {
            CardTraceUtil.logCard(LOG_TAG, "start update version...");
            Collection<InteractiveCardObject> collection = new ArrayList<>();
            for (InteractiveCardUpdateObject updateObject : list) {
                if (updateObject == null) {
                    continue;
                }
                InteractiveCardObject object = updateObject.toObject();
                if (object == null) {
                    continue;
                }
                collection.add(object);
            }
            // 仅更新版本
            localDataSource.updateVersionAsync(collection);
        }
    }


    @Override
    public void syncCreate(Collection<InteractiveCardObject> cardList) {
        // Sync-created cards are inserted as given, without the per-entry null filtering that
        // syncUpdate applies.
        if (Lists.isEmpty(cardList)) {
            CardTraceUtil.logCard(LOG_TAG, "syncCreate(Collection) param is null.");
            return;
        }
        if (localDataSource != null) {
            localDataSource.insertAsync(cardList);
        }
    }

    /**
     * 远程走rpc接口
     */
    @Override
    @Deprecated
    public void getCardById(long cardId, final Callback<InteractiveCardObject> callback) {
        // With the wrapper's queue enabled this call is batched by card id, and ids the server did
        // not return come back as onSuccess(null). A non-null card is inserted locally as a
        // one-element list before the caller is told, while a null card is counted on CardMonitor
        // and still delivered as a success, so callers must handle null.
        rpcDataSource.getCardById(cardId, new Callback<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject card) {
                if (card == null) {
                    CardTraceUtil.logCard(LOG_TAG, "finish get rpc card, null");
                    CardMonitor.getInstance().commitSuccessRate("400", 1);
                } else {
                    if (localDataSource != null) {
                        localDataSource.insertAsync(Collections.nCopies(1, card));
                    }
                }
                if (callback != null) {
                    callback.onSuccess(card);
                }
            }

            @Override
            public void onException(String code, String reason) {
                CardTraceUtil.logCard(LOG_TAG, "getCard error:", code, ", msg:", reason);
                CardMonitor.getInstance().commitSuccessRate("400", 1);
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        });
    }

    @Override
    public void getCard(CardRequestObject object, final Callback<InteractiveCardObject> callback) {
        // The wrapper may merge this request with others through its combine manager. insertAsync
        // is called before the caller's onSuccess, so the store is requested first, and a null
        // card is counted but still delivered as a success.
        rpcDataSource.getCard(object, new Callback<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject interactiveCardObject) {
                if (interactiveCardObject == null) {
                    CardTraceUtil.logCard(LOG_TAG, "finish get rpc card, null");
                    CardMonitor.getInstance().commitSuccessRate("400", 1);
                } else {
                    if (localDataSource != null) {
                        localDataSource.insertAsync(Collections.nCopies(1, interactiveCardObject));
                    }
                }
                if (callback != null) {
                    callback.onSuccess(interactiveCardObject);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // Here the caller is notified before the error is logged and counted, the reverse
                // of the order used in getCardById.
                if (callback != null) {
                    callback.onException(code, reason);
                }
                CardTraceUtil.logCard(LOG_TAG, "getCard error:", code, ", msg:", reason);
                CardMonitor.getInstance().commitSuccessRate("400", 1);
            }
        });
    }

    @Override
    @Deprecated
    public void getCardsByIds(List<Long> cardIds, Callback<List<InteractiveCardObject>> callback) {
        // The caller's callback is passed straight through, so results from this path are neither
        // stored locally nor reported to CardMonitor.
        rpcDataSource.getCardsByIds(cardIds, callback);
    }

    @Override
    public void getCards(List<CardRequestObject> list, final Callback<List<InteractiveCardObject>> callback) {
        rpcDataSource.getCards(list, new Callback<List<InteractiveCardObject>>() {
            @Override
            public void onSuccess(List<InteractiveCardObject> interactiveCardObjects) {
                // Only a null list counts as a failure; an empty list, or one holding null
                // elements, is passed to insertAsync unfiltered.
                if (interactiveCardObjects == null) {
                    CardTraceUtil.logCard(LOG_TAG, "finish get rpc card, null");
                    CardMonitor.getInstance().commitSuccessRate("400", 1);
                } else {
                    if (localDataSource != null) {
                        localDataSource.insertAsync(interactiveCardObjects);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(interactiveCardObjects);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
                CardTraceUtil.logCard(LOG_TAG, "getCard error:", code, ", msg:", reason);
                CardMonitor.getInstance().commitSuccessRate("400", 1);
            }
        });
    }

    @Override
    public void sendInteraction(UserInteractionObject object, final Callback<InteractionResponseObject> callback) {
        rpcDataSource.sendInteraction(object, new Callback<InteractionResponseObject>() {
            @Override
            public void onSuccess(InteractionResponseObject interactionResponseObject) {
                // The logged flag is false both for a null response and for a response that does
                // not ask for a sync update.
                CardTraceUtil.logCard(LOG_TAG, "send interaction request success :",
                        String.valueOf(null != interactionResponseObject && interactionResponseObject.isSyncUpdateData));
                if (interactionResponseObject == null) {
                    CardMonitor.getInstance().commitSuccessRate("400", 1);
                } else {
                    // Only responses flagged isSyncUpdateData touch the local source, and they use
                    // updateItemsAsync instead of the insertAsync that the fetch paths use. A
                    // flagged response without a card is counted on CardMonitor, and in every case
                    // the caller still gets the response.
                    if (interactionResponseObject.isSyncUpdateData) {
                        if (null == interactionResponseObject.interactiveCardObject) {
                            CardMonitor.getInstance().commitSuccessRate("400", 1);
                        } else {
                            CardTraceUtil.logCard(LOG_TAG, "insert interaction request:", interactionResponseObject.interactiveCardObject.toString());
                            if (localDataSource != null) {
                                localDataSource.updateItemsAsync(Collections.nCopies(1, interactionResponseObject.interactiveCardObject));
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(interactionResponseObject);
                }
            }

            @Override
            public void onException(String code, String reason) {
                CardTraceUtil.logCard(LOG_TAG, "send interaction request error:", code, ", msg:", reason);
                if (callback != null) {
                    callback.onException(code, reason);
                }
                CardMonitor.getInstance().commitSuccessRate("400", 1);
            }
        });
    }

    @Override
    public void listMyCards(long openConversationId, final Callback<InteractiveCardListObject> callback) {
        rpcDataSource.listMyCards(openConversationId, new Callback<InteractiveCardListObject>() {
            @Override
            public void onSuccess(InteractiveCardListObject interactiveCardListObject) {
                // The else branch also runs when the local source is null, so a missing local
                // source is counted on CardMonitor the same way as a null response or a null
                // cardList. The caller always receives the response, whether or not anything was
                // stored.
                if (localDataSource != null && null != interactiveCardListObject && null != interactiveCardListObject.cardList) {
                    localDataSource.insertAsync(interactiveCardListObject.cardList);
                } else {
                    CardMonitor.getInstance().commitSuccessRate("400", 1);
                }
                if (callback != null) {
                    callback.onSuccess(interactiveCardListObject);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
                CardTraceUtil.logCard(LOG_TAG, "listMyInteractiveCards error:", code, ", msg:", reason);
                CardMonitor.getInstance().commitSuccessRate("400", 1);
            }
        });
    }

    /**
     * 供外界获取新版本卡片，并且直接返回卡片数据给外界，不存储到本地
     *
     * @param callback          返回的不是卡片数据，是CardInfo
     */
    public void getCardInfoFromRemoteWithoutSaveLocal(final CardRequestObject cardRequestObject, final Callback<CardInfo> callback) {
        // This fetches through the same wrapped source as getCard, so batching still applies, but
        // it never writes to the local source. Passing the card to a Callback<CardInfo> compiles
        // only because InteractiveCardObject is a CardInfo type. A null card is reported to the
        // monitor and still delivered as a success.
        rpcDataSource.getCard(cardRequestObject, new Callback<InteractiveCardObject>() {
            @Override
            public void onSuccess(InteractiveCardObject card) {
                if (card == null) {
                    CardTraceUtil.logCard(LOG_TAG, "getCardInfoFromRemoteWithoutSaveLocal, finish get rpc card, null");
                    CardMonitor.getInstance().commitSuccessRate("400", 1);
                }
                // The card reaches the caller as a CardInfo with no conversion done here.
                if (callback != null) {
                    callback.onSuccess(card);
                }
            }

            @Override
            public void onException(String code, String reason) {
                CardTraceUtil.logCard(LOG_TAG, "getCardInfoFromRemoteWithoutSaveLocal error:", code, ", msg:", reason);
                if (callback != null) {
                    callback.onException(code, reason);
                }
                CardMonitor.getInstance().commitSuccessRate("400", 1);
            }
        });
    }
}
