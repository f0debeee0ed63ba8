package com.alibaba.taurus.android.entranceguard.privacy;

import android.app.Application;
import android.util.Log;

import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardStringUtils;
import com.alibaba.wireless.security.aopsdk.Invocation;

/**
 * What a privacy report says about an intercepted call: its stack, receiver, arguments and proxy,
 * the process, and the app's page and foreground state as ActivityListener last saw them. While
 * not enabled every item is null.
 */
public final class PrivacyInfoCollector {

    /**
     * One item of a report, with the key it is reported under.
     */
    public enum INFO {
        STACK_TRACE("st"),
        THIS("ths"),
        METHOD_PARAM("mp"),
        PROXY_NAME("pn"),
        PROCESS_ALIAS("pa"),
        APP_STATE("as"),
        SNAPSHOT("snp");

        private final String key;

        INFO(String key) {
            this.key = key;
        }

        public String key() {
            return key;
        }
    }

    private static volatile boolean enabled;
    private static volatile boolean foreground;
    private static volatile String currentPage;
    private static volatile String referrer;

    private PrivacyInfoCollector() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setForeground(boolean value) {
        foreground = value;
    }

    public static void setCurrentPage(String page) {
        currentPage = page;
    }

    public static void setReferrer(String value) {
        referrer = value;
    }

    public static String collect(INFO info, Invocation invocation) {
        if (!enabled) {
            return null;
        }
        switch (info) {
            case STACK_TRACE:
                return Log.getStackTraceString(new Throwable());
            case THIS:
                return invocation.thiz == null ? null : invocation.thiz.getClass().getName();
            case METHOD_PARAM:
                Object[] args = invocation.getArgs();
                return args == null || args.length == 0 ? null : TaurusEntranceGuardStringUtils.stringify(args);
            case PROXY_NAME:
                return invocation.getProxyName();
            case PROCESS_ALIAS:
                return Application.getProcessName();
            case APP_STATE:
                return foreground ? "foreground" : "background";
            case SNAPSHOT:
                return "page=" + currentPage + ";referrer=" + referrer;
            default:
                return null;
        }
    }
}
