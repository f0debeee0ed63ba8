package com.alibaba.taurus.im.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.UserSettingManager;
import com.alibaba.taurus.storage.light.TaurusLightStorage;
import com.alibaba.taurus.user.interfaze.bean.FontSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ImSettingsActivitiesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app); // as LauncherApplication.initDingtalkBase does
    }

    @Test
    public void pickedBurnLevelIsSavedAnnouncedAndShown() {
        UserSettingManager.INSTANCE.setSecretChatIcon("1");
        List<Intent> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("action_burn_icon_update"));

        BurnChatIconSettingActivity activity = Robolectric.buildActivity(BurnChatIconSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_burn_chat_icon);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.performItemClick(list.getChildAt(3), 3, 0); // position 0 is the header, 3 is level 3
        ShadowLooper.idleMainLooper();

        assertEquals("3", UserSettingManager.INSTANCE.getSecretChatIcon());
        assertEquals(1, announced.size());
        assertEquals(true, announced.get(0).getBooleanExtra("action_burn_icon_update_force", false));
        assertEquals(app.getString(R.string.burn_chat_icon_desc_high),
                ((TextView) activity.findViewById(R.id.tv_burn_setting_header_des)).getText().toString());
    }

    @Test
    public void burnSettingShowsTheStoredLevelAndFollowsItsUpdates() {
        UserSettingManager.INSTANCE.setSecretChatIcon("2");
        BurnChatSettingActivity activity = Robolectric.buildActivity(BurnChatSettingActivity.class).setup().get();
        TextView level = activity.findViewById(R.id.setting_burn_chat_icon);
        assertEquals(app.getString(R.string.burn_chat_icon_level_middle), level.getText().toString());

        UserSettingManager.INSTANCE.setSecretChatIcon("3");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_burn_icon_update"));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.burn_chat_icon_level_high), level.getText().toString());
    }

    @Test
    public void fontSizeIsAppliedToTheScreenAndStoredOnConfirm() {
        UserSettingManager.INSTANCE.setFontSettings(FontSettings.SIZE_1);
        Intent intent = new Intent(app, FontSettingActivity.class).putExtra("fontSizeType", FontSettings.SIZE_3.getValue());
        FontSettingActivity activity = Robolectric.buildActivity(FontSettingActivity.class, intent).setup().get();

        assertEquals(1.2f, activity.getResources().getConfiguration().fontScale, 0.001f);
        TextView tip = activity.findViewById(R.id.tv_tip_1);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(17 * 1.2f * density, tip.getTextSize(), 0.5f);

        ((View) activity.getHeaderActionBar().getChildAt(3)).performClick(); // the "right" item
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the restart follows 500 ms later; the clock is not advanced to it
        assertEquals(FontSettings.SIZE_3, UserSettingManager.INSTANCE.getFontSettings());
    }

    @Test
    public void smallestFontPickedAfterTheOldSizeWasCarriedOverStaysPicked() {
        TaurusLightStorage storage = ReflectionHelpers.getStaticField(UserSettingManager.class, "storage");
        storage.edit().putInt("taurus_font_size", 1).commit(); // the size an older version saved
        UserSettingManager.INSTANCE.setFontSettings(FontSettings.SIZE_1);
        assertEquals(FontSettings.SIZE_2, UserSettingManager.INSTANCE.getFontSettings()); // carried over once

        UserSettingManager.INSTANCE.setFontSettings(FontSettings.SIZE_1);
        assertEquals(FontSettings.SIZE_1, UserSettingManager.INSTANCE.getFontSettings());
    }
}
