package com.dingtalk.nest.core_plugin;

import java.util.ArrayList;

/**
 * 流处理器
 */
public interface NestSyncStreamDataHandler {

    /**
     * Returns Integer values, while NestSyncData.dataType and NestSyncDataExtend.dataTypes use
     * long.
     */
    ArrayList<Integer> getDataTypes();

    String getName();

    /**
     * 当有数据推过来时的处理动作
     *
     * @param dataList dataList
     * @param extend   extend
     * @param ack      ack
     */
    void onData(ArrayList<NestSyncData> dataList, NestSyncDataExtend extend, NestSyncStreamAck ack);
}
