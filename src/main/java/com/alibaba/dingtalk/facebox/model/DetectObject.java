package com.alibaba.dingtalk.facebox.model;

import java.io.Serializable;

/** What a face detection is asked to do (FaceBoxInterface.detectFace and nav2FacePoseActivity). */
public class DetectObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
