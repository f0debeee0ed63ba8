package com.alibaba.android.dingtalkbase.filescan;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.dingtalkbase.StandInDDContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DtFileManagerTest {

    @Test
    public void anObjectInTheAppsCacheIsSkipped() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        DtFileManager manager = new DtFileManager();
        manager.loadConfigs(app);

        // an object the app keeps in its cache, named as SerializableUtils.writeCache names it
        File cached = new File(app.getCacheDir(), "conv3600000");
        assertEquals(FileScanConstants.SCAN_RESULT.SKIPPED, manager.getResultCodeForFile(cached));
    }
}
