/*
 * Adds a delete entry for photos that are not backed by a message and whose context allows
 * deletion. Clicking it asks the menu host to delete the fragment's current photo.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "im_chat_photo_browser_delete", cacheType = PluginCacheType.NO_CACHE)
public class DeletePlugin implements PicViewMenuPlugin {

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext context) {
        List<MenuObject> ret = null;
        if(canDelete(context)){
            ret = new ArrayList<>();
            ret.add(new MenuObject(R.string.preview_menu_delete, R.string.preview_menu_delete, R.string.icon_delete, false));
        }
        return ret;
    }

    @Override
    public void onMenuClicked(MenuObject menuObject, PicViewMenuContext context) {
        if(menuObject!=null&&context!=null){
            if(R.string.preview_menu_delete == menuObject.id) {
                if(context.menuHost!=null){
                    // Deletes the browser fragment's current photo rather than context.photo, and
                    // does nothing when no host is set.
                    context.menuHost.deletePhoto(context.browserFragment.getCurrentPhotoObject());
                }
            }
        }
    }

    boolean canDelete(PicViewMenuContext context){
        // Returns false for a null context or fragment and for message-backed extra data, so
        // chat-message photos never get this item.
        return context!=null&&context.browserFragment!=null && !PhotoUtils.isMessage(context.browserFragment.getExtraData()) && context.canDelete;
    }
}
