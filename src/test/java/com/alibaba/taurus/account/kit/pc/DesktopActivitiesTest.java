package com.alibaba.taurus.account.kit.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.AccountServiceImpl;
import com.alibaba.dinggov.bundle.account.LoginStatusMessage;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.network.NetworkService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DesktopActivitiesTest {

    private final List<NetworkRequest> asked = new ArrayList<>();
    private final List<LoginStatusMessage> reported = new ArrayList<>();
    private final CountDownLatch reportedOnce = new CountDownLatch(1);

    @Test
    public void loginConfirmsTheScannedCodeAndReportsThePcOnline() throws Exception {
        Application app = start();
        DesktopLoginActivity activity = Robolectric.buildActivity(DesktopLoginActivity.class,
                new Intent(app, DesktopLoginActivity.class).putExtra("qrloginCode", "qr-77")).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, asked.size());
        assertEquals("/rpc/oauth2/qrlogin/get_qrcode_info.json", asked.get(0).getPath());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("/rpc/oauth2/qrlogin/confirm_qrlogin.json", asked.get(1).getPath());
        assertEquals("qr-77", asked.get(1).getParams().get("qrlogin_code"));
        assertTrue(activity.isFinishing());
        assertReported("online", "pc");
    }

    @Test
    public void logoutAfterTheSheetKicksThePcOffAndReportsItOffline() throws Exception {
        start();
        DesktopLogoutActivity activity = Robolectric.buildActivity(DesktopLogoutActivity.class).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(asked.isEmpty()); // the sheet asks first
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TaurusActionSheet_LOGOUT_ACTION_SHEET");
        assertTrue(clickText(sheet.getView(), activity.getString(R.string.account_exit)));
        ShadowLooper.idleMainLooper();

        assertEquals(1, asked.size());
        assertEquals("/rpc/oauth2/status/kickoff_pc_login_status.json", asked.get(0).getPath());
        assertTrue(activity.isFinishing());
        assertReported("offline", "pc");
    }

    /** The platform with the account service, and a server that accepts every request. */
    @SuppressWarnings("unchecked")
    private Application start() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // as AccountMoziBizActivator (not in the build yet) does
        BundlePlatform.registerService(AccountService.class, new AccountServiceImpl());
        BundlePlatform.registerService(NetworkService.class, (NetworkService) Proxy.newProxyInstance(
                NetworkService.class.getClassLoader(), new Class<?>[]{NetworkService.class}, (proxy, m, args) -> {
                    if ("sendAsync".equals(m.getName())) {
                        asked.add((NetworkRequest) args[0]);
                        BooleanResponse ok = new BooleanResponse();
                        ok.result = true;
                        ((BaseServiceCallBack<Object>) args[2]).onSuccess(
                                args[1] == BooleanResponse.class ? ok : null);
                    }
                    return null;
                }));
        BundlePlatform.registerReceiver(LoginStatusMessage.class, message -> {
            reported.add(message);
            reportedOnce.countDown();
        });
        return app;
    }

    private void assertReported(String status, String detail) throws InterruptedException {
        assertTrue(reportedOnce.await(5, TimeUnit.SECONDS));
        assertEquals(status, reported.get(0).getLoginStatus().status);
        assertEquals(detail, reported.get(0).getDetail());
    }

    /** Clicks the clickable view that shows the text. */
    private static boolean clickText(View view, String text) {
        if (view.hasOnClickListeners() && contains(view, text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
