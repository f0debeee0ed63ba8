package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SelectionLauncherActivityTest {

    @Test
    public void choosingALauncherStoresItAndReturnsOk() {
        Application app = RuntimeEnvironment.getApplication();
        EmmSDK.init(app);
        EmmCore.init(app);
        SharedPreferenceUtil.getInstance().init(app);
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);

        SelectionLauncherActivity selection = Robolectric.buildActivity(SelectionLauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment chooser = (DialogFragment) selection.getFragmentManager().findFragmentByTag("SelectionLauncherActivity");
        ListView launchers = chooser.getView().findViewById(R.id.listView);
        assertEquals(1, launchers.getAdapter().getCount()); // the agent's own kiosk home screen is left out
        assertFalse(selection.isFinishing());

        launchers.performItemClick(launchers.getAdapter().getView(0, null, launchers), 0, 0);
        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        assertEquals("com.example.launcher", SharedPreferenceUtil.getInstance().getString("select_default_launcher"));
    }
}
