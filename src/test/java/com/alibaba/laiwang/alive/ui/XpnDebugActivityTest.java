package com.alibaba.laiwang.alive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkui.widget.button.DtButton;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.alive.R;
import com.alibaba.laiwang.xpn.XpnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class XpnDebugActivityTest {

    @Test
    public void showsTheTokenTogglesRegistrationAndComparesANewToken() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        AliveManager.getInstance().init(app);
        AliveManager.getInstance().onXpnToken(5, "token-1");
        XpnDebugActivity activity = Robolectric.buildActivity(XpnDebugActivity.class).setup().get();

        assertTrue(((TextView) activity.findViewById(R.id.tv_xpn_info)).getText().toString().contains("token-1"));

        boolean forbidden = XpnUtils.isForbidRegDevice();
        DtButton forbid = activity.findViewById(R.id.btn_forbid_register_xpn);
        CharSequence label = forbid.getText().toString();
        forbid.performClick();
        assertEquals(!forbidden, XpnUtils.isForbidRegDevice());
        assertNotEquals(label, forbid.getText().toString());
        forbid.performClick();

        activity.findViewById(R.id.btn_start_xpn).performClick();
        AliveManager.getInstance().onXpnToken(5, "token-2");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((TextView) activity.findViewById(R.id.tv_xpn_info)).getText().toString().contains("token-2"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_result)).getText().toString().endsWith("false"));
    }
}
