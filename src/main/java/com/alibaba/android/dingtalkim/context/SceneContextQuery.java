/*
 * Carries the inputs that SceneContextManager reads: id, type and language form both the cache key
 * and the repository conditions; extension goes only into a freshly built remote request; strategy
 * decides reloads; converter shapes the cached wrapper. Setters return this so calls can be
 * chained.
 */
package com.alibaba.android.dingtalkim.context;

import com.alibaba.android.dingtalkim.context.strategy.DataStrategy;
import com.alibaba.android.dingtalkim.context.strategy.DefaultStrategy;

import java.util.Map;

public class SceneContextQuery<T> {
    public String sceneId;
    public SceneContextType sceneType;
    public String language;
    public Map<String, String> extension;
    /**
     * Defaults to DefaultStrategy.getInstance(); fetchScene and getCachedScene treat a null strategy
     * as "always reload".
     */
    public DataStrategy strategy = DefaultStrategy.getInstance();
    public DataConverter<T> converter;

    public SceneContextQuery<T> setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public SceneContextQuery<T> setSceneType(SceneContextType sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public SceneContextQuery<T> setLanguage(String language) {
        this.language = language;
        return this;
    }

    public SceneContextQuery<T> setExtension(Map<String, String> extension) {
        this.extension = extension;
        return this;
    }

    public SceneContextQuery<T> setStrategy(DataStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public SceneContextQuery<T> setConverter(DataConverter<T> converter) {
        this.converter = converter;
        return this;
    }
}
