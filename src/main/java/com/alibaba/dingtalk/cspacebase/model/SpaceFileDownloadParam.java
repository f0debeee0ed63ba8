/*
 * Bundles what a space file download needs: the entry and its space, the local target path, a
 * download type, optional source info and two behavior flags. All of these are set through setters
 * without any checks.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

/**
 * description: 空间下载参数类
 *
 */

public class SpaceFileDownloadParam {
    /**
     * Both the entry and the space are held, and nothing here checks that the entry belongs to
     * that space.
     */
    private DentryModel dentry;
    private SpaceDo space;

    // 是否从头下载
    private boolean overwrite;
    // 下载过程是否显示进度
    private boolean showProgress;
    // 下载到本地文件的绝对路径
    private String localPath;
    // 下载类型
    private int downloadType;

    private CSpaceSourceParam sourceParam;

    public DentryModel getDentry() {
        return dentry;
    }

    public void setDentry(DentryModel dentry) {
        this.dentry = dentry;
    }

    public SpaceDo getSpace() {
        return space;
    }

    public void setSpace(SpaceDo space) {
        this.space = space;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    /**
     * Both this flag and showProgress default to false until set.
     */
    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDownloadType() {
        return downloadType;
    }

    /**
     * Any int is accepted, and 0 is the value when it is never set.
     */
    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }
}
