/*
 * Pairs an extension point id with the extension bound to it.
 */
package com.alibaba.taurus.extension.dynamic.core.model;

import java.io.Serializable;

public class TzExtensionBinding implements Serializable {
    public String extensionPointId;
    public TzExtension extension;
}
