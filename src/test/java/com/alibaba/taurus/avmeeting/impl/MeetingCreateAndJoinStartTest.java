package com.alibaba.taurus.avmeeting.impl;

import static com.alibaba.taurus.avmeeting.impl.OneToOneCallStartTest.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.alimeeting.avmeeting.ui.activity.AvMeetingNewSessionActivity;
import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig;
import com.alibaba.alimeeting.uisdk.AvMeetingTools;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingActivity;
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingListActivity;
import com.alibaba.taurus.avmeeting.impl.ui.fragment.MeetingOperateListFragment;
import com.alibaba.taurus.avmeeting.impl.ui.fragment.ParticipantsListFragment;
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A meeting from the home screen's meeting entry against the stand-in servers: alice creates it (the switch rows of the
 * start and join pages show their state's glyph and change on a tap) and its page opens
 * with her as a member; each row of its More sheet shows its switch, and "Members may talk", which she turns off, shows
 * off when she opens the sheet again, where one tap turns it on; alone in it, she taps its hang-up on the screen
 * and leaves, and bob, signed in after her, finds it in his message tab's banner of meetings
 * going on, whose join page shows its number, joins it by that number and sees both of them among its members. A
 * meeting card's link with a number that no meeting has is refused with the server's message, and no join page opens.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as the device draws it, which lays the page out as on its screen
public class MeetingCreateAndJoinStartTest extends StandInStart {
    @Test
    public void aMeetingThatAliceCreatesFromHomeIsJoinedByBobByItsNumber() {
        LoginActivity login = start();
        signIn(login, "alice", "a-secret");
        HomeActivity home = open(HomeActivity.class, login);
        tap(home, home.getString(R.string.taurus_icon_conf_video_line1)); // the message header's meeting entry
        VideoMeetingListActivity list = open(VideoMeetingListActivity.class, home);
        list.findViewById(R.id.ly_video_call_icon).performClick();
        VideoMeetingActivity create = open(VideoMeetingActivity.class, list);
        switches(create);
        create.findViewById(R.id.av_btn_start_meeting).performClick();
        AvMeetingNewSessionActivity page = open(AvMeetingNewSessionActivity.class, create); // its member list opens on it
        await(() -> members(page).equals("joined (1): alice; not joined (0): "));
        String number = ((AliMeetingJoinConfig) page.getIntent().getSerializableExtra(AvMeetingTools.JOIN_MEETING_CONFIG_KEY)).getMeetingCode();
        page.findViewById(R.id.more_option).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = dialogOf(page, MeetingOperateListFragment.class);
        for (int id : new int[]{R.id.settingItem1, R.id.settingItem2, R.id.settingItem3, R.id.settingItem4, R.id.settingItem5}) {
            assertEquals(View.VISIBLE, sheet.findViewById(id).findViewById(R.id.btn_toggle).getVisibility()); // off or on
        }
        MeetingOperateViewModel settings = ViewModelProviders.of(page).get(MeetingOperateViewModel.class);
        sheet.findViewById(R.id.settingItem2).findViewById(R.id.btn_toggle).performClick(); // "Members may talk" off
        await(() -> Boolean.TRUE.equals(settings.getAllNoTalkFlag().getValue())); // the change came back to her page
        sheet.findViewById(R.id.empty_view).performClick();
        page.findViewById(R.id.more_option).performClick(); // the sheet again shows the setting as it is now
        ShadowLooper.idleMainLooper();
        CompoundButton mayTalk = dialogOf(page, MeetingOperateListFragment.class).findViewById(R.id.settingItem2).findViewById(R.id.btn_toggle);
        assertFalse(mayTalk.isChecked());
        mayTalk.performClick(); // and one tap lets members talk again
        await(() -> Boolean.FALSE.equals(settings.getAllNoTalkFlag().getValue()));
        dialogOf(page, MeetingOperateListFragment.class).findViewById(R.id.empty_view).performClick();

        tap(page, page.findViewById(R.id.imgHangUp)); // a finger on the screen: she leaves the meeting, which goes on
        tapInDialogs(page, page.getString(R.string.meeting_master_leave));
        tapInDialogs(page, page.getString(R.string.meeting_master_leave_confirm));
        await(page::isFinishing);
        assertNotEquals(page.getString(R.string.avmeeting_tip_login_other), ShadowToast.getTextOfLatestToast()); // her own leave, no login elsewhere
        LoginActivity again = signOut();
        signIn(again, "bob", "b-secret");
        HomeActivity bobs = open(HomeActivity.class, again);
        ShadowToast.reset();
        ARouter.getInstance().build(link("999999999")).navigation(bobs); // a meeting card's link with a number no meeting has
        await(() -> "No meeting has the number 999999999".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextScreen(bobs));
        String banner = "alice " + number + ": " + page.getString(R.string.avmeeting_default_title, "alice");
        await(() -> find(bobs.getWindow().getDecorView(), banner) != null); // the message tab's banner of her meeting
        tap(bobs, banner);
        VideoMeetingActivity join = open(VideoMeetingActivity.class, bobs);
        await(() -> join.findViewById(R.id.tv_meeting_id) != null);
        assertEquals(join.getString(R.string.avmeeting_id, number), ((TextView) join.findViewById(R.id.tv_meeting_id)).getText().toString());
        switches(join);
        join.findViewById(R.id.av_btn_join_meeting).performClick(); // he joins it by its number
        AvMeetingNewSessionActivity joined = open(AvMeetingNewSessionActivity.class, join);
        await(() -> "alice".equals(((TextView) joined.findViewById(R.id.tvPresenterName)).getText().toString())); // he is in, with its host
        joined.findViewById(R.id.tvParticipant).performClick(); // the page's member list
        await(() -> members(joined).equals("joined (1): bob; not joined (1): alice"));
    }

