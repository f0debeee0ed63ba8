package com.alibaba.android.dingtalkim.encrypt.encryptbox.datasource

import com.alibaba.android.dingtalkim.encrypt.encryptbox.BoxStatusEnum
import com.alibaba.android.dingtalkim.encrypt.encryptbox.EncryptBoxManager
import com.alibaba.android.dingtalkim.encrypt.encryptbox.`object`.EncryptBoxStatusObject
import com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.model.EncryptBoxStatusModel
import com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.service.EncryptBoxIService
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.selrovel.idl.client.RequestHandler
import com.selrovel.idl.client.ServiceFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The encryption box status of each organization, as the server last gave it: pulled with
 * refresh or reload, and updated by the sync pushes. A status with an older version than the one
 * held is ignored. Organizations whose status changed are dispatched through EncryptBoxManager.
 */
object BoxStatusDataCenter {

    @JvmField
    val instance: BoxStatusDataCenter = this

    private const val TAG = "BoxStatusDataCenter"

    private val statusByOrg = ConcurrentHashMap<Long, EncryptBoxStatusObject>()

    /** Pulls the statuses unless some are already held. */
    fun refresh() {
        if (statusByOrg.isEmpty()) {
            reload()
        }
    }

    /** Pulls the statuses from the server again. */
    fun reload() {
        ServiceFactory.get(EncryptBoxIService::class.java).listStatus(object : RequestHandler<List<EncryptBoxStatusModel>>() {
            override fun onSuccess(models: List<EncryptBoxStatusModel>?) {
                update(EncryptBoxStatusObject.fromIdl(models))
            }

            override fun caught(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "reload failed ", code, reason)
            }
        })
    }

    fun clear() {
        statusByOrg.clear()
    }

    fun update(statuses: List<EncryptBoxStatusObject>?) {
        if (statuses.isNullOrEmpty()) {
            return
        }
        val changed = ArrayList<Long?>()
        for (status in statuses) {
            val held = statusByOrg[status.orgId]
            if (held == null || status.version >= held.version) {
                statusByOrg[status.orgId] = status
                changed.add(status.orgId)
            }
        }
        if (changed.isNotEmpty()) {
            EncryptBoxManager.dispatchOrgChange(changed)
        }
    }

    fun getStatusObject(orgId: Long): EncryptBoxStatusObject? {
        return statusByOrg[orgId]
    }

    fun getStatus(orgId: Long): BoxStatusEnum {
        val status = statusByOrg[orgId] ?: return BoxStatusEnum.NONE
        return BoxStatusEnum.fromValue(status.status)
    }
}
