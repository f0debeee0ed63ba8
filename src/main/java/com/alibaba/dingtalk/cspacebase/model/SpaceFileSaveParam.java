/*
 * Carries the inputs for saving one file into a space: the DentryModel being saved, the target
 * SpaceDo and directory id, a file name, a tag, the EnumSpaceFrom source and a CSpaceSourceParam.
 * It holds state only, and every field is read and written through plain getters and setters with
 * no checks.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

public class SpaceFileSaveParam {
    private DentryModel dentry; // 要保存的文件对应的DentryModel
    private SpaceDo space; // 保存到的目标空间
    private String fileName; // 要保存到的文件名
    private long dirId; // 要保存到的目录
    private String tag;
    private EnumSpaceFrom from; // 标记保存的来源
    private CSpaceSourceParam sourceParam;

    /**
     * Leaves every reference null and dirId at 0, so callers must set each field they need.
     */
    public SpaceFileSaveParam() {

    }

    /**
     * Fills in only the target and the source; dentry, fileName, tag and sourceParam stay null
     * until their setters run.
     */
    public SpaceFileSaveParam(SpaceDo space, long dirId, EnumSpaceFrom from) {
        this.space = space;
        this.dirId = dirId;
        this.from = from;
    }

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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDirId() {
        return dirId;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public EnumSpaceFrom getFrom() {
        return from;
    }

    public void setFrom(EnumSpaceFrom from) {
        this.from = from;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }
}
