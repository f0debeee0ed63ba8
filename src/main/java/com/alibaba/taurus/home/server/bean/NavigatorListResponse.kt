/*
 * Response holder for a navigation item and its permission, both nullable.
 */
package com.alibaba.taurus.home.server.bean

class NavigatorListResponse {
    var navigationItem: NavigatorBean? = null

    var permission: NavigatorPermission? = null
}
