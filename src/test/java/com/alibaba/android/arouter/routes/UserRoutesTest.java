package com.alibaba.android.arouter.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.account.kit.login.face.FaceLoginActivity;
import com.alibaba.taurus.activity.ConcernListActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.activity.PicturePickerActivity;
import com.alibaba.taurus.component.PreviewAvatarActivity;
import com.alibaba.taurus.user.kit.profile.ProfileEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class UserRoutesTest {

    @Test
    public void userAccountAndHomePagesAreRoutedToTheirActivities() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // the router keeps the first application it is given, and starts pages without a context from it
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);

        assertEquals(ProfileEditActivity.class.getName(), routed(app, "/user/profile_edit.html"));
        assertEquals(PicturePickerActivity.class.getName(), routed(app, "/user/choose_picture.html"));
        assertEquals(PreviewAvatarActivity.class.getName(), routed(app, "/user/user_avatar.html"));
        assertEquals(ConcernListActivity.class.getName(), routed(app, "/contact/concern_list.html")); // SpecialAttentionDegradeProcessor's page
        // the account and common groups, as the login flow and the notifications open their pages
        assertEquals(LoginActivity.class.getName(), routed(app, "/account/login.html"));
        assertEquals(FaceLoginActivity.class.getName(), routed(app, "/account/face_login.html"));
        assertEquals(HomeActivity.class.getName(), routed(app, "/common/home.html"));
    }

    private static String routed(Application app, String path) {
        ARouter.getInstance().build(path).withString("from", "test").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(path + " started nothing", started);
        assertEquals("test", started.getStringExtra("from"));
        return started.getComponent().getClassName();
    }
}
