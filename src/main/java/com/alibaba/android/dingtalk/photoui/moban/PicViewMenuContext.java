/*
 * Mutable state shared by the photo browser and its menu plugins. It holds capability flags, the
 * current photo, message or space, and lists that plugins fill. createMenuItems reads the flags
 * and sources, while onMenuClicked uses the same object to reach the fragment and the host.
 */
package com.alibaba.android.dingtalk.photoui.moban;

import com.alibaba.android.dingtalk.photoui.utils.TangleMarkerManager;
import com.alibaba.android.dingtalk.photoui.widget.PicOptionsMenuDialog;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.selrovel.photokit.browser.BaseBrowserFragment;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

public class PicViewMenuContext {

    public BaseBrowserFragment browserFragment;

    /**
     * Plugins gate their items on these flags; for example, DeletePlugin needs canDelete, and
     * EditPlugin needs canEdit with mineMessage false.
     */
    public boolean canEdit;
    public boolean canShare;
    public boolean canSave;
    public boolean canForward;
    public boolean canRecall;
    public boolean canDelete;
    public boolean canCollect;
    public boolean canTangle;
    /**
     * Copied into the StrategyContext that CloudPrintPlugin passes to the exclusive-strategy
     * check.
     */
    public boolean  sourceRealmContext;
    public boolean readOnly;
    public boolean mineMessage;
    public boolean isPrivate;
    public boolean isLocked;

    public ArrayList<SpaceDo> spaces;
    public List<MenuObject> menuObjects = new ArrayList<MenuObject>();
    /**
     * Plugins may add to this list asynchronously. CloudPrintPlugin adds its entry from a strategy
     * callback that can run after createMenuItems returns.
     */
    public List<MenuObject> hiddenMenuObjects = new ArrayList<MenuObject>();
    public List<PicViewMenuPlugin>  plugins = new ArrayList<PicViewMenuPlugin>();

    /**
     * May be null; the plugins that use it check it before every call.
     */
    public IPicViewMenuHost menuHost;
    public Message message;
    /**
     * When set, CloudPrintPlugin prints this space file and ignores the photo URLs.
     */
    public SpaceDo space;
    /**
     * Must be non-null before menus are built, because CloudPrintPlugin.canShowPrint reads its
     * extension without a check.
     */
    public PhotoObject photo;
    public String sourceUrl;
    public long conversationId;
    public long sourceId;
    public TangleMarkerManager tangleMarkerManager;
    public PicOptionsMenuDialog optionsMenuDialog;
    public String title;

}
