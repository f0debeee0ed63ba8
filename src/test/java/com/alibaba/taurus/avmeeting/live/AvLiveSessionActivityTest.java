package com.alibaba.taurus.avmeeting.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo;
import com.alibaba.taurus.avmeeting.live.ui.AvLiveSessionActivity;
import com.alibaba.taurus.avmeeting.live.ui.dialog.ConfirmDialogFragment;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AvLiveSessionActivityTest {

    private final List<String> paths = new ArrayList<>();
    private MeetingLiveInfo live;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // answers on this machine in place of the gateway: the live's detail, every other call left pending
        BundlePlatform.registerService(NetworkService.class, new NetworkService() {
            @Override
            public <T> BaseServiceResponse<T> sendSync(NetworkRequest request, Type responseType) {
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> ApiExecutorHandler sendAsync(NetworkRequest request, Type type, BaseServiceCallBack<T> callBack) {
                paths.add(request.getPath());
                return () -> { };
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest request, Type type, ServiceCallBack<T> callBack) {
                paths.add(request.getPath());
                if ("/gov/live/detail".equals(request.getPath())) {
                    callBack.onSuccess((T) live);
                }
                return () -> { };
            }

            @Override
            public void cancel(String cancelStr) {
            }

            @Override
            public void addInterceptor(NetworkInterceptor interceptor) {
            }

            @Override
            public void removeInterceptor(NetworkInterceptor interceptor) {
            }
        });
    }

    @After
    public void tearDown() {
        BundlePlatform.unregisterService(NetworkService.class);
    }

    @Test
    public void anEndedLiveSaysSoAndItsOkClosesTheScreenWithoutJoining() {
        live = new MeetingLiveInfo();
        live.status = 3;
        Activity activity = open(false);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertFalse(paths.contains("/gov/live/join"));
    }

    @Test
    public void aRunningLiveReportsTheJoinUnlessItIsReopened() {
        live = new MeetingLiveInfo();
        live.status = 1;
        live.meetingCode = "123456";
        live.liveUuid = "live-1";
        open(false);
        assertTrue(paths.contains("/gov/live/join"));

        paths.clear();
        open(true);
        assertEquals("/gov/live/detail", paths.get(0));
        assertFalse(paths.contains("/gov/live/join"));
    }

    @Test
    public void aRecreatedScreenDoesNotReportTheJoinAgain() {
        live = new MeetingLiveInfo();
        live.status = 1;
        live.meetingCode = "123456";
        live.liveUuid = "live-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvLiveSessionActivity.class)
                .putExtra("meeting_uuid", "meeting-1");
        ActivityController<AvLiveSessionActivity> controller = Robolectric.buildActivity(AvLiveSessionActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        controller.recreate(); // as a rotation does
        ShadowLooper.idleMainLooper();

        assertEquals(1, Collections.frequency(paths, "/gov/live/join"));
    }

    @Test
    public void aRecreatedScreenShowsNoEmptyDialog() {
        live = new MeetingLiveInfo();
        live.status = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvLiveSessionActivity.class)
                .putExtra("meeting_uuid", "meeting-1");
        ActivityController<AvLiveSessionActivity> controller = Robolectric.buildActivity(AvLiveSessionActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        controller.recreate(); // as a rotation does: the ended live's dialog is shown again, and only with its button
        ShadowLooper.idleMainLooper();

        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialogFragment) {
                Button ok = ((AlertDialog) ((ConfirmDialogFragment) fragment).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
                assertEquals(View.VISIBLE, ok.getVisibility());
            }
        }
    }

    private Activity open(boolean reopened) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvLiveSessionActivity.class)
                .putExtra("meeting_uuid", "meeting-1").putExtra("enable_replay", reopened);
        Activity activity = Robolectric.buildActivity(AvLiveSessionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
