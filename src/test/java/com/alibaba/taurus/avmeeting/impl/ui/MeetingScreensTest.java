package com.alibaba.taurus.avmeeting.impl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting;
import com.alibaba.taurus.avmeeting.api.action.AVCallAction;
import com.alibaba.taurus.avmeeting.api.action.VideoMeetingAction;
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel;
import com.alibaba.taurus.avmeeting.api.model.VideoPayload;
import com.alibaba.taurus.avmeeting.impl.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MeetingScreensTest {

    private Application app;
    private final List<NetworkRequest> sent = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // answers on this machine in place of the gateway: no meetings yet, every other call left pending
        BundlePlatform.registerService(NetworkService.class, new NetworkService() {
            @Override
            public <T> BaseServiceResponse<T> sendSync(NetworkRequest request, Type responseType) {
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> ApiExecutorHandler sendAsync(NetworkRequest request, Type type, BaseServiceCallBack<T> callBack) {
                sent.add(request);
                return () -> { };
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest request, Type type, ServiceCallBack<T> callBack) {
                sent.add(request);
                if ("/gov/meeting/meetingList".equals(request.getPath())) {
                    callBack.onSuccess((T) new ArrayList<MeetingListModel>());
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
        MeetingSessionManager.INSTANCE.resetAll(); // the call screen's session would outlive this test
    }

    @Test
    public void meetingToCreateOpensWithItsNameFilledIn() {
        CreateMeetingSetting setting = new CreateMeetingSetting();
        setting.meetingName = "Budget review";
        setting.meetingType = "voice";
        VideoMeetingAction action = VideoMeetingAction.generateCreateAction(VideoMeetingAction.AVMEETING_TYPE_HOME, setting);
        VideoMeetingActivity activity = Robolectric.buildActivity(VideoMeetingActivity.class,
                new Intent(app, VideoMeetingActivity.class).putExtra("avmeeting_action", action)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Budget review", text(activity, R.id.av_tv_meeting));
    }

    @Test
    public void invitationShowsWhoInvitesToWhichMeeting() {
        VideoPayload payload = new VideoPayload();
        payload.meetingType = "video";
        payload.meetingId = "m-5";
        payload.inviteName = "Li Na";
        payload.inviteOrg = "Finance";
        payload.remindMsg = "Quarter close";
        payload.joinedMeetingCount = 2;
        VideoMeetingConfirmActivity activity = Robolectric.buildActivity(VideoMeetingConfirmActivity.class,
                new Intent(app, VideoMeetingConfirmActivity.class).putExtra("video_meeting_payload", payload)).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        assertEquals("Li Na", text(activity, R.id.invite_name));
        assertEquals("Finance", text(activity, R.id.invite_org));
        assertEquals("Quarter close", text(activity, R.id.meeting_name));
        assertEquals(String.format(app.getString(R.string.avmeeting_meeting_id), "m-5"), text(activity, R.id.meeting_id));
    }

    @Test
    public void meetingListAsksTheServerAndShowsItIsEmpty() {
        VideoMeetingListActivity activity = Robolectric.buildActivity(VideoMeetingListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.avmeeting_cloud_meeting_title)));
        assertEquals("/gov/meeting/meetingList", sent.get(sent.size() - 1).getPath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void startButtonAsksTheServerToStartTheMeeting() {
        MeetingListModel meeting = new MeetingListModel();
        meeting.meetingId = "m-9";
        meeting.meetingCode = "123456";
        VideoMeetingAction action = VideoMeetingAction.generateJoinAction(VideoMeetingAction.AVMEETING_TYPE_MEETING_LIST_ITEM, meeting);
        StartMeetingConfirmActivity activity = Robolectric.buildActivity(StartMeetingConfirmActivity.class,
                new Intent(app, StartMeetingConfirmActivity.class).putExtra("avmeeting_action", action)).setup().get();
        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.av_start_meeting)));

        activity.findViewById(R.id.btn_start_meeting).performClick();
        NetworkRequest start = sent.get(sent.size() - 1);
        assertEquals("/gov/meeting/startMeeting", start.getPath());
        assertEquals("m-9", start.getParams().get("meetingId"));
    }

    @Test
    public void callWaitsShowingWhoIsCalled() {
        AVCallAction action = new AVCallAction();
        action.callee = callee();
        action.createMeetingSetting.meetingType = "voiceCall";
        AVCallActivity activity = Robolectric.buildActivity(AVCallActivity.class,
                new Intent(app, AVCallActivity.class).putExtra("av_call_action", action)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Zhang Wei", text(activity, R.id.caller_name));
        assertEquals("IT", text(activity, R.id.caller_org));
    }

    @Test
    public void endedCallShowsWhyAndCallsAgain() {
        AVCallAction action = new AVCallAction();
        action.callee = callee();
        Intent intent = new Intent(app, AVCallEndActivity.class)
                .putExtra("av_call_action", action)
                .putExtra(AVCallEndActivity.finishReasonKey, "No answer");
        AVCallEndActivity activity = Robolectric.buildActivity(AVCallEndActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Zhang Wei", text(activity, R.id.caller_name));
        assertEquals("No answer", text(activity, R.id.av_call_state));

        activity.findViewById(R.id.av_recall_btn).performClick();
        Intent recall = shadowOf(activity).getNextStartedActivity();
        assertEquals(AVCallActivity.class.getName(), recall.getComponent().getClassName());
        assertEquals("Zhang Wei", ((AVCallAction) recall.getSerializableExtra("av_call_action")).callee.calleeName);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveRangeScreenOpensVisibleToAll() {
        MeetingLiveActivity activity = Robolectric.buildActivity(MeetingLiveActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.avlive_visible_set_title)));
        assertEquals(View.GONE, activity.findViewById(R.id.item_visible_range).getVisibility());
    }

    private static AVCallAction.Callee callee() {
        AVCallAction.Callee callee = new AVCallAction.Callee();
        callee.accountId = "a-1";
        callee.calleeName = "Zhang Wei";
        callee.calleeOrg = "IT";
        return callee;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
