package com.quatenex.meetingsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.utils.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The invite screens: the participants handed in by the meeting page are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class InviteActivitiesTest {

    private static final String TERMINALS = "\"terminalList\":[{\"name\":\"Hall A\",\"devno\":\"1001\"},"
            + "{\"name\":\"Hall B\",\"devno\":\"1002\"}]";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK keeps the first application it is given; an earlier test's would hide this one's settings
        ReflectionHelpers.setStaticField(VisionApp.class, "instance", null);
        VisionApp.getInstance().initMeetingSdk(app);
        // the signed-in user, as the login stores it
        VisionApp.setUserBean(GsonUtil.fromJson(
                "{\"user\":{\"realname\":\"Li Lei\",\"enterprise_user_id\":\"u7\"}}", UserTokenBean.class));
        Configs.setDingDingId("dd7");
    }

    @Test
    public void inviteMemberListsTheMeetingsTerminalsAndDropsADeletedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteMemberActivity.class)
                .putExtra("INTENT_DATA", "{\"memberType\":\"2\"," + TERMINALS + "}");
        InviteMemberActivity activity = Robolectric.buildActivity(InviteMemberActivity.class, intent).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.vision_recyclerView));

        assertEquals("邀请参会终端", text(activity.findViewById(R.id.tv_title)));
        assertEquals("参会终端 2/200", text(activity.findViewById(R.id.vision_user_number)));
        assertEquals("Hall A", text(row(list, 0).findViewById(R.id.vision_name)));
        assertEquals("Hall B", text(row(list, 1).findViewById(R.id.vision_name)));

        row(list, 0).findViewById(R.id.vision_delete_iv).performClick();
        ShadowLooper.idleMainLooper();
        laidOut(list);
        assertEquals("参会终端 1/200", text(activity.findViewById(R.id.vision_user_number)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hall B", text(row(list, 0).findViewById(R.id.vision_name)));
    }

    @Test
    public void inviteUserListsTheUserFirstThenTheTerminals() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteUserActivity.class)
                .putExtra("INTENT_DATA", "{\"terminalEnable\":true," + TERMINALS + "}");
        InviteUserActivity activity = Robolectric.buildActivity(InviteUserActivity.class, intent).setup().get();
        RecyclerView list = laidOut(activity.findViewById(R.id.vision_recyclerView));

        assertEquals("参会人 3/50", text(activity.findViewById(R.id.vision_user_number)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vision_meet_invite_ll).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Li Lei", text(row(list, 0).findViewById(R.id.vision_name)));
        // the user's own row is marked as the presenter and can't be deleted
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.vision_tvMePresenter).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.vision_delete_iv).getVisibility());
        assertEquals("Hall A", text(row(list, 1).findViewById(R.id.vision_name)));
        assertEquals("Hall B", text(row(list, 2).findViewById(R.id.vision_name)));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
