package com.alibaba.taurus.account.kit.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
public class PadLogoutActivityTest {

    @Test
    public void confirmingTheSheetKicksThePadOffAndReportsItOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // as AccountMoziBizActivator (not in the build yet) does
        BundlePlatform.registerService(AccountService.class, new AccountServiceImpl());
        List<String> paths = new ArrayList<>();
        BundlePlatform.registerService(NetworkService.class, (NetworkService) Proxy.newProxyInstance(
                NetworkService.class.getClassLoader(), new Class<?>[]{NetworkService.class}, (proxy, m, args) -> {
                    if ("sendAsync".equals(m.getName())) {
                        paths.add(((NetworkRequest) args[0]).getPath());
                        BooleanResponse kicked = new BooleanResponse();
                        kicked.result = true;
                        ((BaseServiceCallBack<BooleanResponse>) args[2]).onSuccess(kicked);
                    }
                    return null;
                }));
        List<LoginStatusMessage> reported = new ArrayList<>();
        CountDownLatch offline = new CountDownLatch(1);
        BundlePlatform.registerReceiver(LoginStatusMessage.class, message -> {
            reported.add(message);
            offline.countDown();
        });

        PadLogoutActivity activity = Robolectric.buildActivity(PadLogoutActivity.class).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(paths.isEmpty()); // the sheet asks first
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TaurusActionSheet_LOGOUT_ACTION_SHEET");
        assertTrue(clickText(sheet.getView(), activity.getString(R.string.account_exit)));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("/rpc/oauth2/status/kickoff_tablet_login_status.json"), paths);
        assertTrue(activity.isFinishing());
        assertTrue(offline.await(5, TimeUnit.SECONDS));
        assertEquals("offline", reported.get(0).getLoginStatus().status);
        assertEquals("pad", reported.get(0).getDetail());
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
