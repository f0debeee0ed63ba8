package com.alibaba.lightapp.runtime.plugin.biz;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.delegate.NavigationModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "biz.navigation" JSBridge namespace of the light-app runtime. The app serves close, back
 * and replace in its own subclass (here they answer that the action is unsupported). The title
 * bar menu is served here: setMenu shows the items through the page's NavigationModel and keeps
 * the call's callback, which receives {"id": ...} on every item click.
 */
public class Navigation extends Plugin {

    /** The items of the latest menu, in display order. */
    protected final List<ItemModel> mMenuItems = new ArrayList<>();

    private String menuCallbackId;

    public ActionResponse close(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse back(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse replace(ActionRequest request) {
        return unsupported(request);
    }

    /**
     * args: items [{id, text, url}] (url is an icon), backgroundColor, textColor. The answer
     * comes later, once per item click.
     */
    @PluginAction(async = false)
    public synchronized ActionResponse setMenu(ActionRequest request) {
        if (request == null || request.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "invalid params"));
        }
        mMenuItems.clear();
        JSONArray items = request.args.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                mMenuItems.add(new ItemModel()
                        .setId(item.optString("id", String.valueOf(i)))
                        .setText(item.optString("text", ""))
                        .setUrl(item.optString("url", "")));
            }
        }
        menuCallbackId = request.callbackId;
        NavigationModel model = getDelegateModel();
        if (model != null) {
            model.setMenu(mMenuItems, request.args.optString("backgroundColor", ""),
                    request.args.optString("textColor", ""));
        }
        return ActionResponse.furtherResponse();
    }

    /**
     * Called by the page's title bar when a menu item is clicked: answers the setMenu call with
     * the item's id and keeps its callback for later clicks.
     */
    public void onMenuItemClick(String id) {
        if (menuCallbackId == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
        } catch (JSONException ignored) {
            // put only throws for a null key
        }
        ActionResponse response = new ActionResponse(ActionResponse.Status.OK, result);
        response.setKeepCallback(true);
        callback(response, menuCallbackId);
    }

    /** The title bar of the hosting page, when the page offers one. */
    protected NavigationModel getDelegateModel() {
        Object context = getContext();
        return context instanceof NavigationModel ? (NavigationModel) context : null;
    }

    /** One title bar menu item. */
    public static class ItemModel {
        private String id;
        private String text;
        private String url;
        private boolean badgeJustRedDot;
        private String badge;

        public String getId() {
            return id;
        }

        public ItemModel setId(String id) {
            this.id = id;
            return this;
        }

        public String getText() {
            return text;
        }

        public ItemModel setText(String text) {
            this.text = text;
            return this;
        }

        /** The icon URL; an item with an icon shows no text. */
        public String getUrl() {
            return url;
        }

        public ItemModel setUrl(String url) {
            this.url = url;
            return this;
        }

        public boolean isBadgeJustRedDot() {
            return badgeJustRedDot;
        }

        public ItemModel setBadgeJustRedDot(boolean badgeJustRedDot) {
            this.badgeJustRedDot = badgeJustRedDot;
            return this;
        }

        public String getBadge() {
            return badge;
        }

        public ItemModel setBadge(String badge) {
            this.badge = badge;
            return this;
        }
    }
}
