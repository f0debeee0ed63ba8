/*
 * Zone base that stores a fixed name and ties its start and stop to its exposure's lifecycle.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

public abstract class AbstractExposureZone<ExposeKey, ExposeData> implements IExposureZone<ExposeKey, ExposeData> {
    public static String defaultName = "default_exposure";

    private final String name;

    public AbstractExposureZone() {
        this(null);
    }
    
    /**
     * A null name falls back to defaultName, so all unnamed zones share that name in name lookups.
     */
    public AbstractExposureZone(String name) {
        if(name == null) {
            name = defaultName;
        }
        this.name = name;
    }

    @Override public String getName() {
        return name;
    }

    @Override
    public void start() {
        IExposure<ExposeKey, ExposeData> exposure = getExposure();
        exposure.start();
    }

    @Override
    public void stop() {
        getExposure().stop();
    }
}
