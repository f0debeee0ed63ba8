/*
 * Adds an edit entry and, on click, saves the current photo through the browser fragment and opens
 * the saved file in PhotoDealActivity. Saving needs the write-storage permission. When that
 * permission is already held the save runs at once; otherwise it runs from the grant callback and
 * is skipped on denial. EditCallback carries the activity from the click to the save result, where
 * success opens the editor and an exception is shown as an error.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.mobileim.kit.photodeal.PhotoDealActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "im_chat_photo_browser_edit", cacheType = PluginCacheType.NO_CACHE)
public class EditPlugin implements PicViewMenuPlugin {
    private static final int PERMISSION_REQUEST_CODE = 1041;
    private static final String[] storagePermissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        List<MenuObject> ret = null;
        if(canEdit(context)){
            ret = new ArrayList<>();
            ret.add(new MenuObject(R.string.dt_photo_edit, R.string.dt_photo_edit, R.string.icon_edit, false));
        }
        return ret;
    }

    @Override
    public void onMenuClicked(MenuObject menuObject, final PicViewMenuContext context) {
        if(menuObject!=null&&context!=null){
            // Activity and index are read before the id check and before any permission prompt, so
            // a later grant saves the photo that was current at click time. Reading them requires
            // a non-null browserFragment.
            final Activity activity = context.browserFragment.getActivity();
            final  int currentIndex = context.browserFragment.getCurrentIndex();
            if(R.string.dt_photo_edit == menuObject.id) {
                DoraemonTools.getStatistics().ctrlClicked("img_view_menu_edit");
                if (!PermissionCompat.hasSelfPermissions((Context)activity, storagePermissions)) {
                    PermissionCompat.requestPermissions(activity, PERMISSION_REQUEST_CODE, storagePermissions, new PermissionCallbackAdapter() {
                        @Override
                        public void grant() {
                            context.browserFragment.savePhoto(currentIndex, false, new EditCallback(activity));
                        }

                        // Denial and never-ask keep the adapter's default handling, and no save
                        // happens.
                        @Override
                        public void onDenied() {
                            super.onDenied();
                        }

                        @Override
                        public void onNeverAsk() {
                            super.onNeverAsk();
                        }
                    });
                } else {
                    context.browserFragment.savePhoto(currentIndex, false, new EditCallback(activity));
                }

            }
        }
    }

    /**
     * For message-backed photos the message must have image content. In both cases the message
     * must not be the user's own, and canEdit must be true.
     */
    boolean canEdit(PicViewMenuContext context){
        boolean ret = false;
        if(context!=null&&context.browserFragment!=null){
            Object object = context.browserFragment.getExtraData();
            if(PhotoUtils.isMessage(object)){
                ret = PhotoUtils.getImageContent((Message)object)!=null&&!context.mineMessage&&context.canEdit;
            } else if(!context.mineMessage && context.canEdit){
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Save callback: progress goes to an empty onEditProgress, so only success and exception have
     * any effect.
     */
    class EditCallback implements Callback {

        Activity activity;
        public void onEditProgress(String id, int progress) {
        }

        @Override
        public void onProgress(Object data, int progress) {
            this.onEditProgress((String)data, progress);
        }

        @Override
        public void onSuccess(Object data) {
            // The success data is cast to String and treated as the saved image path.
            this.openPhotoDeal((String)data);
        }

        EditCallback(Activity activity){
            this.activity = activity;
        }
        public void openPhotoDeal(String imagePath) {
            PhotoDealActivity.start(this.activity, imagePath, true);
        }

        @Override
        public void onException(String code, String reason) {
            AndTools.showError(code, reason);
        }
    }
}
