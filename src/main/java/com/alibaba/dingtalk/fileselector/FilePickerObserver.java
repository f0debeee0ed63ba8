package com.alibaba.dingtalk.fileselector;

import android.net.Uri;

import com.alibaba.dingtalk.fileselector.fragment.FilePickerFragment;

/** Told by a picker page when the user taps a file or opens a folder. */
public interface FilePickerObserver {

    /** The user tapped the file; the page marks or unmarks it through updateChecked. */
    void onFileChecked(FilePickerFragment fragment, boolean isOriginFile, String url, Uri contentUri);

    void onFolderChanged(FilePickerFragment fragment, String url, String folderName);
}
