/*
 * Static logging shortcuts that feed DGLogBase.printlns with the default directory and a module
 * tag.
 */
package com.zenraria.dingguard;

public class DGLog extends DGLogBase{
    private static final String DEF_MODULE = "DGU";

    public static void d(String tag, String msg) {
        printlns(null, DEF_MODULE, DEBUG, tag, msg , null);
    }

    /**
     * Unlike the other overloads this passes no module, so the line is prefixed with an empty
     * "[M_]" marker.
     */
    public static void d(String tag, Throwable e) {
        printlns(null, null, DEBUG, tag, null , e);
    }

    public static void i(String tag, String msg) {
        printlns(null, DEF_MODULE, INFO, tag, msg , null);
    }

    public static void i(String tag, Throwable e) {
        printlns(null, DEF_MODULE, INFO, tag, null, e);
    }

    public static void e(String tag, String msg) {
        printlns(null, DEF_MODULE, ERROR, tag, msg , null);
    }

    public static void e(String tag, Throwable tr) {
        printlns(null, DEF_MODULE, ERROR, tag, null , tr);
    }

    /**
     * Logs at INFO under module "DGUN", separating these lines from ordinary DGU ones.
     */
    public static void n(String tag, String msg) {
        printlns(null, DEF_MODULE + "N", INFO, tag, msg , null);
    }

    /**
     * The module argument becomes the tag of the two-argument call, which then adds the default
     * DGU module.
     */
    public static void d(String tag, String module, String msg) {
        d(module, msg);
    }

    public static void i(String tag, String module, String msg) {
        i(module, msg);
    }

    public static void e(String tag, String module, String msg) {
        e(module, msg);
    }
}
