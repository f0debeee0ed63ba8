package com.taobao.android.dinamicx.videoc.expose.impl;

import com.taobao.android.dinamicx.videoc.expose.core.IExposureZone;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZoneRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps zones in the order they were added. Adding a zone does not start it: resume starts the
 * enabled zones, pause stops them, and release also ends their cached exposures while keeping
 * the zones for a later resume.
 */
public class DefaultExposureZoneRunner<ExposeKey, ExposeData> implements IExposureZoneRunner<ExposeKey, ExposeData> {

    private final List<IExposureZone<ExposeKey, ExposeData>> zones = new ArrayList<>();

    @Override
    public synchronized void addZone(IExposureZone<ExposeKey, ExposeData> zone) {
        if (zone == null || zones.contains(zone)) {
            return;
        }
        zones.add(zone);
    }

    /** Adds the zone in front of the others, so name lookups find it first. */
    @Override
    public synchronized void insertZone(IExposureZone<ExposeKey, ExposeData> zone) {
        if (zone == null || zones.contains(zone)) {
            return;
        }
        zones.add(0, zone);
    }

    /** Replaces the first zone of the same name (stopping the old one), or adds the zone when none has it. */
    @Override
    public synchronized void updateZone(IExposureZone<ExposeKey, ExposeData> zone) {
        if (zone == null) {
            return;
        }
        for (int i = 0; i < zones.size(); i++) {
            IExposureZone<ExposeKey, ExposeData> old = zones.get(i);
            if (old.getName().equals(zone.getName())) {
                if (old != zone) {
                    old.stop();
                    zones.set(i, zone);
                }
                return;
            }
        }
        addZone(zone);
    }

    @Override
    public synchronized void removeZone(IExposureZone<ExposeKey, ExposeData> zone) {
        if (zone != null && zones.remove(zone)) {
            zone.stop();
        }
    }

    @Override
    public synchronized IExposureZone<ExposeKey, ExposeData> getZone(String zoneName) {
        for (IExposureZone<ExposeKey, ExposeData> zone : zones) {
            if (zone.getName().equals(zoneName)) {
                return zone;
            }
        }
        return null;
    }

    @Override
    public synchronized <ZoneType extends IExposureZone<ExposeKey, ExposeData>> ZoneType findZone(Class<ZoneType> zoneType, String zoneName) {
        for (IExposureZone<ExposeKey, ExposeData> zone : zones) {
            if (zoneType.isInstance(zone) && (zoneName == null || zone.getName().equals(zoneName))) {
                return zoneType.cast(zone);
            }
        }
        return null;
    }

    @Override
    public synchronized Collection<IExposureZone<ExposeKey, ExposeData>> getZones() {
        return new ArrayList<>(zones);
    }

    @Override
    public synchronized List<IExposureZone<ExposeKey, ExposeData>> getZonesNamed(String zoneName) {
        List<IExposureZone<ExposeKey, ExposeData>> named = new ArrayList<>();
        for (IExposureZone<ExposeKey, ExposeData> zone : zones) {
            if (zone.getName().equals(zoneName)) {
                named.add(zone);
            }
        }
        return named;
    }

    @Override
    public synchronized <ZoneType extends IExposureZone<ExposeKey, ExposeData>> List<ZoneType> findZones(Class<ZoneType> zoneType, String zoneName) {
        List<ZoneType> found = new ArrayList<>();
        for (IExposureZone<ExposeKey, ExposeData> zone : zones) {
            if (zoneType.isInstance(zone) && (zoneName == null || zone.getName().equals(zoneName))) {
                found.add(zoneType.cast(zone));
            }
        }
        return found;
    }

    /** Ends every zone's cached exposures, then stops the zone; the zones stay for resume. */
    @Override
    public synchronized void releaseAll() {
        for (IExposureZone<ExposeKey, ExposeData> zone : zones) {
            zone.getExposure().endAllCached();
            zone.stop();
        }
    }

    @Override
    public synchronized void pauseAll() {
        for (IExposureZone<ExposeKey, ExposeData> zone : zones) {
            zone.stop();
        }
    }

    @Override
    public synchronized void pauseZone(String zoneName) {
        for (IExposureZone<ExposeKey, ExposeData> zone : getZonesNamed(zoneName)) {
            zone.stop();
        }
    }

    @Override
    public synchronized void resumeAll() {
        for (IExposureZone<ExposeKey, ExposeData> zone : zones) {
            startIfEnabled(zone);
        }
    }

    @Override
    public synchronized void resumeZone(String zoneName) {
        for (IExposureZone<ExposeKey, ExposeData> zone : getZonesNamed(zoneName)) {
            startIfEnabled(zone);
        }
    }

    private void startIfEnabled(IExposureZone<ExposeKey, ExposeData> zone) {
        if (zone.isEnabled()) {
            zone.start();
        }
    }
}
