/*
 * Builds the conversation tab strip above a session list and runs it: tapping a tab restyles the
 * tabs and sets the session fragment's custom list mode, and a manage entry opens a category
 * manager page. Once createView runs, the activity lifecycle and a local broadcast receiver are
 * tied in. ON_START re-applies the mode for the sent or focus tab, efficient-mode broadcasts show
 * or hide the manage entry and its overlay, and ON_DESTROY detaches both. selectedTab is the state
 * shared between tab clicks and the ON_START refresh.
 */
package com.alibaba.taurus.dingtalkadapter.im.conversation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.widget.TaurusTextView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.dingtalkadapter.encrypt.ModularIMInterfaceImpl;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.UserSettingManager;
import com.alibaba.wukong.im.category.CategoryTools;

public class ConversationTabManager implements LifecycleObserver {

    /**
     * Last tab styled as selected; it is never cleared on deselect, and refreshSentConversations
     * reads it.
     */
    private TaurusTextView selectedTab;
    private final Activity activity;
    private final SessionFragment sessionFragment;
    private View manageView;
    private View overlayView;
    /**
     * Keeps the manage entry and overlay in step with the efficient-mode setting after creation;
     * both views are null until setupManageEntry runs, hence the null checks.
     */
    private final BroadcastReceiver efficientModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            if ("intent_action_open_efficient_mode".equals(intent.getAction())) {
                if (manageView != null) {
                    manageView.setVisibility(View.VISIBLE);
                }
                if (overlayView != null) {
                    overlayView.setVisibility(View.VISIBLE);
                }
            }
            if ("intent_action_close_efficient_mode".equals(intent.getAction())) {
                if (manageView != null) {
                    manageView.setVisibility(View.GONE);
                }
                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The fragment must be a SessionFragment or the cast throws; activity is whatever the fragment
     * returns at construction time.
     */
    public ConversationTabManager(Fragment fragment) {
        activity = fragment.getActivity();
        sessionFragment = (SessionFragment) fragment;
    }

    public View createView() {
        // Lifecycle callbacks (ON_START refresh, ON_DESTROY cleanup) fire only when the activity
        // is a LifecycleOwner.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.home_conversation_filter_tab_layout, null);
        // 特别关注 功能点的检测
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // Missing config falls back to "true"; Boolean.parseBoolean treats anything but "true"
            // (ignoring case) as false. Without a ConfigService the focus tab keeps its layout
            // visibility.
            String value = configService.getStringConfigWithFallback("app_config", "special_focus", "true");
            if (!Boolean.parseBoolean(value)) {
                view.findViewById(R.id.conv_tab_item_focus).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.conv_tab_item_focus).setVisibility(View.VISIBLE);
            }
        }

        LinearLayout tabLayout = view.findViewById(R.id.conv_tab_item_container);
        int childCount = tabLayout.getChildCount();
        // Every child of the container must be a TaurusTextView; the first tab starts selected,
        // and each tab's index is stored as its tag for onTabClicked.
        for (int i = 0; i < childCount; i++) {
            TaurusTextView itemView = (TaurusTextView) tabLayout.getChildAt(i);
            setTabSelected(itemView, i == 0);
            itemView.setTag(i);
            itemView.setOnClickListener(clickView ->
                    onTabClicked(itemView, childCount, tabLayout, clickView));
        }

