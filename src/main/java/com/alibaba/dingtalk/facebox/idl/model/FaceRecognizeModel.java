package com.alibaba.dingtalk.facebox.idl.model;

import java.io.Serializable;

/** What a face recognition asks the server to match (FaceBoxInterface.recognizeFace). */
public class FaceRecognizeModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
