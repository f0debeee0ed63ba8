package com.alibaba.dingtalk.facebox.model;

import java.io.Serializable;

/** What the face recognition panel recognizes for (FaceBoxInterface.getFaceRecognizeFragment). */
public class FaceSettingInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
