package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.config.base.ConfigBaseManager;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.interactivecard.datacenter.DataCenter;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.DataChangeListener;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.LocalDataSourceRepository;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardUpdateModel;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.bee.DBManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.object.JSExecRequest;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.sync.RecordedAck;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.impl.SyncADownTask;
import com.alibaba.wukong.sync.impl.SyncAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The card sync handlers as the IM start registers them (CardController.releaseAll -> DataCenter.init builds
 * the remote repository, whose sync side registers the create and update handlers with the sync engine's
 * holder); the data comes in as the engine delivers it, through the handler that SyncAdapter finds for the
 * object type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardSyncHandlersTest {

    private final CountDownLatch inserted = new CountDownLatch(1);
    private final CountDownLatch versionUpdated = new CountDownLatch(1);
    private Collection<InteractiveCardObject> updated;
    private boolean hadStatistics;

    @Before
    public void startCards() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        DBManager.getInstance().init(app);
        hadStatistics = artifacts().containsKey("STATISTICS");
        if (!hadStatistics) {
            Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as the DD context does
        }
        DataCenter.getInstance().init(); // as CardController.releaseAll does at the IM start
        LocalDataSourceRepository<InteractiveCardObject> local = ReflectionHelpers.getField(DataCenter.getInstance(), "localRepository");
        local.addListener(new DataChangeListener<InteractiveCardObject>() {
            @Override
            public void onVersionUpdated(Collection<InteractiveCardObject> datas) {
                updated = datas;
                versionUpdated.countDown();
            }

            @Override
            public void onDataInserted(Collection<InteractiveCardObject> datas) {
                inserted.countDown();
            }

            @Override
            public void onDataDeleted(Collection<InteractiveCardObject> datas) {
            }

            @Override
            public void onDataUpdated(Collection<InteractiveCardObject> datas) {
            }

            @Override
            public void onDataCleared() {
            }
        });
    }

    @After
    public void stopCards() {
        Map<Integer, ?> handlers = ReflectionHelpers.getField(SyncHandlerHolder.INSTANCE, "handlers");
        for (int type : new int[] {7060, 7061}) {
            handlers.remove(type);
            SyncADownTask.handlerMap.remove(type);
        }
        ReflectionHelpers.setField(DataCenter.getInstance(), "initialized", false);
        if (!hadStatistics) {
            artifacts().remove("STATISTICS");
        }
    }

    private static Map<?, ?> artifacts() {
        return ReflectionHelpers.getStaticField(Doraemon.class, "sArtifacts");
    }

    @Test
    public void aPushedCardIsStoredAndAPushedVersionReachesItsStoredCard() throws InterruptedException {
        InteractiveCardModel card = new InteractiveCardModel();
        card.cardInstanceId = 42L;
        card.version = 1L;
        card.cardData = "{\"title\":\"hi\"}";
        RecordedAck ack = new RecordedAck();
        SyncAdapter.getSyncHandlers(7060).onReceived(Collections.<Object>singletonList(card), ack);
        assertEquals("success", ack.result);
        assertTrue(await(inserted));
        InteractiveCardObject stored = DataCenter.getInstance().getLocalCardInfo(42L);
        assertEquals("{\"title\":\"hi\"}", stored.cardData);

        // an update carries the version only; batched, it reaches the store after its delay
        InteractiveCardUpdateModel update = new InteractiveCardUpdateModel();
        update.cardInstanceId = 42L;
        update.version = 3L;
        RecordedAck updateAck = new RecordedAck();
        SyncAdapter.getSyncHandlers(7061).onReceived(Collections.<Object>singletonList(update), updateAck);
        assertEquals("success", updateAck.result);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(await(versionUpdated));
        assertEquals(3L, updated.iterator().next().version);
    }

    @Test
    public void aPushedCardIsStoredWhenTheFormatRuntimeAnswersWithNoResults() throws InterruptedException {
        // the recv-format switch on, and a mini-app runtime that reports success with a null result list
        ReflectionHelpers.setField(ConfigBaseManager.Companion.getInstance(), "classPathGaeaConfig", new GaeaConfigInterface() {
            @Override
            public boolean getBoolean(String module, String key, boolean defValue, boolean isConstant) {
                return "6325x_enable_recv_data_format_android".equals(key) || defValue;
            }
        });
        InterfaceFactory.getInstance().register(LightAppRuntimeReverseInterface.class.getName(), new LightAppRuntimeReverseInterface() {
            @Override
            public void execMiniAppJS(List<JSExecRequest> requests, Callback<Collection<JSExecRequest>> callback) {
                callback.onSuccess(null);
            }
        });
        try {
            InteractiveCardModel card = new InteractiveCardModel();
            card.cardInstanceId = 43L;
            card.version = 1L;
            card.cardData = "{\"title\":\"hello\"}";
            SyncAdapter.getSyncHandlers(7060).onReceived(Collections.<Object>singletonList(card), new RecordedAck());
            assertTrue(await(inserted));
            assertEquals("{\"title\":\"hello\"}", DataCenter.getInstance().getLocalCardInfo(43L).cardData);
        } finally {
            ReflectionHelpers.setField(ConfigBaseManager.Companion.getInstance(), "classPathGaeaConfig", null);
            ReflectionHelpers.<Map<String, ?>>getField(InterfaceFactory.getInstance(), "interfaces")
                    .remove(LightAppRuntimeReverseInterface.class.getName());
        }
    }

    @Test
    public void anEmptyBatchIsAckedAndStoresNothing() {
        RecordedAck ack = new RecordedAck();
        SyncAdapter.getSyncHandlers(7060).onReceived(Collections.emptyList(), ack);
        assertEquals("success", ack.result);
        assertEquals(1, inserted.getCount());
        assertNull(DataCenter.getInstance().getLocalCardInfo(42L));
    }

    /** The store works on its own thread and tells its listeners on the main looper. */
    private static boolean await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 100 && latch.getCount() > 0; i++) {
            latch.await(100, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }
        return latch.getCount() == 0;
    }
}
