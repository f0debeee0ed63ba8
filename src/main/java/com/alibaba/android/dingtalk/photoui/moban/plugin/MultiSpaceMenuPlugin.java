/*
 * Contributes rename, move and delete entries for space files to the photo browser's hidden menu
 * and carries out the chosen action. createMenuItems decides per item whether the entries go in at
 * once, or only after SpaceInterface.checkSpaceAdmin reports that the user is an admin. The
 * admin-check callback is wrapped by the event butler against the browser activity and adds the
 * entries on the UI thread through addAdminMenuItems. Entries may arrive after the dialog exists,
 * so appendSpaceMenuItems pushes the updated hidden list into c.optionsMenuDialog when one is set.
 * onMenuClicked matches the three string-resource ids, hands the space to SpaceInterface and
 * finishes the browser activity.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuContext;
import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * createMenuItems always returns null. Entries go into c.hiddenMenuObjects instead, either at once
 * or after an asynchronous admin check.
 */
@RegisterPlugin(value = "im_chat_photo_browser_spaceFileOperation", cacheType = PluginCacheType.NO_CACHE)
public class MultiSpaceMenuPlugin implements PicViewMenuPlugin {
    /**
     * This value is compared with SpaceInterface.getSpaceType in the recall check, and a match
     * blocks the direct append.
     */
    private static final int SPACE_TYPE_SECURE = 6;
    /**
     * 添加管理菜单
     */
    private void addAdminMenuItems(PicViewMenuContext context) {
        // This is reached only from the admin-check callbacks, already on the UI thread, after a
        // true result.
        appendSpaceMenuItems(context);
    }

     /**
      * Appends rename, move and delete in that order with no duplicate check, so each call adds
      * three more entries.
      */
     private void appendSpaceMenuItems(PicViewMenuContext c) {
        c.hiddenMenuObjects.add(new MenuObject(R.string.space_file_rename, R.string.space_file_rename,
            R.string.icon_pen_edit, false));
        c.hiddenMenuObjects.add(new MenuObject(R.string.space_file_move, R.string.space_file_move,
            R.string.icon_filemove, false));
        c.hiddenMenuObjects.add(new MenuObject(R.string.space_file_delete, R.string.space_file_delete,
            R.string.icon_delete, false));

        // When the dialog does not exist yet, the entries simply wait in hiddenMenuObjects.
        if (c.optionsMenuDialog != null) {
            c.optionsMenuDialog.updateLowPriorityItems(c.hiddenMenuObjects);
        }
    }

