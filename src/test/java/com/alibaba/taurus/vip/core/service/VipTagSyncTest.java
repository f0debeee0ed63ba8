package com.alibaba.taurus.vip.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.base.idl.SysMsgModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The employee-tag sync listener that VipInfoManager.init (AccountMoziBizActivator) puts on the IM engine once IM has started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class VipTagSyncTest {

    private Object session;

    @After
    public void tearDown() {
        ReflectionHelpers.setField(LoginManager.getInstance(), "session", session);
        ReflectionHelpers.setField(VipInfoManager.INSTANCE, "userTagCache", Map.of());
        ReflectionHelpers.setField(VipInfoManager.INSTANCE, "lastSyncMsgTime", 0L);
    }

    private static SysMsgModel push(long time, String tenant, String employee, String tag) {
        SysMsgModel model = new SysMsgModel();
        model.bizChannel = "update_employee_monitor_tag";
        model.msgTime = time;
        model.payload = "{\"tenant_id\":\"" + tenant + "\",\"employee_code\":\"" + employee
                + "\",\"monitor_tags\":[{\"code\":\"" + tag + "\"}]}";
        return model;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theLatestPushForTheSignedInUserSetsItsTagAndOthersAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        List<OnMsgReceivedListener<SysMsgModel>> listeners = new ArrayList<>();
        BundlePlatform.registerService(IMService.class, (IMService) Proxy.newProxyInstance(IMService.class.getClassLoader(),
                new Class<?>[]{IMService.class}, (proxy, m, args) -> {
                    if (m.getName().equals("addMessageListener2") && args[1].getClass().getName().startsWith(VipInfoManager.class.getName())) {
                        listeners.add((OnMsgReceivedListener<SysMsgModel>) args[1]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null; // other bundles hear ImInitFinish too
                }));
        session = ReflectionHelpers.getField(LoginManager.getInstance(), "session");
        UserInfo user = new UserInfo();
        user.realmId = "t1";
        user.employeeCode = "e9";
        LoginManager.getInstance().setUserInfo(user);

        VipInfoManager.INSTANCE.init(); // as AccountMoziBizActivator does
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("ImInitFinish")); // as ImPhase3Activator sends it
        assertEquals(1, listeners.size());
        OnMsgReceivedListener<SysMsgModel> sync = listeners.get(0);

        SysMsgModel other = push(5, "t1", "e9", "TAG_chaojigaoguan");
        other.bizChannel = "another_channel";
        assertFalse(sync.accept(other));
        assertTrue(sync.accept(push(5, "t1", "e9", "TAG_chaojigaoguan")));

        // of one batch, the latest message is applied
        sync.onMsgReceived(new ArrayList<>(List.of(push(10, "t1", "e9", "TAG_chaojigaoguan_vvip"), push(5, "t1", "e9", "TAG_chaojigaoguan"))));
        assertEquals("vvip", VipInfoManager.INSTANCE.getVipTag("t1", "e9"));
        // an older message, and one for another employee, change nothing
        sync.onMsgReceived(new ArrayList<>(List.of(push(7, "t1", "e9", "TAG_chaojigaoguan"))));
        sync.onMsgReceived(new ArrayList<>(List.of(push(11, "t1", "e1", "TAG_chaojigaoguan"))));
        assertEquals("vvip", VipInfoManager.INSTANCE.getVipTag("t1", "e9"));
        assertEquals("common", VipInfoManager.INSTANCE.getVipTag("t1", "e1"));
    }
}
