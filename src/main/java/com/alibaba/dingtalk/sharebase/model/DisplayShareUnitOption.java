package com.alibaba.dingtalk.sharebase.model;

import java.io.Serializable;

/** Which share targets a share panel offers, as a page asks for them (ShareReverseInterface.shareCustomContent). */
public class DisplayShareUnitOption implements Serializable {
}
