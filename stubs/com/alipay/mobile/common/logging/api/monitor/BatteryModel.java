// Stand-in for the maker's mPaaS BatteryModel: one battery usage record
package com.alipay.mobile.common.logging.api.monitor;

public class BatteryModel {
    public String type;
    public long diagnoseTime;
}
