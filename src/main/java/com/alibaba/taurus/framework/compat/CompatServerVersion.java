/*
 * Immutable-looking set of three minimum server versions, one per version family, with each
 * defaulting to 0.0.0. Only the nested Builder can create instances; its copy constructor starts
 * from another instance's three values. build returns the builder's single instance, not a copy,
 * so setter calls made after build still change the object already returned.
 */
package com.alibaba.taurus.framework.compat;

@Deprecated
public class CompatServerVersion {

    public static final String DEFAULT_VERSION = "0.0.0";

    private String baseVersion = DEFAULT_VERSION;
    private String version2 = DEFAULT_VERSION;
    private String version212 = DEFAULT_VERSION;

    private CompatServerVersion() {
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public String getVersion2() {
        return version2;
    }

    public String getVersion212() {
        return version212;
    }

    public static class Builder {

        private final CompatServerVersion version;

        public Builder() {
            version = new CompatServerVersion();
        }

        public Builder(CompatServerVersion sv) {
            version = new CompatServerVersion();
            version.version212 = sv.version212;
            version.version2 = sv.version2;
            version.baseVersion = sv.baseVersion;
        }

        public Builder setBaseVersion(String baseVersion) {
            this.version.baseVersion = baseVersion;
            return this;
        }

        public Builder setVersion2(String version2) {
            this.version.version2 = version2;
            return this;
        }

        public Builder setVersion212(String version212) {
            this.version.version212 = version212;
            return this;
        }

        public CompatServerVersion build() {
            return version;
        }

    }

}
