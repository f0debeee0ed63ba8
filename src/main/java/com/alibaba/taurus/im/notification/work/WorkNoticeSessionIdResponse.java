/*
 * Serializable holder for the work-notice session id, which defaults to an empty string.
 */
package com.alibaba.taurus.im.notification.work;

import java.io.Serializable;

public class WorkNoticeSessionIdResponse implements Serializable {
    public String cid = "";
}
