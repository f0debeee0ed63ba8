package com.alibaba.taurus.contactselect;

import com.alibaba.dinggov.ui.components.events.IEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * What a sort page is opened with: the page (sort type 1 is the quick sort page, 2 the confirm
 * page), the selected entries to order, whether the page may go back, and the handler that gets
 * the finished order (EVENT_SORT_FINISH).
 */
public class SortParam<T> {

    private int sortType;
    private List<T> selectObjects = new ArrayList<>();
    private boolean canGoBack;
    private IEventHandler eventHandler;
    private String title;

    public int getMode() {
        return sortType;
    }

    public List<T> getItems() {
        return selectObjects;
    }

    public List<T> getSelectedItems() {
        return selectObjects;
    }

    public boolean isCanGoBack() {
        return canGoBack;
    }

    public IEventHandler getListener() {
        return eventHandler;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder<T> {
        private final SortParam<T> param = new SortParam<>();

        public Builder<T> setSortType(int sortType) {
            param.sortType = sortType;
            return this;
        }

        public Builder<T> setSelectObjects(List<T> selectObjects) {
            param.selectObjects = selectObjects == null ? new ArrayList<>() : new ArrayList<>(selectObjects);
            return this;
        }

        public Builder<T> setCanGoBack(boolean canGoBack) {
            param.canGoBack = canGoBack;
            return this;
        }

        public Builder<T> setEventHandler(IEventHandler eventHandler) {
            param.eventHandler = eventHandler;
            return this;
        }

        public SortParam<T> build() {
            return param;
        }
    }
}
