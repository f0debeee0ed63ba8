package com.alibaba.taurus.scan

/**
 * What a scan does with its result: open it (a URL or a route), or return it to the activity that
 * asked, under ScanOptions' request code and key. strategy is its name in the scan's intent.
 */
enum class ResultStrategy(val strategy: String) {
    AUTO_REDIRECT("autoRedirect"),
    RETURN_RESULT("returnResult")
}
