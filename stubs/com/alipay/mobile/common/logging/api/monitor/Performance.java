// Stand-in for the maker's mPaaS Performance: one performance record (sub type, three parameters, extra parameters)
package com.alipay.mobile.common.logging.api.monitor;

import java.util.HashMap;
import java.util.Map;

public class Performance {
    public String subType;
    public String param1;
    public String param2;
    public String param3;
    public Map<String, String> extPramas = new HashMap<>();

    @Override
    public String toString() {
        return subType + "," + param1 + "," + param2 + "," + param3 + "," + extPramas;
    }
}
