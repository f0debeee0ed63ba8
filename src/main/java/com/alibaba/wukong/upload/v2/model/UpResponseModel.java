/*
 * Holds the media id and URL returned by a fragment upload.
 */
package com.alibaba.wukong.upload.v2.model;

/**
 * 分片上传
 */
public class UpResponseModel {

    public String MediaIdV2;
    public String MediaIdV2Url;
}
