/*
 * Ties the zones of an exposure runner to a RecyclerView's window attachment. Starting a zone
 * records its name and hooks an attach listener. On attach every recorded zone is resumed through
 * the runner, and on detach the runner releases all zones. Stopping a zone pauses or releases it
 * via the base engine and forgets its name; once no names remain, the listener is unhooked. The
 * nested builder wires a RecyclerViewZone builder and an exposure center, so each added lifecycle
 * becomes a zone on that view.
 */
package com.taobao.android.dinamicx.videoc.expose;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.videoc.expose.core.AbstractExposure;
import com.taobao.android.dinamicx.videoc.expose.core.AbstractExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureCenter;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZone;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZoneRunner;
import com.taobao.android.dinamicx.videoc.expose.impl.DefaultExposureCenter;
import com.taobao.android.dinamicx.videoc.expose.impl.RecyclerViewZone;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 跟随 RecyclerView 的 attach/detach 状态启动和释放曝光区域
 */
public class RecyclerViewExposureEngine<ExposeKey, ExposeData> extends AbstractExposureEngine<ExposeKey, ExposeData> {
    private final RecyclerView recyclerView;
    /**
     * Names of started zones. The set decides what the attach listener resumes and when the
     * listener can be unhooked.
     */
    private final Set<String> zoneNames = new HashSet<>();
    /**
     * Created and registered on the first startZone. Later starts register it again, as stopZone
     * may have removed it, and act on the runner directly instead of waiting for an attach.
     */
    private RVAttachStateChangeListener attachListener;

    public RecyclerViewExposureEngine(RecyclerView recyclerView, IExposureZoneRunner<ExposeKey, ExposeData> runner) {
        super(runner);
        this.recyclerView = recyclerView;
    }

    @Override public void startAll() {
        startZone(null);
    }

    @Override public void stopAll() {
        stopZone(null);
    }

    @Override public void startZone(String zoneName) {
        // A null name means every zone the runner currently holds, so all of their names are
        // recorded.
        if(zoneName == null) {
            for(IExposureZone<ExposeKey, ExposeData> zone : runner.getZones()) {
                zoneNames.add(zone.getName());
            }
        }
        else {
            zoneNames.add(zoneName);
        }
        if(attachListener == null) {
            attachListener = new RVAttachStateChangeListener();
            recyclerView.addOnAttachStateChangeListener(attachListener);
        }
        else {
            // Removing before adding means a repeated start never leaves the listener registered
            // twice.
            recyclerView.removeOnAttachStateChangeListener(attachListener);
            recyclerView.addOnAttachStateChangeListener(attachListener);
            if (zoneName == null) {
                for(String name : zoneNames) {
                    runner.resumeZone(name);
                }
            }
            else {
                runner.resumeZone(zoneName);
            }
        }
    }

    @Override public void stopZone(String zoneName) {
        super.stopZone(zoneName);
        if(zoneName == null) {
            zoneNames.clear();
        }
        else {
            zoneNames.remove(zoneName);
        }
        // The listener object is kept even after unhooking, so a later start goes through the
        // re-register branch.
        if(attachListener != null && zoneNames.isEmpty()) {
            recyclerView.removeOnAttachStateChangeListener(attachListener);
        }
    }

    class RVAttachStateChangeListener implements View.OnAttachStateChangeListener {
        @Override public void onViewAttachedToWindow(View v) {
            for(String name : zoneNames) {
                runner.resumeZone(name);
            }
        }

        /**
         * Detach releases every zone in the runner, not only the recorded ones. The names stay, so
         * the next attach resumes them.
         */
        @Override public void onViewDetachedFromWindow(View v) {
            runner.releaseAll();
        }
    }

    public static class Builder<ExposeKey, ExposeData> extends AbstractExposureEngine.Builder<ExposeKey, ExposeData, AbstractExposure.ExposureTask<ExposeData>> {
        private final RecyclerView recyclerView;

        public Builder(RecyclerView recyclerView, RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> callback) {
            this(recyclerView, callback, new DefaultExposureCenter());
        }

        public Builder(RecyclerView recyclerView, RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> callback, IExposureCenter<ExposeKey, ExposeData, AbstractExposure.ExposureTask<ExposeData>> exposureCenter) {
            super(new RecyclerViewZone.Builder(recyclerView).setExposeCallback(callback), exposureCenter);
            this.recyclerView = recyclerView;
        }

        /**
         * Zones are reached through the runner, which build has already filled.
         */
        @Override public IExposureEngine<ExposeKey, ExposeData> createEngine(IExposureZoneRunner<ExposeKey, ExposeData> runner, Collection<IExposureZone<ExposeKey, ExposeData>> zones) {
            return new RecyclerViewExposureEngine<>(recyclerView, runner);
        }
    }
}
