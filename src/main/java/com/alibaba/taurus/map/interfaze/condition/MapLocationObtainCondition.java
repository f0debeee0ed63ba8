/*
 * Read-only options for obtaining a location through MapService: target accuracy, timeout, cache
 * use and reverse geocoding. Values are gathered on the Builder, whose setters return void and so
 * cannot be chained, then copied once by build into a new instance that exposes only getters.
 */
package com.alibaba.taurus.map.interfaze.condition;

public class MapLocationObtainCondition {
    private Double accuracy;
    private int timeout;
    private boolean useCache;

    public Double getAccuracy() {
        return accuracy;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean getUseCache() {
        return useCache;
    }


    public boolean getWithReGeocode() {
        return withReGeocode;
    }
    private boolean withReGeocode;

    private MapLocationObtainCondition(Builder builder){
        this.accuracy = builder.accuracy;
        this.timeout = builder.timeout;
        this.useCache = builder.useCache;
        this.withReGeocode = builder.withReGeocode;
    }

    public static class Builder{

        private Double accuracy;
        private int timeout;
        private boolean useCache;
        private boolean withReGeocode;

        public void setAccuracy(Double accuracy) {
            this.accuracy = accuracy;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setUseCache(boolean useCache) {
            this.useCache = useCache;
        }


        public void setWithReGeocode(boolean withReGeocode) {
            this.withReGeocode = withReGeocode;
        }


        /**
         * Each call returns a new instance with the builder's current values. Anything never set
         * stays null for accuracy, 0 for timeout and false for both flags.
         */
        public MapLocationObtainCondition build(){
            return new MapLocationObtainCondition(this);
        }
    }
}
