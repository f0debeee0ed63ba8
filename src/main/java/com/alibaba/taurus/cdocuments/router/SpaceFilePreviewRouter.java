/*
 * Router degrade hook that takes over routes whose URI path is /action/doc/preview and opens the
 * document preview instead. shouldDegrade selects matching postcards. onDegrade reads spaceId,
 * dentryId and fileName from the query string, fills a SpaceFileDo, wraps it in a PreviewModel for
 * the preview action with business type dingdisk, and passes it to
 * CDocumentsInterfaceManager.preview. A missing service or id only logs an error.
 */
package com.alibaba.taurus.cdocuments.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor;

public class SpaceFilePreviewRouter implements ARouterDegradeProcessor {
    private static final String TAG = "SpaceFilePreviewRouter";
    private static final String SPACE_ID_KEY = "spaceId";
    private static final String DENTRY_ID_KEY = "dentryId";
    private static final String FILE_NAME_KEY = "fileName";
    @Override
    public boolean shouldDegrade(Context context, Postcard postcard) {
        Uri uri = postcard.getUri();
        // Only the path is compared, exactly: /action/doc/preview?spaceId=1 matches, while
        // /action/doc/preview/ does not, and a null URI never matches.
        return (uri != null && TextUtils.equals("/action/doc/preview", uri.getPath()));
    }

    @Override
    public void onDegrade(Context context, Postcard postcard) {
        try {
            DiskService service = BundlePlatform.getService(DiskService.class);
            Uri uri = postcard.getUri();
            String spaceId = uri.getQueryParameter(SPACE_ID_KEY);
            String dentryId = uri.getQueryParameter(DENTRY_ID_KEY);
            String fileName = uri.getQueryParameter(FILE_NAME_KEY);
            // The space id and dentry id are required; fileName may be null or empty. With bad
            // input it logs and returns without opening anything.
            if (service == null || TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(dentryId)) {
                CDocumentLogger.error(TAG, "route to preview page failed! spaceId="+spaceId+"dentryId=" +dentryId);
                return;
            }
            SpaceFileDo spaceFileDo = new SpaceFileDo();
            spaceFileDo.spaceId = spaceId;
            spaceFileDo.dentryId = dentryId;
            spaceFileDo.fileName = fileName;
            PreviewModel model = PreviewModel.create(spaceFileDo, "preview", "dingdisk");
            CDocumentsInterfaceManager.preview(model);
        }catch (Exception e) {
            CDocumentLogger.logWithThrowable(TAG, "route to preview page failed!",e );
        }
    }
}
