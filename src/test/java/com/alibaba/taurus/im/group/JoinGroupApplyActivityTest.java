package com.alibaba.taurus.im.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.im.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class JoinGroupApplyActivityTest {

    @Test
    public void groupToJoinIsShownWithAnApplyButtonWhenItNeedsVerification() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        Intent intent = new Intent(app, JoinGroupApplyActivity.class)
                .putExtra("groupId", "g-7")
                .putExtra("groupName", "Harbour team")
                .putExtra("groupPersonCount", "12")
                .putExtra("needVerify", "true")
                .putExtra("is_member", "false");

        JoinGroupApplyActivity activity = Robolectric.buildActivity(JoinGroupApplyActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getHeaderActionBar(), app.getString(R.string.im_join_group_title)));
        assertEquals("Harbour team", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals(String.format(app.getString(R.string.im_join_group_person_num), 12),
                ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(app.getString(R.string.im_apply_join_group_title),
                ((TextView) activity.findViewById(R.id.btn_join_group)).getText().toString());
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
