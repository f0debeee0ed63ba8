/*
 * Keeps the per-bundle registry of services, permissions, events, extensions and JS APIs, and
 * answers queries against it. Service lookups go through BundleManager by this bundle's id, and
 * native API requests go through the NativeApiService found that way. Enable flags for events and
 * extensions live in concurrent maps, where a missing key means enabled, so only explicit disables
 * need storing. Extension toggles look up ids through extensionRecords, so records must be added
 * before they can be switched.
 */
package com.alibaba.android.rimet.bundle

import android.app.Application
import com.alibaba.android.dingtalk.bundle.BundleContext
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.api.ApiRequest
import com.alibaba.android.dingtalk.extension.api.ApiResponse
import com.alibaba.android.dingtalk.extension.event.EventReceiver
import com.alibaba.android.dingtalk.extension.service.IService
import com.alibaba.android.dingtalk.extension.service.NativeApiService
import com.alibaba.android.rimet.extension.permission.PermissionRecord
import com.alibaba.android.rimet.extension.service.ServiceRecord
import java.util.concurrent.ConcurrentHashMap

class BundleContextImpl : BundleContext {

    val isOfficial: Boolean
    val serviceRecords = arrayListOf<ServiceRecord>()
    val registeredServices = arrayListOf<ServiceRecord>()
    val serviceInstances = ConcurrentHashMap<Class<IService>, IService>()
    val grantedPermissions = arrayListOf<String>()
    val permissionRecords = arrayListOf<PermissionRecord>()
    val eventHolders = arrayListOf<EventHolder>()
    val extensionRecords = arrayListOf<ExtensionRecord>()
    val jsApiRecords = arrayListOf<JsApiRecord>()
    val extensionEnabled = ConcurrentHashMap<String, Boolean>()
    val eventEnabled = ConcurrentHashMap<String, Boolean>()
    val apiNames = arrayListOf<String>()
    val eventNames = arrayListOf<String>()

    /**
     * The official flag is fixed at construction; everything else starts empty and is filled in by
     * whoever owns this context.
     */
    constructor(context: Application, id: String, official: Boolean) : super(context, id) {
        isOfficial = official
    }

    /**
     * Resolves through the shared BundleManager, so a service shows up here only if the manager
     * knows it for this bundleId.
     */
    override fun <T : IService> getService(clazz: Class<T>): T? {
        return BundleManager.instance.getService(this.bundleId, clazz)
    }

    fun hasPermission(permission: String): Boolean {
        return grantedPermissions.contains(permission)
    }

    /**
     * The match is by assignability, not equality. A record for IService matches a query for
     * NativeApiService, but a record for NativeApiService does not match a query for IService.
     */
    fun hasService(serviceClass: Class<*>): Boolean {
        for (serviceRecord in registeredServices) {
            if (serviceRecord.serviceClass.isAssignableFrom(serviceClass)) {
                return true
            }
        }
        return false
    }

    /**
     * This is the asynchronous path. Without a service the callback gets error code "1003" instead
     * of an exception being thrown.
     */
    override fun sendRequest(request: ApiRequest, callback: ApiCallback<ApiResponse>) {
        val service = getService(NativeApiService::class.java)
        if (service == null) {
            callback.onException(1003.toString(), "NativeApiService null.")
        } else {
            service.invokeAsync(request, callback)
        }
    }

    /**
     * This is the synchronous path. When no NativeApiService is found, it falls back to the base
     * class's handling instead of reporting an error.
     */
    override fun handleRequest(request: ApiRequest): ApiResponse {
        val service = getService(NativeApiService::class.java)
        return if (service == null) super.handleRequest(request) else service.invoke(request)
    }

    /**
     * An event never set here counts as enabled.
     */
    fun isEventEnabled(event: String): Boolean {
        return eventEnabled[event] ?: true
    }

    fun setEventEnabled(event: String, enabled: Boolean) {
        eventEnabled[event] = enabled
    }

    /**
     * This touches only the first record with that id. An id that matches no record leaves the map
     * unchanged, so isExtensionEnabled keeps returning true for it.
     */
    fun setExtensionEnabled(extensionId: String, enabled: Boolean) {
        for (extensionRecord in extensionRecords) {
            if (extensionRecord.extensionId == extensionId) {
                extensionEnabled[extensionRecord.extensionId] = enabled
                break
            }
        }
    }

    /**
     * Unlike setExtensionEnabled, this updates every record under the extension point, so each of
     * its extensions gets the same flag.
     */
    fun setExtensionPointEnabled(extensionPointId: String, enabled: Boolean) {
        for (extensionRecord in extensionRecords) {
            if (extensionRecord.extensionPointId == extensionPointId) {
                extensionEnabled[extensionRecord.extensionId] = enabled
            }
        }
    }

    /**
     * Defaults to true, so extensions stay on until one of the two setters writes false for them.
     */
    fun isExtensionEnabled(extensionId: String): Boolean {
        return extensionEnabled[extensionId] ?: true
    }

    class JsApiRecord(val apiName: String, val isSubject: Boolean)
    class ExtensionRecord(val extensionPointId: String, val extensionId: String, val clazz: Class<*>)
    class EventHolder {
        var receiver: EventReceiver? = null
        var names = arrayListOf<String>()
        var enabled = false
    }
}
