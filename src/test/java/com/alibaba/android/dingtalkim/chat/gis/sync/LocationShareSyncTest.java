package com.alibaba.android.dingtalkim.chat.gis.sync;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.wukong.sync.impl.SyncParaTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LocationShareSyncTest {

    @Test
    public void registrationPutsAHandlerForLocationShareSyncs() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        SyncParaTask.handlerMap.remove(69000);

        new LocationShareSync(); // what RimetDDContext.registerImPlugins does for location sharing

        Object handler = SyncParaTask.handlerMap.get(69000);
        assertTrue(handler instanceof LocationShareSessionSyncHandler);
    }
}
