/*
 * Handles a pushed keyword-filter configuration. It clears stored audit keywords, records the new
 * keywords under the push flow number, and stores that flow number in shared preferences. It then
 * removes other keyword-policy history and starts a background scan that logs the paths of image
 * files found in the media store. process returns 1 once these steps have been issued.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.safecontainer.util.SandBoxUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class KeywordFilterHandler extends PushProcessor2 {

    public KeywordFilterHandler(Context context) {
        super(context);
    }

    private void logImagePaths() {
        // The media query runs on a new thread so the content resolver lookup does not hold up the
        // caller of process; the thread is neither kept nor joined.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[]{
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DATA
                };
                // Matches rows whose MIME type equals any of the three values in selectionArgs,
                // sorted newest first by DATE_MODIFIED.
                String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?";
                String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg"};
                Cursor cursor = context.getContentResolver().query(imageUri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        // The DATA column index is valid here because DATA is part of the
                        // projection.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        NsLog.d("KeywordsProcessor", "path:" + path);
                    }

                    cursor.close();
                }
            }
        }).start();
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d("KeywordsProcessor", "  下发应用关键字过滤配置cmd=99");

        // 另外需要把存储的关键词删除
        SandBoxUtil.deleteAuditKeyworks();
        PolicyUtil.addKeywordsHistory(context, pushModel.getFlownum(), pushModel.getKeywords());
        SharedPreferenceUtil.getInstance().putString("last_key__flow_num_workds", pushModel.getFlownum());
        // 删除该类型的其他历史后再插入新数据
        PolicyUtil.deleteHistoryOfTypeExcept(context, PolicyType.POLICY_KEYWORDS.getValue(), pushModel.getFlownum());
        PolicyUtil.addKeywordsHistory(context, pushModel.getFlownum(), pushModel.getKeywords());

        logImagePaths();
        return 1;
    }
}
