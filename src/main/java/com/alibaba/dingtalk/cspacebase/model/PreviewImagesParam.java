/*
 * The entries to preview as images, the index to start at, and optional source info.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

import java.util.List;

public class PreviewImagesParam {
    private final List<DentryIdentifier> dentries;
    private final int startIndex;

    private CSpaceSourceParam sourceParam;

    /**
     * The list is kept as given, and startIndex is not checked against its size, so keeping it
     * between 0 and size minus one is left to the caller.
     */
    public PreviewImagesParam(List<DentryIdentifier> dentries, int startIndex) {
        this.dentries = dentries;
        this.startIndex = startIndex;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }

    public List<DentryIdentifier> getDentries() {
        return dentries;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }
}
