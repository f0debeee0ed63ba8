/*
 * Coordinates encrypt box status per organisation. init refreshes BoxStatusDataCenter, creates an
 * EncryptBoxStatusSync, registers a local receiver that reloads the data on employee-change
 * broadcasts, and registers a search filter. Those reloads are submitted through a
 * FeqTaskMergeManager instead of running directly. Listener registration and org-change dispatch
 * go to one EncryptBoxStatusEventPoster, while status queries read BoxStatusDataCenter and build
 * history entries from its stored status object.
 */
package com.alibaba.android.dingtalkim.encrypt.encryptbox

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalk.search.base.SearchInterface
import com.alibaba.android.dingtalkim.encrypt.encryptbox.datasource.BoxStatusDataCenter
import com.alibaba.android.dingtalkim.encrypt.encryptbox.`object`.EncryptBoxHistoryStatusObject
import com.alibaba.android.dingtalkim.encrypt.encryptbox.search.EncryptBoxSearchFilter
import com.alibaba.android.dingtalkim.encrypt.encryptbox.sync.EncryptBoxStatusSync
import com.alibaba.android.dingtalkim.imtools.FeqTaskMergeManager
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils

/**
 * 管理该组织的保密箱信息
 *
 */
object EncryptBoxManager {

    private val statusEventPoster: EncryptBoxStatusEventPoster = EncryptBoxStatusEventPoster()
    /**
     * This evaluates to 5000 and becomes the first argument of the merge manager below.
     */
    private const val DEFAULT_TIMEOUT_MILLIS = 5 * 1000
    private var taskMergeManager = FeqTaskMergeManager(DEFAULT_TIMEOUT_MILLIS, true)

    fun init() {
        //拉取一次保密箱状态，并且同步
        BoxStatusDataCenter.refresh()
        // The instance is created but not stored, so any effect comes from its constructor.
        EncryptBoxStatusSync()
        //监听组织人员变更
        if (employeeChangeReceiver == null) {
            employeeChangeReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val action: String? = intent?.action
                    if (TextUtils.equals(action, "com.workapp.org_employee_change")) {
                        IMTraceUtils.trace("EncryptBoxManager", "onReceive broadcast org employee change")
                        // Reloads go through taskMergeManager rather than calling reload directly,
                        // so how a burst of broadcasts is handled depends on that manager.
                        taskMergeManager.submit {
                            BoxStatusDataCenter.reload()
                        }
                    }
                }
            }
            val filter: IntentFilter = IntentFilter("com.workapp.org_employee_change")
            // Registering on LocalBroadcastManager means the receiver hears only broadcasts sent
            // through that local manager, not system-wide ones.
            LocalBroadcastManager.getInstance(ContextUtils.getContext()).registerReceiver(employeeChangeReceiver!!, filter)
        }
        // Each init call creates and registers a new EncryptBoxSearchFilter instance.
        SearchInterface.getInterfaceImpl().registerSearchFilter(1, EncryptBoxSearchFilter())
    }


    fun registerListener(listener: EncryptBoxStatusListener?) {
        // The poster ignores a null listener, and adding the same listener twice keeps only one
        // copy.
        statusEventPoster.updateListener(listener, true)
    }


    fun unregisterListener(listener: EncryptBoxStatusListener?) {
        statusEventPoster.updateListener(listener, false)
    }


    fun clearStatusCache() {
        BoxStatusDataCenter.clear()
    }

    fun refreshStatus() {
        BoxStatusDataCenter.refresh()
    }

    fun dispatchOrgChange(orgIdList: List<Long?>) {
        statusEventPoster.notifyOrgIdsChanged(orgIdList)
    }

    /*false不可用  true:可用*/
    fun isBoxAvailable(orgId: Long): Boolean {
         // Only UNAVAILABLE yields false, so NONE, AVAILABLE and ABANDONED all count as available.
         return  BoxStatusDataCenter.getStatus(orgId) != BoxStatusEnum.UNAVAILABLE
    }


    fun getLatestHistoryStatus (orgId: Long): EncryptBoxHistoryStatusObject?{
        val statusObject = BoxStatusDataCenter.getStatusObject(orgId)
        // An entry is returned only when the stored timestamp is above zero and the status code is
        // not NONE's 0. For example, timestamp 0 or status 0 gives null, while timestamp 1000 with
        // status 2 gives an entry holding 1000 and 2.
        return if (statusObject?.timestampMills != null
            && statusObject?.timestampMills!! > 0
            && statusObject.status != BoxStatusEnum.NONE.value){
            // A new object is built here instead of returning the stored one, and it carries only
            // the timestamp and status.
            EncryptBoxHistoryStatusObject().apply {
                timestampMills = statusObject.timestampMills
                status = statusObject.status
            }
        }else{
            null
        }
    }


    /**
     * Stored history entries come first and the latest status is appended last. With no status
     * object the result is an empty list, not null.
     */
    fun getHistoryStatusList(orgId: Long): List<EncryptBoxHistoryStatusObject>{
        val historyList = mutableListOf<EncryptBoxHistoryStatusObject>()
        BoxStatusDataCenter.getStatusObject(orgId)?.historyStatusObject?.let {
            historyList.addAll(it)
        }
        getLatestHistoryStatus(orgId)?.let {
            historyList.add(it)
        }
        return historyList
    }


    /**
     * Once the first init sets this, it stays non-null, which is what stops a second receiver from
     * being registered.
     */
    private var employeeChangeReceiver: BroadcastReceiver? = null
}
