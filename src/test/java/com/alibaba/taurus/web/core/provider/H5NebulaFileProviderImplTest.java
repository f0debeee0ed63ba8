package com.alibaba.taurus.web.core.provider;

import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.core.content.FileProvider;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class H5NebulaFileProviderImplTest {

    @After
    public void tearDown() {
        // FileProvider keeps each authority's roots for the process; each test has other folders
        Map<String, ?> roots = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        roots.remove("com.alibaba.taurus.nebula.provider");
    }

    @Test
    public void aFileOutsideTheSharedFoldersGetsNoUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().setApplication(app); // as QuinoxlessFramework.setup does at the start
        File database = new File(app.getDataDir(), "databases/messages.db"); // file_paths names no such root
        database.getParentFile().mkdirs();
        database.createNewFile();

        assertNull(new H5NebulaFileProviderImpl().getUriForFile(database));
    }
}
