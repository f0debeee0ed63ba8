/*
 * Applies employee-state system messages from the IM service to the current user's ownness, saves
 * the user and notifies the listeners held by UserOwnnessManager. Construction hooks up the IM
 * listener right away or, if IMService is not registered yet, after the local "ImInitFinish"
 * broadcast arrives. Each batch is reduced to its newest message. That message's JSON payload
 * yields the ownness, which is written, saved and broadcast in that order. Listener registration
 * from callers goes straight to UserOwnnessManager.
 */
package com.alibaba.taurus.user.core.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.SysMsgModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.alibaba.taurus.user.core.local.service.UserLocalService
import com.alibaba.taurus.user.core.server.saveUser
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.model.Ownness
import com.alibaba.taurus.user.interfaze.service.UserOwnnessService

class UserOwnnessServiceImpl : UserOwnnessService {
    private val tag = "UserOwnnessServiceImpl"
    init {
        // 初始化时注册监听器；IMService尚未就绪时，等其初始化完成的广播后再注册
        if (BundlePlatform.getService(IMService::class.java) == null) {
            val intentFilter = IntentFilter("ImInitFinish")
            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                .registerReceiver(object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        if (intent?.action == "ImInitFinish") {
                            // Unregistering first makes the receiver one-shot, so a repeated
                            // broadcast cannot attach a second IM listener.
                            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(this)
                            registerSyncListener()
                        }
                    }
                }, intentFilter)
        } else {
            registerSyncListener()
        }
    }

    private fun registerSyncListener() {
        // If IMService is still absent at this point, nothing is registered and no ownness updates
        // arrive.
        val imService = BundlePlatform.getService(IMService::class.java)
        imService?.addMessageListener2(SysMsgModel::class.java,object :OnMsgReceivedListener<SysMsgModel>{
            override fun onMsgReceived(sysMsgs: MutableList<SysMsgModel>?) {
                sysMsgs?.let {
                    // 按创建时间排序，取最新的系统消息
                    if (it.size > 1) {
                        // Sorts the received list in place by msgTime, ascending, so the last
                        // element is the newest. Only that newest message is applied; older ones
                        // in the batch are dropped.
                        it.sortBy { msg -> msg.msgTime }
                    }

                    // 取最后一条（最新的）系统消息
                    val latestSysMsg = it.lastOrNull()
                    latestSysMsg?.let { sysMsg ->
                        try {
                            // 解析payload中的ownness信息
                            val payloadJson = JSON.parseObject(sysMsg.payload)
                            payloadJson?.let { json ->
                                val ownness = json.getObject("ownness", Ownness::class.java)

                                // 更新用户对象的ownness信息
                                val currentUser = UserLocalService.getCurrentUser()
                                // With no current user the save is skipped, but listeners are
                                // still notified.
                                currentUser?.ownness = ownness

                                // 保存用户信息
                                currentUser?.let { user ->
                                    UserLocalService.saveUser(mutableListOf(user), true)
                                }
                                // 通知所有监听器
                                UserOwnnessManager.notifyOwnnessChanged(ownness)
                            }
                        } catch (e: Exception) {
                            // Parse, save and listener failures all end up here; the batch is then
                            // dropped and only the exception message is logged.
                            UserLogUtils.logError(tag, e.message)
                        }
                    }
                }
            }

            override fun accept(sysMsgModel: SysMsgModel?): Boolean {
                // Only messages on this channel reach onMsgReceived.
                return "update_employee_state" == sysMsgModel?.bizChannel //update_employee_state 用户状态变更
            }

            override fun onComplete() {

            }

        })
    }

    override fun addOwnnessChangedListener(listener: UserOwnnessService.OwnnessChangedListener) {
        // Listeners are kept in a set, so registering the same listener twice leaves one entry.
        UserOwnnessManager.addListener(listener)
    }

    override fun removeOwnnessChangedListener(listener: UserOwnnessService.OwnnessChangedListener) {
        UserOwnnessManager.removeListener(listener)
    }
}
