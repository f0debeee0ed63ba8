package com.example.sw_sdk.ui.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.ui.utils.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MeetQRActivityTest {

    @Test
    public void showsTheInviteCardWithTheMeetingAndItsQrCode() {
        // the meeting screen opens the card from an activity
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openMeetQRActivity(host, "Weekly sync", "8812345", "",
                1693215718545L, 1693219318545L, "https://meet.example.invalid/j/8812345", false);
        Intent intent = shadowOf(host).getNextStartedActivity();

        MeetQRActivity activity = Robolectric.buildActivity(MeetQRActivity.class, intent).setup().get();
        assertEquals("Weekly sync", text(activity, R.id.tv_meet_them));
        assertEquals("8812345", text(activity, R.id.tv_meet_number));
        // no password: the value and its hint are hidden; times shown, not the fixed label
        assertEquals(View.GONE, activity.findViewById(R.id.tv_meet_pwd).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_time_hour_start).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvFixed).getVisibility());
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_meet_q_r)).getDrawable();
        assertNotNull(qr.getBitmap());
    }

    private static String text(MeetQRActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
