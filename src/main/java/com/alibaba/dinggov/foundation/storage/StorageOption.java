/*
 * Holds the settings for one storage area: whether it is isolated, encrypted or visible, the
 * module name, and internal and external size limits in bytes. fastjson serializes it under the
 * keys given by the JSONField annotations. It can be built through the public constructors, which
 * leave the size limits at their defaults, or through Builder, whose build step keeps the external
 * limit at least as large as the internal one.
 */
package com.alibaba.dinggov.foundation.storage;

import com.alibaba.fastjson.annotation.JSONField;

public class StorageOption {

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB); the product fits in int before it widens to
     * long.
     */
    public static final long DEFAULT_MAX_INTERNAL_SIZE = 20*1024*1024;

    @JSONField(name = "isolation")
    public boolean isolation = false;

    @JSONField(name = "encrypted")
    public boolean encrypted = false;

    @JSONField(name = "visible")
    public boolean visible = false;

    @JSONField(name = "moduleName")
    public String moduleName = "default";

    @JSONField(name = "maxInternalSize")
    public long maxInternalSize = DEFAULT_MAX_INTERNAL_SIZE;

    /**
     * Runs after maxInternalSize's initializer, so it starts at 41,943,040 bytes (40 MiB); the
     * public constructors never change either limit.
     */
    @JSONField(name = "maxExternalSize")
    public long maxExternalSize = maxInternalSize * 2;

    public StorageOption() {
    }

    /**
     * Copies every Builder field, so build() must do its size adjustment before this runs.
     */
    private StorageOption(Builder builder) {
        isolation = builder.isolation;
        encrypted = builder.encrypted;
        visible = builder.visible;
        moduleName = builder.moduleName;
        maxInternalSize = builder.maxInternalSize;
        maxExternalSize = builder.maxExternalSize;
    }

    public StorageOption(String moduleName) {
        this.moduleName = moduleName;
    }

    public StorageOption(boolean isolation, boolean encrypted, String moduleName) {
        this.isolation = isolation;
        this.encrypted = encrypted;
        this.moduleName = moduleName;
    }

    public static class Builder {
        private boolean isolation = false;
        private boolean encrypted = false;
        private boolean visible = false;
        private String moduleName = "default";
        private long maxInternalSize = DEFAULT_MAX_INTERNAL_SIZE;
        /**
         * Computed once from the default, so changing the internal size later does not move this
         * value; build() handles that case.
         */
        private long maxExternalSize = maxInternalSize * 2;

        public Builder() {
        }

        public Builder setIsolation(boolean isolation) {
            this.isolation = isolation;
            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        /**
         * Writes the same field as setMaxInternalSizeValue, so either call has the same effect.
         */
        @Deprecated
        public Builder setMaxInternalSize(long bytes) {
            this.maxInternalSize = bytes;
            return this;
        }

        public Builder setMaxInternalSizeValue(long value) {
            this.maxInternalSize = value;
            return this;
        }

        public Builder setMaxExternalSize(long bytes) {
            this.maxExternalSize = bytes;
            return this;
        }

        public StorageOption build() {
            // Raises the external limit to match a larger internal one: internal 50 MiB with the
            // default external 40 MiB gives external 50 MiB. A smaller internal limit leaves the
            // external one unchanged.
            if (maxInternalSize > maxExternalSize) {
                maxExternalSize = maxInternalSize;
            }
            return new StorageOption(this);
        }
    }
}
