package com.alibaba.android.dingtalkim.encrypt.encryptbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalkim.encrypt.encryptbox.datasource.BoxStatusDataCenter;
import com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.model.EncryptBoxStatusModel;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.RecordedAck;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.impl.SyncAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The encryption boxes' status sync that ImPhase2_3Activator starts after login (EncryptBoxManager.init). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class EncryptBoxStatusSyncTest {

    private static final int BOX_STATUS_TYPE = 42003;
    private final List<List<Long>> heard = new ArrayList<>();
    private final EncryptBoxStatusListener listener = new EncryptBoxStatusListener() {
        @Override
        public void onOrgIdsChanged(List<Long> orgIdList) {
            heard.add(orgIdList);
        }
    };

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        Doraemon.init(app);
        ContextUtils.init(app); // as RimetDDContext.onInit does
        IMModule.getInstance().registerService(SyncService.class, SyncService.getInstance()); // as RimetDDContext does
        EncryptBoxManager.INSTANCE.init();
        EncryptBoxManager.INSTANCE.registerListener(listener);
    }

    @After
    public void restore() {
        EncryptBoxManager.INSTANCE.unregisterListener(listener);
        BoxStatusDataCenter.INSTANCE.clear();
    }

    @Test
    public void aPushedStatusDecidesTheBoxAndAnOlderOneIsIgnored() {
        RecordedAck ack = new RecordedAck();
        SyncAdapter.getSyncHandlers(BOX_STATUS_TYPE).onReceived(Collections.singletonList(status(5L, 1, 2)), ack);
        ShadowLooper.idleMainLooper();
        assertEquals("success", ack.result);
        assertFalse(EncryptBoxManager.INSTANCE.isBoxAvailable(5L)); // 1: switched off
        assertEquals(List.of(List.of(5L)), heard);

        SyncAdapter.getSyncHandlers(BOX_STATUS_TYPE).onReceived(Collections.singletonList(status(5L, 2, 1)), new RecordedAck());
        ShadowLooper.idleMainLooper();
        assertFalse(EncryptBoxManager.INSTANCE.isBoxAvailable(5L)); // version 1 is older than the 2 held
        assertEquals(1, heard.size());

        RecordedAck tooLong = new RecordedAck();
        ((SyncEventListener) SyncAdapter.getSyncHandlers(BOX_STATUS_TYPE)).onTooLong2(tooLong);
        assertEquals("success", tooLong.result);
        assertTrue(EncryptBoxManager.INSTANCE.isBoxAvailable(5L)); // dropped: no status is no box to refuse
    }

    private static EncryptBoxStatusModel status(long orgId, int status, int version) {
        EncryptBoxStatusModel model = new EncryptBoxStatusModel();
        model.orgId = orgId;
        model.status = status;
        model.version = version;
        return model;
    }
}
