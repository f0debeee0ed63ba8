/*
 * Reads boolean feature switches for interactive cards, each from GaeaConfigInterface under a
 * fixed key with fixed literal arguments, except isParamEnabled, which asks the widget param
 * itself. isRecvDataFormatEnabled is the one switch that combines others: it also consults
 * isFormatAfterLaunchEnabled and the main module's launch state.
 */
package com.alibaba.android.dingtalk.interactivecard.utils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.interactivecard.CardWidgetParam;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

public class CardGrayUtil {
    /**
     * A null param counts as disabled instead of throwing; MiniWidgetUtil.buildCardJson reads the
     * same decenter flag directly from the param.
     */
    public static boolean isParamEnabled(CardWidgetParam cardWidgetParam) {
        return null != cardWidgetParam && cardWidgetParam.isDecenterEnabled();
    }

    public static boolean isLwpDecenterEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.INTERACTIVE_CARD_LWP_DECENTER_ENABLE, true);
    }

    public static boolean isUpdateNotExistEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CARD_UPDATE_NOT_EXIST_ENABLE, true);
    }

    public static boolean isAnimEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_CARD_ANIM_ENABLE, true);
    }


    public static boolean isRecvDataFormatEnabled() {
        // When format-after-launch is on, this returns false until the main module reports launch
        // finished, and only then reads its own key; with that switch off the launch state is
        // never checked. Example: switch on and launch still pending gives false even if the recv
        // key is true.
        if (isFormatAfterLaunchEnabled() && !MainModuleInterface.getInterfaceImpl().isLaunchFinish()) {
            return false;
        }
        return GaeaConfigInterface.getInstance().getBoolean("im", "6325x_enable_recv_data_format_android", false);
    }

    public static boolean isNewFormatDataSaveEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "6325x_enable_new_format_data_save_android", false);
    }

    /**
     * MiniWidgetUtil.buildCardObject checks this for each decentralised card to decide whether
     * formatData and formatStatus are added.
     */
    public static boolean isWidgetFormatDataEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "6325x_enable_widget_format_data_android", false);
    }

    public static boolean isSuccessToastEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "show_success_toast_android", true);
    }

    public static boolean isCardUpdateSyncOptEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "card_update_sync_opt_android", true);
    }

    public static boolean isRpcOptV3Enabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "interactive_card_rpc_opt_v3_android", false);
    }

    /** Whether a request built from a context takes its platform and biz id from that context. */
    public static boolean isContextPlatformEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "card_context_platform_android", true);
    }

    public static boolean isFormatAfterLaunchEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "6335x_format_after_launch_android", false);
    }

    public static boolean isRpcCombineEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "interactive_card_rpc_combine_android", false);
    }

    public static boolean isGetCardNewApiEnabled() {
        // Unlike the other switches it passes a fourth boolean argument to getBoolean.
        return GaeaConfigInterface.getInstance().getBoolean("im", "get_card_new_api_android", false, true);
    }

    /** Whether card service links are rewritten through the downloaded url router table. */
    public static boolean isRouterTableEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("im", "card_url_router_table_android", false);
    }
}
