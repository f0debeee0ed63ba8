package com.alibaba.taurus.user.kit.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginManager;
import com.alibaba.taurus.user.kit.profile.UserProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A profile link from outside the app, as home's external-intent step hands it to the processors LauncherApplication registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class UserProfileSchemeProcessorTest {

    @After
    public void dropTheProcessor() {
        PluginManager.instance.removePlugin(ExternalIntentProcessor.class, UserProfileSchemeProcessor.INSTANCE); // a process-wide registry
    }

    @Test
    public void aProfileLinkOpensTheProfileOfItsUserAndOtherLinksAreLeftAlone() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new FrameworkActivator().start(null);
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        PluginManager.instance.addPlugin(ExternalIntentProcessor.class, UserProfileSchemeProcessor.INSTANCE); // as LauncherApplication does
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dingtalk://dingtalkclient/ACTION/USER/PROFILE?userId=u-9&from=mail"));
        handler(home, link).handle(home, link, answers::add);
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u-9", profile.getStringExtra("staffId"));
        assertFalse(profile.hasExtra("from")); // only the user goes on

        Intent bare = new Intent(Intent.ACTION_VIEW, Uri.parse("dingtalk://dingtalkclient/action/user/profile"));
        handler(home, bare).handle(home, bare, answers::add);
        profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertNull(profile.getStringExtra("staffId"));
        assertEquals("[true, true]", answers.toString());

        assertNull(handler(home, new Intent(Intent.ACTION_VIEW, Uri.parse("dingtalk://dingtalkclient/action/user/profile_edit"))));
        assertNull(handler(home, new Intent(Intent.ACTION_MAIN)));
    }

    /** The registered processor that takes the intent, if one does. */
    private static ExternalIntentProcessor handler(Context context, Intent intent) {
        for (ExternalIntentProcessor processor : PluginManager.instance.getPlugins(ExternalIntentProcessor.class)) {
            if (processor instanceof UserProfileSchemeProcessor && processor.canHandle(context, intent)) {
                return processor;
            }
        }
        return null;
    }
}
