/*
 * Defines the JSON shape of an Android system report. fastjson serializes it with three string
 * arrays under the names given in JSONField. The constants are Android system property keys: build
 * version, hardware, build id, product, bootloader and OpenGL ES version. They are plain names and
 * are not tied to any array by the code here.
 */
package com.taobao.tixel.tracking.model.android;

import com.alibaba.fastjson.annotation.JSONField;

public class SystemReport {

    /**
     * The JSON name differs from the Java field name, so renaming the field does not change the
     * output, while editing the annotation does.
     */
    @JSONField(name = "systemBuildProperties")
    public String[] buildProperties;

    @JSONField(name = "systemAvailableFeatures")
    public String[] availableFeatures;

    @JSONField(name = "systemProperties")
    public String[] properties;

    /**
     * Each constant holds only the key string; nothing here reads the property's value.
     */
    public static final String buildSdk = "ro.build.version.sdk";
    public static final String buildCodename = "ro.build.version.codename";
    public static final String buildIncremental = "ro.build.version.incremental";
    public static final String buildRelease = "ro.build.version.release";
    public static final String buildBaseOs = "ro.build.version.base_os";
    public static final String buildSecurityPatch = "ro.build.version.security_patch";

    public static final String hardware = "ro.hardware";

    public static final String buildId = "ro.build.id";
    public static final String buildDisplayId = "ro.build.display.id";

    public static final String productName = "ro.product.name";
    public static final String productDevice = "ro.product.device";
    public static final String productBoard = "ro.product.board";
    public static final String productManufacturer = "ro.product.manufacturer";
    public static final String productBrand = "ro.product.brand";
    public static final String productModel = "ro.product.model";

    public static final String bootloader = "ro.bootloader";

    public static final String openglesVersion = "ro.opengles.version";

}
