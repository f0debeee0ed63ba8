/*
 * Shows one profile form row as an action button whose click behaviour comes from
 * ProfileActionItem plugins registered with PluginService. The ViewHolder matches the row's
 * itemValueCode to a plugin's actionCode, then sets the title, enabled state and icon font. On
 * click it parses the row's itemsExt JSON, builds a ProfileContext holding a UserBean and passes
 * it to that plugin's handler. The two audio actions first resolve the viewee User in this order:
 * a User cached in the page bundle, a lookup by id through UserService, then a background
 * listUsers query whose result is posted to the main thread.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils
import android.view.View
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.framework.plugin.Plugin
import com.alibaba.taurus.framework.plugin.PluginService
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileContext
import com.alibaba.taurus.user.interfaze.service.UserService
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.widget.ProfileActionItemView
import com.alibaba.wukong.im.utils.ListUtils

/**
 * Form component for action rows; creating and binding view holders both hand straight off to the
 * nested ViewHolder.
 */
class DynamicProfileAction(iAct: IFormPage) :
    BaseDynamic<DynamicProfileAction.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    /**
     * Inflates item_profile_action_view and collects plugins once, at construction.
     */
    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.item_profile_action_view) {
        var actionItemView: ProfileActionItemView
        /**
         * Keeps only plugins whose instance has a non-null handler. findActionItem queries
         * PluginService again instead of reading this list, so the item it returns may have a null
         * handler; every handle method tolerates that through handler?.
         */
        val pluginList: MutableList<Plugin<ProfileActionItem>> = ArrayList()

        init {
            // The view must be looked up here, because bind writes to it straight away.
            actionItemView = findViewById(R.id.action_item)
            loadPlugins()
        }

        /**
         * Returns quietly, leaving pluginList empty, when the service is unavailable or no
         * ProfileActionItem plugins are registered.
         */
        private fun loadPlugins() {
            val service =
                BundlePlatform.getService(PluginService::class.java) ?: return
            val plugins = service.getPluginList(ProfileActionItem::class.java)
            if (plugins == null || plugins.isEmpty()) {
                return
            }
            for (plugin in plugins) {
                if (plugin.instance.handler != null) {
                    pluginList.add(plugin)
                }
            }
        }

        /**
         * Order matters: enable is first set from itemInfo and may then be overwritten by the
         * callPhoneOption config. The click listener is guarded only by itemInfo.enable, so a row
         * that config disables still gets a listener.
         */
        fun bind(item: ProfileFormComponent) {
            val itemInfo = item.itemInfo
            actionItemView.setEnable(itemInfo.enable)
            actionItemView.setTitle(itemInfo.itemTitle)
            // Example: itemValueCode "complexAudioOption" with no plugin of that actionCode falls
            // back to the callPhoneOption plugin. The following check then also matches, so
            // itemsExt.callPhoneOption.enable controls complex audio rows too.
            val actionItem = findActionItem(itemInfo.itemValue, itemInfo.itemValueCode)

            //callPhoneOption的配置是依赖于options，需要自己解析一下，其他的用统一的
            if (actionItem != null && TextUtils.equals(actionItem.actionCode, "callPhoneOption")) {
                // If itemsExt does not parse, ext is null and the row keeps the enabled state from
                // itemInfo.
                val ext = JsonUtil.parseJsonObject(itemInfo.itemsExt)
                val configObject = ext?.getJSONObject("callPhoneOption")
                if (configObject != null) {
                    actionItemView.setEnable(configObject.getBoolean("enable"))
                }
            }
            // The icon is only replaced when the plugin supplies one, so the view keeps whatever
            // icon it had before.
            if (actionItem != null && actionItem.iconFont != null) {
                actionItemView.setIconFont(actionItem.iconFont)
            }

            if (actionItem != null && itemInfo.enable) {
                actionItemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // itemsExt is parsed again on each click rather than once at bind time;
                        // unparsable JSON turns the click into a no-op.
                        val ext =
                            JsonUtil.parseJsonObject(itemInfo.itemsExt)
                                ?: return
                        // Dispatch uses the row's itemValueCode, not the plugin's actionCode. The
                        // callPhone branch passes only the nested callPhoneOption object, the
                        // audio branch only the top-level accountId string, and the others the
                        // whole ext.
                        when (itemInfo.itemValueCode) {
                            "addContactOption" -> handleAddContact(ext, actionItem)
                            "sendMsgOption" -> handleSendMessage(ext, actionItem)
                            "callPhoneOption" -> handleCallPhone(ext.getJSONObject("callPhoneOption"), actionItem)
                            "complexAudioOption" -> handleComplexAudio(ext, actionItem)
                            "audioOption" -> handleAudio(ext.getString("accountId"), actionItem)
                            else -> UserLogUtils.logDebug(
                                "DynamicProfileAction",
                                itemInfo.itemValueCode + " not support"
                            )
                        }
                    }
                })
            }
        }

        /**
         * Receives the whole ext from the click dispatch and reads accountId and warningMsg from
         * its top level. If either key is missing, that field stays null.
         */
        private fun handleAddContact(
            callPhoneOption: JSONObject?,
            profileActionItem: ProfileActionItem
        ) {
            val context = ProfileContext()
            context.context = page.getActivity()
            // The source comes from the hosting activity's intent extra "source" and is null when
            // the extra is absent; every handler repeats this.
            context.source = page.getActivity().intent.getStringExtra("source")
            val userBean = UserBean()
            userBean.vieweeAccountId = callPhoneOption?.getString("accountId")
            val warningMsg = UserBean.RichLabel()
            warningMsg.value = callPhoneOption?.getString("warningMsg")
            // The warning text is always passed on marked as non-sensitive.
            warningMsg.sensitive = false
            userBean.warningMsg = warningMsg
            context.userBean = userBean
            profileActionItem.handler?.handleClick(context, profileActionItem)
        }

        private fun handleSendMessage(ext: JSONObject?, actionItem: ProfileActionItem) {
            val context = ProfileContext()
            context.context = page.getActivity()
            context.source = page.getActivity().intent.getStringExtra("source")
            val userBean = UserBean()
            userBean.vieweeAccountId = ext?.getString("accountId")
            // The send-message operation is flagged true unconditionally; the plugin handler gets
            // no other permission input.
            val result = UserBean.OperationLabel()
            result.result = true
            userBean.opSendMessage = result
            context.userBean = userBean
            actionItem.handler?.handleClick(context, actionItem)
        }

        /**
         * Identifies the viewee by tenantId and employeeCode only, with no accountId. A row
         * without a callPhoneOption object yields a bean with both fields null.
         */
        private fun handleCallPhone(callPhoneOption: JSONObject?, actionItem: ProfileActionItem) {
            val context = ProfileContext()
            context.context = page.getActivity()
            context.source = page.getActivity().intent.getStringExtra("source")
            val userBean = UserBean()
            userBean.vieweeTenantId = callPhoneOption?.getString("tenantId")
            userBean.vieweeEmployeeCode = callPhoneOption?.getString("employeeCode")
            context.userBean = userBean
            actionItem.handler?.handleClick(context, actionItem)
        }

        /**
         * Combines two config blocks: accountId from ext.audioOption, tenantId and employeeCode
         * from ext.callPhoneOption. A null or empty accountId makes the click do nothing.
         */
        private fun handleComplexAudio(ext: JSONObject?, actionItem: ProfileActionItem) {
            val audioOption = ext?.getJSONObject("audioOption")
            val accountId = audioOption?.getString("accountId")
            val callPhoneOption = ext?.getJSONObject("callPhoneOption")
            val tenantId = callPhoneOption?.getString("tenantId")
            val employeeCode = callPhoneOption?.getString("employeeCode")
            if (!TextUtils.isEmpty(accountId)) {
                getUserInfoById(accountId!!, object :
                    BaseServiceCallBack<User> {
                    override fun onError(baseErrorMessage: BaseErrorMessage?) {
                        handleError(baseErrorMessage)
                    }

                    override fun onSuccess(user: User) {
                        handleUser(user)
                    }

                    // Builds the fullest bean of all the handlers: name and avatar from the
                    // resolved User, three ids, and a single position whose unit and job come from
                    // the page bundle under the companion's keys.
                    fun handleUser(user: User) {
                        val context = ProfileContext()
                        context.context = page.getActivity()
                        context.source = page.getActivity().intent.getStringExtra("source")
                        val userBean = UserBean()
                        val name = UserBean.RichLabel()
                        name.value = user.name
                        userBean.name = name
                        val avatar = UserBean.RichLabel()
                        avatar.value = user.avatar
                        userBean.avatar = avatar
                        userBean.vieweeAccountId = accountId
                        userBean.vieweeTenantId = tenantId
                        userBean.vieweeEmployeeCode = employeeCode
                        val positionsBean = UserBean.PositionsBean()
                        val unit = UserBean.RichLabel()
                        unit.value = page.getBundle()?.getString(DynamicProfileAction.getUnit())
                        positionsBean.unit = unit
                        val job = UserBean.RichLabel()
                        job.value = page.getBundle()?.getString(DynamicProfileAction.getJob())
                        positionsBean.job = job
                        val positions = listOf(positionsBean)
                        userBean.positions = positions
                        context.userBean = userBean
                        val result = UserBean.OperationLabel()
                        // The !! cannot fail here: accountId was non-empty, so it came from a
                        // non-null audioOption.
                        result.result = audioOption!!.getBoolean("enable")
                        userBean.opAudioVideo = result
                        // opCall is only set when the row has a callPhoneOption block; otherwise
                        // it is left unset.
                        if (callPhoneOption != null){
                            val call = UserBean.OperationLabel()
                            call.result = callPhoneOption.getBoolean("enable")
                            userBean.opCall = call;
                        }

                        actionItem.handler?.handleClick(context, actionItem)
                    }

                    // On failure the error is only logged, and the plugin handler is not called.
                    override fun handleError(baseErrorMessage: BaseErrorMessage?) {
                        UserLogUtils.logDebug(
                            "getSimpleUserBeanForComplexAudioOption",
                            baseErrorMessage?.errorMsg
                        )
                    }
                })
            }
        }

        /**
         * Resolves the User by the top-level accountId and passes only name, avatar and accountId.
         * Failures are ignored silently.
         */
        private fun handleAudio(accountId: String?, actionItem: ProfileActionItem) {
            if (!TextUtils.isEmpty(accountId)) {
                getUserInfoById(accountId!!, object :
                    BaseServiceCallBack<User> {
                    override fun onError(baseErrorMessage: BaseErrorMessage?) {
                        handleError(baseErrorMessage)
                    }

                    override fun onSuccess(user: User) {
                        handleUser(user)
                    }

                    fun handleUser(user: User) {
                        val context = ProfileContext()
                        context.context = page.getActivity()
                        context.source = page.getActivity().intent.getStringExtra("source")
                        val userBean = UserBean()
                        val name = UserBean.RichLabel()
                        name.value = user.name
                        userBean.name = name
                        val avatar = UserBean.RichLabel()
                        avatar.value = user.avatar
                        userBean.avatar = avatar
                        userBean.vieweeAccountId = accountId
                        context.userBean = userBean
                        actionItem.handler?.handleClick(context, actionItem)
                    }

                    override fun handleError(baseErrorMessage: BaseErrorMessage?) {}
                })
            }
        }

        /**
         * The callback may run synchronously, for a cached or locally found user, or later on the
         * main thread. If UserService is missing or the remote query finds nothing, neither
         * onSuccess nor onError is ever called.
         */
        private fun getUserInfoById(accountId: String, callBack: BaseServiceCallBack<User>) {
            // The VIEWEE_USER_INFO bundle entry must be a User when present; the nullable cast
            // handles absence but not another type.
            val cachedUser = page.getBundle()?.get("VIEWEE_USER_INFO") as User?

            //如果有缓存,直接使用
            if (cachedUser != null) {
                callBack.onSuccess(cachedUser)
                return
            }

            val userService =
                BundlePlatform.getService(UserService::class.java)
                    ?: return
            // This lookup runs on the calling thread, the main thread when reached from a click;
            // only the first returned user is used.
            val users = userService.getUsersByIds(listOf(accountId))
            if (!ListUtils.isEmpty(users)) {
                callBack.onSuccess(users[0])
            } else {
                //在后台线程按accountId查询，结果切回主线程回调
                ThreadPool.getInstance().ioPool.execute(object : Runnable {
                    override fun run() {
                        val response = userService.listUsers(
                            UserListObtainCondition.Builder()
                                .setUserIds(listOf(accountId))
                                .build()
                        )
                        // An empty or null response ends here without notifying the callback.
                        if (response == null || ListUtils.isEmpty(response.data)) {
                            return
                        }
                        // Posting back keeps the plugin handler on the main thread, the same
                        // thread as on the synchronous paths.
                        MainLooperHandler.getInstance().post(object : Runnable {
                            override fun run() {
                                callBack.onSuccess(response.data[0])
                            }
                        })
                    }
                })
            }
        }

        /**
         * Returns the first plugin in list order whose actionCode equals itemValueCode; later
         * plugins with the same code are never used. Returns null when nothing matches or no
         * plugins are registered.
         */
        private fun findActionItem(
            itemValue: String?,
            itemValueCode: String?
        ): ProfileActionItem? {
            val service =
                BundlePlatform.getService(PluginService::class.java)
            val plugins = service?.getPluginList(ProfileActionItem::class.java)
            if (plugins == null || plugins.isEmpty()) {
                return null
            }
            for (plugin in plugins) {
                if (TextUtils.equals(plugin.instance.actionCode, itemValueCode)) {
                    return plugin.instance
                }
            }

            //complexAudioOption的插件定义在callPhoneOption下面
            if (TextUtils.equals(itemValueCode, "complexAudioOption")) {
                for (plugin in plugins) {
                    if (TextUtils.equals(plugin.instance.actionCode, "callPhoneOption")) {
                        return plugin.instance
                    }
                }
            }
            return null
        }
    }

    /**
     * Bundle keys for the unit and job strings that handleComplexAudio reads from the page bundle,
     * exposed through getters.
     */
    companion object {
        private var UNIT: String = "unit"
        private var JOB: String = "job"
        fun getUnit(): String{
            return UNIT;
        }

        fun getJob(): String{
            return JOB;
        }
    }
}