    /** Each switch row of a meeting's page shows the glyph of its state, another after a tap, and the first after another. */
    static void switches(Activity screen) {
        for (int id : new int[]{R.id.asv_microphone, R.id.asv_camera, R.id.asv_speaker}) {
            View row = screen.findViewById(id);
            Bitmap glyph = drawn(row.findViewById(R.id.aiv_main));
            assertFalse(glyph.sameAs(Bitmap.createBitmap(glyph.getWidth(), glyph.getHeight(), glyph.getConfig())));
            tap(screen, row);
            assertFalse(drawn(row.findViewById(R.id.aiv_main)).sameAs(glyph));
            tap(screen, row);
            assertTrue(drawn(row.findViewById(R.id.aiv_main)).sameAs(glyph));
        }
    }

    private static Uri link(String number) {
        return Uri.parse("dingtalk://dingtalkclient/action/avmeeting/prepare_join?meetingType=video&meetingCode=" + number);
    }

    private static Intent nextScreen(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    /** The window of the page's dialog of that type (its member list, its More sheet), or null. */
    private static View dialogOf(AvMeetingNewSessionActivity page, Class<? extends DialogFragment> type) {
        for (Fragment fragment : allFragments(page)) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The meeting page's member list as its two tabs show it: each tab's count and the names in it. */
    private static String members(AvMeetingNewSessionActivity page) {
        ShadowLooper.idleMainLooper();
        View list = dialogOf(page, ParticipantsListFragment.class);
        if (list == null || list.findViewById(R.id.member_list_view_pager) == null) {
            return "";
        }
        ViewGroup tabs = list.findViewById(R.id.state_sliding_tab);
        ViewGroup pages = list.findViewById(R.id.member_list_view_pager);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 2 && i < pages.getChildCount(); i++) {
            String title = String.valueOf(((TextView) tabs.getChildAt(i)).getText());
            text.append(i == 0 ? "" : "; ").append(title.replaceFirst(".*title ", "")).append(":");
            java.util.List<String> names = new java.util.ArrayList<>();
            names(pages.getChildAt(i), names);
            text.append(names.isEmpty() ? " " : " " + String.join(", ", names));
        }
        return text.toString();
    }

    private static java.util.List<Fragment> allFragments(FragmentActivity activity) {
        java.util.List<Fragment> all = new java.util.ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return all;
    }

    /** The names in a member page (each name shows its own tag after it, such as the host's). */
    private static void names(View view, java.util.List<String> names) {
        if (view instanceof TextView && view.getId() == R.id.txtName && view.getVisibility() == View.VISIBLE) {
            names.add(String.valueOf(((TextView) view).getText()).split("[^a-z]")[0]);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names(((ViewGroup) view).getChildAt(i), names);
        }
    }

    private static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tapInDialogs(Activity screen, String text) {
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                    return true;
                }
            }
            return false;
        });
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) {
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
    }
}
