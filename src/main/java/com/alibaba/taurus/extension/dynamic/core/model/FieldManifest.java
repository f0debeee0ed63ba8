/*
 * Bundles a versioned manifest in which plugins, modules and business fields are each kept as a
 * list.
 */
package com.alibaba.taurus.extension.dynamic.core.model;

import java.io.Serializable;
import java.util.List;

public class FieldManifest implements Serializable {
    public String businessFieldsVersion;
    public List<TzPlugin> plugins;
    public List<TzModule> modules;
    public List<BusinessField> businessFields;
}
