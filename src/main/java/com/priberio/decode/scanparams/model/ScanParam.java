package com.priberio.decode.scanparams.model;

/**
 * The scan parameters that SDKManager hands between the SDK's members (getServerAuthParam).
 */
public class ScanParam {
}
