/*
 * Describes one extension entirely in flat strings. Each field starts empty rather than null, so a
 * value that is never set reads as an empty string.
 */
package com.alibaba.taurus.extension.dynamic.core.model;

import java.io.Serializable;

public class TzExtension implements Serializable {
    public String extensionPointId = "";
    public String id = "";
    public String type = "";
    public String pluginCode = "";
    public String moduleCode = "";
    public String constraints = "";
    public String payloads = "";
    public String settingMap = "";
}
