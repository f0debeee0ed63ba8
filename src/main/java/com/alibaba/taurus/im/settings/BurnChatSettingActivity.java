/*
 * Shows the saved burn-chat level name and a switch tied to the burn visibility setting, and opens
 * the icon level screen. Toggling the switch saves its state and sends a local broadcast. A
 * receiver registered in onCreate and removed in onDestroy refreshes the level text whenever the
 * icon screen announces a change.
 */
package com.alibaba.taurus.im.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.SettingItemView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.UserSettingManager;

public class BurnChatSettingActivity extends BaseActionBarActivity{
    public static final String TAG = "BurnChatSettingActivity";
    private TextView levelText;
    private SettingItemView hideSwitch;
    /**
     * String ids in level order, indexed by level minus one, so level 1 shows the primary name and
     * level 3 shows the high name.
     */
    private final int[] levelNames = {
            R.string.burn_chat_icon_level_primary,
            R.string.burn_chat_icon_level_middle,
            R.string.burn_chat_icon_level_high
    };
    private BroadcastReceiver receiver;


    @Override
    public int getLayoutId() {
        return R.layout.activity_burn_chat_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.user_burn_mode_setting));
        initViews();
        // 监听阅后即焚等级的变化
        registerReceiver3();
    }

    /**
     * Mirrors the switch state: it is loaded from isBurnVisible and saved back through
     * setBurnVisible.
     */
    private boolean hidden;

    private void initViews() {
        levelText = findViewById(R.id.setting_burn_chat_icon);
        hideSwitch = findViewById(R.id.setting_hide_burn_chat);
        hidden = UserSettingManager.INSTANCE.isBurnVisible();

        updateLevelText();

        hideSwitch.setBtnChecked(hidden);
        hideSwitch.setBtnOnClickListener(this::onHideToggled);
        findViewById(R.id.item_common_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BurnChatSettingActivity.this, BurnChatIconSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void onHideToggled(View v) {
        // The switch's checked state is read after the click, saved, and announced by a broadcast
        // on the visibility action, with no extras, for other screens to reload.
        hidden = hideSwitch.isChecked();
        UserSettingManager.INSTANCE.setBurnVisible(hidden);
        Intent intent = new Intent("action_burn_visible_update");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void updateLevelText() {
        int parseInt = Integer.parseInt(UserSettingManager.INSTANCE.getSecretChatIcon());
        // An out-of-range stored level is shown here as level 1 but, unlike on the icon screen, is
        // not written back.
        if (parseInt < 1 || parseInt > 3) {
            parseInt = 1;
        }
        if (levelText != null) {
            levelText.setText(levelNames[parseInt - 1]);
        }
    }

    private void registerReceiver3() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while the activity is finishing are dropped, so views are
                // not updated during teardown.
                if (isFinishing()) {
                    return;
                }
                if ("action_burn_icon_update".equals(intent.getAction())) {
                    // 加载阅后即焚等级，并显示
                    updateLevelText();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_burn_icon_update");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceiver3() {
        // The null check covers an activity destroyed before registerReceiver3 assigned the
        // receiver.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver3();
        super.onDestroy();
    }
}
