/*
 * Bundles a space, optional source info and an Android Bundle of extras for forwarding a space
 * file. Each field stays null until its setter runs and is stored by reference.
 */
package com.alibaba.dingtalk.cspacebase.model;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

public class SpaceFileForwardParam {

    private SpaceDo space;

    private CSpaceSourceParam sourceParam;

    private Bundle extras;

    public SpaceDo getSpace() {
        return space;
    }

    public void setSpace(SpaceDo space) {
        this.space = space;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }
}
