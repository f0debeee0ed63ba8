/*
 * Keeps one list of tag records per tenant-and-employee pair and derives a VIP level from it. The
 * list is stored as a JSON string in private shared preferences and mirrored in an in-memory map.
 * Tags arrive two ways: refreshVipInfo reports the cached tags and then fetches fresh ones over
 * the network, while a system-message listener applies pushed updates for the logged-in user. That
 * listener is registered once the IM layer broadcasts that it finished initializing. Both paths
 * end in persistUserTags, which writes storage, replaces the cache, reports the tags to tracing
 * and network config, and broadcasts the mapped level. init must run first so the cache is loaded
 * from storage.
 */
package com.alibaba.taurus.vip.core.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.SysMsgModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.alibaba.taurus.network.NetworkConfigService
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.vip.model.VipInfo
import com.alibaba.taurus.vip.model.VipInfoMessage
import com.alibaba.taurus.vip.model.VipStatus

/**
 * 员工VIP标签管理类
 */
object VipInfoManager {
    private const val logTag = "VipInfoManager"
    private const val userLevelTagsKey = "User-Level-Tags"
    private const val monitorTagsKey = "monitorTags"
    private const val vipTagValue = "vip"
    private const val commonTagValue = "common"
    private const val userTypeKey = "userType"

    private const val updateMonitorTagChannel = "update_employee_monitor_tag"

    /**
     * Only codes that are keys here count as VIP. The values are also passed to VipStatus.valueOf,
     * where a name with no matching constant throws and the caller returns NORMAL.
     */
    private val tagMapping = hashMapOf(
            Pair("TAG_chaojigaoguan", "vip")
            , Pair("TAG_chaojigaoguan_vvip", "vvip")
            , Pair("TAG_chaojigaoguan_vvvip", "vvvip")
    )

    /**
     * Hands out the live HashMap itself, so a caller that edits it changes how every lookup in
     * this object maps codes.
     */
    fun getTagMapping() = tagMapping

    private const val prefsName = "USER_TAGS"

    private val syncListener = SyncListener

    private object SyncListener : OnMsgReceivedListener<SysMsgModel> {

        /**
         * Only messages on the employee-monitor-tag channel reach onMsgReceived.
         */
        override fun accept(syncData: SysMsgModel): Boolean {
            return TextUtils.equals(updateMonitorTagChannel, syncData.bizChannel)
        }

        override fun onComplete() {
        }

        /**
         * Only the message with the greatest msgTime in a batch is applied; for times 5, 9 and 7
         * the message at 9 wins, and on a tie the one earlier in the list is kept.
         */
        override fun onMsgReceived(syncDataList: MutableList<SysMsgModel>) {
            if (syncDataList.isEmpty()) return

            var msgModel = syncDataList[0]
            for (sysMsgModel in syncDataList) {
                if (msgModel.msgTime < sysMsgModel.msgTime) {
                    msgModel = sysMsgModel
                }
            }

            // A batch whose newest message is older than the last applied one is dropped. An equal
            // time passes, so a repeated message is applied again.
            if (msgModel.msgTime < lastSyncMsgTime) {
                AccountLogger.logError(logTag, "msg has wrong order, previous msg's time is $lastSyncMsgTime next msg's time is ${msgModel.msgTime}")
                return
            }

            // The time advances before the user check below, so a push for another user still
            // moves the ordering mark forward.
            lastSyncMsgTime = msgModel.msgTime

            val vipModel = JSON.parseObject(msgModel.payload, VipPushModel::class.java)
            // The push is stored only if refreshToken equals the payload's tenant_id and the
            // current user's employeeCode equals employee_code; any mismatch or missing value is
            // only logged.
            if (TextUtils.isEmpty(LoginManager.getInstance().refreshToken)
                    || LoginManager.getInstance().refreshToken != vipModel.tenant_id
                    || LoginManager.getInstance().currentUserInfo == null
                    || LoginManager.getInstance().currentUserInfo.employeeCode != vipModel.employee_code) {
                AccountLogger.logError("VipPushManager", "sync vip info tag failed! " +
                        "VipPushModel.tenantId = ${vipModel.tenant_id}, " +
                        "VipPushModel.employee_code = ${vipModel.employee_code}, " +
                        "LoginUser.tenantId = ${LoginManager.getInstance().refreshToken}, " +
                        "LoginUser.employeeCode = ${LoginManager.getInstance().currentUserInfo?.employeeCode}")
            } else {
                persistUserTags(vipModel.tenant_id ?: ""
                        , vipModel.employee_code ?: ""
                        , vipModel.monitor_tags)
            }
        }
    }

