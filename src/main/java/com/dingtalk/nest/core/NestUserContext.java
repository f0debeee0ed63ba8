/*
 * Per-user pair of directory paths passed to NestEngine.createManagerForUser and read back through
 * NestManager.getUserContext.
 */
package com.dingtalk.nest.core;

public final class NestUserContext {
    // 该用户相关数据文件存放路径
    public String userDataPath;

    // 临时文件存放目录
    public String userTempDataPath;

    /**
     * Stores the paths as given without checking them.
     */
    public NestUserContext(String userDataPath, String userTempDataPath) {
        this.userDataPath = userDataPath;
        this.userTempDataPath = userTempDataPath;
    }

    /**
     * Leaves both paths null; toString then prints them as null.
     */
    public NestUserContext() {
    }

    public String getUserDataPath() {
        return this.userDataPath;
    }

    public String getUserTempDataPath() {
        return this.userTempDataPath;
    }

    @Override
    public String toString() {
        return "NestUserContext{"
                + "userDataPath=" + userDataPath
                + ",userTempDataPath=" + userTempDataPath
                + "}";
    }
}
