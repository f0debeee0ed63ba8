/*
 * Supplies the group robot entry in conversation settings, a nav item whose tips line shows the
 * group's robot count and whose tap opens a robot management page. setupContent fills title and
 * description, then calls markClicked, which sends listGroupRobots through an EventButler callback
 * tied to the activity. The reply reaches refreshRobotCount only while the activity is alive.
 * onItemClicked builds the page address from the configured host, a configured path and the
 * conversation id, and adds a hasPermission flag taken from the owner-or-admin check and
 * hasClicked.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.net.Uri
import android.view.View
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.base.model.BotModelObject
import com.alibaba.android.dingtalkim.rpc.GroupRobotServiceAPIImpl
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.navigation.NavService
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.eventbus.EventButler
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.ConversationUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Conversation
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.wukong.im.permission.PermissionObject

@RegisterPlugin(value = "im_conversationSetting_menu_robot_plugin", description = "群机器人入口菜单")
open class GroupConversationSettingRobotMenuPlugin : ConversationSettingMenuNavItemPlugin() {
    override fun shouldShowGuide(): Boolean {
        return true;
    }

    override fun setupContent() {
        getTitleView()?.text = context.activity.getString(R.string.dt_intelligence_group_assistant);
        getDescView()?.text = context.activity.getString(R.string.dt_conv_settings_robot_desc);
        // Starts the robot list request each time content is set up; the count fills the tips view
        // later, when the reply arrives.
        markClicked();
    }

    override fun onItemClicked() {
        // True for owners and admins, and for anyone else whenever hasClicked is false; only a
        // non-admin whose manageRobot status is 1 gets false.
        var hasPermission = IMUtils.isOwnerOrAdmin(context.conversation) || !hasClicked();
        val configService = BundlePlatform.getService(ConfigService::class.java);
        // A null service, env config or JSON gives a null host, which leads to the error log at
        // the end.
        val host = configService?.envConfig?.configJson?.getString("im_robot_host");
        if (!host.isNullOrEmpty()) {
            try {
                val path = FlavorConfigUtils.getStringConfig(R.string.robot_management_path);
                if (!path.isNullOrEmpty()) {
                    // Parts are joined with no separator, so host "H/", path "robots/" and
                    // conversation id "c1" give H/robots/c1?hasPermission=true.
                    val uri = Uri.parse(host + path + context.conversation.conversationId()).buildUpon()
                            .appendQueryParameter("hasPermission", hasPermission.toString())
                            .build();
                    // Without a NavService nothing happens; parse or navigation exceptions are
                    // caught and logged below.
                    BundlePlatform.getService(NavService::class.java)?.navigate(context.activity, uri);
                } else {
                    IMLogger.logError(TAG, "robot management path is empty!");
                }
            } catch (e: Exception) {
                IMLogger.logException(TAG, "open robot management page:", e);
            }
        } else {
            IMLogger.logError(TAG, "robot management page is empty!");
        }
    }

    private fun hasClicked() : Boolean {
        val conversation: Conversation? = context.conversation;
        val p: PermissionObject? = conversation?.getPermissionObject("manageRobot");
        // True only when a conversation exists, has a "manageRobot" permission object, and that
        // object's status equals 1.
        return conversation != null && p != null && p.status == 1;
    }

    override fun isMenuVisible(): Boolean {
        // All four checks must pass: robot operations allowed by the IM interface, and neither
        // burn chat, co-connect nor isTag12Conversation.
        return IMInterface.getInterfaceImpl().needDisplayRobotOperation() &&
                !ConversationUtils.isBurnChat(context.conversation) && !ConversationUtil.isCoConnectConversation(context.conversation) && !ConversationUtil.isTag12Conversation(context.conversation);
    }

    // Loads the group's robots and shows their count.
    private fun markClicked() {
        val butler: EventButler = Doraemon.getArtifact("EVENTBUTLER") as EventButler;
        // Each callback still checks that the activity is alive before touching views.
        val listener : ApiEventListener<List<BotModelObject>> = butler.newCallback(object : ApiEventListener<List<BotModelObject>> {
            override fun onDataReceived(modelObjectList: List<BotModelObject>?) {
                if (AndTools.isActivityAlive(context.activity)) {
                    refreshRobotCount(modelObjectList);
                }
            }

            override fun onException(errorCode: String, errorMsg: String) {
                AndTools.handleError(errorCode, errorMsg);
                // After the error is reported, the tips view falls back to the not-added text, the
                // same as for an empty list.
                if (AndTools.isActivityAlive(context.activity)) {
                    refreshRobotCount(null);
                }
            }

            override fun onProgress(o: Any, progress: Int) {
            }
        }, ApiEventListener::class.java, context.activity) as ApiEventListener<List<BotModelObject>>;

        // Without a conversation no request is sent, and the tips view keeps whatever it showed
        // before.
        if (context.conversation != null)
            GroupRobotServiceAPIImpl.getInstance().listGroupRobots(context.conversation.conversationId(), listener);
    }


    private fun refreshRobotCount(robotList: List<BotModelObject>?) {
        // Null or empty shows the not-added string; otherwise the count string gets the size as
        // text, so three robots pass "3".
        getTipsView()?.let { it.text = if (robotList == null || robotList.isEmpty())
            DinggovAppContext.getApplication().getString(R.string.dt_robot_not_added)
        else DinggovAppContext.getApplication().getString(R.string.dt_robot_count, robotList.size.toString());
        }
        getTipsView()?.let {
            val r = getTipsView()?.text
            // The tips view is shown only if the text just set is non-empty, and is otherwise set
            // to GONE.
            val vis = (if (r != null && r.isNotEmpty()) View.VISIBLE else View.GONE)
            it.visibility = vis
        }
    }

    companion object {
        private const val TAG = "GroupConversationSettingRobotMenuPlugin"
    }

    override fun getFuncKey() : String {
        // Same key as the RegisterPlugin annotation.
        return "im_conversationSetting_menu_robot_plugin"
    }
}
