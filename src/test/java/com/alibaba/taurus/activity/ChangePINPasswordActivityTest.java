package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.account.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ChangePINPasswordActivityTest {

    @Test
    public void confirmWaitsForAllThreeFieldsAndRefusesAMismatchedNewPin() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        ChangePINPasswordActivity activity = Robolectric.buildActivity(ChangePINPasswordActivity.class).setup().get();
        Button sure = activity.findViewById(R.id.sure);

        ((EditText) activity.findViewById(R.id.origin_pin_password)).setText("111111");
        ((EditText) activity.findViewById(R.id.new_pin_password)).setText("222222");
        assertFalse(sure.isEnabled());
        ((EditText) activity.findViewById(R.id.confirm_pin_password)).setText("333333");
        assertTrue(sure.isEnabled());
        sure.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("两次输入密码不一致", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
    }
}
