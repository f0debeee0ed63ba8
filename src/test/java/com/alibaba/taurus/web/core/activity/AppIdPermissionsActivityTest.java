package com.alibaba.taurus.web.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.TokenInfo;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.mpaas.core.R;
import com.alibaba.taurus.web.core.utils.UserAppIdPermission;
import com.alibaba.taurus.web.core.utils.UserPermissionUtils;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AppIdPermissionsActivityTest {

    @Test
    public void listsTheAppsPermissionsAndSavesTheUsersChoiceWhenLeft() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // the container names the mini app
        H5Utils.setProvider(H5AppProvider.class.getName(), (H5AppProvider) appId -> "2021".equals(appId) ? "Bus card" : null);
        Object session = ReflectionHelpers.getField(LoginManager.getInstance(), "session");
        try {
            UserInfo user = new UserInfo();
            user.userId = "appid-permissions-user";
            LoginManager.getInstance().setUserInfo(user);
            TokenInfo token = new TokenInfo();
            token.accessToken = "at";
            token.refreshToken = "rt";
            LoginManager.getInstance().setTokenInfo(token);
            HashMap<String, ArrayList<UserAppIdPermission>> stored = new HashMap<>();
            stored.put("2021", new ArrayList<>(List.of(
                    permission("camera", "Camera", true, true), permission("location", "Location", false, false))));
            UserPermissionUtils.savePermissions(stored);

            ActivityController<AppIdPermissionsActivity> controller = Robolectric.buildActivity(AppIdPermissionsActivity.class,
                    new Intent(app, AppIdPermissionsActivity.class).putExtra("appId", "2021")).setup();
            AppIdPermissionsActivity activity = controller.get();
            assertEquals(app.getString(R.string.web_appid_permission_set_title, "Bus card"),
                    ((TextView) activity.findViewById(R.id.web_appid_title)).getText().toString());
            RecyclerView list = activity.findViewById(R.id.web_appid_permission);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            assertEquals(2, list.getChildCount());
            ToggleButton camera = list.getChildAt(0).findViewById(R.id.btn_toggle);
            ToggleButton location = list.getChildAt(1).findViewById(R.id.btn_toggle);
            assertTrue(camera.isChecked());
            assertFalse(location.isChecked());

            // the app itself was not given the location, so the user can't grant it
            location.performClick();
            assertFalse(location.isChecked());
            assertEquals(app.getString(R.string.web_appid_no_permission), ShadowToast.getTextOfLatestToast());
            camera.performClick();
            controller.pause().stop();

            List<UserAppIdPermission> saved = UserPermissionUtils.loadPermissions().get("2021");
            assertFalse(saved.get(0).isUserPermission());
            assertFalse(saved.get(1).isUserPermission());
        } finally {
            ReflectionHelpers.setField(session, "tokenInfo", null);
            ReflectionHelpers.setField(session, "userInfo", null);
            H5Utils.setProvider(H5AppProvider.class.getName(), null);
        }
    }

    @Test
    public void aRowReboundToTheNextPermissionKeepsTheChoiceOfTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        ArrayList<UserAppIdPermission> permissions = new ArrayList<>(List.of(
                permission("camera", "Camera", true, true), permission("location", "Location", false, false)));
        WebAppIdPermissionAdapter adapter = new WebAppIdPermissionAdapter();
        adapter.setData("2021", permissions);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        WebAppIdPermissionAdapter.AddModularHolder row =
                (WebAppIdPermissionAdapter.AddModularHolder) adapter.onCreateViewHolder(list, 0);
        adapter.bindHolder(row, 0);
        adapter.bindHolder(row, 1); // the list recycles the row for the next permission

        assertTrue(permissions.get(0).isUserPermission());
        assertFalse(permissions.get(1).isUserPermission());
    }

    private static UserAppIdPermission permission(String code, String name, boolean open, boolean granted) {
        UserAppIdPermission permission = new UserAppIdPermission();
        permission.setCode(code);
        permission.setName(name);
        permission.setOpenPermission(open);
        permission.setUserPermission(granted);
        return permission;
    }
}
