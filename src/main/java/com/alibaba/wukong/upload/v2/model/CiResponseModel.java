package com.alibaba.wukong.upload.v2.model;

/**
 * 文件 ci
 */
public class CiResponseModel {

    // mediaIdV2
    public String MediaIdV2;
    // mediaIdV2 url
    public String MediaIdV2Url;
}
