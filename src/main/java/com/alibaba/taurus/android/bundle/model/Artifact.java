/*
 * Serializable data holder for one downloadable resource: its id, name, version, media id, owning
 * module, application code and type. It has no behavior of its own; every field is public, and
 * fields with no initializer start null.
 */
package com.alibaba.taurus.android.bundle.model;

import java.io.Serializable;

public class Artifact implements Serializable  {

    /**
     * Two artifact kind names held as interface constants, which are implicitly public static
     * final, so compare them with equals.
     */
    public interface Type {
        String modulePackage = "ModulePackage";
        String androidBundle = "Android_Bundle";
    }

    /**
     * 资源ID
     */
    public String id;

    /**
     * 资源名称
     */
    public String name;

    /**
     * 资源版本
     */
    public String version;

    /**
     * 资源媒体ID
     */
    public String mediaId;

    /**
     * 资源关联的模块Code
     * <p/>
     * 类型：String
     */
    public String moduleCode;

    /**
     * 资源所属应用标识
     */
    public String code;

    /**
     * 资源类型
     */
    public String type;

    public String artifactVersion;
    public String artifactName;
    public String artifactCode;
    public String artifactId;
    public String artifactType;

    @Deprecated
    public String downloadUrl;
}
