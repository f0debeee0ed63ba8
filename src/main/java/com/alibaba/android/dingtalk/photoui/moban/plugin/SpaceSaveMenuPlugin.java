/*
 * Offers a save-to-drive menu item in the picture viewer and, on click, opens the save flow of
 * SpaceInterface. canShow decides visibility from the browser fragment's extra data, the space
 * type and several context flags. onMenuClicked picks one of three navForSave calls: with the
 * existing context.space, with the current user's uid when sourceId is 0, or with sourceId and the
 * interface's event listener. Before navigating, a photo without a space gets its file path
 * completed with a name and extension and checked for legality.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalk.userbase.UserEngine;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RegisterPlugin(value = "im_chat_photo_browser_saveToDingDrive", cacheType = PluginCacheType.NO_CACHE)
public class SpaceSaveMenuPlugin implements PicViewMenuPlugin {

  /**
   * canShow compares SpaceInterface.getSpaceType results against this value in the branches that
   * check the type.
   */
  private static final int dingDriveSpaceType = 6;

  /**
   * One-item list when canShow passes, otherwise null.
   */
  @Override public List<MenuObject> createMenuItems(final PicViewMenuContext context) {
    if (canShow(context)) {
      List<MenuObject> menuObjects = new ArrayList<MenuObject>();
      menuObjects.add(new MenuObject(R.string.space_save, R.string.space_save, R.string.icon_saveto_cloud, false));
      return menuObjects;
    }
    return null;
  }

  @Override public void onMenuClicked(MenuObject menuObject, final PicViewMenuContext context) {
    if (null == menuObject || null == context) {
      return;
    }
    // Only the item whose id is the space_save resource is handled.
    if (R.string.space_save == menuObject.id) {// 保存到网盘
      Map<String, String> logMap = new HashMap<String, String>();
      logMap.put("type", "3");// 此处 type 3表示的是 保存聊天消息（中的图片）
      DoraemonTools.getInstance().ctrlClicked("chat_image_save_to_space", logMap);

      SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
      // Precondition: context.browserFragment must be non-null; only context itself is checked
      // above.
      final FragmentActivity acitvity = context.browserFragment.getActivity();
      // When the photo already belongs to a space, that space object is passed straight to
      // navForSave with 0L.
      if (null != context.space) {// 保存到网盘
        spaceInterface.navForSave(acitvity, context.space, 0L);
      } else {// 保存到网盘
        // A path without a file extension is rebuilt by PhotoUtils.buildFilePath from the path,
        // context.title and context.photo.filename. A null path skips the rebuild and goes
        // straight to the legality check.
        String filePath = PhotoUtils.getFilePath(context.photo);
        if (filePath != null && !FileUtil.hasFileExtension(filePath)) {
          filePath = PhotoUtils.buildFilePath(filePath, context.title, context.photo.filename);
        }
        // Fully qualified because the photokit FileUtil imported above has the same simple name.
        // An illegal name ends the flow with a toast.
        if (!com.alibaba.android.dingtalkbase.utils.FileUtil.isLegalFileName(filePath)) {
          AndTools.showToast(R.string.cmail_err_file_name_illegal);
          return;
        }

        // Read-only contexts report one extra click key before navigating.
        if (context.readOnly) {
          DoraemonTools.getInstance().ctrlClicked("mail_attachments_saveto_space_click");
        }
        // When sourceId is 0, the current user's uid takes its place and no event listener is
        // passed.
        if (context.sourceId == 0) {
          spaceInterface.navForSave(acitvity, UserEngine.getInstance().getCurrentUid(), null, filePath);
        } else {
          String filePathFinal = filePath;
          spaceInterface.navForSave(acitvity, context.sourceId, null, filePathFinal, spaceInterface.getEventListener());
        }
      }
    }
  }

  /**
   * Every branch that returns true also needs canSave false and an unrestricted photo. Messages
   * also need a SpaceDo of dingDriveSpaceType and a space entrance. Other data needs canDelete
   * false, plus an entrance and a matching context.space type when spaces has an entry at the
   * current index. Example: with 3 spaces and index 5, the size check fails and only the entrance
   * is checked.
   */
  boolean canShow(final PicViewMenuContext context) {
    if (null != context && null != context.browserFragment) {
      Object obj = context.browserFragment.getExtraData();
      if (PhotoUtils.isMessage(obj)) {
        SpaceDo spaceDo = PhotoUtils.getSpaceDo((Message) obj);
        SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
        boolean restrict = PhotoUtils.isRestricted(context.photo);
        if (null != spaceDo && spaceInterface.getSpaceType(spaceDo.spaceId) == dingDriveSpaceType && spaceInterface.hasSpaceEntrance()) {
          if (!context.canSave && !restrict) {
            return true;
          }
        }
      } else {
        if (!context.canDelete) {
          boolean restrict = PhotoUtils.isRestricted(context.photo);
          int position = context.browserFragment.getCurrentIndex();
          // The bounds and null test looks at the entry at the current index, but the type check
          // below reads context.space.
          if (null != context.spaces && context.spaces.size() > position && null != context.spaces.get(position)) {
            SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
            if (null != context.space && spaceInterface.getSpaceType(context.space.spaceId) == dingDriveSpaceType) {
              if (spaceInterface.hasSpaceEntrance()) {
                if (!context.canSave && !restrict) {
                  return true;
                }
              }
            }
          } else {
            if ((SpaceInterface.getInterfaceImpl().hasSpaceEntrance())) {
              if (!context.canSave && !restrict) {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }
}