    /**
     * Keyed by tenantId and staffCode joined with no separator; each value is a JSON array string
     * or empty. The map is replaced rather than mutated, and Volatile makes each new map visible
     * to readers on other threads.
     */
    @Volatile
    private var userTagCache = mapOf<String, String>()
    /**
     * Held in memory only, so it is 0 in each new process and the first push is always accepted.
     */
    private var lastSyncMsgTime = 0L

    fun init() {
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Removing the listener before adding it keeps a single registration when
                // ImInitFinish is broadcast more than once.
                BundlePlatform.getService(IMService::class.java)?.removeMessageListener2<SysMsgModel>(SysMsgModel::class.java, syncListener)
                BundlePlatform.getService(IMService::class.java)?.addMessageListener2(SysMsgModel::class.java, syncListener)
            }
        }, IntentFilter("ImInitFinish"))

        val sp = DinggovAppContext.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // Every stored key becomes a cache entry, and a null string value becomes empty.
        userTagCache = sp.all.keys.map {
                    Pair(it, sp.getString(it, "") ?: "")
                }.toMap()
    }

    /**
     * 先用缓存上报标签，再请求员工监控标签。
     */
    fun refreshVipInfo(tenantId: String?, staffCode: String?) {
        if (tenantId == null || staffCode == null) {
            AccountLogger.logError(logTag, "refreshVipInfo failed! tenantId=$tenantId, staffCode=$staffCode")
            return
        }
        // The cached tags are reported first so tracing has a value before the reply arrives. A
        // failed request only logs, leaving the cache and the reported tags unchanged.
        refreshVipInfoByCache(tenantId, staffCode)
        requestEmployeeMonitorTags(tenantId, staffCode, object : ServiceCallBack<List<VipInfo>>() {
            override fun onFailure(error: BaseErrorMessage) {
                AccountLogger.logError(logTag, "getUserVipStatus failed! ${error.errorCode} ${error.errorMsg}")
            }

            override fun onSuccess(tags: List<VipInfo>?) {
                if (tags != null) {
                    persistUserTags(tenantId, staffCode, tags)
                } else {
                    AccountLogger.logError(logTag, "VipResponse == null")
                }
            }

        })
    }

    fun clearUserTags() {
        AccountLogger.logInfo(logTag, "clearUserTags.")
        DinggovAppContext.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply()
        userTagCache = mapOf()
        // Reporting an empty list makes tracing record common and an empty monitor-tag value.
        reportTags(listOf<VipInfo>())
        BundlePlatform.sendMessage(VipInfoMessage(VipInfoMessage.TYPE_TWO))
    }

    /**
     * 已废弃。
     */
    @Deprecated("see func getVipTag().")
    fun getVipStatus(tenantId: String?, staffCode: String?): VipStatus {
        if (tenantId == null || staffCode == null)
            return VipStatus.NORMAL

        val cache = userTagCache[tenantId + staffCode] ?: ""

        if (TextUtils.isEmpty(cache)) {
            return VipStatus.NORMAL
        }

        // The last tag in the list with a mapped code decides; for example, [TAG_chaojigaoguan, X,
        // TAG_chaojigaoguan_vvip] gives "vvip". With no mapped code, valueOf("") throws and NORMAL
        // is returned, as it is for unparsable JSON.
        return try {
            val tagString = JSON.parseArray(cache, VipInfo::class.java).lastOrNull {
                tagMapping.keys.contains(it.code)
            }?.code ?: ""
            VipStatus.valueOf(tagMapping[tagString] ?: "")
        } catch (e: Exception) {
            VipStatus.NORMAL
        }
    }

    fun getVipTag(tenantId: String?, staffCode: String?): String {
        if (tenantId == null || staffCode == null) return commonTagValue

        val cache = userTagCache[tenantId + staffCode] ?: ""

        if (TextUtils.isEmpty(cache)) {
            return commonTagValue
        }

        // Uses the same last-match rule as getVipStatus, but a list with no mapped code yields an
        // empty string. Only null ids, a missing or empty entry, or bad JSON return common.
        return try {
            val tagString = JSON.parseArray(cache, VipInfo::class.java).lastOrNull {
                tagMapping.keys.contains(it.code)
            }?.code ?: ""
            tagMapping[tagString] ?: ""
        } catch (e: Exception) {
            commonTagValue
        }
    }

    private fun persistUserTags(tenantId: String, staffCode: String, userTag: List<VipInfo>) {
        val map = HashMap<String, String>(2)

        // An empty list is stored as an empty string, which the readers treat the same as a
        // missing entry.
        if (userTag.isEmpty()) {
            DinggovAppContext.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit().putString(tenantId + staffCode, "").apply()
            map[tenantId + staffCode] = ""
        } else {
            val userTagString = JSON.toJSONString(userTag)
            DinggovAppContext.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit().putString(tenantId + staffCode, userTagString).apply()
            map[tenantId + staffCode] = userTagString
        }

        // The cache now holds only this pair's entry. Entries for other pairs stay in storage and
        // return only when init reloads them.
        userTagCache = map

        reportTags(userTag)

        // 发送最后一个命中标签映射后的VIP等级
        BundlePlatform.sendMessage(VipInfoMessage(VipInfoMessage.TYPE_ONE
                , tagMapping[userTag.lastOrNull {
            // With no mapped code in the list, the message carries an empty string.
            tagMapping.keys.contains(it.code)
        }?.code ?: ""] ?: ""))
    }

    private fun refreshVipInfoByCache(tenantId: String, staffCode: String) {
        // A parse failure is caught and logged so that a corrupt cached string does not stop the
        // network request that follows.
        try {
            val cache = userTagCache[tenantId + staffCode] ?: ""
            val userTag = if (TextUtils.isEmpty(cache)) {
                arrayListOf<VipInfo>()
            } else {
                JSON.parseArray(cache, VipInfo::class.java)
            }
            reportTags(userTag)
        } catch (e: Exception) {
            AccountLogger.logError(logTag
                    , "refreshVipInfoByCache failed!, tenantId=$tenantId, staffCode=$staffCode, cache=${userTagCache[tenantId + staffCode]}")
        }
    }

    private fun reportTags(userTags: List<VipInfo>) {
        // The first mapped code is only tested for presence, so every level, including vvip and
        // vvvip, is traced as "vip".
        val vipTag = if (userTags.firstOrNull { tagMapping.keys.contains(it.code) } == null) {
            AccountLogger.logInfo(logTag, "refreshVipInfo, vipTag = $commonTagValue.")
            commonTagValue
        } else {
            AccountLogger.logInfo(logTag, "refreshVipInfo, vipTag = $vipTagValue.")
            vipTagValue
        }
        TraceUtils.logInfoMessage(userTypeKey, vipTag)

        // For an empty list only the trace value is cleared here; putString on the network config
        // is not called.
        if (userTags.isEmpty()) {
            TraceUtils.logInfoMessage(monitorTagsKey, "")
            BundlePlatform.getService(NetworkConfigService::class.java)?.getBoolean(userLevelTagsKey)

            AccountLogger.logInfo(logTag, "refreshUserTags, userTag is empty.")
        } else {
            val userTagsStringBuilder = StringBuilder()
            for (tag in userTags) {
                // The limit is checked before each append, so the string can run past 100
                // characters by one code; at length 98, a 20-character code plus its comma gives
                // 119. After that, later codes are skipped.
                if (userTagsStringBuilder.length < 100) {
                    userTagsStringBuilder.append(tag.code).append(",")
                }
            }
            if (userTagsStringBuilder.isNotEmpty()) {
                // Removes the trailing comma so that codes are only separated by commas.
                userTagsStringBuilder.deleteCharAt(userTagsStringBuilder.length - 1)
            }
            TraceUtils.logInfoMessage(monitorTagsKey, userTagsStringBuilder.toString())
            BundlePlatform.getService(NetworkConfigService::class.java)?.putString(userLevelTagsKey, userTagsStringBuilder.toString())
            AccountLogger.logInfo(logTag, "refreshUserTags, userTag = $userTagsStringBuilder.")
        }
    }

    private fun requestEmployeeMonitorTags(tenantId: String, staffCode: String, back: ServiceCallBack<List<VipInfo>>) {
        val request = NetworkRequest.Builder()
                .setPath("/rpc/fusion/employee/getEmployeeMonitorTags")
                .addParam("tenantId", tenantId)
                .addParam("employeeCode", staffCode)
                .setResultType("List")
                .build()
        // The `!!` throws NullPointerException if no NetworkService is registered. The reply is
        // parsed as a list of VipInfo and handed to back.
        BundlePlatform.getService(NetworkService::class.java)!!.sendAsyncWithCallback(request, VipInfo::class.java, back)
    }
}
