// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// how a page counts as visible.
package com.taobao.monitor.impl.common;

public enum PageVisibleAlgorithm {
    SHADOW
}
