// Stand-in for the maker's APM DataHubConstants: data hub switches
package com.ali.ha.datahub;

public class DataHubConstants {
    public static boolean needProcedureParamMapCopy;
}
