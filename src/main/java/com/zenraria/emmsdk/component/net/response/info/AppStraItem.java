package com.zenraria.emmsdk.component.net.response.info;

import java.util.ArrayList;
import java.util.List;

/**
 * One app strategy of an AppliStra: its name, id, period, validity, network hours, and its black
 * and white lists of package and category rules.
 */
public class AppStraItem {
    public String straName;
    public int straId;
    public int period;
    public String vaildDay;
    public String netStart;
    public String netEnd;
    public RuleList blackList = new RuleList();
    public RuleList whiteList = new RuleList();

    public static class RuleList {
        public List<AppPkgRule> appPkgList = new ArrayList<>();
        public List<AppTypeRule> appTypeList = new ArrayList<>();
    }
}
