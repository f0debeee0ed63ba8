/*
 * Settings screen that binds its list items and routes taps to profile, about or logout. initViews
 * registers this activity as the click listener for five items and as the change listener for the
 * efficient-mode toggle, and fills the about label with the app name. onClick acts only on the
 * profile, about and logout items. Logout first calls LoginManager and then binds this activity to
 * the DingtalkBase context.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.user.kit.R;

public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View myProfileItem, newMessageNotificationItem, commonSettingItem, aboutItem, logoutItem;
    private ToggleButton efficientModeSwitch;
    private TextView aboutAppText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_user;
    }

    private void initViews(){
        myProfileItem = findViewById(R.id.item_my_profile);
        myProfileItem.setOnClickListener(this);

        newMessageNotificationItem = findViewById(R.id.item_new_message_notification);
        newMessageNotificationItem.setOnClickListener(this);

        commonSettingItem = findViewById(R.id.item_common_setting);
        commonSettingItem.setOnClickListener(this);

        aboutItem = findViewById(R.id.item_about);
        aboutItem.setOnClickListener(this);

        logoutItem = findViewById(R.id.item_logout);
        logoutItem.setOnClickListener(this);

        efficientModeSwitch = (ToggleButton) findViewById(R.id.item_efficient_mode_switch);
        efficientModeSwitch.setOnCheckedChangeListener(this);

        aboutAppText = (TextView) findViewById(R.id.tv_about_app);
        // The about label is built by inserting the app name from AppUtil into the
        // about_dingtalk_gov format string.
        aboutAppText.setText(String.format(getResources().getString(R.string.about_dingtalk_gov), AppUtil.getAppName(this)));
    }

    @Override
    public void onClick(View view) {
        // Items are told apart by view id; taps on items with no matching branch do nothing.
        if(view.getId() == R.id.item_my_profile){
            ARouter.getInstance().build("/user/profile.html").navigation();
        }else if(view.getId() == R.id.item_about){
            ARouter.getInstance().build("/setting/about.html").navigation();
        }else if(view.getId() == R.id.item_logout){
            LoginManager.getInstance().logout();
            // Runs after logout, binding this activity to the DingtalkBase context.
            DingtalkBase.getInstance().getDDContext().bindActivity(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }
}
