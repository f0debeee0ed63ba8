package com.alibaba.dingtalk.flutterimpl.container.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dingtalk.flutterimpl.platform.channel.DartSide;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodChannelManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class FlutterPageConfigFetcherTest {

    @Test
    public void aCachedPageIsAnsweredAtOnceAndAPageDartHasNoConfigForFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        DartSide dart = new DartSide();
        MethodChannelManager.getInstance().init(dart); // as FlutterEngineManager does once the engine is up
        // the engine's first fetch fills the cache
        dart.globalConf = new JSONObject().put("p1", new JSONObject().put("title", "Cached"));
        FlutterPageConfigFetcher.fetchGlobalPageConfig(null);
        ShadowLooper.idleMainLooper();
        dart.globalConf = new JSONObject().put("p1", new JSONObject().put("title", "Newer"));

        Answer hit = new Answer();
        FlutterPageConfigFetcher.fetchPageConfig(PageConfigFetchSource.FETCH_FROM_ACTIVITY_PAGE_CREATE, "p1", true, hit);
        assertEquals("Cached", hit.config.title); // without a round trip to Dart

        Answer miss = new Answer();
        FlutterPageConfigFetcher.fetchPageConfig(PageConfigFetchSource.FETCH_FROM_ACTIVITY_PAGE_CREATE, "p2", true, miss);
        ShadowLooper.idleMainLooper();
        assertNull(miss.config);
        assertEquals(FlutterPageConfigFetcher.ERROR_NO_CONFIG, miss.failure);
        assertEquals("Newer", FlutterPageConfigCache.getConfig("p1").title);
    }

    private static class Answer implements FlutterPageConfigFetcher.PageConfigFetchCallback {
        FlutterPageConfigObject config;
        String failure;

        @Override
        public void onFetched(FlutterPageConfigObject pageConfig) {
            config = pageConfig;
        }

        @Override
        public void onFetchFailed(String code, String info) {
            failure = code;
        }
    }
}
