package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ModularDeleteCreateGroupMemberActivityTest {

    @Test
    public void confirmingHandsBackThePassedIdsWhenNoUsersCanBeLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("11", "22"));
        Intent intent = new Intent(app, ModularDeleteCreateGroupMemberActivity.class)
                .putStringArrayListExtra(ModularDeleteCreateGroupMemberActivity.KEY_USERS_TO_DELETE, ids);

        ModularDeleteCreateGroupMemberActivity activity =
                Robolectric.buildActivity(ModularDeleteCreateGroupMemberActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.conversation_title_remove), activity.getTitle().toString());

        ShadowActivity shadow = shadowOf(activity);
        Menu menu = shadow.getOptionsMenu();
        assertEquals(app.getString(R.string.sure), menu.findItem(1001).getTitle().toString());
        assertTrue(shadow.clickMenuItem(1001));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(ids, shadow.getResultIntent()
                .getStringArrayListExtra(ModularDeleteCreateGroupMemberActivity.KEY_USERS_TO_DELETE));
    }
}
