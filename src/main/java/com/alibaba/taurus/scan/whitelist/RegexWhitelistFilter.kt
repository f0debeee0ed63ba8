/*
 * Whitelist filter that passes a result when any regex in the shared, initially empty pattern list
 * matches the whole string.
 */
package com.alibaba.taurus.scan.whitelist

import com.alibaba.dinggov.util.GDLogUtil
import java.util.regex.Pattern

class RegexWhitelistFilter : WhitelistFilter {
    companion object {
        private const val tag = "RegexWhitelistFilter"
        val patterns = ArrayList<String>()
    }

    override fun matches(result: String): Boolean {
        try {
            // Pattern.matches needs a match of the entire result, so "abc" does not pass "ab". An
            // invalid pattern throws, which is logged here and gives false.
            return patterns.any { Pattern.matches(it, result) }
        } catch (e: Exception) {
            GDLogUtil.errorWithThrowable("TAURUS_SCAN", tag, "whitelist regex error!", e)
            return false
        }
    }
}
