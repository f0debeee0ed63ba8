package com.alibaba.dingtalk.fileselector.fragment;

import androidx.fragment.app.Fragment;

import com.alibaba.dingtalk.fileselector.FilePickerHolder;
import com.alibaba.dingtalk.fileselector.FilePickerObserver;

/**
 * A page of the file picker: it shares the picker's holder of picks and its observer, and keeps to
 * the picker's limit of files (maxCount 0 or below for none).
 */
public abstract class FilePickerBaseFragment extends Fragment {

    protected FilePickerHolder pickerHolder;
    protected FilePickerObserver observer;
    protected int maxCount;
    protected String maxReachedMessage;

    public void setPickerHolder(FilePickerHolder pickerHolder) {
        this.pickerHolder = pickerHolder;
    }

    public void setObserver(FilePickerObserver observer) {
        this.observer = observer;
    }

    public void setMaxCount(int maxCount, String maxReachedMessage) {
        this.maxCount = maxCount;
        this.maxReachedMessage = maxReachedMessage;
    }

    /** Handles the back key inside the page, such as going up a folder; false when it has not. */
    public abstract boolean handleBackPressed();
}
