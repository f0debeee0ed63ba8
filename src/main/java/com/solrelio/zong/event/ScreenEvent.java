/*
 * Parses a signal's JSON model into screenList, then builds filteredList with the same layoutType
 * and, in order, only the devices whose deviceIndex is not 65535.
 */
package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;
import com.solrelio.zong.util.GsonUtil;

import java.util.ArrayList;

/**
 * 通知分屏的事件，包含通知设备列表，和过滤掉已经终止的设备列表
 **/
public class ScreenEvent implements RxEvent {

    public ScreenList screenList;//原始的分屏数据

    public ScreenList filteredList;//过滤后的分屏数据


    public ScreenEvent(PBSignal signal) {
        this.screenList = GsonUtil.fromJson(signal.getJsonModel(), ScreenList.class);

        filteredList = new ScreenList();
        filteredList.layoutType = screenList.layoutType;
        filteredList.devices = new ArrayList<DeviceModel>();

        ArrayList<DeviceModel> list = screenList.devices;
        for (int i = 0; i < list.size(); i++) {
            int index = list.get(i).deviceIndex;
            // Example: indices 0, 65535, 3 give a filtered list of 0 and 3; both lists share the
            // same DeviceModel objects.
            if (index != 65535) {
                filteredList.devices.add(list.get(i));
            }
        }
    }

    public static class ScreenList {
        public int layoutType;
        public ArrayList<DeviceModel> devices;
    }

    public static class DeviceModel {
        public String deviceName;
        public int deviceIndex;
    }

}
