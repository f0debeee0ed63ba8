package com.alibaba.taurus.android.ding.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The group announcement address that the chat screens open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DingKitUtilsTest {

    @Test
    public void withoutTheConfigServiceTheAnnouncementAddressIsBuiltWithNoHost() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // no config service registered

        String url = DingKitUtils.buildAnnouncementBuilder("c1", "o1", false).toString();

        assertEquals("?cid=c1&isAdmin=false&ownerid=o1&version=" + DinggovAppContext.getAppVersion() + "&showmenu=false#/", url);
    }
}
