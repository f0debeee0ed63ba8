/*
 * Holds the group conversations a picker can show, split into owned and joined groups and, within
 * each, recent and old ones, along with the paging state for the owned and joined lists. Each add
 * method puts a localized header item in front of the first group added to its list, so a list
 * that is still empty has no header. getOwnedItems and getJoinedItems join recent before old into
 * one list, headers included. MyGroupSelectViewModel fills these lists, then slices the joined
 * result in loadPage while reading and advancing the page and hasMore fields.
 */
package com.alibaba.taurus.contactselect.components.group;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

public class MyGroupSelectVO {
    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final int FIRST_PAGE = 1;

    /**
     * Both flags start true so the first loadPage call can serve data; loadPage sets a flag to
     * false once a page reaches the end of its list, and later calls for that list then return
     * null.
     */
    public boolean hasMoreOwned = true;
    public boolean hasMoreJoined = true;
    /**
     * Page numbers are 1-based: loadPage computes the start offset as pageSize * (page - 1), so
     * page 1 starts at 0, and it adds one after each page it serves.
     */
    public int ownedPage = FIRST_PAGE;
    public int joinedPage = FIRST_PAGE;
    public int pageSize = DEFAULT_PAGE_SIZE;

    private List<Item> ownedOldItems = new ArrayList<>();
    private List<Item> ownedRecentItems = new ArrayList<>();
    private List<Item> joinedOldItems = new ArrayList<>();
    private List<Item> joinedRecentItems = new ArrayList<>();

    public void addOldOwnedItem(Item item) {
        // A header titled from a string resource is added only while the list is empty, so it sits
        // at index 0, ahead of the first group.
        if (ownedOldItems.size() == 0) {
            ownedOldItems.add(new Item(true, DinggovAppContext.getApplication().getResources().getString(R.string.contact_group_old_conversation)));
        }
        ownedOldItems.add(item);
    }

    public void addRecentOwnedItem(Item item) {
        if (ownedRecentItems.size() == 0) {
            ownedRecentItems.add(new Item(true, DinggovAppContext.getApplication().getResources().getString(R.string.contact_group_common_conversation)));
        }
        ownedRecentItems.add(item);
    }

    public void addOldJoinedItem(Item item) {
        if (joinedOldItems.size() == 0) {
            joinedOldItems.add(new Item(true, DinggovAppContext.getApplication().getResources().getString(R.string.contact_group_old_conversation)));
        }
        joinedOldItems.add(item);
    }

    public void addRecentJoinedItem(Item item) {
        if (joinedRecentItems.size() == 0) {
            joinedRecentItems.add(new Item(true, DinggovAppContext.getApplication().getResources().getString(R.string.contact_group_common_conversation)));
        }
        joinedRecentItems.add(item);
    }

    public List<Item> getOwnedOldItems() {
        return ownedOldItems;
    }

    public List<Item> getOwnedRecentItems() {
        return ownedRecentItems;
    }

    public List<Item> getJoinedOldItems() {
        return joinedOldItems;
    }

    public List<Item> getJoinedRecentItems() {
        return joinedRecentItems;
    }

    /**
     * Builds a new list on each call, recent first and then old, headers included; for example, 2
     * recent and 3 old groups give 7 items: header, 2 groups, header, 3 groups.
     */
    public List<Item> getOwnedItems() {
        List<Item> list = new ArrayList<>();
        list.addAll(ownedRecentItems);
        list.addAll(ownedOldItems);
        return list;
    }

    public List<Item> getJoinedItems() {
        List<Item> list = new ArrayList<>();
        list.addAll(joinedRecentItems);
        list.addAll(joinedOldItems);
        return list;
    }
    
    /**
     * An Item is either a header, with header true, a title and a null model, or a group row, with
     * a model, header false and a null title.
     */
    public static class Item {
        public boolean header;
        public String title;
        public ContactSelectModel model;

        public Item(boolean header, String title) {
            this.header = header;
            this.title = title;
        }

        public Item(ContactSelectModel model) {
            this.model = model;
        }
    }
}
