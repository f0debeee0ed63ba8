package com.alibaba.dingtalk.fileselector.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The picker's first page: the shared folders where apps keep files (downloads, documents,
 * pictures, camera, movies, music) that are on the device. Opening one shows its files in a
 * FilePickerFragment inside this page; back leaves it again.
 */
public class AppsFileFilterFragment extends FilePickerBaseFragment {

    private static final String[] FOLDERS = {
            Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC};

    private final List<File> folders = new ArrayList<>();
    private ListView listView;
    private FrameLayout childContainer;
    private FilePickerFragment child;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        childContainer = new FrameLayout(inflater.getContext());
        childContainer.setId(View.generateViewId());
        childContainer.setVisibility(View.GONE);
        root.addView(listView);
        root.addView(childContainer);
        folders.clear();
        List<String> names = new ArrayList<>();
        for (String name : FOLDERS) {
            File dir = Environment.getExternalStoragePublicDirectory(name);
            if (dir != null && dir.isDirectory()) {
                folders.add(dir);
                names.add(name);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFolder(folders.get(position), (String) parent.getItemAtPosition(position));
            }
        });
        return root;
    }

    private void openFolder(File dir, String name) {
        HashMap<String, String> rootPaths = new HashMap<>();
        rootPaths.put(dir.getAbsolutePath(), name);
        child = new FilePickerFragment();
        child.setRootPaths(rootPaths, name);
        child.setPickerHolder(pickerHolder);
        child.setObserver(observer);
        child.setMaxCount(maxCount, maxReachedMessage);
        getChildFragmentManager().beginTransaction().replace(childContainer.getId(), child).commitAllowingStateLoss();
        childContainer.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /** Goes up in the open folder, or back to the list of folders; false on the list. */
    @Override
    public boolean handleBackPressed() {
        if (child == null) {
            return false;
        }
        if (!child.handleBackPressed()) {
            getChildFragmentManager().beginTransaction().remove(child).commitAllowingStateLoss();
            child = null;
            childContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /** Called when the picker closes: lets go of the open folder's list. */
    public void onHostDestroy() {
        if (child != null) {
            child.releaseResources();
            child = null;
        }
    }
}
