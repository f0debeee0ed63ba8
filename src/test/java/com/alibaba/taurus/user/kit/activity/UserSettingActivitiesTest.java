package com.alibaba.taurus.user.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.user.kit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class UserSettingActivitiesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null); // as the bundle platform does
    }

    @Test
    public void commonSettingsShowTheirTitle() {
        Activity activity = Robolectric.buildActivity(CommonActivity.class).setup().get();
        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.user_common)));
    }

    @Test
    public void privacySettingsFollowTheTenantConfig() {
        Map<String, Boolean> tenant = new HashMap<>();
        tenant.put("block_feature_disable", true);
        tenant.put("enableShareCellPhone", true);
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class},
                (proxy, method, args) -> method.getName().equals("getBooleanConfigOrDefault")
                        && "tenant_config".equals(args[0]) && tenant.containsKey(args[1])
                        ? tenant.get(args[1]) : method.getName().startsWith("getBoolean") ? args[args.length - 1] : null));
        try {
            Activity activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
            assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.common_setting_privacy)));
            assertEquals(View.GONE, activity.findViewById(R.id.btn_blocked).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.btn_blocked_tip).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share_phone).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share_phone_tip).getVisibility());
        } finally {
            BundlePlatform.unregisterService(ConfigService.class);
        }
    }

    @Test
    public void jobListShowsTheUnitsAndRefusesMissingParameters() {
        GroupJobListModel unit = new GroupJobListModel();
        unit.unitName = "Finance Bureau";
        unit.jobs = new ArrayList<>();
        ArrayList<GroupJobListModel> jobs = new ArrayList<>();
        jobs.add(unit);
        Intent intent = new Intent(app, JobListActivity.class)
                .putExtra(JobListActivity.titleKey, "Jobs")
                .putExtra(JobListActivity.tenantIdKey, "t1")
                .putExtra(JobListActivity.staffIdKey, "s1")
                .putExtra(JobListActivity.staffCodeKey, "c1")
                .putExtra(JobListActivity.jobListKey, jobs);
        Activity activity = Robolectric.buildActivity(JobListActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertFalse(activity.isFinishing());
        assertTrue(shows(decor, "Jobs"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        intent.removeExtra(JobListActivity.staffCodeKey);
        Activity missing = Robolectric.buildActivity(JobListActivity.class, intent).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals(app.getString(R.string.profile_param_error), ShadowToast.getTextOfLatestToast());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
