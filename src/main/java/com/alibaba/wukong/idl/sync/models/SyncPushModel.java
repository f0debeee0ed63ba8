package com.alibaba.wukong.idl.sync.models;

import java.io.Serializable;

/** A sync push of the server: the package of objects, and what it says about itself. */
public class SyncPushModel implements Serializable {
    public SyncPushPackageModel syncPushPackage;
    public SyncExtensionModel syncExtension;
    public SyncExtraTypeModel syncExtraType;
}
