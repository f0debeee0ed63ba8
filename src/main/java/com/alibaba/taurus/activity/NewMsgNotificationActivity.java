/*
 * Settings screen for new-message notifications. It shows one of two layouts depending on whether
 * the system allows notifications for the app, and it rechecks this on every resume so a change
 * made in system settings shows up on return. When notifications are blocked, a hint, a button to
 * the system settings and an app-level push switch are shown; the switch value is kept in
 * encrypted, isolated preference storage. When they are allowed, the detailed settings section is
 * shown, filled by SettingItemViewHolder in onCreate and emptied in onDestroy. A remote config
 * switch decides whether the help item and tip appear.
 */
package com.alibaba.taurus.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.setting.SettingItemViewHolder;
import com.alibaba.taurus.user.kit.setting.msg.MsgSettingContainer;
import com.alibaba.taurus.utils.NotificationTipsUtil;
import com.alibaba.taurus.utils.SystemCompatUtils;
import com.alibaba.taurus.web.service.WebService;

/**
 * 新消息通知设置页面
 */
public class NewMsgNotificationActivity extends BaseActionBarActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "NewMsgNotificationActivity";
    TextView notificationHintView;
    // 跳转系统通知设置
    Button goNotificationButton;
    ToggleButton pushSwitch;

    private RelativeLayout acceptMsgLayout;
    private TextView acceptMsgTextView;
    private LinearLayout openedLayout;
    private CommonSettingItem notificationHelpItem;
    private TextView notificationHelpTipView;

    private SettingItemViewHolder settingHolder;
    private MsgSettingContainer msgSettingContainer = new MsgSettingContainer();

    private ISpStorage storage;
    private static final String TIP_KEY = "new_notification_tip_key";

    private CommonSettingItem specialAttentionItem;
    private static final String SET_KEY = "new_notification_set_key";

    private String specialAttentionUrl = "";
    private static final String ATTENTION_URL_KEY = "special_attention_message_url";
    /**
     * Page name used for trace events; getPageName falls back to it when no page name is set.
     */
    public static final String PAGE_NAME = "Me_Messagenotice";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_new_message_notification);

        acceptMsgLayout = findViewById(R.id.item_accept_new_msg);
        acceptMsgTextView = findViewById(R.id.tv_item_accept_new_msg);
        notificationHintView = findViewById(R.id.tv_go_notification_hint);
        notificationHintView.setText(String.format(getString(R.string.system_notification_open),
                AppUtil.getAppName(this)));
        goNotificationButton = findViewById(R.id.btn_go_notification);
        goNotificationButton.setOnClickListener(this);
        pushSwitch = findViewById(R.id.item_accept_new_msg_switch);
        pushSwitch.setOnCheckedChangeListener(this);
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption storageOption = new StorageOption();
        storageOption.encrypted = true;
        storageOption.visible = false;
        storageOption.isolation = true;
        storage = storageService.getSpStorage(storageOption);
        // A missing key reads as true, so push counts as enabled until the user turns the switch
        // off.
        boolean isOpen = storage.getBoolean(
                "enable_message_push", true);
        // The change listener is attached above. If the stored value differs from the switch's
        // state, onCheckedChanged fires here, writes the same value back and logs a trace event.
        pushSwitch.setChecked(isOpen);

        openedLayout = findViewById(R.id.ll_notification_opened);
        notificationHelpItem = findViewById(R.id.item_notification_help);
        notificationHelpItem.setTitle(String.format(getString(R.string.notification_item_help), NotificationTipsUtil.getBrandName(this)));
        notificationHelpItem.setOnClickListener(this);
        notificationHelpTipView = findViewById(R.id.tv_notification_help_tip);
        notificationHelpTipView.setText(NotificationTipsUtil.getNotificationHelpTip((Context) this));

        initSpecialAttention();

        // Also run on every onResume, so on first display the state is checked twice.
        refreshNotificationState();

        // 添加配置项
        settingHolder = new SettingItemViewHolder(this, msgSettingContainer);
        // Adds the configured setting rows to the layout shown when notifications are allowed;
        // onDestroy detaches them.
        settingHolder.populate(openedLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_msg_notification;
    }


    private void refreshNotificationState() {
        // Two branches: when notifications are allowed the blocked-state views hide and the help
        // views follow the config switch; when blocked the settings section and help views hide,
        // whatever the config says.
        if (SystemCompatUtils.isNotificationEnabled((Context) this)) {
            notificationHintView.setVisibility(View.GONE);
            acceptMsgTextView.setVisibility(View.GONE);
            goNotificationButton.setVisibility(View.GONE);
            acceptMsgLayout.setVisibility(View.GONE);

            updateHelpTipVisibility();
            openedLayout.setVisibility(View.VISIBLE);
        } else {
            notificationHintView.setVisibility(View.VISIBLE);
            acceptMsgTextView.setVisibility(View.VISIBLE);
            goNotificationButton.setVisibility(View.VISIBLE);
            acceptMsgLayout.setVisibility(View.VISIBLE);
            acceptMsgTextView.setText(R.string.new_msg_close);
            openedLayout.setVisibility(View.GONE);
            notificationHelpItem.setVisibility(View.GONE);
            notificationHelpTipView.setVisibility(View.GONE);
        }
    }

    private void updateHelpTipVisibility() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The "false" fallback keeps the help item hidden unless the config sets this key to
            // true. It also needs a non-empty push guide format.
            String tipEnable = configService.getStringConfigWithFallback("app_config", TIP_KEY, "false");
            if (Boolean.parseBoolean(tipEnable) && !TextUtils.isEmpty(NotificationTipsUtil.PUSH_GUIDE_FORMAT)) {
                notificationHelpItem.setVisibility(View.VISIBLE);
                notificationHelpTipView.setVisibility(View.VISIBLE);
            } else {
                notificationHelpItem.setVisibility(View.GONE);
                notificationHelpTipView.setVisibility(View.GONE);
            }
        } else {
            notificationHelpItem.setVisibility(View.GONE);
            notificationHelpTipView.setVisibility(View.GONE);
        }
    }

    private void initSpecialAttention() {
        specialAttentionItem = findViewById(R.id.btn_special_attention_message);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // An empty or missing URL hides the special attention item, but the click listener is
            // still set below.
            specialAttentionUrl = configService.getStringConfigOrDefault(ATTENTION_URL_KEY, "");
            if (TextUtils.isEmpty(specialAttentionUrl)) {
                specialAttentionItem.setVisibility(View.GONE);
            } else {
                specialAttentionItem.setVisibility(View.VISIBLE);
            }
        } else {
            specialAttentionItem.setVisibility(View.GONE);
        }
        specialAttentionItem.setOnClickListener(v -> openSpecialAttentionPage(v));
    }

    private void openSpecialAttentionPage(View v) {
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null) {
            webService.closeUrl(specialAttentionUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNotificationState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 移除配置项
        settingHolder.detachItems();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_go_notification) {
            SystemCompatUtils.openNotificationSettings(this);
        } else if (v.getId() == R.id.item_notification_help) {
            NotificationTipsUtil.showPushGuide(this);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.item_accept_new_msg_switch) {
            // Only the switch in the blocked-notifications layout is handled. Every change writes
            // the new value and logs a named trace event.
            storage.putBoolean("enable_message_push", isChecked);
            TraceUtils.logNamedEvent(getPageName(), "Button-isnotice");
        }
    }

    @Override
    public String getPageName() {
        // Sets the inherited page name field on first call, so any earlier value set elsewhere is
        // kept.
        if (mPageName == null) {
            mPageName = PAGE_NAME;
        }
        return mPageName;
    }
}
