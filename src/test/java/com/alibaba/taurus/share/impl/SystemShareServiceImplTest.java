package com.alibaba.taurus.share.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.share.TaurusShareManager;
import com.alibaba.taurus.share.interfaze.system.SystemShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SystemShareServiceImplTest {

    private static final ComponentName TARGET = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");

    private SystemShareService service(Application app) {
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // the manager keeps the first context it is given; an earlier test's would hide this one's starts
        ReflectionHelpers.setStaticField(TaurusShareManager.class, "instance", null);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(TARGET);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        pm.addIntentFilterForActivity(TARGET, filter);
        return TaurusShareManager.Companion.getInstance(app).getSystemShareService();
    }

    @Test
    public void shareTextStartsAChooserOnlyForATargetThatResolves() {
        Application app = RuntimeEnvironment.getApplication();
        SystemShareService service = service(app);

        service.shareText("com.example.chat#com.example.chat.Other", "hello", null);
        assertNull(shadowOf(app).getNextStartedActivity());

        service.shareText("com.example.chat#com.example.chat.ShareActivity", "hello", null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TARGET, send.getComponent());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theChooserShowsTheTitleTheCallerGives() {
        Application app = RuntimeEnvironment.getApplication();
        service(app).shareText("com.example.chat", "hello", "Send to a chat");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("Send to a chat", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
    }

    @Test
    public void canShareOnlyWithAnInstalledTarget() {
        Application app = RuntimeEnvironment.getApplication();
        SystemShareService service = service(app);

        assertTrue(service.canShare("com.example.chat", "text/plain"));
        assertFalse(service.canShare("com.example.missing", "text/plain"));
    }
}
