package com.alibaba.taurus.im.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SendGroupApplyActivityTest {

    @Test
    public void sendsTheApplicationByQrTokenAndShowsTheServerError() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // ContactServiceImpl is not in the build yet: a contact service that knows the signed-in staff.
        Staff me = new Staff();
        me.setName("Li Lei");
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class},
                (proxy, method, args) -> "getStaff".equals(method.getName()) ? me : null));
        // The group service answers every application with a server error.
        List<Object[]> calls = new ArrayList<>();
        BundlePlatform.registerService(IMGroupService.class, (IMGroupService) Proxy.newProxyInstance(
                IMGroupService.class.getClassLoader(), new Class<?>[]{IMGroupService.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args[0], args[1]});
                    ((BaseServiceCallBack<?>) args[2]).onError(new BaseErrorMessage("403", "group apply closed by owner"));
                    return null;
                }));

        Intent intent = new Intent(app, SendGroupApplyActivity.class)
                .putExtra("groupQrCodeToken", "qr-token-7").putExtra("groupId", "cid-9");
        SendGroupApplyActivity activity = Robolectric.buildActivity(SendGroupApplyActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_send_apply).performClick();
        ShadowLooper.idleMainLooper();

        String reason = app.getString(R.string.im_group_apply_reason, "Li Lei");
        assertEquals(1, calls.size());
        assertArrayEquals(new Object[]{"applyJoinGroupByQrCodeToken", "qr-token-7", reason}, calls.get(0));
        assertEquals("group apply closed by owner", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
