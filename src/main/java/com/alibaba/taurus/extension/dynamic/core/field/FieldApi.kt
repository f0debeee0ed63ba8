/*
 * Sends synchronous POST requests for business field data to the gateway base URL and returns each
 * reply as a BaseServiceResponse<FieldManifest>. The base URL is read once from ConfigService when
 * the object is first used, and all three calls share it. One call queries fields for a version
 * together with the full ids of the known field extension points. One saves two comma-joined
 * navigation item id lists. One recovers a single extension point. Each call looks up
 * NetworkService at call time and returns what sendSync returns.
 */
package com.alibaba.taurus.extension.dynamic.core.field

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.extension.dynamic.core.model.FieldManifest
import com.alibaba.taurus.extension.dynamic.field.FieldExtensionPoint
import com.alibaba.taurus.extension.dynamic.field.FieldExtensionPointContainer
import com.alibaba.taurus.network.NetworkService

object FieldApi {
    private val extensionPointContainer = FieldExtensionPointContainer()
    /**
     * Fixed after init. A gateway URL change in ConfigService is not picked up later.
     */
    private var gatewayUrl: String

    init {
        // If ConfigService is not registered when FieldApi is first touched, the !! throws and the
        // object cannot be initialized.
        val configService = BundlePlatform.getService(ConfigService::class.java)!!
        gatewayUrl = configService.envConfig.getUrlByType(2) // UrlType.GATEWAY
    }

    fun queryBusinessFields(businessFieldsVersion: String): BaseServiceResponse<FieldManifest> {
        // A null point list becomes empty, so the id parameter is sent with no values.
        val fieldExtensionPoints: List<FieldExtensionPoint> = (this.extensionPointContainer.fieldExtensionPoints as List<FieldExtensionPoint>?) ?: emptyList()
        val request = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/businessField/queryBusinessFields")
            .setMethod("POST")
            .addParam("businessFieldsVersion", businessFieldsVersion)
            .addParamValues("businessFieldsExtensionPointIds", fieldExtensionPoints.map { it.fullId })
            .build()
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        // NetworkService must be registered by call time, or the !! throws.
        return networkService!!.sendSync(request, FieldManifest::class.java)
    }

    // 默认入口id集合；扩展入口id集合
    fun saveNavigationBusinessFields(defaultNavigationItemIds: List<String>, extendNavigationItemIds: List<String>): BaseServiceResponse<FieldManifest> {
        val request = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/businessField/queryNavigationBusinessFields/save.json")
            .setMethod("POST")
            .addParam("defaultNavigationItemIdStringList", joinIds(defaultNavigationItemIds))
            .addParam("extendNavigationItemIdStringList", joinIds(extendNavigationItemIds))
            .build()
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        return networkService!!.sendSync(request, FieldManifest::class.java)
    }

    fun recoverBusinessField(extensionPointId: String): BaseServiceResponse<FieldManifest> {
        val request = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/businessField/recovery")
            .setMethod("POST")
            .addParam("extensionPointId", extensionPointId)
            .build()
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        return networkService!!.sendSync(request, FieldManifest::class.java)
    }

    /**
     * Joins the non-empty ids with commas and never adds a leading or doubled comma. For example,
     * ["a", "", "b"] gives "a,b". An empty list, or a list of only empty ids, gives "".
     */
    private fun joinIds(ids: List<String>): String {
        val stringBuilder = StringBuilder()
        for (i in ids.indices) {
            val id = ids[i]
            if (!TextUtils.isEmpty(id)) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(",")
                }
                stringBuilder.append(ids[i])
            }
        }
        return stringBuilder.toString()
    }
}
