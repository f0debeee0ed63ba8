/*
 * Base engine that forwards zone management to an IExposureZoneRunner and fans exposure commands
 * out to zones. Each expose, flush or clear call picks either all of the runner's zones or those
 * sharing a name. It then invokes the matching IExposure method, passing the zone's own name.
 * Stopping without a name releases all zones, while a name pauses just that zone. The nested
 * builder queues exposures with optional zone names, turns them into zones at build time, and
 * hands the filled runner to a subclass's createEngine.
 */
package com.taobao.android.dinamicx.videoc.expose.core;

import android.util.Pair;

import com.taobao.android.dinamicx.videoc.expose.core.listener.ExposureLifecycle;
import com.taobao.android.dinamicx.videoc.expose.impl.DefaultExposureZoneRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通过 IExposureZoneRunner 管理各曝光区域，并把曝光操作分发给各区域的 IExposure
 */
public abstract class AbstractExposureEngine<ExposeKey, ExposeData> implements IExposureEngine<ExposeKey, ExposeData> {
    /**
     * Shared with subclasses, which drive zone resume and release through it directly.
     */
    public final IExposureZoneRunner<ExposeKey, ExposeData> runner;

    public AbstractExposureEngine(IExposureZoneRunner<ExposeKey, ExposeData> runner) {
        this.runner = runner;
    }

    /**
     * Delayed exposure: each zone's exposure posts its queued items with its own delay.
     */
    @Override public void exposeAll() {
        for(IExposureZone<ExposeKey, ExposeData> zone : runner.getZones()) {
            zone.getExposure().exposeZoneDelayed(zone.getName());
        }
    }

    /**
     * Several zones may share a name, so every zone returned by getZonesNamed is exposed, not only
     * the first.
     */
    @Override public void exposeZone(String zoneName) {
        for(IExposureZone<ExposeKey, ExposeData> zone : runner.getZonesNamed(zoneName)) {
            zone.getExposure().exposeZoneDelayed(zone.getName());
        }
    }

    /**
     * Same walk as exposeAll, but each zone checks its queued items at once instead of posting
     * them.
     */
    @Override public void exposeNowAll() {
        for(IExposureZone<ExposeKey, ExposeData> zone : runner.getZones()) {
            zone.getExposure().exposeZoneNow(zone.getName());
        }
    }

    @Override public void exposeNowZone(String zoneName) {
        for(IExposureZone<ExposeKey, ExposeData> zone : runner.getZonesNamed(zoneName)) {
            zone.getExposure().exposeZoneNow(zone.getName());
        }
    }

    /**
     * In AbstractExposure, flushing re-posts the items that a previous check parked in the cache.
     */
    @Override public void flushAll() {
        for(IExposureZone<ExposeKey, ExposeData> zone : runner.getZones()) {
            zone.getExposure().flushCache();
        }
    }

    @Override public void flushZone(String zoneName) {
        for(IExposureZone<ExposeKey, ExposeData> zone : runner.getZonesNamed(zoneName)) {
            zone.getExposure().flushCache();
        }
    }

    /**
     * Ends every cached item in each zone. In AbstractExposure this fires onExposeEnd for each
     * item before emptying the cache.
     */
    @Override public void clearAll() {
        for(IExposureZone<ExposeKey, ExposeData> zone : runner.getZones()) {
            zone.getExposure().endAllCached();
        }
    }

    @Override public void clearZone(String zoneName) {
        for(IExposureZone<ExposeKey, ExposeData> zone : runner.getZonesNamed(zoneName)) {
            zone.getExposure().endAllCached();
        }
    }

    @Override
    public void stopAll() {
        stopZone(null);
    }

    /**
     * A null name means all zones, and those are released rather than paused.
     */
    @Override
    public void stopZone(String zoneName) {
        if(zoneName == null) {
            releaseAll();
        }
        else {
            pauseZone(zoneName);
        }
    }

    @Override
    public void addZone(IExposureZone<ExposeKey, ExposeData> zone) {
        runner.addZone(zone);
    }

    @Override
    public void removeZone(IExposureZone<ExposeKey, ExposeData> zone) {
        runner.removeZone(zone);
    }

    /**
     * The remaining zone operations delegate to the runner unchanged.
     */
    @Override
    public void resumeAll() {
        runner.resumeAll();
    }

    @Override
    public void pauseAll() {
        runner.pauseAll();
    }

    @Override
    public void insertZone(IExposureZone<ExposeKey, ExposeData> zone) {
        runner.insertZone(zone);
    }

    @Override
    public void resumeZone(String zoneName) {
        runner.resumeZone(zoneName);
    }

    @Override
    public void releaseAll() {
        runner.releaseAll();
    }

    @Override
    public void updateZone(IExposureZone<ExposeKey, ExposeData> zone) {
        runner.updateZone(zone);
    }

    @Override
    public void pauseZone(String zoneName) {
        runner.pauseZone(zoneName);
    }

    @Override
    public Collection<IExposureZone<ExposeKey, ExposeData>> getZones() {
        return runner.getZones();
    }

    @Override
    public IExposureZone<ExposeKey, ExposeData> getZone(String zoneName) {
        return runner.getZone(zoneName);
    }

