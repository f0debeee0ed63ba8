/*
 * Bundles what an online document preview needs: the download url, media id, name, app code and
 * business scene, all set through the constructor.
 */
package com.alibaba.taurus.web.core.open.jsapi.doc.model;

/**
 * 在线预览document的信息
 */

public class OnlineDocumentInfo {

    /**
     * 文档下载地址
     */
    public String  url;

    public String  mediaId;

    public String  appCode;

    /**
     * 业务场景
     */
    public String bizScene;

    public String  docName;

    /**
     * Defaults to true and is not a constructor argument, so a caller who wants it off must set
     * the field after construction.
     */
    public boolean readCache    =   true;

    public OnlineDocumentInfo(String url, String mediaId, String docName, String appCode, String bizScene){
        this.url        =   url;
        this.mediaId    =   mediaId;
        this.docName    =   docName;
        this.appCode    =   appCode;
        this.bizScene   =   bizScene;
    }

}
