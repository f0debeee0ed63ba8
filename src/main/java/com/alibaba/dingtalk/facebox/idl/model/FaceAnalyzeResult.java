package com.alibaba.dingtalk.facebox.idl.model;

import java.io.Serializable;

/** What the analysis of one face frame found (FaceRecognizeListener.onAnalyzeResult). */
public class FaceAnalyzeResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
