package com.alibaba.dinggov.taurus.network.call;

import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.network.RequestMethod;

import java.util.Arrays;
import java.util.List;

/**
 * Knows how to put a request's parameters on the wire for each method and parameter type: GET
 * query, form, JSON and file posts. The first builder that matches wins.
 */
public class CallParamsManager {

    private static final CallParamsManager INSTANCE = new CallParamsManager();

    private final List<CallParamsBuilder> builders = Arrays.asList(
            new GetCallBuilder(), new PostFormCallBuilder(), new PostJsonCallBuilder(), new PostFileCallBuilder());

    private CallParamsManager() {
    }

    public static CallParamsManager getInstance() {
        return INSTANCE;
    }

    /** Null when no builder supports this method and parameter type. */
    public CallParamsBuilder getCallParamsBuilder(RequestMethod method, ParamType paramType) {
        for (CallParamsBuilder builder : builders) {
            if (builder.matches(method, paramType)) {
                return builder;
            }
        }
        return null;
    }
}
