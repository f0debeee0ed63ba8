package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The attendance (kaoqin) beacon devices that the corps of this user have opened, and which of
 * them the last scan found in range.
 */
public final class KaoQinManager {

    /** A corp's attendance beacon. */
    public static class CorpOpenBtDeviceBean {
        public String corpId;
        public String deviceId;
        public boolean inRange;
    }

    private static final KaoQinManager INSTANCE = new KaoQinManager();

    private final List<CorpOpenBtDeviceBean> devices = new CopyOnWriteArrayList<>();

    private KaoQinManager() {
    }

    public static KaoQinManager getInstance() {
        return INSTANCE;
    }

    public List<CorpOpenBtDeviceBean> findAllDevicesByCorpId(String corpId) {
        List<CorpOpenBtDeviceBean> result = new ArrayList<>();
        for (CorpOpenBtDeviceBean device : devices) {
            if (TextUtils.equals(corpId, device.corpId)) {
                result.add(device);
            }
        }
        return result;
    }

    /** The given devices that are in range; null for a null list. */
    public List<CorpOpenBtDeviceBean> findRangeDevicesByModelBean(List<CorpOpenBtDeviceBean> beans) {
        if (beans == null) {
            return null;
        }
        List<CorpOpenBtDeviceBean> result = new ArrayList<>();
        for (CorpOpenBtDeviceBean bean : beans) {
            if (bean != null && bean.inRange) {
                result.add(bean);
            }
        }
        return result;
    }

    public int getDeviceCount() {
        return devices.size();
    }

    public int getDeviceCountByCorpId(String corpId) {
        return findAllDevicesByCorpId(corpId).size();
    }
}
