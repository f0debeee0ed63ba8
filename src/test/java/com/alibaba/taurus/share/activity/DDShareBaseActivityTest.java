package com.alibaba.taurus.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DDShareBaseActivityTest {

    @Test
    public void grantedAuthAnswerIsBroadcastWithItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app); // as LauncherApplication.initDingtalkBase does

        // The answer DingTalk sends back after the user allowed the sign-in.
        Intent answer = new Intent(app, DDShareBaseActivity.class)
                .putExtra("_dd_command_type", 100)
                .putExtra("_dd_errcode", 0)
                .putExtra("_dd_auth_code", "code-42");
        DDShareBaseActivity activity = Robolectric.buildActivity(DDShareBaseActivity.class, answer).setup().get();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("dd_share_intent_filter", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        assertEquals("code-42", broadcast.getStringExtra("dd_share_auth_code"));
        assertTrue(activity.isFinishing());
    }
}
