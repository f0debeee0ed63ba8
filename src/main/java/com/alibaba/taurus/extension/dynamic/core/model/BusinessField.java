/*
 * Ties one extension point id to its extension bindings and to a string map of settings for that
 * point.
 */
package com.alibaba.taurus.extension.dynamic.core.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BusinessField implements Serializable {
    public String extensionPointId;
    public List<TzExtensionBinding> extensionBindings;
    public Map<String, String> extensionPointConf;
}
