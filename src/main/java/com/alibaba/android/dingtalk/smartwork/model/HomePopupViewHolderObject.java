/*
 * Plain holder that groups a punch detail, its scene and a check result so they travel together.
 * Setters keep the references as given, and any part never set reads back as null.
 */
package com.alibaba.android.dingtalk.smartwork.model;

import com.alibaba.android.dingtalk.smartwork.model.detail.PunchEventDetailObject;

public class HomePopupViewHolderObject {
    private PunchEventDetailObject detail;
    private SceneObject scene;
    private PunchEventCheckResultObject checkResult;

    public PunchEventDetailObject getDetail() {
        return detail;
    }

    public void setDetail(PunchEventDetailObject detail) {
        this.detail = detail;
    }

    public SceneObject getScene() {
        return scene;
    }

    public void setScene(SceneObject scene) {
        this.scene = scene;
    }

    public PunchEventCheckResultObject getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(PunchEventCheckResultObject checkResult) {
        this.checkResult = checkResult;
    }
}
