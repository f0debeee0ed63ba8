package com.alibaba.android.dingtalk.ads.base.models;

import java.io.Serializable;

/** How an ads view of the Ding page is to look; each view reads it in refresh(flag, style). */
public class DingAdsStyleObject implements Serializable {
}
