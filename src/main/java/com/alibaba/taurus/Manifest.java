/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them by field.
 */
package com.alibaba.taurus;

public final class Manifest {
    /**
     * Each value is a full permission name; being compile-time constants, they are inlined where
     * used.
     */
    public static final class permission {
        public static final String mipushReceivePermission="com.alibaba.taurus.hainanxc.permission.MIPUSH_RECEIVE";

        public static final String jpushMessagePermission="com.alibaba.taurus.hainanxc.permission.JPUSH_MESSAGE";

        public static final String thumbnailProviderPermission="com.alibaba.taurus.hainanxc.taopai.THUMBNAIL_PROVIDER";

        public static final String processPushMsgPermission="com.alibaba.taurus.hainanxc.permission.PROCESS_PUSH_MSG";

        public static final String pushProviderPermission="com.alibaba.taurus.hainanxc.permission.PUSH_PROVIDER";

        public static final String pushWriteProviderPermission="com.alibaba.taurus.hainanxc.permission.PUSH_WRITE_PROVIDER";

        public static final String ipcPermission="com.alibaba.taurus.hainanxc.permission.IPC";
    }
}
