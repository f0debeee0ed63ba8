/*
 * Flag constants for sandbox modules, each a distinct power of two, plus calls that hand a module
 * number unchanged to H to disable it or query it.
 */
package com.zenraria;

import com.zenraria.sandboxImpl.jni.H;

public class SXConfiguration {
    public static final int SX_E_MDM = 0x2;
    public static final int SX_S_AMS = 0x4;
    public static final int SX_S_CAMERA = 0x8;
    public static final int SX_S_MIC = 0x10;
    public static final int SX_S_CLIPBOARD = 0x20;
    public static final int SX_S_BLUETOOTH = 0x40;
    public static final int SX_S_DATA_ISOLATION = 0x80;

    public static void setModuleDisabled(int module) {
        H.setModuleDisable(module);
    }

    public static boolean moduleDisabled(int module) {
        return H.moduleDisabled(module);
    }











    /**
     * 0x1 overlaps none of the module flags above.
     */
    public static final int SX_G_HAPI_BYPASS = 0x1;
}
