/*
 * Navigator UI helpers: a guide popup anchored to a view, agent-name matching, a debug flag, and a
 * check on whether the current agent supports long press. All showPopup overloads reach the
 * five-argument form, which inflates the layout, sizes the popup from the measured text width and
 * makes the close icon dismiss it. The other helpers get ConfigService or AIAgentService from
 * BundlePlatform and return false when a service or name is missing.
 */
package com.alibaba.taurus.navigator.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.R;
import com.alibaba.taurus.ai.agent.interfaze.AIAgentService;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup;

import java.util.Map;

public class NavigatorUtils {

    private static final String TAG = "NavigatorUtils";
    public static final String ADD_APP_BROADCAST = "navigator_add_app_broadcast";
    public static final String ADD_APP_REQUEST_DATA_KEY = "navigator_add_app_request_data";
    public static final String RETURN_ADD_MODULAR_DATE_KEY = "navigator_return_add_modular_date";
    private static final String AGENT_NAME_KEY = "agentName";
    // debug模式
    public static final String DEBUG_MODE_KEY = "navigation_debug_mode";

    // popup弹出窗位置
    public static final int DEFAULT_GRAVITY = Gravity.CENTER;


    /**
     * 同步回调函数
     */
    public interface OnNavigatorSyncListener {
        /**
         * 同步结果回调
         */
        void onSyncResult(boolean success);
    }

    public static void showPopup(final Context context, View anchorView, final String content) {
        if (anchorView == null) {
            return;
        }
        // Passes gravity 0 and offset 0, so the five-argument form applies a horizontal offset of
        // 0.
        showPopup(context, anchorView, content, 0, 0);
    }

    public static void showPopup(final Context context, View anchorView, final String content, int customGravity) {
        // Has no null check of its own; the five-argument form returns early when the anchor is
        // null.
        showPopup(context, anchorView, content, customGravity, 0);
    }

    public static void showPopup(final Context context, View anchorView, final String content, final int customGravity,
                                 int popupAdjustRight) {
        if (anchorView == null) {
            return;
        }
        // 根据文字长度重新设置弹出窗口的尺寸
        // 加载弹出窗口布局并填充数据
        final View popupView = LayoutInflater.from(context).inflate(R.layout.navigator_pop_layout, null);

        final TextView textView = (TextView) popupView.findViewById(R.id.navigator_guide_content);
        textView.setText(content);
        ImageView ivClose = (ImageView) popupView.findViewById(R.id.navigator_guide_close);

        // 计算新的宽高
        // 计算中英文字符长度，确定控件的文字长度

        int length = (int) textView.getPaint().measureText(content);

        final TaurusPopup popup = new TaurusPopup(context, length + AndroidUtil.dpToPx(context, 40), AndroidUtil
                .dpToPx
                        (context, 42));
        popup.setContentView(popupView)
                .setAnimationStyle(15)
                .setOutsideTouchable(true)
                // 设置弹出窗口背景色
                .setBackgroundColor(context.getResources().getColor(R.color.blueColor))
                .setArrowSize(AndroidUtil.dpToPx(context, 18), AndroidUtil.dpToPx(context, 10))
                .setArrowDirection(3)
                .setGravity(customGravity)
                .setCornerRadius(AndroidUtil.dpToPx(context, 8));
        // With gravity 0 the offset argument shifts the popup horizontally; any other gravity uses
        // the same dp value as a vertical offset.
        if (customGravity == 0) {
            popup.setHorizontalOffset(AndroidUtil.dpToPx(context, popupAdjustRight));
        } else {
            popup.setVerticalOffset(AndroidUtil.dpToPx(context, popupAdjustRight));
        }
        // The lambda captures this popup, so the close icon dismisses the popup it belongs to.
        ivClose.setOnClickListener(v -> dismissPopup(popup, v));
        popup.show(anchorView);
    }


    private static void dismissPopup(final TaurusPopup popup, View v) {
        if (popup != null) {
            popup.dismiss();

        }
    }


    /**
     * 规范化appName的比较
     *
     * @param currentAgentName 当前主智能体名称
     * @param supportedNames   支持的智能体名称字符串
     * @return 是否匹配
     */
    public static boolean isAgentMatch(String currentAgentName, String supportedNames) {
        // 检查空值
        if (TextUtils.isEmpty(currentAgentName) || TextUtils.isEmpty(supportedNames)) {
            return false;
        }

        // 完全匹配检查（最快速）
        if (currentAgentName.equals(supportedNames)) {
            return true;
        }

        // 检查是否包含带*前缀的名称
        return supportedNames.contains("*" + currentAgentName);
    }


    public static boolean isDebugMode() {
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        // A true config flag wins; otherwise the flavor resource decides, defaulting to false, so
        // a config value of false cannot override a flavor value of true.
        if (service != null && service.getBooleanConfig(DEBUG_MODE_KEY, false)) {
            return true;
        }
        return FlavorConfigUtils.getBooleanConfig(R.string.navigation_debug_mode, false);
    }


    /**
     * 检查当前Agent是否支持
     *
     * @return 是否支持
     */
    public static boolean isAgentSupported(Map<String, String> longPressAgentData) {

        // Reads the "agentName" entry; the map itself must not be null.
        String currentAgentName = longPressAgentData.get(AGENT_NAME_KEY);
        if (StringUtil.isEmpty(currentAgentName)) {
            return false;
        }
        AIAgentService service = BundlePlatform.getService(AIAgentService.class);
        if (service != null) {
            // Supported only when the service's long-press name list contains this exact name.
            return service.getLongPressAgentNames().contains(currentAgentName);
        }
        return false;
    }
}
