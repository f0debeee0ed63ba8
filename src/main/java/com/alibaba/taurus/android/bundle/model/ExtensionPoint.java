package com.alibaba.taurus.android.bundle.model;

import java.io.Serializable;

/**
 * A point of a module that extensions attach to; an Extension names it by its extensionPointId.
 */
public class ExtensionPoint implements Serializable {
    public String id = "";
}
