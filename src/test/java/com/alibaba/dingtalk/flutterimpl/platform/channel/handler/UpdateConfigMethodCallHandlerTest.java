package com.alibaba.dingtalk.flutterimpl.platform.channel.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigCache;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageNavBarActionObject;
import com.alibaba.dingtalk.flutterimpl.platform.channel.DartSide;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodChannelManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class UpdateConfigMethodCallHandlerTest {

    @Test
    public void updateConfigFromDartReplacesThePageConfigsAndTellsTheOpenPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        DartSide dart = new DartSide();
        MethodChannelManager.getInstance().init(dart); // as FlutterEngineManager does once the engine is up
        int[] told = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0]++;
            }
        }, new IntentFilter("key_action_flutter_page_config_change"));

        JSONObject page = new JSONObject()
                .put("title", "Files")
                .put("navigationBarHidden", true)
                .put("navigationBarRightActions", new JSONArray()
                        .put(new JSONObject().put("id", "done").put("type", "text").put("content", "Done")));
        Object reply = dart.call("channel_update_config",
                new JSONObject().put("globalConf", new JSONObject().put("files_page", page)));
        ShadowLooper.idleMainLooper();

        assertEquals(1, ((JSONObject) reply).getInt("success"));
        FlutterPageConfigObject config = FlutterPageConfigCache.getConfig("files_page");
        assertEquals("Files", config.title);
        assertTrue(config.navigationBarHidden);
        assertEquals(1, config.navigationBarRightActions.size());
        FlutterPageNavBarActionObject action = config.navigationBarRightActions.get(0);
        assertEquals("done", action.id);
        assertEquals(FlutterPageNavBarActionObject.ActionType.text, action.type);
        assertEquals("Done", action.content);
        assertTrue(told[0] >= 1);
    }
}
