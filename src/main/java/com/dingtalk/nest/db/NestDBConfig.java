/*
 * Bundles the settings handed to NestDBService.create: a list of per-database descriptions and a
 * folder name.
 */
package com.dingtalk.nest.db;

import java.util.ArrayList;

public final class NestDBConfig {
    /**
     * Stored as given rather than copied, and null after the no-argument constructor.
     */
    public ArrayList<NestDBInfo> infos;

    public String folderName;

    public NestDBConfig(
            ArrayList<NestDBInfo> infos,
            String folderName) {
        this.infos = infos;
        this.folderName = folderName;
    }

    public NestDBConfig() {
    }

    public ArrayList<NestDBInfo> getInfos() {
        return infos;
    }

    public String getFolderName() {
        return folderName;
    }

    @Override
    public String toString() {
        return "NestDBConfig{"
            + "infos=" + infos
            + ",folderName=" + folderName
            + "}";
    }
}
