package com.alibaba.wukong.im;

import java.io.Serializable;

/** How the push notification of a message is worded: the server's template id. */
public class XPNInfo implements Serializable {
    public int templateId;
}
