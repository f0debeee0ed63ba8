/*
 * Parameters for a navigation request handed to MapNavService: destination coordinates, speed,
 * simulated-navigation and voice flags, a POI name, and picker search settings. Instances come
 * from the Builder, whose chainable with* methods fill six fields that the private constructor
 * copies once. Most fields also have public setters, so a built instance can still be changed
 * afterwards.
 */
package com.alibaba.taurus.map.interfaze.condition;

public class MapNavCondition {
    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
    /**
     * Boxed, so this is null when no speed was given to the builder or setter.
     */
    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    // Float 类型
    private Float speed;

    public boolean getSimulateNavigation() {
        return simulateNavigation;
    }

    public void setSimulateNavigation(boolean simulateNavigation) {
        this.simulateNavigation = simulateNavigation;
    }

    private boolean simulateNavigation;

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    private String poiName;

    private boolean voiceEnabled;

    public boolean getVoiceEnabled() {
        return voiceEnabled;
    }

    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    /**
     * Not part of the Builder: it stays null after build until setSearchRadius is called, and
     * being boxed lets "not set" differ from zero.
     */
    private Double searchRadius;

    public Double getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(Double searchRadius) {
        this.searchRadius = searchRadius;
    }

    /** Whether the picker keeps its search within searchRadius. */
    private boolean searchInScope;

    public boolean isSearchInScope() {
        return searchInScope;
    }

    public void setSearchInScope(boolean searchInScope) {
        this.searchInScope = searchInScope;
    }

    private boolean showMorePoiItem;

    public boolean isShowMorePoiItem() {
        return showMorePoiItem;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    /**
     * Copies only the six values the Builder holds; searchRadius and searchInScope start as null
     * and false and can only be set afterwards through their setters.
     */
    private MapNavCondition(Builder builder){
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.speed = builder.speed;
        this.simulateNavigation = builder.simulateNavigation;
        this.poiName = builder.poiName;
        this.voiceEnabled = builder.voiceEnabled;
    }

    /**
     * Every with* method returns this same builder for chaining. build can be called repeatedly,
     * and each call creates a separate condition holding the current values, with unset
     * coordinates and speed left null and unset flags false.
     */
    public static class Builder{
        private Double latitude;
        private Double longitude;
        private Float speed;
        private boolean  simulateNavigation;
        private String poiName;
        private boolean voiceEnabled;

        public Builder withLatitude(Double latitude){
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(Double longitude){
            this.longitude = longitude;
            return this;
        }

        public Builder withSpeed(Float speed){
            this.speed = speed;
            return this;
        }

        public Builder withVoiceEnabled(boolean voiceEnabled){
            this.voiceEnabled = voiceEnabled;
            return this;
        }
        public Builder withSimulateNavigation(boolean simulateNavigation){
            this.simulateNavigation = simulateNavigation;
            return this;
        }

        public Builder withPoiName(String poiName){
            this.poiName = poiName;
            return this;
        }

        public MapNavCondition build(){
            return new MapNavCondition(this);
        }
    }
}
