package com.alibaba.dingtalk.flutterimpl.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dingtalk.flutterimpl.R;
import com.alibaba.dingtalk.flutterimpl.platform.channel.DartSide;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodChannelManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.taurus.android.mpaas_dutter.TaurusMpaasDutterAdapterProvider;

import io.flutter.embedding.android.FlutterFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DTFlutterActivityTest {

    @Test
    public void aFlutterPageShowsItsTitleAndHostsItsFlutterFragment() throws Exception {
        DTFlutterActivity activity = open().get();

        assertNotNull(activity.findViewById(R.id.flutter_container_root));
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.flutter_container_root);
        assertTrue(page instanceof DTFlutterFragment);
        assertEquals("Page one", String.valueOf(activity.getTitle()));
    }

    @Test
    public void aRecreatedFlutterPageKeepsItsOneFlutterFragment() throws Exception {
        ActivityController<DTFlutterActivity> page = open();
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as the DD context does: leaving a page counts

        page.recreate(); // as a rotation does
        ShadowLooper.idleMainLooper();

        int flutterFragments = 0;
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            flutterFragments += fragment instanceof FlutterFragment ? 1 : 0;
        }
        assertEquals(1, flutterFragments);
        assertEquals("Page one", String.valueOf(page.get().getTitle()));
    }

    private static ActivityController<DTFlutterActivity> open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        new TaurusMpaasDutterAdapterProvider().init(app); // as ARouter does with the mpaas_dutter provider: the pages' plug-in runtime
        DartSide dart = new DartSide();
        MethodChannelManager.getInstance().init(dart); // as FlutterEngineManager does once the engine is up
        dart.call("channel_update_config", new JSONObject().put("globalConf",
                new JSONObject().put("p1", new JSONObject().put("title", "Page one"))));

        ActivityController<DTFlutterActivity> page = Robolectric.buildActivity(DTFlutterActivity.class,
                new Intent(app, DTFlutterActivity.class).putExtra("f_page", "p1")).setup();
        ShadowLooper.idleMainLooper();
        return page;
    }
}
