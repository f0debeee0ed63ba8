/*
 * Contract for a whitelist check that returns true when a scan result is allowed.
 */
package com.alibaba.taurus.scan.whitelist

interface WhitelistFilter {
    fun matches(result: String): Boolean
}
