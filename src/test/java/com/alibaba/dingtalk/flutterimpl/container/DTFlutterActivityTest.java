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
import com.alibaba.taurus.android.mpaas_dutter.TaurusMpaasDutterAdapterProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DTFlutterActivityTest {

    @Test
    public void aFlutterPageShowsItsTitleAndHostsItsFlutterFragment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        new TaurusMpaasDutterAdapterProvider().init(app); // as ARouter does with the mpaas_dutter provider: the pages' plug-in runtime
        DartSide dart = new DartSide();
        MethodChannelManager.getInstance().init(dart); // as FlutterEngineManager does once the engine is up
        dart.call("channel_update_config", new JSONObject().put("globalConf",
                new JSONObject().put("p1", new JSONObject().put("title", "Page one"))));

        DTFlutterActivity activity = Robolectric.buildActivity(DTFlutterActivity.class,
                new Intent(app, DTFlutterActivity.class).putExtra("f_page", "p1")).setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.findViewById(R.id.flutter_container_root));
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.flutter_container_root);
        assertTrue(page instanceof DTFlutterFragment);
        assertEquals("Page one", String.valueOf(activity.getTitle()));
    }
}
