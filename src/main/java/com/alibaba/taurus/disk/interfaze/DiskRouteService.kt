/*
 * Declares navigation into disk spaces and dentries, opening a page by URL, and item selection
 * whose chosen items are delivered to a RouteHandler. A handler receives the items in handle
 * together with a RouteHandlerCallback for reporting success or an exception.
 */
package com.alibaba.taurus.disk.interfaze

import android.content.Context
import com.alibaba.taurus.disk.interfaze.model.BaseDiskItem
import com.alibaba.taurus.disk.interfaze.model.SelectParams
import java.util.HashMap

interface DiskRouteService {

    interface RouteHandlerCallback {

        fun onSuccess()

        fun onError(ex: Exception)
    }

    interface RouteHandler<R> {

        /**
         * Empty by default, so handlers override it only when they need to react before handling.
         */
        fun onStart() {}

        fun handle(result: R, routeHandlerCallback: RouteHandlerCallback)
    }

    /**
     * keySchema defaults to empty and extra to a new empty HashMap, so callers may pass only the
     * space id and its type.
     */
    fun gotoSpace(spaceId: String, spaceIdType: String, keySchema: String = "", extra: Map<String, String> = HashMap())

    /**
     * Same as the overload above but opens at the given dentry.
     */
    fun gotoSpace(spaceId: String, spaceIdType: String, dentryId: String, keySchema: String = "", extra: Map<String, String> = HashMap())

    fun gotoDentry(spaceId: String, spaceIdType: String, dentryId: String)

    fun gotoDentryWithSchema(spaceId: String, spaceIdType: String, dentryId: String, keySchema: String)

    fun <T : BaseDiskItem> selectItems(params: SelectParams, routeHandler: RouteHandler<MutableList<T>>)

    fun openPage(context: Context, url: String)
}
