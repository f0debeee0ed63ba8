package com.alibaba.taurus.cdocuments.api

import com.alibaba.taurus.cdocuments.api.model.OnlineDocInfo
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo

/**
 * Looked up through BundlePlatform by CDocumentsInterfaceManager. When no implementation is
 * registered, its checks return false and preview does nothing.
 */
interface CDocumentsService{
    /**
     * 点击文件，调用此函数进行文件预览
     */
    fun preview(previewModel: PreviewModel)

    /**
     * @return true 支持文件预览，false 不支持文件预览
     */
    fun isPreviewEnabled(): Boolean

    /**
     * @return true 支持文件编辑，false 不支持文件编辑
     */
    fun isEditEnabled(): Boolean

    /**
     * 判断文件 是否支持 预览(在线)
     * 在线预览
     */
    fun supportOnlinePreview(spaceFileDo: SpaceFileDo): Boolean

    /**
     * 判断文件 是否支持 预览(离线)
     * 离线预览
     */
    fun supportOfflinePreview(spaceFileDo: SpaceFileDo): Boolean

    /**
     * 是否支持离线编辑
     */
    fun supportOfflineEdit(): Boolean

    /**
     * 是否支持预览
     */
    fun supportPreview(): Boolean

    /**
     * 是否支持编辑
     */
    fun supportEdit(): Boolean

    /**
     * 是否已启动
     */
    fun isCloudDocReady(): Boolean

    /**
     * 是否支持 ofd 预览
     */
    fun isOfdPreviewEnabled(): Boolean


    fun updateOnlineDocInfo(onlineDocInfo: OnlineDocInfo)

    /** Whether documents may be downloaded. */
    fun isDownloadEnabled(): Boolean

    /** Whether pictures may be saved to the phone. */
    fun isPdfPreviewEnabled(): Boolean

    /** Whether videos may be saved to the phone. */
    fun isOfficePreviewEnabled(): Boolean
}
