package com.zenraria.emmsdk.component.ui.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.iface.IPushAppliInfoTipDAO;
import com.zenraria.emmsdk.base.model.PushAppInfoModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AlertPushWifiTipActivityTest {

    @Test
    public void takesTheAppsThatWaitForWifiOutOfTheStoreAndAsksOnce() {
        Application app = RuntimeEnvironment.getApplication();
        EmmSDK.init(app);
        EmmCore.init(app);
        SharedPreferenceUtil.getInstance().init(app);
        AppInfo waiting = new AppInfo();
        waiting.appId = 5;
        waiting.packageName = "com.example.mail";
        waiting.url = "/apps/mail.apk";
        IPushAppliInfoTipDAO dao = DaoFactory.getPushAppliInfoTipDAOImpl(app);
        dao.insert(new PushAppInfoModel(waiting));
        dao.close();

        AlertPushWifiTipActivity tip = Robolectric.buildActivity(AlertPushWifiTipActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.zenraria_wifi_download_tip_content),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(DaoFactory.getPushAppliInfoTipDAOImpl(app).findAll().isEmpty());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tip.isFinishing());

        assertTrue(Robolectric.buildActivity(AlertPushWifiTipActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(AlertPushWifiTipActivity.class,
                new Intent().putExtra("type", 1)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(AlertPushWifiTipActivity.class,
                new Intent().putExtra("type", 2)).setup().get().isFinishing());
    }
}
