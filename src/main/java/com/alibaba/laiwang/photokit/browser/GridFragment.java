/*
 * Shows a thumbnail grid of plain PhotoObject items. loadArguments either fills the list at once
 * from an object array in the bundle or, when no array is present, starts an asynchronous fetch
 * whose callback fills it, clears loading and calls updateView. populatePhotoObjects rebuilds the
 * list and sets selectedPosition from the fetch result's index, from a match with the current
 * photo, or from the last position when scrolling to the bottom. getSwipeObjects pairs each
 * visible cell's thumbnail view with its photo id.
 */
package com.alibaba.laiwang.photokit.browser;


import com.alibaba.selrovel.photokit.browser.PhotoObject;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.laiwang.photokit.swipe.SwipeUtils;
import com.alibaba.laiwang.photokit.utils.PKLog;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.photokit.R;

import java.util.ArrayList;
import java.util.List;

public class GridFragment extends BaseGridFragment {

    private static final String TAG = GridFragment.class.getSimpleName();
    private List<PhotoObject> photoObjects = new ArrayList<PhotoObject>();


    /**
     * A null bundle is logged and gives null, so callers must check the result.
     */
    public static GridFragment newInstance(Bundle param) {
        if (param == null) {
            PKLog.d(TAG, "Bad param bundle,it is null.");
            return null;
        }

        GridFragment fragment = new GridFragment();
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    protected void loadArguments(Bundle argument) {
        // Each cast throws ClassCastException if the stored value has another type; a missing key
        // gives null.
        Object[] photoObjects = (Object[])argument.getSerializable("photoList");
        PhotoObjectsFetcher photoObjectsFetcher = (PhotoObjectsFetcher) argument.getSerializable("photoList_fetcher");
        PhotoObject currentPhotoObject = (PhotoObject) argument.getSerializable("current_photo");

        boolean scrollToBottom = argument.getBoolean("scroll_to_bottom", false);

        // A supplied array wins over a fetcher, which is then never called; this path neither sets
        // loading nor calls updateView.
        if (photoObjects != null) {
            populatePhotoObjects(photoObjects, currentPhotoObject, scrollToBottom, -1);

        } else if (photoObjectsFetcher != null) {
            loading = true;
            Callback<PhotoFetcherResult> callback = new Callback<PhotoFetcherResult>() {

                @Override
                public void onSuccess(PhotoFetcherResult data) {
                    onResult(data);
                }

                @Override
                public void onProgress(PhotoFetcherResult data, int progress) {
                    onResultProgress(data, progress);
                }


                public void onResult(PhotoFetcherResult result) {
                    loading = false;

                    if (result != null) {
                        // A null or empty result leaves the previous list in place, but updateView
                        // still runs so the loading state ends.
                        if (result.objects != null && result.objects.length > 0) {
                            populatePhotoObjects(result.objects, currentPhotoObject, scrollToBottom, result.curIndex);
                        }
                    }

                    updateView();
                }

                public void onResultProgress(PhotoFetcherResult result, int progress) {

                }

                @Override
                public void onException(String error, String message) {
                    loading = false;
                    updateView();
                }
            };

            // A fetcher that also handles video uses its combined fetch; both branches report
            // through the same callback.
            if (photoObjectsFetcher instanceof PhotoAndVideoObjectsFetcher) {
                PhotoAndVideoObjectsFetcher photoAndVideoObjectsFetcher = (PhotoAndVideoObjectsFetcher) photoObjectsFetcher;
                photoAndVideoObjectsFetcher.fetchPhotoAndVideoObjects(callback);
            } else {
                photoObjectsFetcher.fetchPhotoObjects(callback);
            }

        }
    }

    @Override
    protected BasePictureListAdapter createAdapter() {
        return new PictureListAdapter(getActivity(), photoObjects);
    }

    @Override
    protected void refreshAdapter(BasePictureListAdapter adapter) {
        adapter.notifyDataSetChanged();
    }


    /**
     * aQueryIdx of -1 means there is no index from the fetcher. A match with the current photo,
     * found later in the loop, replaces that index. Example: aQueryIdx 4 and a match at array
     * index 1 give selectedPosition 1; with no match it stays 4.
     */
    private void populatePhotoObjects( Object[] photoObjects, PhotoObject currentPhotoObject , boolean scrollToBottom, int aQueryIdx) {
        this.photoObjects.clear();

        // count is the array length, including any entries that are not PhotoObject, and it is not
        // updated to the list size afterwards.
        count = photoObjects.length;

        boolean selected = false;

        if (aQueryIdx != -1){
            selectedPosition = aQueryIdx;
            selected = true;
        }


        for (int i = 0; i < count; ++i) {
            if (photoObjects[i] instanceof PhotoObject) {
                this.photoObjects.add((PhotoObject)photoObjects[i]);
                if (currentPhotoObject != null && currentPhotoObject.equals(photoObjects[i])) {
                    // The selection uses the index in the input array, which equals the list index
                    // only when every earlier entry was a PhotoObject.
                    selectedPosition = i;
                    selected = true;
                }
            }
        }

        // Example: five photos, no index and no match, with the scroll flag set, give
        // selectedPosition 4.
        if (!selected && scrollToBottom){
            selectedPosition = count - 1;
        }

    }

    @Override
    public ArrayList<SwipeObject> getSwipeObjects() {
        ArrayList<SwipeObject> result = new ArrayList<SwipeObject>();
        ListAdapter listAdapter = listView.getAdapter();
        // getChildAt counts from the first visible child, so adapter position i maps to child i -
        // first.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        for (int i = first; i <= last; ++i) {
            // An exception from any single cell is swallowed, so that cell is left out and the
            // remaining cells are still collected.
            try {
                Object objectOfItem = listAdapter.getItem(i);
                if(objectOfItem instanceof  PhotoObject) {
                    PhotoObject photoObject = (PhotoObject)objectOfItem;
                    View itemView = listView.getChildAt(i - first);
                    if (itemView != null) {
                        View thumbView = itemView.findViewById(R.id.iv_pic);
                        result.add(SwipeUtils.createSwipeObject(photoObject.id, thumbView));
                    }
                }
            }catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    protected int getPhotoObjectCount() {
        return photoObjects.size();
    }
}
