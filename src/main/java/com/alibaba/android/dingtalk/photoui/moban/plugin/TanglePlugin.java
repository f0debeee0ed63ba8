/*
 * Offers a collaborative marking item in the picture viewer and, on click, saves the current photo
 * together with a marker created by context.tangleMarkerManager. canShow gates on
 * TangleManager.isGrayOpen, the same SpaceDo and mineMessage/canEdit rules as SaveToPhonePlugin,
 * and PhotoUtils.canMarkTogether. onMenuClicked checks the write-storage permission and calls
 * savePhotoWithMarker either directly or from the grant callback.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.Manifest;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalk.photoui.activitys.PicViewActivity;
import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.lightapp.runtime.TangleManager;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "im_chat_photo_browser_tangle", cacheType = PluginCacheType.NO_CACHE)
public class TanglePlugin implements PicViewMenuPlugin{
	/**
	 * Same request code as SaveToPhonePlugin.
	 */
	private static final int permissionRequestCode = 1041;
	private static final String[] storagePermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	public List<MenuObject> createMenuItems(final PicViewMenuContext context) {
		if(canShow(context)){
			List<MenuObject> menuObjects = new ArrayList<MenuObject>();
			// Even after canShow passes, the im config switch can suppress the item; it defaults
			// to true. When suppressed, the method returns an empty list, not null.
			if (GaeaConfigInterface.getInstance().getBoolean("im", "5140x_tangle_preview_show_menu_item", true)) {
				menuObjects.add(new MenuObject(R.string.dt_collaborative_image_mark, R.string.dt_collaborative_image_mark, R.string.icon_together_label_outlined, false));
			}
			return menuObjects;
		}
		return null;
	}

	@Override
	public void onMenuClicked(MenuObject menuObject, final PicViewMenuContext context) {
		// browserFragment and tangleMarkerManager are both dereferenced below, so either being
		// null ends the click silently.
		if(null == menuObject || null == context || null == context.browserFragment || null == context.tangleMarkerManager){
			return;
		}
		if (R.string.dt_collaborative_image_mark == menuObject.id) {// 协作标注
			DoraemonTools.getInstance().ctrlClicked("img_view_menu_mark_together");
			// The permission check uses the fragment's context, while the request needs its
			// activity.
			if (!PermissionCompat.hasSelfPermissions(context.browserFragment.getContext(), storagePermissions)) {
				PermissionCompat.requestPermissions(context.browserFragment.getActivity(), permissionRequestCode, storagePermissions, new PermissionCallbackAdapter() {
					@Override public void grant() {
						// The index and the marker are both read when permission is granted, not
						// when the item was clicked. The activity must be a PicViewActivity for
						// the cast.
						context.browserFragment.savePhotoWithMarker(context.browserFragment.getCurrentIndex(), false, context.tangleMarkerManager.createMarker((PicViewActivity) context.browserFragment.getActivity(), context.message));
					}

					@Override public void onDenied() {
						super.onDenied();
					}

					@Override public void onNeverAsk() {
						super.onNeverAsk();
					}
				});
			} else {
				context.browserFragment.savePhotoWithMarker(context.browserFragment.getCurrentIndex(), false, context.tangleMarkerManager.createMarker((PicViewActivity) context.browserFragment.getActivity(), context.message));
			}
		}
	}

	boolean canShow(final PicViewMenuContext context){
		// Checked first, so a closed gray switch hides the item before any context field is read.
		if (!TangleManager.isGrayOpen()) {
			return false;
		}
		if(null != context && null != context.browserFragment){
			Object obj = context.browserFragment.getExtraData();
			if (PhotoUtils.isMessage(obj)) {
				if(null != PhotoUtils.getSpaceDo((Message) obj)){
					if(!context.mineMessage && context.canEdit){
						// Besides the edit rules, canMarkTogether must accept the message with the
						// current lock and privacy flags.
						if(PhotoUtils.canMarkTogether(context.message, context.isLocked, context.isPrivate)){
							return true;
						}
					}
				}
			} else {
				if (!context.mineMessage && context.canEdit) {
					if(PhotoUtils.canMarkTogether(context.message, context.isLocked, context.isPrivate)){
						return true;
					}
				}
			}
		}
		return false;
	}
}
