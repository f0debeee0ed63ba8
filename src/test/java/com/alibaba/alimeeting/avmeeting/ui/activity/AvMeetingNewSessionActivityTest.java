package com.alibaba.alimeeting.avmeeting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager;
import com.alibaba.alimeeting.avmeeting.ui.fragment.MeetingSessionFragment;
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig;
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel;
import com.alibaba.alimeeting.uisdk.model.MainSpeakerType;
import com.alibaba.alimeeting.uisdk.model.Participant;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.avmeeting.api.model.MemberListResp;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.avmeeting.impl.model.MeetingLayoutInfo;
import com.alibaba.taurus.avmeeting.impl.model.MemberListObject;
import com.alibaba.taurus.avmeeting.impl.model.ParticipantWrapper;
import com.alibaba.taurus.avmeeting.impl.ui.adapter.ParticipantSessionAdapter;
import com.alibaba.taurus.avmeeting.impl.ui.adapter.ParticipantsNewListAdapter;
import com.obravex.meeting.impl.member.AMSDKMeetingClientImpl;
import com.obravex.meeting.impl.member.AMSDKUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AvMeetingNewSessionActivityTest {

    @After
    public void tearDown() {
        MeetingSessionManager.INSTANCE.resetAll(); // the page's session would outlive this test
    }

    @Test
    public void meetingShowsTheSpeakerAloneThenTheOthersInGridsOfFour() {
        MeetingSessionFragment fragment = openMeeting("video");
        ParticipantSessionAdapter pages = fragment.getParticipantAdapter();
        List<ParticipantWrapper> wrappers = new ArrayList<>();
        wrappers.add(new ParticipantWrapper(null, member("u1"), MainSpeakerType.MAIN_SPEAKER, null));
        for (int i = 2; i <= 6; i++) {
            wrappers.add(new ParticipantWrapper(null, member("u" + i), MainSpeakerType.NO_SPEAKER, null));
        }
        // the pages follow the list at once; the looper is not run after it, since the fragment then
        // commits into fragmentSingleContiner, which activity_avmeeting_session lacks (reported fault)
        fragment.getMeetingSessionViewModel().getParticipantWrapperListLive().setValue(wrappers);

        assertEquals(Integer.valueOf(3), fragment.getMeetingSessionViewModel().getPageCount().getValue());
        MeetingLayoutInfo.LayoutInfo speaker = pages.getLayoutInfo(0).layout;
        assertEquals(MeetingLayoutInfo.SPEECH, speaker.mode);
        assertEquals(1, speaker.cells.size());
        assertEquals("u1", speaker.cells.get(0).userId);
        MeetingLayoutInfo.LayoutInfo grid = pages.getLayoutInfo(1).layout;
        assertEquals(MeetingLayoutInfo.GRID, grid.mode);
        assertEquals(4, grid.cells.size());
        assertEquals("u2", grid.cells.get(0).userId);
    }

    @Test
    public void aCallToTurnOnCamerasCountsDownInItsBanner() {
        MeetingSessionFragment fragment = openMeeting("voice");
        View banner = fragment.requireView().findViewById(R.id.taurusDelayActionView);

        fragment.getMeetingOperateViewModel().getAllCameraFlag().setValue(true); // everyone is asked to turn the camera on
        assertEquals(View.VISIBLE, banner.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the countdown's first tick
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aMemberRowReusedForSomeoneNotInTheMeetingOpensNoActionSheet() {
        MeetingSessionFragment fragment = openMeeting("video");
        MeetingSessionViewModel session = fragment.getMeetingSessionViewModel();
        MemberListObject.MemberListItem joined = new MemberListObject.MemberListItem();
        joined.member = member("u0");
        joined.participant = new Participant(new AMSDKMeetingClientImpl(0, (AMSDKUser) null, true), false); // this device
        MemberListObject.MemberListItem invited = new MemberListObject.MemberListItem();
        invited.member = member("u7");
        ParticipantsNewListAdapter adapter = new ParticipantsNewListAdapter(fragment, session,
                fragment.getMeetingOperateViewModel(), Arrays.asList(joined, invited));
        ParticipantsNewListAdapter.ParticipantItemViewHolder row =
                adapter.onCreateViewHolder(new FrameLayout(fragment.requireContext()), 0);
        adapter.onBindViewHolder(row, 0);
        assertTrue(row.getParticipantItemView().hasOnClickListeners());

        adapter.onBindViewHolder(row, 1); // the same row, recycled for a member who has not joined
        assertFalse(row.getParticipantItemView().hasOnClickListeners());
    }

    /** The meeting page of a meeting of that type, with what the start would have set up. */
    private static MeetingSessionFragment openMeeting(String meetingType) {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "application", null);
        AppStateTracker.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        AliMeetingJoinConfig config = new AliMeetingJoinConfig.Builder()
                .withUserId("u0")
                .withMeetingCode("session-test-1")
                .withMeetingId("m-1")
                .withMeetingName("Weekly sync")
                .withMeetingType(meetingType)
                .withPreJoin(false)
                .build();
        Intent intent = new Intent(app, AvMeetingNewSessionActivity.class)
                .putExtra(AvMeetingNewSessionActivity.joinConfigExtra, config);
        AvMeetingNewSessionActivity activity =
                Robolectric.buildActivity(AvMeetingNewSessionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (MeetingSessionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static MemberListResp.Member member(String userId) {
        MemberListResp.Member member = new MemberListResp.Member();
        member.userId = userId;
        member.userName = "Name " + userId;
        return member;
    }
}
