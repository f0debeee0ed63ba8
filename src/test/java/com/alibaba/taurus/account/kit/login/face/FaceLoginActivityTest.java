package com.alibaba.taurus.account.kit.login.face;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.EnvConfig;
import com.alibaba.taurus.face.interfaze.FaceVerifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class FaceLoginActivityTest {

    @Test
    public void nextOpensFaceVerificationOnceAnIdIsEnteredAndBackReturnsToTheInput() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null); // as the bundle platform does
        // ConfigActivator is not in the build yet: the gateway of its environment is this machine.
        EnvConfig local = (EnvConfig) Proxy.newProxyInstance(EnvConfig.class.getClassLoader(),
                new Class<?>[]{EnvConfig.class}, (proxy, m, args) -> "getUrl".equals(m.getName()) ? "http://127.0.0.1:9" : null);
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class},
                (proxy, m, args) -> "getEnvConfig".equals(m.getName()) ? local
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
        // The face SDK's verify service is not in the build: it hands out an empty page.
        Fragment verifyPage = new Fragment();
        BundlePlatform.registerService(FaceVerifyService.class, (FaceVerifyService) Proxy.newProxyInstance(
                FaceVerifyService.class.getClassLoader(), new Class<?>[]{FaceVerifyService.class},
                (proxy, method, args) -> "createFragment".equals(method.getName()) ? verifyPage : null));
        try {
            FaceLoginActivity activity = Robolectric.buildActivity(FaceLoginActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.root) instanceof FaceLoginFragment);
            assertFalse(activity.findViewById(R.id.btn_next).isEnabled());

            EditText idInput = findEditText(activity.findViewById(R.id.tiv_id_card));
            idInput.setText("110101199003070011");
            ShadowLooper.idleMainLooper();
            assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
            activity.findViewById(R.id.btn_next).performClick();
            ShadowLooper.idleMainLooper();
            assertSame(verifyPage, activity.getSupportFragmentManager().findFragmentById(R.id.root));

            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.root) instanceof FaceLoginFragment);
        } finally {
            BundlePlatform.unregisterService(FaceVerifyService.class);
            BundlePlatform.unregisterService(ConfigService.class);
        }
    }

    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
