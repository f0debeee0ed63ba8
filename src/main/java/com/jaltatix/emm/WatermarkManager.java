package com.jaltatix.emm;

import com.jaltatix.emm.watermark.EmmWatermarkBusiness;

/** Holds the one watermark creator that the strategy manager draws page watermarks with. */
public class WatermarkManager {
    private static final WatermarkManager INSTANCE = new WatermarkManager();

    public final EmmWatermarkBusiness creator = new EmmWatermarkBusiness();

    private WatermarkManager() {
    }

    public static WatermarkManager getInstance() {
        return INSTANCE;
    }
}
