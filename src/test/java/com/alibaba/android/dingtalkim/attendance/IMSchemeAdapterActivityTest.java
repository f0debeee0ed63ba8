package com.alibaba.android.dingtalkim.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class IMSchemeAdapterActivityTest {

    @Test
    public void opensTheMiniAppTheLinkNamesAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        // as RimetDDContext.initDoraemon does
        Doraemon.init(app);
        final Navigator navigator = new Navigator();
        Doraemon.registerArtifactFetcher("NAVIGATOR", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return navigator;
            }
        });
        // the mini-app container that takes dingtalk:// links
        ComponentName container = new ComponentName(app.getPackageName(), "test.MiniAppContainer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(container);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("dingtalk");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(container, filter);

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("taurus://im_open_hybrid_panel?pageUrl=pages%2Fa%3Fx%3D1&hybridType=weex"));
        IMSchemeAdapterActivity activity = Robolectric.buildActivity(IMSchemeAdapterActivity.class, link).setup().get();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("dingtalk://dingtalkclient/action/open_mini_app?pageUrl=pages%2Fa%3Fx%3D1&hybridType=weex"
                        + "&ddMode=float&containerType=weex&page=pages%2Fa%3Fx%3D1&miniAppId=111",
                opened.getDataString());
        assertTrue(activity.isFinishing());
    }
}
