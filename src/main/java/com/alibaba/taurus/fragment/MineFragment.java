/*
 * Builds the "Me" tab: a business card for the signed-in user, fixed setting rows whose visibility
 * comes from tenant and remote configuration, and a group of extension menus read from a
 * SettingMenuContainer. onCreateView inflates the layout, and initView wires every row, registers
 * a local receiver for new-version notices and fills the extension menus once. onResume and
 * setUserVisibleHint repeat the menu rebuild and the staff lookup, so the page is refreshed each
 * time it is shown. The fetched Staff is kept in a field that gates the business-card clicks, row
 * clicks are dispatched by view id in onClick, and onDestroyView unregisters the receiver.
 */
package com.alibaba.taurus.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.openapi.user.extensionpoint.EpSettingMenu;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.FlavorRemoteConfigs;
import com.alibaba.taurus.UpgradeService;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.uikit.util.AntiShakeViewHelper;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;
import com.alibaba.taurus.uikit.widget.settingitem.TipsSettingItem;
import com.alibaba.taurus.user.core.utils.CollectionUtils;
import com.alibaba.taurus.user.core.utils.UserConfigUtil;
import com.alibaba.taurus.user.interfaze.bbd.SettingMenuContainer;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.bbd.MineSettingContext;
import com.alibaba.taurus.user.kit.widget.BusinessCardView;
import com.alibaba.taurus.user.kit.widget.setting.NewMessageSettingItem;
import com.alibaba.taurus.utils.FastClickManager;
import com.alibaba.taurus.utils.SystemCompatUtils;

import java.util.List;