        setupManageEntry(view);
        return view;
    }

    /**
     * Selects the clicked tab, sets the list mode from the tab's text, then deselects every other
     * tab by comparing against the tag index. The last argument is true only when efficient mode
     * is on and the "all" tab was tapped.
     */
    private void onTabClicked(TaurusTextView itemView, int childCount, LinearLayout tabLayout, View clickView) {
        int position = (int) clickView.getTag();
        setTabSelected(itemView, true);
        boolean isEfficientMode = UserSettingManager.INSTANCE.isEfficientModeEnabled();
        if (sessionFragment != null) {
            ((ModularIMInterfaceImpl) IMInterface.getInterfaceImpl()).setSessionListCustomMode(sessionFragment,
                    tabTypeOf(itemView.getText().toString()),
                    isEfficientMode && TextUtils.equals(activity.getString(R.string.conv_tab_item_all), itemView.getText()));
        }
        for (int i = 0; i < childCount; i++) {
            if (i == position) continue;
            setTabSelected((TaurusTextView) tabLayout.getChildAt(i), false);
        }
    }

    /**
     * Maps the displayed tab text to a list mode: sent 2, all 0, unread 1, focus 3. Any text
     * matching none of these also gives 0, the same as "all".
     */
    private int tabTypeOf(String text) {
        if (TextUtils.equals(activity.getString(R.string.conv_tab_item_sent), text)) {
            return 2;
        } else if (TextUtils.equals(activity.getString(R.string.conv_tab_item_all), text)) {
            return 0;
        } else if (TextUtils.equals(activity.getString(R.string.conv_tab_item_unread), text)) {
            return 1;
        } else if (TextUtils.equals(activity.getString(R.string.conv_tab_item_focus), text)) {
            return 3;
        }
        return 0;
    }

    /**
     * Registers the receiver, then reads the current efficient-mode setting for the initial
     * visibility; later changes arrive through the broadcasts.
     */
    private void setupManageEntry(View root) {
        IntentFilter efficientModeFilter = new IntentFilter();
        efficientModeFilter.addAction("intent_action_open_efficient_mode");
        efficientModeFilter.addAction("intent_action_close_efficient_mode");
        LocalBroadcastManager.getInstance(activity).registerReceiver(efficientModeReceiver, efficientModeFilter);

        manageView = root.findViewById(R.id.rl_conv_tab_manage);
        View entryView = root.findViewById(R.id.ll_conv_tab_manage_container);
        manageView.setVisibility(UserSettingManager.INSTANCE.isEfficientModeEnabled() ? View.VISIBLE : View.GONE);
        overlayView = root.findViewById(R.id.iv_conv_tab_manage_overlay);
        overlayView.setVisibility(UserSettingManager.INSTANCE.isEfficientModeEnabled() ? View.VISIBLE : View.GONE);
        // The manage view only decides visibility; taps are taken by the inner container.
        entryView.setOnClickListener(this::openCategoryManager);
    }

    /**
     * The rewriter adds extras before navigation: both feature flags follow
     * CategoryTools.isCategoryEnabled(), and the default smart hour is passed as the float 12.
     */
    private void openCategoryManager(View view) {
        if (activity == null) return;
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity).to("https://qr.dingtalk.com/category_manager.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("key_enable_add_custom_category", CategoryTools.isCategoryEnabled());
                intent.putExtra("key_enable_set_conv_fold_time", CategoryTools.isCategoryEnabled());
                intent.putExtra("intent_key_default_smart_hour", 12f);
                return intent;
            }
        });
    }

    /**
     * Applies the selected or unselected background, colour and text weight. Only a true call
     * updates selectedTab, so deselecting other tabs leaves it pointing at the clicked one.
     */
    private void setTabSelected(TaurusTextView itemView, boolean selected) {
        itemView.setSelected(selected);
        itemView.setBackgroundResource(selected ? R.drawable.conv_tab_item_selected_bg : R.drawable.conv_tab_item_unselect_bg);
        itemView.setTextColor(selected ? activity.getResources().getColor(R.color.taurusColorBlue)
                : activity.getResources().getColor(R.color.taurusColorDarkTrans40));
        itemView.setTextStyle(selected ? Typeface.BOLD : Typeface.NORMAL);
        if (selected) {
            this.selectedTab = itemView;
        }
    }

    /**
     * On each ON_START, the sent (2) and focus (3) tabs have their mode applied again with the
     * flag false. Other tabs are left as they were.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void refreshSentConversations() {
        if (selectedTab != null
                && TextUtils.equals(activity.getString(R.string.conv_tab_item_sent), selectedTab.getText())
                && sessionFragment != null) {
            ((ModularIMInterfaceImpl) IMInterface.getInterfaceImpl()).setSessionListCustomMode(sessionFragment,
                    2, false);
        }

        if (selectedTab != null
                && TextUtils.equals(activity.getString(R.string.conv_tab_item_focus), selectedTab.getText())
                && sessionFragment != null) {
            ((ModularIMInterfaceImpl) IMInterface.getInterfaceImpl()).setSessionListCustomMode(sessionFragment,
                    3, false);
        }
    }

    /**
     * Runs on ON_DESTROY; any exception from unregistering the receiver, such as one that was
     * never registered, is swallowed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void removeObserver() {
        ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(efficientModeReceiver);
        } catch (Throwable e) {
            //ignore
        }
    }
}
