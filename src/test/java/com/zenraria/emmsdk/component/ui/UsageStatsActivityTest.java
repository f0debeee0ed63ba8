package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.business.EmmCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.device.StringUtil2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class UsageStatsActivityTest {

    @Test
    public void opensUsageAccessSettingsAndClosesOnTheAnswerOrWhenNothingCanOpenThem() {
        Application app = RuntimeEnvironment.getApplication();
        EmmSDK.init(app); // as the EMM bundle does
        EmmCore.init(app);

        UsageStatsActivity nowhere = Robolectric.buildActivity(UsageStatsActivity.class).setup().get();
        nowhere.findViewById(R.id.open).performClick();
        assertTrue(nowhere.isFinishing());

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.UsageAccess";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);

        UsageStatsActivity asking = Robolectric.buildActivity(UsageStatsActivity.class).setup().get();
        asking.onBackPressed();
        assertFalse(asking.isFinishing());
        asking.findViewById(R.id.open).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(asking).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, opened.intent.getAction());
        assertEquals(StringUtil2.getString(R.string.zenraria_usage_stats_open_toast), ShadowToast.getTextOfLatestToast());
        shadowOf(asking).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(asking.isFinishing());
    }
}
