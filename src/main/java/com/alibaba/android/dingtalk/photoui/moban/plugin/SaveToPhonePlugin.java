/*
 * Offers a single save-to-phone menu item in the picture viewer and, when it is clicked, writes
 * the current photo to the device album. createMenuItems asks canShow whether the item applies.
 * onMenuClicked either lets context.tangleMarkerManager prepare the save first and continues to
 * saveToAlbum from its success callback, or calls saveToAlbum directly. saveToAlbum checks the
 * write-storage permission and calls browserFragment.savePhoto for the index that was current when
 * it ran, either at once or after the permission is granted.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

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
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "im_chat_photo_browser_save", cacheType = PluginCacheType.NO_CACHE)
public class SaveToPhonePlugin implements PicViewMenuPlugin{
	/**
	 * Request code handed to PermissionCompat.requestPermissions; TanglePlugin passes the same
	 * value.
	 */
	private static final int permissionRequestCode = 1041;
	/**
	 * Checked before every album save and requested when missing.
	 */
	private static final String[] storagePermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Returns a one-item list when canShow passes and null otherwise, so callers must handle null
	 * rather than an empty list; id and title share one string resource, and the id is what
	 * onMenuClicked matches.
	 */
	@Override public List<MenuObject> createMenuItems(final PicViewMenuContext context) {
		if(canShow(context)){
			List<MenuObject> menuObjects = new ArrayList<MenuObject>();
			menuObjects.add(new MenuObject(R.string.save_to_phone, R.string.save_to_phone, R.string.icon_savereplay, false));
			return menuObjects;
		}
		return null;
	}

	@Override public void onMenuClicked(MenuObject menuObject, final PicViewMenuContext context) {
		if(null == menuObject || null == context){
			return;
		}
		// Only the item whose id is the save_to_phone resource is handled; any other menu object
		// passed here is ignored.
		if (R.string.save_to_phone == menuObject.id) {// 存到手机
			DoraemonTools.getInstance().ctrlClicked("img_view_menu_save");
			// The marker path needs all five conditions: the gray switch is open, the chat is not
			// private, the marker manager is enabled, a message exists and it carries marks. If
			// any one fails, the photo is saved plainly.
			if(TangleManager.isGrayOpen() && !context.isPrivate && context.tangleMarkerManager.isEnabled() && null != context.message && PhotoUtils.hasTangleMarks(context.message)){
				// The album save starts only from onSuccess of this callback. The host activity
				// must be a PicViewActivity, or the cast throws ClassCastException.
				context.tangleMarkerManager.prepareSave(context.message, (PicViewActivity) context.browserFragment.getActivity(), context.browserFragment, new Callback() {
					@Override
					public void onException(String code, String reason) {

					}

					@Override
					public void onProgress(Object o, int i) {
						Integer progress = (Integer) o;
						onSaveProgress(progress, i);
					}

					@Override
					public void onSuccess(Object o) {
						Integer photoId = (Integer) o;
						onSaveSuccess(photoId);
					}

					private void onSaveSuccess(Integer photoId) {
						saveToAlbum(context);
					}

					private void onSaveProgress(Integer photoId, int progress){

					}
				}, null);
			}else{
				saveToAlbum(context);
			}
		}
	}

	/**
	 * Visible only with a browser fragment, mineMessage false and canEdit true. If the extra data
	 * is a message, it must also carry a SpaceDo, so a message without one hides the item even
	 * when canEdit is true.
	 */
	boolean canShow(final PicViewMenuContext context){
		if(null != context && null != context.browserFragment){
			Object obj = context.browserFragment.getExtraData();
			if (PhotoUtils.isMessage(obj)) {
				if(null != PhotoUtils.getSpaceDo((Message) obj)){
					if(!context.mineMessage && context.canEdit){
						return true;
					}
				}
			} else {
				if (!context.mineMessage && context.canEdit) {
					return true;
				}
			}
		}
		return false;
	}

	private void saveToAlbum(final PicViewMenuContext context) {
		DoraemonTools.getInstance().ctrlClicked("chat_image_save_to_album");
		final FragmentActivity activity = context.browserFragment.getActivity();
		// The index is captured before any permission prompt, so the grant callback saves the
		// photo that was current when saving began.
		final int position = context.browserFragment.getCurrentIndex();
		if (!PermissionCompat.hasSelfPermissions((Context) activity, SaveToPhonePlugin.storagePermissions)) {
			// On denial or never-ask only the adapter's default handling runs and savePhoto is not
			// called.
			PermissionCompat.requestPermissions(activity, permissionRequestCode, storagePermissions, new PermissionCallbackAdapter() {
				@Override public void grant() {
					context.browserFragment.savePhoto(position, true, null);
				}

				@Override public void onDenied() {
					super.onDenied();
				}

				@Override public void onNeverAsk() {
					super.onNeverAsk();
				}
			});
		} else {
			// Permission already held: same savePhoto call as the grant path, with no prompt.
			context.browserFragment.savePhoto(position, true, null);
		}
	}
}
