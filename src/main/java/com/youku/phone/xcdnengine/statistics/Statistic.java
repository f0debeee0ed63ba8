/*
 * Base for the downloader records. Subclasses fill two per-instance maps through putMeasure and
 * putDimension and call register once their default keys are in. Later, commit sends the current
 * values to AppMonitor under the YKDownloader module and the subclass's getType name.
 */
package com.youku.phone.xcdnengine.statistics;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Set;

public abstract class Statistic {
    abstract public String getType();

    public static final String moduleName = "YKDownloader";
    private HashMap<String, Double> measureValues;
    private HashMap<String, String> dimensionValues;

    Statistic() {
        measureValues = new HashMap<String, Double>();
        dimensionValues = new HashMap<String, String>();

    }

    /**
     * The measure set is fixed to bizId, whatever else putMeasure stored; the dimensions come from
     * the keys in the map at call time.
     */
    public void register() {
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(Keys.bizId);

        DimensionSet dimensionSet = DimensionSet.create();
        Set<String> keys = dimensionValues.keySet();
        for (String keyName : keys) {
            dimensionSet.addDimension(keyName, dimensionValues.get(keyName));
        }

        AppMonitor.register(moduleName, getType(), measureSet, dimensionSet);
    }

    public void putDimension(String key, String value) {
        dimensionValues.put(key, value);
    }

    public void putMeasure(String key, double value) {
        measureValues.put(key, value);
    }

    /**
     * Reads only the bizId measure, which must have been put first; a missing entry would make the
     * unboxing throw NullPointerException.
     */
    public void commit() {
        MeasureValueSet measureValueSet = MeasureValueSet.create()
                .setValue(Keys.bizId, measureValues.get(Keys.bizId).doubleValue());
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setMap(dimensionValues);
        AppMonitor.Stat.commit(moduleName, getType(), dimensionValueSet, measureValueSet);
    }
}
