/*
 * Holds one binding of an extension to an extension point; constraints, payloads and launch
 * parameters are kept as JSON strings. The Builder sets these either from ready JSON text or from
 * typed values that it serializes with fastjson, and the result is read through getters. The point
 * id is expected in the form containerId$slotId, the shape FieldExtensionPoint.getFullId produces.
 * getContainerId and getSlotId split it back apart.
 */
package com.alibaba.taurus.extension.dynamic.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TaurusExtensionBinding implements Serializable {

    /**
     * Fields start empty, so a binding built without calling a setter still returns empty strings
     * from its getters.
     */
    private String extensionCode = "";
    private String extensionPointId = "";
    private String extensionId = "";
    private String extensionType = "";
    private String payloads = "";
    private String constraints = "";
    private String launchParams = "";

    // constraints : List<TaurusConstraint> json
    // payloads : List<TaurusPayload> json
    // launchParams : Map<String,String> json

    public static class Builder {
        private final TaurusExtensionBinding instance = new TaurusExtensionBinding();

        public Builder withExtensionCode(String extensionCode) {
            instance.extensionCode = extensionCode;
            return this;
        }

        public Builder withExtensionPointId(String extensionPointId) {
            instance.extensionPointId = extensionPointId;
            return this;
        }

        public Builder withExtensionId(String extensionId) {
            instance.extensionId = extensionId;
            return this;
        }

        public Builder withExtensionType(String extensionType) {
            instance.extensionType = extensionType;
            return this;
        }

        public Builder withPayloadsJson(String payloads) {
            instance.payloads = payloads;
            return this;
        }

        /**
         * Serializes the list with fastjson. This method and withPayloadsJson write the same
         * field, so the later call wins.
         */
        public Builder withPayloads(List<TaurusPayload> payloads) {
            instance.payloads = JSON.toJSONString(payloads);
            return this;
        }

        public Builder withConstraintsJson(String constraints) {
            instance.constraints = constraints;
            return this;
        }

        public Builder withConstraints(List<TaurusConstraint> constraints) {
            instance.constraints = JSON.toJSONString(constraints);
            return this;
        }
        
        public Builder withLaunchParamsJson(String launchParams) {
            instance.launchParams = launchParams;
            return this;
        }

        public Builder withLaunchParams(Map<String, String> launchParams) {
            instance.launchParams = JSON.toJSONString(launchParams);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so later builder calls still
         * change the built binding.
         */
        public TaurusExtensionBinding build() {
            return instance;
        }

    }

    public String getExtensionCode() {
        return extensionCode;
    }

    public String getExtensionPointId() {
        return extensionPointId;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public String getExtensionType() {
        return extensionType;
    }

    public String getPayloads() {
        return payloads;
    }

    public String getConstraints() {
        return constraints;
    }
    
    public String getLaunchParams() {
        return launchParams;
    }

    /**
     * Takes the text before the first '$', so "chat$input" gives "chat". With no '$', indexOf
     * returns -1 and substring throws.
     */
    public String getContainerId() {
        return extensionPointId.substring(0, extensionPointId.indexOf("$"));
    }

    /**
     * Takes the text after the first '$', so "chat$input" gives "input". With no '$', the start
     * index becomes 0 and the whole id is returned.
     */
    public String getSlotId() {
        return extensionPointId.substring(extensionPointId.indexOf("$") + 1);
    }
}