    @Override
    public List<MenuObject> createMenuItems(PicViewMenuContext c) {
        if (c != null && c.browserFragment != null) {
            Object item = c.browserFragment.getExtraData();
            if (PhotoUtils.isSpaceItem(item)) {
                SpaceDo space = PhotoUtils.createSpaceDo((Message) item);
                // Space messages get the entries only through the admin check, and only when
                // forwarding is allowed. Without a SpaceDo nothing happens.
                if (space != null && c.canForward) {
                    final PicViewMenuContext context = c;
                    FragmentActivity activity = c.browserFragment.getActivity();
                    ApiEventListener callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).
                        newCallback(new ApiEventListener() {
                            @Override
                            public void onDataReceived(Object data) {
                                handleAdminCheck((Boolean)data);
                            }
                            public void handleAdminCheck(final Boolean isAdmin) {
                                // The result can arrive after the browser has closed, so it is
                                // dropped when the activity is no longer alive.
                                if (!AndTools.isActivityAlive(context.browserFragment.getActivity())) {
                                    return;
                                }
                                context.browserFragment.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only Boolean.TRUE adds entries, while null or false add
                                        // nothing.
                                        if(isAdmin!=null && isAdmin){
                                            addAdminMenuItems(context);
                                        }
                                    }
                                });
                            }
                            @Override
                            public void onException(String reason, String detailCause) {
                                // do nothing
                            }
                            @Override
                            public void onProgress(Object data, int progress) {
                                // do nothing
                            }
                        }, ApiEventListener.class, activity);
                    SpaceInterface.getInterfaceImpl().checkSpaceAdmin(activity, space.spaceId, callback);
                }
                return null;
            }
            // Non-space items that can be deleted get no entries from this plugin, and neither do
            // excluded items.
            if (c.canDelete) {
                return null;
            }
            if (!PhotoUtils.isExcludedItem(c)) {
                boolean isAndroidNativeSpace = false;
                // Items whose "space_transfer_src" extension is "ding", "app" or "picturepre"
                // never get the direct append, though they can still take the admin-check path.
                if (c.photo.extension != null
                    && c.photo.extension.containsKey("space_transfer_src")) {
                    isAndroidNativeSpace = ("ding".equals(c.photo.extension.get("space_transfer_src")) ||
                        "app".equals(c.photo.extension.get("space_transfer_src")) ||
                        "picturepre".equals(c.photo.extension.get("space_transfer_src")));
                }
                // This remote boolean switch is false when unset. It changes both the recall check
                // and whether the admin-check fallback runs.
                boolean supportMyselfInSecureSpace = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("cspace", "group_space_optimize_enable_android", false);
                SpaceInterface spaceService = SpaceInterface.getInterfaceImpl();
                boolean isSender = DingtalkBase.getInstance().getDDContext().getUid() == c.photo.uid;

                // With the switch on and a space present, the check is true for a non-sender or a
                // secure space. Otherwise it is true when recall is not allowed and the user is
                // not the sender, or there is no space, or the space is secure. Example: switch
                // off, canRecall false, sender, space type 3 gives false, so the entries go in
                // directly. Switch on, sender, type 6 gives true.
                boolean offLineRecallCheck = supportMyselfInSecureSpace && c.space != null ?
                    (!isSender || spaceService.getSpaceType(c.space.spaceId) == SPACE_TYPE_SECURE) :
                    (!c.canRecall && (!isSender || c.space == null || spaceService.getSpaceType(c.space.spaceId) == SPACE_TYPE_SECURE));


                // The direct append needs a non-native source, a photo, an unencrypted space and a
                // false recall check.
                if (!isAndroidNativeSpace && c.photo != null && c.space != null && !c.space.isEncrypt() && !offLineRecallCheck) {
                    appendSpaceMenuItems(c);
                } else if (c.canForward && c.space != null && !supportMyselfInSecureSpace) {
                    final PicViewMenuContext context = c;
                    FragmentActivity activity = c.browserFragment.getActivity();
                    ApiEventListener callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).
                        newCallback(new ApiEventListener() {
                            @Override
                            public void onDataReceived(Object data) {
                                handleAdminCheck((Boolean)data);
                            }
                            public void handleAdminCheck(final Boolean isAdmin) {
                                if (!AndTools.isActivityAlive(context.browserFragment.getActivity())) {
                                    return;
                                }
                                context.browserFragment.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(isAdmin!=null && isAdmin){
                                            addAdminMenuItems(context);
                                        }
                                    }
                                });
                            }
                            @Override
                            public void onException(String reason, String detailCause) {
                                // do nothing
                            }
                            @Override
                            public void onProgress(Object data, int progress) {
                                // do nothing
                            }
                        }, ApiEventListener.class, activity);
                    SpaceInterface.getInterfaceImpl().checkSpaceAdmin(activity, c.space.spaceId, callback);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 执行rename移动删除操作.
     */
    @Override
    public void onMenuClicked(MenuObject mo, PicViewMenuContext c) {
        if (mo == null || c == null) {
            return;
        }
        // The Bundle is filled only for rename, where the space travels under the key "data".
        Bundle params = new Bundle();
        if (R.string.space_file_rename == mo.id) {//rename
            if (c.space != null && AndTools.isActivityAlive(c.browserFragment.getActivity())) {
                FragmentActivity activity = c.browserFragment.getActivity();
                params.putParcelable("data", c.space);
                // An empty or non-numeric orgId leaves 0, which is then passed on as the
                // organisation.
                long orgId = 0;
                try {
                    if (!TextUtils.isEmpty(c.space.orgId)) {
                        orgId = Long.parseLong(c.space.orgId);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                SpaceInterface.getInterfaceImpl().navToRename(activity, orgId, params, null);
                // Each action finishes the browser activity after handing off to SpaceInterface.
                c.browserFragment.getActivity().finish();
            }
        } else if (R.string.space_file_move == mo.id) {//move
            if (c.space != null) {
                // A dead browser activity or a missing space makes the click do nothing.
                if (AndTools.isActivityAlive(c.browserFragment.getActivity())) {
                    ArrayList<SpaceDo> spacelist = new ArrayList<SpaceDo>();
                    spacelist.add(c.space);
                    long orgId = 0;
                    try {
                        if (!TextUtils.isEmpty(c.space.orgId)) {
                            orgId = Long.parseLong(c.space.orgId);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Activity context = c.browserFragment.getActivity();
                    // The space is passed both as the starting spaceId and as the one-element list
                    // to move.
                    SpaceInterface.getInterfaceImpl().navToSpace(context, orgId, 4,
                        c.space.spaceId, null, null, spacelist, null, true, true, null, null, 4, false);
                    context.finish();
                }
            }
        } else if (R.string.space_file_delete == mo.id) {//delete
            if (c.space != null) {
                if (AndTools.isActivityAlive(c.browserFragment.getActivity())) {
                    ArrayList<SpaceDo> spacelist = new ArrayList<SpaceDo>();
                    spacelist.add(c.space);
                    long orgId = 0;
                    try {
                        if (!TextUtils.isEmpty(c.space.orgId)) {
                            orgId = Long.parseLong(c.space.orgId);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The client id is looked up for the parsed orgId (0 when missing) before the
                    // one-element list is deleted.
                    String clientId = SpaceInterface.getInterfaceImpl().getClientId(orgId);
                    SpaceInterface.getInterfaceImpl().deleteSpaceDoList(clientId, spacelist);
                    c.browserFragment.getActivity().finish();
                }
            }
        }
    }
}
