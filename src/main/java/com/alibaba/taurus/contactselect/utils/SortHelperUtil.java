package com.alibaba.taurus.contactselect.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.contactselect.ContactSelectInterfaceManager;
import com.alibaba.taurus.contactselect.SortParam;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The state the contact sort pages share: the entries being ordered and the open sort pages, so
 * that finishing the sort closes them all.
 */
public class SortHelperUtil {

    public static final List<ContactSelectModel.ContactSelectObject> selectObjects = new ArrayList<>();

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivities() {
        List<Activity> open;
        synchronized (SortHelperUtil.class) {
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            activity.finish();
        }
    }

    private List<ContactSelectModel.ContactSelectObject> items;
    private List<ContactSelectModel.ContactSelectObject> selectedItems;
    private IEventHandler listener;

    /**
     * The entries the sort starts from: the selected ones when given, else all items.
     */
    private SortParam<ContactSelectModel.ContactSelectObject> param(int sortType) {
        return new SortParam.Builder<ContactSelectModel.ContactSelectObject>()
                .setSortType(sortType)
                .setSelectObjects(selectedItems != null ? selectedItems : items)
                .setEventHandler(listener)
                .build();
    }

    public void showSingleSort(Context context) {
        ContactSelectInterfaceManager.startSort(context, param(1));
    }

    public void showMultiSort(Context context) {
        ContactSelectInterfaceManager.startSort(context, param(2));
    }

    public static class Builder {
        private final SortHelperUtil util = new SortHelperUtil();

        public Builder setItems(List<ContactSelectModel.ContactSelectObject> items) {
            util.items = items;
            return this;
        }

        /**
         * The page titles are the sort pages' own.
         */
        public Builder setTitle(String title) {
            return this;
        }

        public Builder setListener(IEventHandler listener) {
            util.listener = listener;
            return this;
        }

        public Builder setSelectedItems(List<ContactSelectModel.ContactSelectObject> selectedItems) {
            util.selectedItems = selectedItems;
            return this;
        }

        public SortHelperUtil build() {
            return util;
        }
    }
}
