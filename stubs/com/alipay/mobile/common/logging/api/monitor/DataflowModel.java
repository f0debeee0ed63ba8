// Stand-in for the maker's mPaaS DataflowModel: one network traffic record
package com.alipay.mobile.common.logging.api.monitor;

public class DataflowModel {
    public String type;
    public String url;
    public long sendSize;
    public long receiveSize;
}
