/*
 * Supplies the preload models for one adapter position to both base adapters' getPreloadItems.
 */
package com.alibaba.dingtalk.magicmedia.image.preload;

import com.alibaba.dingtalk.magicmedia.image.preload.model.PreloadRequestModel;

import java.util.List;

public interface PreloadRequestProvider {
    List<PreloadRequestModel> getPreloadRequests(int position);
}
