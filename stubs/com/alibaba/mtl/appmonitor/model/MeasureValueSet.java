// Stand-in for the maker's AppMonitor MeasureValueSet: the measured values of one committed record
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, MeasureValue> map = new LinkedHashMap<>();

    public MeasureValueSet() {
    }

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public static MeasureValueSet create(Map<String, Double> values) {
        MeasureValueSet set = new MeasureValueSet();
        if (values != null) {
            for (Map.Entry<String, Double> e : values.entrySet()) {
                if (e.getValue() != null) {
                    set.setValue(e.getKey(), e.getValue());
                }
            }
        }
        return set;
    }

    public MeasureValueSet setValue(String name, double value) {
        map.put(name, new MeasureValue(value));
        return this;
    }

    public MeasureValue getValue(String name) {
        return map.get(name);
    }

    public Map<String, MeasureValue> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
