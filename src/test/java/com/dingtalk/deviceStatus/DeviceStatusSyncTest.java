package com.dingtalk.deviceStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.sync.RecordedAck;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.impl.SyncAdapter;
import com.alibaba.wukong.sync.impl.SyncParaTask;
import com.dingtalk.deviceStatus.models.DeviceStatus;
import com.dingtalk.deviceStatus.models.ObservableDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Users' device statuses as the sync engine delivers them: to the "device.status" handler that the status API registers for its object type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DeviceStatusSyncTest {

    private static final int OBJECT_TYPE = 84000;

    @Before
    public void setUp() {
        Doraemon.init(RuntimeEnvironment.getApplication()); // as the start does; the handler traces what it gets
    }

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(UserDeviceStatusAPIImpl.class, "instance", null);
        ((Map<Integer, ?>) ReflectionHelpers.getField(SyncHandlerHolder.INSTANCE, "handlers")).remove(OBJECT_TYPE);
        SyncParaTask.handlerMap.remove(OBJECT_TYPE);
    }

    @Test
    public void aWatchedUsersPushedDevicesReachItsListenerAndOthersAreDropped() {
        IUserDeviceStatusAPI api = UserDeviceStatusAPIImpl.getInstance(); // as the chat screen's PC-state helper does
        List<IUserDeviceStatusInfo> changes = new ArrayList<>();
        api.registerListener(new IUserDeviceStatusChangeListener() {
            @Override
            public long getUserId() {
                return 42;
            }

            @Override
            public void onDeviceStatusChanged(long userId, IUserDeviceStatusInfo info) {
                changes.add(info);
            }
        });
        api.getUserDeviceStatus(42); // watched from now on

        RecordedAck ack = new RecordedAck();
        SyncAdapter.getSyncHandlers(OBJECT_TYPE).onReceived(List.of(device("42@dingding", 1, 1), device("7@dingding", 1, 1)), ack);
        ShadowLooper.idleMainLooper();
        assertEquals("success", ack.result);
        assertEquals(1, changes.size());
        assertEquals("android", changes.get(0).getDevices().get(0).getName());
        assertEquals(1, changes.get(0).getDevices().get(0).getStatus());
        assertTrue(api.getUserDeviceStatus(7).getDevices() == null || api.getUserDeviceStatus(7).getDevices().isEmpty());

        // an empty batch is acked and changes nothing
        RecordedAck emptyAck = new RecordedAck();
        SyncAdapter.getSyncHandlers(OBJECT_TYPE).onReceived(Collections.emptyList(), emptyAck);
        ShadowLooper.idleMainLooper();
        assertEquals("success", emptyAck.result);
        assertEquals(1, changes.size());
    }

    private static Object device(String key, int platform, int status) {
        DeviceStatus deviceStatus = new DeviceStatus();
        deviceStatus.platform = platform;
        deviceStatus.status = status;
        ObservableDevice device = new ObservableDevice();
        device.key = key;
        device.deviceStatuses = List.of(deviceStatus);
        return device;
    }
}
