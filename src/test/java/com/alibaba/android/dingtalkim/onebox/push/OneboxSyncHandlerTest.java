package com.alibaba.android.dingtalkim.onebox.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalkim.models.idl.OneboxPushModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.auth.AuthBizContext;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.RecordedAck;
import com.alibaba.wukong.sync.SyncExtensionObject;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.impl.SyncAdapter;
import com.alibaba.wukong.sync.impl.SyncDownTask;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.alibaba.wukong.sync.impl.SyncInfoManager;
import com.alibaba.wukong.sync.impl.SyncMergeAck;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.pack.common.CastFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Onebox pushes as the sync engine delivers them to the handler that RimetDDContext.registerImPlugins starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class OneboxSyncHandlerTest {

    private static final int ONEBOX_TYPE = 4001;
    private final List<List<OneboxPushModel>> heard = new ArrayList<>();
    private final OneboxChangeListener listener = heard::add;

    @Before
    public void startHandler() {
        Application app = RuntimeEnvironment.getApplication();
        Doraemon.init(app); // as the start does; the handler traces what it gets
        PrefsTools.getInstance().setContext(app);
        OneboxSyncHandler.ensureInstance(); // as RimetDDContext.registerImPlugins does
        OneboxEventPoster.getInstance().addListener(listener);
    }

    @After
    public void restore() {
        OneboxEventPoster.getInstance().removeListener(listener);
        Map<Integer, ?> handlers = ReflectionHelpers.getField(SyncHandlerHolder.INSTANCE, "handlers");
        handlers.remove(ONEBOX_TYPE);
        SyncDownTask.handlerMap.remove(ONEBOX_TYPE);
        ReflectionHelpers.setStaticField(OneboxSyncHandler.class, "instance", null);
        ReflectionHelpers.setStaticField(PrefsTools.class, "instance", null);
    }

    @Test
    public void aPushedBatchIsAckedAndReachesTheListenersOnTheMainThread() {
        OneboxPushModel model = new OneboxPushModel();
        model.conversationId = 7L;
        RecordedAck ack = new RecordedAck();
        SyncAdapter.getSyncHandlers(ONEBOX_TYPE).onReceived(Collections.<Object>singletonList(model), ack);
        assertEquals("success", ack.result);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(List.of(model)), heard);
    }

    @Test
    public void aSyncedPackageWhoseBizContextHasNoPushTypeStillReachesTheListeners() throws Exception {
        OneboxPushModel model = new OneboxPushModel();
        model.conversationId = 7L;
        SyncDataModel item = new SyncDataModel();
        item.objectType = ONEBOX_TYPE;
        item.data = CastFactory.getCast("p").serialize(model, false);
        SyncPushPackageModel pkg = new SyncPushPackageModel();
        pkg.data = new ArrayList<>(List.of(item));
        SyncExtensionObject extension = new SyncExtensionObject();
        extension.bizContext = new AuthBizContext(); // sent without a push type
        new SyncDownTask(new SyncInfoManager(), new SyncInfo()).parseData(pkg, extension, new SyncMergeAck(null), 0, 0);
        for (int i = 0; i < 100 && heard.isEmpty(); i++) { // the handler runs on the task's executor
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, heard.size());
        assertEquals(Long.valueOf(7L), heard.get(0).get(0).conversationId);
    }

    @Test
    public void emptyAndMissingBatchesAreAckedAndPostNothing() {
        RecordedAck emptyAck = new RecordedAck();
        SyncAdapter.getSyncHandlers(ONEBOX_TYPE).onReceived(Collections.emptyList(), emptyAck);
        RecordedAck nullAck = new RecordedAck();
        SyncAdapter.getSyncHandlers(ONEBOX_TYPE).onReceived(null, nullAck);
        ShadowLooper.idleMainLooper();
        assertEquals("success success", emptyAck.result + " " + nullAck.result);
        assertTrue(heard.isEmpty());
    }
}
