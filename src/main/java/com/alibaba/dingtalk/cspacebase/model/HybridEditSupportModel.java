/*
 * Bundles an edit mode and a file key with a local-edit feature flag that is read once, in the
 * constructor.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;

/**
 * H5文件编辑相关属性
 */
public class HybridEditSupportModel {

    /***
     * 未知的编辑模式
     */
    public static final int EDIT_TYPE_UNKNOWN = -1;

    /**
     * 移动端本地编辑
     */
    public static final int EDIT_TYPE_LOCAL = 1;

    /**
     * 在线编辑
     */
    public static final int EDIT_TYPE_ONLINE = 2;

    /** 编辑类型 */

    private int editType;

    /** 代理的文件编辑链接 */

    private String fileKey;

    /**
     * 移动端本地编辑开关是否打开
     */
    private boolean localEditEnabled;

    /**
     * The switch f_space_local_edit_write_enable is sampled only here, so later changes to it
     * never reach an existing instance. editType is stored without being checked against the three
     * constants.
     */
    public HybridEditSupportModel(int editType, String fileKey) {
        this.editType = editType;
        this.fileKey = fileKey;
        this.localEditEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_space_local_edit_write_enable");
    }

    public int getEditType() {
        return editType;
    }

    public String getFileKey() {
        return fileKey;
    }

    public boolean isLocalEditEnabled() {
        return localEditEnabled;
    }
}
