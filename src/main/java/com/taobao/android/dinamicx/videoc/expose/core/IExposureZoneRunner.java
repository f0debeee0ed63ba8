/*
 * Holds a collection of zones and runs their lifecycle. Zones are added, inserted, updated or
 * removed, looked up by name or by type and name, and paused, resumed or released singly or all
 * together.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

import java.util.Collection;
import java.util.List;

public interface IExposureZoneRunner<ExposeKey, ExposeData> {

    void addZone(IExposureZone<ExposeKey, ExposeData> zone);

    IExposureZone<ExposeKey, ExposeData> getZone(String zoneName);

    <ZoneType extends IExposureZone<ExposeKey, ExposeData>> ZoneType findZone(Class<ZoneType> zoneType, String zoneName);

    Collection<IExposureZone<ExposeKey, ExposeData>> getZones();

    /**
     * Returns a list because several zones may carry the same name.
     */
    List<IExposureZone<ExposeKey, ExposeData>> getZonesNamed(String zoneName);

    <ZoneType extends IExposureZone<ExposeKey, ExposeData>> List<ZoneType> findZones(Class<ZoneType> zoneType, String zoneName);

    void updateZone(IExposureZone<ExposeKey, ExposeData> zone);

    void insertZone(IExposureZone<ExposeKey, ExposeData> zone);

    void removeZone(IExposureZone<ExposeKey, ExposeData> zone);

    void releaseAll();

    void pauseAll();

    void pauseZone(String zoneName);

    void resumeAll();

    void resumeZone(String zoneName);
}
