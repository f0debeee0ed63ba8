/*
 * Opens a local document in a registered viewer activity chosen by its file type. open and
 * openForResult both funnel into openWithWatermark. That method validates the document, fills in a
 * missing type from the file extension, and checks canOpen against the viewer classes in
 * DocumentViewerRegister. It then builds an Intent: locally previewable types go to the WPS viewer
 * after a configurable expiry check, and ofd goes to the OFD viewer when a config switch allows
 * it. Each launch is reported through TraceUtils. A refusal shows a toast, except a missing
 * document or path, which is only logged.
 */
package com.alibaba.taurus.docimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.docinterface.Document;
import com.alibaba.taurus.docinterface.DocumentService;
import com.alibaba.taurus.docinterface.DocumentWatermark;

import java.util.HashMap;
import java.util.Map;

public class DocumentServiceImp implements DocumentService {
    private static final String logTag = "DocumentServiceImp";

    @Override
    public void open(Context context, final Document document) {
        // Request code 0 is passed when no result is wanted.
        openForResult(context, document, 0);
    }


    @Override
    public void openForResult(Context context, Document document, int requestCode) {
        openWithWatermark(context, document, requestCode, null);
    }

    @Override
    public void openWithWatermark(Context context, Document document, int requestCode, DocumentWatermark watermark) {
        // A null document or an empty path is only logged, with no toast; concatenating a null
        // document prints null.
        if (document == null || TextUtils.isEmpty(document.filePath)) {
            GDLogUtil.logVerbose("DOCUMENT", logTag, "document is null or filePath is empty!" + document);
            return;
        }

        // A missing type is derived from the extension and written back onto the caller's Document
        // object.
        if (TextUtils.isEmpty(document.type)) {
            GDLogUtil.logVerbose("DOCUMENT", logTag, "document type is empty!");

            try {
                // Takes the text after the last dot, lower-cased, so /x/Report.DOCX gives docx and
                // a.tar.gz gives gz. With no dot, lastIndexOf returns -1, so the whole path
                // becomes the type.
                String type = document.filePath.substring(document.filePath.lastIndexOf(".") + 1);
                document.type = type.toLowerCase();
            } catch (Exception e) {
                ToastUtil.showToast(context, context.getString(R.string.unsupport_document_type));
                GDLogUtil.logInfo("DOCUMENT", logTag, "document type is invalid:" + document.filePath, e);
                return;
            }

        }

        if (!canOpen(document)) {
            GDLogUtil.logVerbose("DOCUMENT", logTag, "unsupport document type:" + document.type);
            ToastUtil.showToast(context, context.getString(R.string.unsupport_document_type));
            return;
        }

        Intent intent;
        if (Document.canPreviewLocally(document.type)) {

            ConfigService service = BundlePlatform.getService(ConfigService.class);

            // Resource strings serve as defaults, and the app_config values override them when
            // ConfigService is available.
            String wps_expired_tip = DinggovAppContext.getApplication().getString(R.string.wps_expired_tip);
            String wps_expired_time = DinggovAppContext.getApplication().getString(R.string.wps_expired_time);

            if (service != null) {
                wps_expired_time = service.getStringConfigWithFallback("app_config", "wps_expired_time", wps_expired_time);
                wps_expired_tip = service.getStringConfigWithFallback("app_config", "wps_expired_tip", wps_expired_tip);
            }

            // The value is compared with System.currentTimeMillis, so it is an epoch time in
            // milliseconds. A negative value is clamped to 0, and unparseable text leaves 0.
            long wps_expired_time_times = 0;
            try {
                GDLogUtil.logDebug("Document", "DocumentServiceImpl", "openDocument wps_expired time -> " + wps_expired_time);
                wps_expired_time_times = Long.parseLong(wps_expired_time);
                wps_expired_time_times = wps_expired_time_times > 0 ? wps_expired_time_times : 0;
            } catch (NumberFormatException e) {
                GDLogUtil.logDebug("Document", "DocumentServiceImpl", "openDocument NumberFormatException");
                e.printStackTrace();
            }

            // For example, a configured value of -5 becomes 0; the current time is greater, so the
            // expiry tip is shown and no viewer starts.
            if (System.currentTimeMillis() > wps_expired_time_times) {
                ToastUtil.showToast(context, wps_expired_tip);
                return;
            }

            intent = new Intent(context, DocumentViewerRegister.getInstance().getWpsViewerClass());
            // The WPS intent always gets NEW_TASK, whatever the context type.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(WPSIntentContents.extraDebugTag, DinggovAppContext.isDebug());
            intent.putExtra(WPSIntentContents.extraFilePath, document.filePath);
            // These extras pass the viewer a debug flag, the file path, the dex archive asset
            // path, full-dex loading, and an app key from flavor config.
            intent.putExtra(WPSIntentContents.extraLoadDexCustomPath, "assets/wps.zip");
            intent.putExtra(WPSIntentContents.extraModuleTotalDex, true);
            intent.putExtra(WPSIntentContents.extraAppKey, FlavorConfigUtils.getStringConfig(R.string.WPS_SDK_APPKEY));

            reportOpen("wps", document.type);
        } else if (TextUtils.equals("ofd", document.type)) {
            ConfigService ofdConfigService = BundlePlatform.getService(ConfigService.class);
            // The feature switch is read as text. Boolean.parseBoolean accepts only true, in any
            // case, so a missing or other value disables OFD preview.
            String enableOfdPreview = DinggovAppContext.getApplication().getResources().getString(R.string.enable_ofd_preview);
            if (ofdConfigService != null) {
                enableOfdPreview = ofdConfigService.getStringConfigWithFallback("app_config", "enableOfdPreview", enableOfdPreview);
            }

            if (!Boolean.parseBoolean(enableOfdPreview)) {
                ToastUtil.showToast(context, context.getString(R.string.unsupport_document_type));
                return;
            }

            intent = new Intent(context, DocumentViewerRegister.getInstance().getOfdViewerClass());
            // The OFD viewer gets the path under the ofdPath extra, not the WPS keys.
            intent.putExtra("ofdPath", document.filePath);
            reportOpen("Ofd", document.type);
        } else {
            // Any type that is neither locally previewable nor ofd ends here with a toast.
            GDLogUtil.logVerbose("DOCUMENT", logTag, "unsupport document type:" + document.type);
            ToastUtil.showToast(context, context.getString(R.string.unsupport_document_type));
            return;
        }


        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

    }

