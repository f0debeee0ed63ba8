package com.alibaba.android.dingtalk.livebase;

import android.content.Context;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The actions that the video player offers in its menu, each an id and a title in the order they
 * were added, and what a tap on one does. It goes to the player in the page's bundle
 * (LiveBaseConstants.INTENT_KEY_PLAY_MENU_CALLBACK), so it is serializable.
 */
public abstract class VideoPlayerMenuListener implements Serializable {

    private final LinkedHashMap<Integer, String> menus = new LinkedHashMap<>();

    /** Adds the action, or renames it when the id is there already. */
    public void addMenu(int id, String title) {
        menus.put(id, title);
    }

    /** The actions that were added, by id, in the order they were added. */
    public LinkedHashMap<Integer, String> getMenus() {
        return menus;
    }

    /** Called when the user taps the action with the id. */
    public abstract void onItemClick(Context context, int id);
}
