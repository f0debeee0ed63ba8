package com.priberio.decode.decode.constant;

/**
 * The decoder's current mode: 2 decodes QR and bar codes, 1 the trace code.
 */
public class DecodeConstant {
    public static int decodeMode = 2;
}
