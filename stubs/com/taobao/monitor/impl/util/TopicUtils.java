// Stand-in for the APM SDK (page-load and startup monitor; not served by any registry):
// a procedure's topic ("/startup") under the monitor's prefix; the same topic always gives the
// same full topic, which is what the network sender receives.
package com.taobao.monitor.impl.util;

public class TopicUtils {
    public static String getFullTopic(String topic) {
        return "/pageLoad".equals(topic) || "/startup".equals(topic) ? "/apm" + topic : topic;
    }
}
