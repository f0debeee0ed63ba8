package com.alibaba.dingtalk.facebox.model;

import java.io.Serializable;

/** How the face recognition panel looks (FaceBoxInterface.getFaceRecognizeFragment). */
public class FaceFragmentSetting implements Serializable {

    private static final long serialVersionUID = 1L;
}
