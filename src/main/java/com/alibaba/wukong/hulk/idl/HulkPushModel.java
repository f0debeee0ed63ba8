package com.alibaba.wukong.hulk.idl;

import java.io.Serializable;
import java.util.List;

/** A push over the hulk channel: a list of packed payloads, each for one topic. */
public class HulkPushModel implements Serializable {
    public List<PushDataModel> pushDataList;
}