    @Override
    public List<IExposureZone<ExposeKey, ExposeData>> getZonesNamed(String name) {
        return runner.getZonesNamed(name);
    }

    @Override
    public <ZoneType extends IExposureZone<ExposeKey, ExposeData>> ZoneType findZone(Class<ZoneType> zoneType, String name) {
        return runner.findZone(zoneType, name);
    }

    @Override
    public <ZoneType extends IExposureZone<ExposeKey, ExposeData>> List<ZoneType> findZones(Class<ZoneType> zoneType, String name) {
        return runner.findZones(zoneType, name);
    }

    public static abstract class Builder<ExposeKey, ExposeData, CacheDataType> {
        private IExposureZoneRunner<ExposeKey, ExposeData> runner;
        private final IExposureCenter<ExposeKey, ExposeData, CacheDataType> exposureCenter;
        private final IExposureZone.Builder<ExposeKey, ExposeData> zoneBuilder;
        /**
         * Each exposure paired with its zone name, or null to use the zone builder's unnamed
         * build. Zones are built from these only in build.
         */
        private final List<Pair<IExposure<ExposeKey, ExposeData>, String>> exposures = new ArrayList<>();

        /**
         * Leaves the exposure center null, so the addLifecycle variants add nothing.
         */
        public Builder(IExposureZone.Builder<ExposeKey, ExposeData> builder) {
            this(builder, null);
        }

        public Builder(IExposureZone.Builder<ExposeKey, ExposeData> builder, IExposureCenter<ExposeKey, ExposeData, CacheDataType> exposureCenter) {
            this.zoneBuilder = builder;
            this.exposureCenter = exposureCenter;
        }

        public Builder<ExposeKey, ExposeData, CacheDataType> setRunner(IExposureZoneRunner<ExposeKey, ExposeData> runner) {
            this.runner = runner;
            return this;
        }

        public Builder<ExposeKey, ExposeData, CacheDataType> addLifecycle(ExposureLifecycle<ExposeKey, ExposeData> lifecycle) {
            // Uses the default delay of zero and no zone name.
            return addLifecycleToZoneWithDelay(lifecycle, AbstractExposure.defaultDelay, null);
        }

        public Builder<ExposeKey, ExposeData, CacheDataType> addLifecycleWithDelay(ExposureLifecycle<ExposeKey, ExposeData> lifecycle, long delay) {
            return addLifecycleToZoneWithDelay(lifecycle, delay, null);
        }

        public Builder<ExposeKey, ExposeData, CacheDataType> addLifecycleToZone(ExposureLifecycle<ExposeKey, ExposeData> lifecycle, String zoneName) {
            return addLifecycleToZoneWithDelay(lifecycle, AbstractExposure.defaultDelay, zoneName);
        }

        /**
         * The center turns the lifecycle into an exposure with the given delay. Without a center,
         * the builder returns unchanged and nothing is added.
         */
        public Builder<ExposeKey, ExposeData, CacheDataType> addLifecycleToZoneWithDelay(ExposureLifecycle<ExposeKey, ExposeData> lifecycle, long delay, String zoneName) {
            if(exposureCenter != null) {
                IExposure<ExposeKey, ExposeData> exposure = exposureCenter.createExposureWithDelay(lifecycle, delay);
                return addExposureToZone(exposure, zoneName);
            }
            return this;
        }

        public Builder<ExposeKey, ExposeData, CacheDataType> addExposure(IExposure<ExposeKey, ExposeData> exposure) {
            return addExposureToZone(exposure, null);
        }

        public Builder<ExposeKey, ExposeData, CacheDataType> addExposureToZone(IExposure<ExposeKey, ExposeData> exposure, String zoneName) {
            exposures.add(new Pair<>(exposure, zoneName));
            return this;
        }

        /**
         * A runner is created only when none was set. Every queued exposure then becomes one zone,
         * named when a name was given, and is added to the runner in queue order.
         */
        public IExposureEngine<ExposeKey, ExposeData> build() {
            if(runner == null) {
                runner = new DefaultExposureZoneRunner<>();
            }

            for(Pair<IExposure<ExposeKey, ExposeData>, String> exposure : exposures) {
                IExposureZone<ExposeKey, ExposeData> zone;
                if(exposure.second != null) {
                    zone = zoneBuilder.buildNamed(exposure.first, exposure.second);
                }
                else {
                    zone = zoneBuilder.build(exposure.first);
                }
                runner.addZone(zone);
            }

            // Since the runner was filled above, this.runner is non-null here, and the same runner
            // is passed on together with its zones.
            IExposureZoneRunner<ExposeKey, ExposeData> runner = this.runner == null ? new DefaultExposureZoneRunner<ExposeKey, ExposeData>() : this.runner;

            return createEngine(runner, this.runner.getZones());
        }

        /**
         * Subclasses build the concrete engine. The zones given are the runner's full collection,
         * including any it held before build.
         */
        protected abstract IExposureEngine<ExposeKey, ExposeData> createEngine(IExposureZoneRunner<ExposeKey, ExposeData> runner, Collection<IExposureZone<ExposeKey, ExposeData>> zones);
    }
}
