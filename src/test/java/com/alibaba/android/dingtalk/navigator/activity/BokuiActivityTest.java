package com.alibaba.android.dingtalk.navigator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.navigator.impl.R;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class BokuiActivityTest {

    @Test
    public void sendActionStaysOpenAskingForConfirmation() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        Intent intent = new Intent(app, BokuiActivity.class).setAction("com.alibaba.android.rimet.SEND");

        BokuiActivity activity = Robolectric.buildActivity(BokuiActivity.class, intent).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.and_msg_send_confirm),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(app.getString(R.string.sure),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.cancel),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void viewWithoutALinkFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        StandInDDContext.install(app);
        ReflectionHelpers.setField(DingtalkBase.getInstance().getDDContext(), "mIsOnCreateDone", true); // the start is over
        Intent intent = new Intent(app, BokuiActivity.class).setAction(Intent.ACTION_VIEW);

        BokuiActivity activity = Robolectric.buildActivity(BokuiActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }
}