    @Override
    public boolean canOpen(Document document) {

        // A type is openable only when its viewer class is registered; pdf is checked first,
        // against the pdf viewer.
        if (TextUtils.equals("pdf", document.type)) {
            return DocumentViewerRegister.getInstance().getPdfViewerClass() != null;
        }

        if (Document.canPreviewLocally(document.type)) {
            return DocumentViewerRegister.getInstance().getWpsViewerClass() != null;
        }

        if (TextUtils.equals("ofd", document.type)) {
            return DocumentViewerRegister.getInstance().getOfdViewerClass() != null;
        }


        return false;
    }


    /**
     * Intent extra key names for the WPS viewer; openWithWatermark sets only some of them.
     */
    public class WPSIntentContents {
        /**
         * Path of the file.
         */
        public static final String extraFilePath = "FILEPATH";

        /**
         * URI of the content.
         */
        public static final String extraFilePathUri = "FILEPATH_URI";
        public static final String extraEditFilePath = "EDIT_FILEPATH";

        /**
         * true:open the Debug tag.
         */
        public static final String extraDebugTag = "WPS_LITE_DEBUG_TAG";

        /**
         * Path of asset dex.
         */
        public static final String extraLoadDexCustomPath = "WPS_LOAD_DEX_CUSTOM_PATH";

        /**
         * Whether to load all dex.
         */
        public static final String extraModuleTotalDex = "WPS_LITE_MODULE_TOTAL_DEX";

        /**
         * App key for WPS Lite.
         */
        public static final String extraAppKey = "WPS_LITE_APP_KEY";
    }

    private void reportOpen(String eventName, String docType) {
        // Initial capacity 1 fits the single doc_type entry. The event is logged under Document
        // with the viewer name, wps or Ofd, as the event name.
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("doc_type", docType);

        TraceUtils.logWarning("Document", eventName, params);
    }
}
