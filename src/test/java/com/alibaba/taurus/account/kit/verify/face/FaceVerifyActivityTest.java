package com.alibaba.taurus.account.kit.verify.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.EnvConfig;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class FaceVerifyActivityTest {

    @Test
    public void asksForPrivacyConsentOverTheIdentityFormAndLeavesWhenDeclined() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // ConfigActivator is not in the build yet: the gateway of its environment is this machine.
        EnvConfig local = (EnvConfig) Proxy.newProxyInstance(EnvConfig.class.getClassLoader(),
                new Class<?>[]{EnvConfig.class}, (proxy, m, args) -> "getUrl".equals(m.getName()) ? "http://127.0.0.1:9" : null);
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class},
                (proxy, m, args) -> "getEnvConfig".equals(m.getName()) ? local
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null));

        FaceVerifyActivity activity = Robolectric.buildActivity(FaceVerifyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.root) instanceof FaceVerifyPreFragment);
        // no name is known yet, so the form can't go on to verification
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());

        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals(app.getString(R.string.account_login_privacy_agreement),
                ((TextView) consent.findViewById(android.R.id.message)).getText().toString());
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(consent.isShowing());
        assertTrue(activity.isFinishing());
    }
}
