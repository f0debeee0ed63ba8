/*
 * Holds the asset file names and track-id keys that AutoLoginServiceForMonkey compares against;
 * the file names are opened through the app's AssetManager.
 */
package com.alibaba.android.dingtalkbase.service;

public class AutoTestService {
    //配置文件名
    protected static final String defaultAccountFile = "monkey_account_for_default.txt";
    protected static final String icbuAccountFile = "monkey_account_for_icbu.txt";
    protected static final String gpAccountFile = "monkey_account_for_gp.txt";
    //配置项的Key
    protected static final String autoKey007 = "autokey007";
    protected static final String autoKey101 = "autokey101";
    protected static final String autoKey008 = "autokey008";
    protected static final String autoKey009 = "autokey009";
    protected static final String autoKey010 = "autokey010";
}
