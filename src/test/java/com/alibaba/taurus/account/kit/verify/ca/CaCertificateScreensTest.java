package com.alibaba.taurus.account.kit.verify.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.promise.PromiseManager;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotManager;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.activity.CaCertificateInfoActivity;
import com.alibaba.taurus.activity.ChangePINPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CaCertificateScreensTest {

    @Test
    public void forgetPinRefusesTwoDifferentPinsWithATipAndAsksNothingOfTheCaPlugin() {
        Application app = start();
        ForgetPinPwdActivity activity = Robolectric.buildActivity(ForgetPinPwdActivity.class).setup().get();
        ViewGroup form = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("SetPINPasswordFragment").getView();

        ((EditText) form.getChildAt(0)).setText("123456");
        ((EditText) form.getChildAt(1)).setText("654321");
        form.getChildAt(2).performClick();

        assertEquals(app.getString(R.string.ca_pin_mismatch), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no CA progress, so no CA call
        assertFalse(activity.isFinishing());
    }

    @Test
    public void applyShowsTheAgreementAndAgreeingOpensIdentityAndPinWithTheTip() {
        Application app = start();
        Intent intent = new Intent(app, ApplyCaCertificateActivity.class).putExtra("applyRecord", "Applied on 2024-03-01");
        ApplyCaCertificateActivity activity = Robolectric.buildActivity(ApplyCaCertificateActivity.class, intent).setup().get();
        assertEquals("Applied on 2024-03-01", ((TextView) activity.findViewById(R.id.apply_cert_tip)).getText().toString());

        activity.findViewById(R.id.btn_next).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof CertAgreementDialog);
        assertTrue(agreement.isShowing());
        assertEquals(AppUtil.getAppName(app) + app.getString(R.string.account_ca_agreement_title),
                ((TextView) agreement.findViewById(R.id.dialog_title)).getText().toString());
        // the agreement link opens R.string.privacy_agreement_url, which this build leaves empty, so it is not followed here

        agreement.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IdentityAndSetPinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.account_set_pin_pwd_tip), next.getStringExtra("applyRecord"));
        assertFalse(agreement.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manageListsThreeRowsThatOpenInfoChangePinAndForgetPin() {
        Application app = start();
        ManageCaCertificateActivity activity = Robolectric.buildActivity(ManageCaCertificateActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, rows.getChildCount());

        int[] texts = {R.string.ca_certificate_info, R.string.ca_change_pin_password, R.string.ca_forget_pin_password};
        Class<?>[] opened = {CaCertificateInfoActivity.class, ChangePINPasswordActivity.class, ForgetPinPwdActivity.class};
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) rows.getChildAt(i);
            assertEquals(app.getString(texts[i]), row.getText().toString());
            row.performClick();
            assertEquals(opened[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void identityAndPinWithoutACaPluginSaysTheApplicationFailedAndStays() {
        Application app = start();
        // as LauncherApplication starts the framework, here with no plugin registered
        DingTalkFramework framework = new DingTalkFramework() {
            private final PluginManager plugins = new PluginManagerImpl(null, null);

            @Override
            public Application getApplication() {
                return app;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public PluginManager getPluginManager() {
                return plugins;
            }

            @Override
            public SlotManager getSlotManager() {
                return null;
            }

            @Override
            public PromiseManager getPromiseManager() {
                return null;
            }

            @Override
            public ConditionFunctionCommander getConditionFunctionCommander() {
                return null;
            }
        };
        try {
            IdentityAndSetPinActivity activity = Robolectric.buildActivity(IdentityAndSetPinActivity.class).setup().get();
            ViewGroup form = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("SetPINPasswordFragment").getView();
            ((EditText) form.getChildAt(0)).setText("246810");
            ((EditText) form.getChildAt(1)).setText("246810");
            Button sure = (Button) form.getChildAt(2);
            assertTrue(sure.isEnabled());
            sure.performClick();

            assertEquals(app.getString(R.string.ca_apply_ca_certificate_fail), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        } finally {
            // other tests run with no framework, as this build has none
            ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
            ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        }
    }

    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // the router keeps the first application it is given, and starts pages without a context from it
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // the tracker keeps the first application it is given; an earlier test's would hide this one's activities
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "application", null);
        AppStateTracker.getInstance().init(app);
        // a toast equal to the last one is dropped for 2 s, and an earlier test's clearing of it never ran
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastMessage", null);
        return app;
    }
}
