/*
 * Storage parameters that PbStorageSignal copies into its signal: source, target, id, argument and
 * gateway number. storageTag starts true.
 */
package com.solrelio.zong.model.socket;

public class StorageModel {
    public String storageFrom;
    public String storageTo;
    public String storageId;
    public boolean storageTag=true;
    public String argument;
    public String storageGatewayMasterNum;
}
