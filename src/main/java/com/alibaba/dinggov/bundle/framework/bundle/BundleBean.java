/*
 * Holds a bundle's name and the activator class name plus params that BasicBundle.start reads;
 * fastjson maps the JSON key "class" onto className.
 */
package com.alibaba.dinggov.bundle.framework.bundle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class BundleBean implements Serializable {
    public Activator activator;

    public String name;

    public static class Activator {
        @JSONField(name = "class")
        public String className;
        public Map<String, Object> params;
    }
}
