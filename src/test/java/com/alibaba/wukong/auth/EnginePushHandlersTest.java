package com.alibaba.wukong.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.idl.push.models.PayloadModel;
import com.alibaba.wukong.idl.trace.models.PushTraceModel;
import com.alibaba.wukong.push.Command;
import com.alibaba.wukong.push.CommandListener;
import com.alibaba.wukong.push.CustomSyncData;
import com.alibaba.wukong.push.WKSyncPushListener;
import com.alibaba.wukong.sync.RecordedAck;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.impl.SyncADownTask;
import com.alibaba.wukong.sync.impl.SyncAdapter;
import com.alibaba.wukong.sync.impl.SyncDownTask;
import com.alibaba.wukong.sync.impl.SyncParaTask;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The engine's push and sync handlers as AuthServiceImpl2.initSubsystems registers them: a push comes in
 * through the long link (LWP.dispatch) to its topic's handler, sync data through the handler that
 * SyncAdapter finds for its object type; commands reach the CommandListener that WKManager registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnginePushHandlersTest {

    private final List<Command> commands = new ArrayList<>();
    private final boolean[] loggedIn = {true};

    @Before
    public void registerHandlers() {
        Application app = RuntimeEnvironment.getApplication();
        Doraemon.init(app); // as AuthServiceImpl2.initAuth does first
        PrefsTools.getInstance().setContext(app);
        AuthService.getInstance().setAuthServiceImpl(new DefaultAuthServiceAdapter() {
            @Override
            public boolean isLogin() {
                return loggedIn[0];
            }
        });
        new AuthServiceImpl2().initSubsystems();
        WKManager.registerListener(new CommandListener("ForceRefreshCard") { // as CardTraceUtil does
            @Override
            public void onCommand(Command command) {
                commands.add(command);
            }
        });
    }

    @After
    public void restore() {
        AnalyticsService.getInstance().setAllowUsageStatistics(true); // kept per account in preferences
        AuthService.getInstance().setAuthServiceImpl(null);
        for (String topic : new String[] {"setting", "single_setting", "logup"}) {
            LWP.unSubscribe(topic);
        }
        PushDispatcher.commandListeners = null;
        java.util.Map<Integer, ?> handlers = ReflectionHelpers.getField(SyncHandlerHolder.INSTANCE, "handlers");
        for (int type : new int[] {12301, 12100, 3501}) { // the handlers' object types
            handlers.remove(type);
            SyncADownTask.handlerMap.remove(type);
            SyncDownTask.handlerMap.remove(type);
            SyncParaTask.handlerMap.remove(type);
        }
        SyncPushListenerRegistry.initialized = false;
        SyncPushListenerRegistry.listeners = null;
        ReflectionHelpers.setStaticField(PrefsTools.class, "instance", null);
    }

    @Test
    public void aCommandPushedOnTheLinkReachesItsListenerAndIsAcked() {
        assertEquals(Constants.Status.OK, push("logup", command("ForceRefreshCard", "card-1")));
        assertEquals(1, commands.size());
        assertEquals("card-1", commands.get(0).parameter);

        // signed out: the ack fails, the command still goes on
        loggedIn[0] = false;
        assertEquals(Constants.Status.INTERNAL_SERVER_ERROR, push("logup", command("ForceRefreshCard", "card-2")));
        assertEquals(2, commands.size());

        // the user has turned usage statistics off: refused, nothing dispatched
        loggedIn[0] = true;
        AnalyticsService.getInstance().setAllowUsageStatistics(false);
        assertEquals(Constants.Status.INTERNAL_SERVER_ERROR, push("logup", command("ForceRefreshCard", "card-3")));
        assertEquals(2, commands.size());

        // a topic that no handler took
        assertEquals(Constants.Status.BAD_REQUEST, push("no/such/topic", command("ForceRefreshCard", "x")));
    }

    @Test
    public void syncDataGoesToTheHandlerOfItsObjectType() {
        RecordedAck ack = new RecordedAck();
        PushTraceModel model = command("ForceRefreshCard", "card-9");
        SyncAdapter.getSyncHandlers(12301).onReceived(Collections.singletonList(model), ack);
        ShadowLooper.idleMainLooper();
        assertEquals("success", ack.result);
        assertEquals("card-9", commands.get(0).parameter);

        // the custom sync push reaches the listeners that SyncPushListenerRegistry holds
        List<CustomSyncData> received = new ArrayList<>();
        SyncPushListenerRegistry.addListener(new WKSyncPushListener() {
            @Override
            public void onSyncDataReceived(List<CustomSyncData> data) {
                received.addAll(data);
            }
        });
        PayloadModel payload = new PayloadModel();
        payload.type = 7;
        payload.content = "hi".getBytes(StandardCharsets.UTF_8);
        RecordedAck customAck = new RecordedAck();
        SyncAdapter.getSyncHandlers(3501).onReceived(Collections.singletonList(payload), customAck);
        ShadowLooper.idleMainLooper();
        assertEquals("success", customAck.result);
        assertEquals(1, received.size());
        assertEquals(7, received.get(0).type);

        RecordedAck nullAck = new RecordedAck(); // nothing to hand on: not acked
        SyncAdapter.getSyncHandlers(3501).onReceived(null, nullAck);
        assertNull(nullAck.result);
    }

    private static PushTraceModel command(String name, String parameter) {
        PushTraceModel model = new PushTraceModel();
        model.type = 2;
        model.cmd = name;
        model.parameter = parameter;
        return model;
    }

    private static Constants.Status push(String topic, Object body) {
        Request request = Request.request(topic).header("dt", "j").header("mid", "m1")
                .payload(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8)).build();
        Response[] answer = new Response[1];
        LWP.dispatch(request, response -> answer[0] = response);
        ShadowLooper.idleMainLooper();
        assertTrue(answer[0] != null);
        return answer[0].status();
    }
}
