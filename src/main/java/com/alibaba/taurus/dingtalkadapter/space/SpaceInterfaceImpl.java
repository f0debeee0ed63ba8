package com.alibaba.taurus.dingtalkadapter.space;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.cspacebase.SpaceDownloadListener;
import com.alibaba.dingtalk.cspacebase.model.SpaceFileDownloadParam;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.disk.interfaze.model.DiskFile;
import com.alibaba.taurus.disk.interfaze.model.DownloadFileModel;

/**
 * The space module of the shell: the chat's space files are the shell's disk files, so downloads
 * and the space entrance go to DiskService. With no DiskService registered, the base class's
 * answers apply. RimetDDContext registers it.
 */
public class SpaceInterfaceImpl extends SpaceInterface {

    @Override
    public boolean hasSpaceEntrance() {
        DiskService diskService = BundlePlatform.getService(DiskService.class);
        return diskService != null && diskService.isEnabled();
    }

    @Override
    public void downloadFile(SpaceDo spaceDo, boolean encrypted, SpaceDownloadListener listener) {
        SpaceFileDownloadParam param = new SpaceFileDownloadParam();
        param.setSpace(spaceDo);
        downloadFile(param, listener);
    }

    /** Downloads the param's space file (space id and file id) to its local path, if it names one. */
    @Override
    public void downloadFile(SpaceFileDownloadParam param, final SpaceDownloadListener listener) {
        DiskService diskService = BundlePlatform.getService(DiskService.class);
        SpaceDo space = param == null ? null : param.getSpace();
        if (diskService == null || space == null || space.spaceId == null || space.fileId == null) {
            super.downloadFile(param, listener);
            return;
        }
        DownloadFileModel.Builder builder = new DownloadFileModel.Builder(space.spaceId, space.fileId);
        if (param.getLocalPath() != null) {
            builder.withPath(param.getLocalPath());
        }
        diskService.downloadFile(builder.build(), new DiskService.DownloadListener() {
            @Override
            public void onStart(String identifier) {
            }

            @Override
            public void onProgress(long current, long total) {
                if (listener != null) {
                    listener.onProgress(0, current, total);
                }
            }

            @Override
            public void onSuccess(DiskFile diskFile, String path) {
                if (listener != null) {
                    listener.onProgress(SpaceDownloadListener.STATE_DONE, diskFile.getSize(), diskFile.getSize());
                    listener.onSuccess(path);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onProgress(SpaceDownloadListener.STATE_FAILED, 0, 0);
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }
}
