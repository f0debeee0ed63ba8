/*
 * Upload callbacks plus one extra call that delivers the space as a SpaceDo.
 */
package com.alibaba.dingtalk.cspacebase;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

public interface SpaceUploadExListener extends SpaceUploadListener {
    /**
     * space 返回
     */
    void onSpaceInfo(SpaceDo spaceDo);
}