/**
 * 我的页面
 *
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, TipsSettingItem.OnContentClickListener, BusinessCardView.OnBusinessCardClickListener {
    /**
     * Action the receiver in initView listens for; a local broadcast with this action switches the
     * About row into its new-version state.
     */
    public static final String UPDATE_BROADCAST = "update_broadcast";
    private static final String TAG = "MineFragment";
    /**
     * Remote-config key for the feedback row title; when no remote value is found, the title falls
     * back to the user_feedback string resource.
     */
    private static final String FEEDBACK_TITLE_KEY = "feedback_title";
    private BusinessCardView businessCardView;
    private NewMessageSettingItem newMessageSettingItem;
    /**
     * Read once in initView and reused by the feedback click; when it is empty the feedback row is
     * hidden and gets no listener, so the click branch only runs with a non-empty URL.
     */
    private String helpCenterUrl;
    /**
     * Stays null until initView runs, which is why refreshSettingMenus returns early on null.
     */
    private LinearLayout settingGroupLayout;
    /**
     * Source of the extension menus; every rebuild reads it again, so the group shows whatever it
     * holds at that moment.
     */
    private final SettingMenuContainer menuContainer = new SettingMenuContainer();
    // 个人信息
    private Staff staff;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        // Besides showing the card, this field is the sign that the view exists;
        // setUserVisibleHint checks it before refreshing.
        businessCardView = (BusinessCardView) view.findViewById(R.id.businessCardView);
        businessCardView.setOnBusinessCardClickListener(this);

        CommonSettingItem account_security = (CommonSettingItem) view.findViewById(R.id.account_security);
        account_security.setIndicateIcon(getResources().getDrawable(R.drawable.svg_icon_lock_line));
        // Rows wired through AntiShakeViewHelper filter repeated taps and all share this
        // fragment's onClick as their handler.
        AntiShakeViewHelper.setAntiShakeClickListener(account_security, this);

        CommonSettingItem account_common = (CommonSettingItem) view.findViewById(R.id.account_common);
        AntiShakeViewHelper.setAntiShakeClickListener(account_common, this);
        CommonSettingItem accountPrivacy = (CommonSettingItem) view.findViewById(R.id.account_privacy);
        // The privacy row is hidden only when block_feature_disable is true (default false) and
        // enableShareCellPhone is false (default true); a tenant with only block_feature_disable
        // set still sees it. The click listener is attached either way.
        if (UserConfigUtil.getTenantBoolean("block_feature_disable", false) && (!UserConfigUtil.getTenantBoolean("enableShareCellPhone", true))) {
            accountPrivacy.setVisibility(View.GONE);
        } else {
            accountPrivacy.setVisibility(View.VISIBLE);
        }

        AntiShakeViewHelper.setAntiShakeClickListener(accountPrivacy, this);
        // This row takes the fragment through setOnContentClickListener, not the anti-shake
        // helper, so onClick applies its own fast-click check for it.
        newMessageSettingItem = (NewMessageSettingItem) view.findViewById(R.id.new_message_notification);
        newMessageSettingItem.setOnContentClickListener(this);
        CommonSettingItem settings_share = (CommonSettingItem) view.findViewById(R.id.settings_share);
        AntiShakeViewHelper.setAntiShakeClickListener(settings_share, this);
        if (isShareEnabled()) {
            settings_share.setVisibility(View.VISIBLE);
        } else {
            settings_share.setVisibility(View.GONE);
        }
        final CommonSettingItem aboutItem = (CommonSettingItem) view.findViewById(R.id.about);
        AntiShakeViewHelper.setAntiShakeClickListener(aboutItem, this);
        UpgradeService upgradeService = BundlePlatform.getService(UpgradeService.class);
        // A missing UpgradeService is treated like having no new version, so the row shows "V"
        // plus the app's version name with no red dot.
        if (upgradeService != null && upgradeService.hasNewVersion(getContext())) {
            aboutItem.setDesc(DinggovAppContext.getApplication().getResources().getString(R.string.user_about_has_version));
            aboutItem.setPointVisibility(true);
        } else {
            aboutItem.setDesc("V" + AppUtil.getVersionName(getContext()));
            aboutItem.setPointVisibility(false);
        }
        // The receiver captures aboutItem and drops broadcasts that arrive while the fragment has
        // no activity. It only ever turns the new-version state on and never clears it.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getActivity() == null) {
                    return;
                }
                if (intent != null && UPDATE_BROADCAST.equals(intent.getAction())) {
                    aboutItem.setDesc(DinggovAppContext.getApplication().getResources().getString(R.string.user_about_has_version));
                    aboutItem.setPointVisibility(true);
                }
            }
        };
        // This is registered on the application-scoped LocalBroadcastManager. onDestroyView must
        // unregister through that same instance.
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(updateReceiver,
                new IntentFilter(UPDATE_BROADCAST));
        CommonSettingItem feedback = (CommonSettingItem) view.findViewById(R.id.feedback);
        // Looked up under app_config with an empty-string fallback, so an unset key hides the
        // feedback row.
        helpCenterUrl = BundlePlatform.getService(ConfigService.class).getStringConfigWithFallback("app_config",
                "help_center_url", "");
        if (TextUtils.isEmpty(helpCenterUrl)) {
            feedback.setVisibility(View.GONE);
        } else {
            // Title comes from remote config, falling back to the user_feedback string resource.
            feedback.setTitle(FlavorRemoteConfigs.instance.getStringRemoteConfigWithFallback(FEEDBACK_TITLE_KEY,
                    "help_center_title", getString(R.string.user_feedback)));
            feedback.setVisibility(View.VISIBLE);
            AntiShakeViewHelper.setAntiShakeClickListener(feedback, this);
        }

        refreshNewMessageState();
        settingGroupLayout = (LinearLayout) view.findViewById(R.id.ll_setting_group);
        // First fill of the extension menus; onResume and setUserVisibleHint rebuild them again
        // later.
        refreshSettingMenus();
    }

    /**
     * Rebuilds the extension group from scratch. All child views are removed first, so repeated
     * calls never stack duplicate rows, and when the container has no items the group is simply
     * left empty.
     */
    private void refreshSettingMenus() {
        if (settingGroupLayout == null) {
            return;
        }
        settingGroupLayout.removeAllViews();
        List<EpSettingMenu> settingItems = menuContainer.getSettingItems();
        if (CollectionUtils.isEmpty(settingItems)) {
            return;
        }
        // EpSettingMenu.sort decides the order, and rows are added in that order.
        List<EpSettingMenu> sortedSettingMenus = EpSettingMenu.sort(settingItems);
        for (EpSettingMenu action : sortedSettingMenus) {
            // The do/while(false) block lets break skip one menu (null, no menu object, or not
            // visible) and go on to the next, instead of leaving the loop.
            do {
                if (null == action || null == action.getSettingMenuObject() || !action.isVisible()) {
                    break;
                }
                CommonSettingItem menuItem = new CommonSettingItem(getContext());
                if (!TextUtils.isEmpty(action.getSettingMenuObject().title)) {
                    menuItem.setTitle(action.getSettingMenuObject().title);
                }

                if (!TextUtils.isEmpty(action.getSettingMenuObject().actionTitle)) {
                    menuItem.setDesc(action.getSettingMenuObject().actionTitle);
                }
                if (action.getSettingMenuObject().icon != null) {
                    menuItem.setIndicateIcon(action.getSettingMenuObject().icon);
                    // The icon is forced to a 24dp square, converted to pixels for the screen
                    // density.
                    int iconSize = AndroidUtil.dpToPx(getContext(), 24F);
                    menuItem.setIndicateIconSize(iconSize, iconSize);
                }
                // The menu handles its own clicks. bindSettings gets a MineSettingContext holding
                // the activity and this row, so the menu can update the row it owns.
                menuItem.setOnClickListener(action);
                action.bindSettings(new MineSettingContext(getActivity(), menuItem));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                settingGroupLayout.addView(menuItem, layoutParams);
            } while (false);
        }
    }

    private void refreshNewMessageState() {
        // The switch state mirrors whether system notifications are enabled for the app; it is
        // read again on each resume, so a change made in system settings shows up on return.
        newMessageSettingItem.setState(SystemCompatUtils.isNotificationEnabled((Context) getActivity()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before onCreateView. The null check defers the refresh until
        // the views exist, because loadStaffInfo writes to businessCardView.
        if (isVisibleToUser && businessCardView != null) {
            refreshSettingMenus();
            loadStaffInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the menus, rereads the notification permission and fetches the
        // staff record again, without cache.
        refreshSettingMenus();
        refreshNewMessageState();
        loadStaffInfo();
    }

    @Override
    public void onClick(View v) {
        // Only the rows given this fragment as a listener in initView reach this method.
        int vId = v.getId();
        if (vId == R.id.account_security) {
            ARouter.getInstance().build("/account/account_security.html").navigation(getActivity());
            TraceUtils.logNamedEvent(getPageName(), "Button-accountsafe");
        } else if (vId == R.id.account_common) {
            ARouter.getInstance().build("/setting/common.html").navigation(getActivity());
            TraceUtils.logNamedEvent(getPageName(), "Button-common");
        } else if (vId == R.id.account_privacy) {
            ARouter.getInstance().build("/contact/privacy_setting.html").navigation(getActivity());
        } else if (vId == R.id.new_message_notification) {
            // Repeated taps within FastClickManager's window are dropped, standing in for the
            // anti-shake wrapper this row lacks.
            if (!FastClickManager.isFastClick()) {
                ARouter.getInstance().build("/setting/new_message_notification.html").navigation(getActivity());
                TraceUtils.logNamedEvent(getPageName(), "Button-notice");
            }
        } else if (vId == R.id.about) {
            ARouter.getInstance().build("/setting/about.html").navigation(getActivity());
            TraceUtils.logNamedEvent(getPageName(), "Button-about");
        } else if (vId == R.id.settings_share) {
            ARouter.getInstance().build("/setting/share_ding_gov.html").navigation(getActivity());
            TraceUtils.logNamedEvent(getPageName(), "Button-sharedinggov");
        } else if (vId == R.id.feedback) {
            NavService service = BundlePlatform.getService(NavService.class);
            // The URL is the non-empty help-center address stored in initView; NavService decides
            // how to open it.
            service.navigate(getActivity(), Uri.parse(helpCenterUrl));
        }

    }


    @Override
    public void onBusinessCardClick(String itemId) {
        // Handles the "avatar", "profile" and "qr_code" ids and ignores any others. Each one does
        // nothing until a Staff has been loaded.
        switch (itemId) {
            case "avatar":
                if (staff != null) {
                    ARouter.getInstance().build("/user/user_avatar.html").withString("staffId", staff.getAccountId()).navigation(getContext());
                }
                break;
            case "profile":
                if (staff != null) {
                    // if tenant config open:change info enable.show edit page if person info edit;
                    if (UserConfigUtil.isTenantConfigEnabled(UserConfigUtil.changeProfileInfoKey)) {
                        ARouter.getInstance().build("/user/profile_edit.html").withString("staffId", staff.getAccountId()).navigation();
                    } else {
                        ARouter.getInstance().build("/user/profile.html").withString("staffId", staff.getAccountId()).navigation();
                    }
                }
                // The tap is traced even when no staff is loaded and no navigation happens.
                TraceUtils.logNamedEvent(getPageName(), "Button-myinfo");
                break;
            case "qr_code":
                if (staff != null) {
                    ARouter.getInstance().build("/setting/business_card.html").navigation(getActivity());
                }
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void loadStaffInfo() {
        // Shows the current user from UserService at once, then asks ContactService for a fresh
        // Staff with cache off, passing the login access token and flag value 4096. The result
        // arrives in the callback below.
        ContactService service = BundlePlatform.getService(ContactService.class);
        StaffObtainCondition condition = new StaffObtainCondition.Builder()
                .setAccessToken(LoginManager.getInstance().getAccessToken())
                .setUseCache(false)
                .setObtainFlags(4096)
                .build();
        // Filling the card before the async lookup means it still shows the user when the lookup
        // fails or ContactService is absent.
        businessCardView.setData(BundlePlatform.getService(UserService.class).getCurrentUser());
        if (service != null) {
            service.obtainStaff(condition, new BaseServiceCallBack<Staff>() {
                @Override
                public void onSuccess(Staff staff) {
                    // The callback can return after the fragment has lost its activity; the result
                    // is then dropped so no detached view is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    // Assigned even when null, which turns the business-card clicks off again
                    // until a later lookup succeeds.
                    MineFragment.this.staff = staff;
                    if (staff != null) {
                        businessCardView.setStaff(staff);
                    }

                }

                @Override
                public void handleError(BaseErrorMessage errorMessage) {

                }
            });
        }
    }

    private boolean isShareEnabled() {
        // Precedence: the tenant_config value, then the flavor config string, then true. For
        // example, a tenant value of "false" hides the row, while no tenant value and an empty
        // flavor value shows it. A missing ConfigService, or any exception, also shows it.
        try {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService == null) {
                return true;
            }
            String value = configService.getStringConfigWithFallback("tenant_config", "enable_show_share", "");
            if (TextUtils.isEmpty(value)) {
                // Boolean.parseBoolean gives true only for "true" in any case, so a flavor value
                // such as "yes" hides the row.
                return TextUtils.isEmpty(FlavorConfigUtils.getStringConfig(R.string.enable_show_share)) ? true : Boolean.parseBoolean(FlavorConfigUtils.getStringConfig(R.string.enable_show_share));
            } else {
                return Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
            return true;
        }
    }


    @Override
    public String getPageName() {
        // Used as the page name in every trace event logged above.
        return "Me";
    }

    /**
     * The receiver is assigned in initView and released in onDestroyView.
     */
    private BroadcastReceiver updateReceiver = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView creates and registers a new receiver on each onCreateView, so unregistering
        // here keeps one receiver per view lifetime.
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(updateReceiver);
    }
}
