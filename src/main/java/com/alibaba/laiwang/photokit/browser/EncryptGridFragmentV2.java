/*
 * Shows a thumbnail grid of photos taken from chat messages. loadArguments reads a fetcher, an
 * optional current photo and a scroll flag from the argument bundle, then asks the fetcher for
 * messages asynchronously. When messages arrive, populatePhotoObjects turns each one into zero or
 * more MsgPhotoObject entries in photoObjects and chooses selectedPosition; the callback then
 * clears loading and calls updateView. createAdapter passes photoObjects and the same fetcher to
 * EncryptPictureListAdapterV2, and getSwipeObjects pairs each visible cell's thumbnail view with
 * its photo id.
 */
package com.alibaba.laiwang.photokit.browser;


import com.alibaba.selrovel.photokit.browser.PhotoObject;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.laiwang.photokit.swipe.SwipeUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;
import com.alibaba.wukong.photokit.R;

import java.util.ArrayList;
import java.util.List;

public class EncryptGridFragmentV2 extends BaseGridFragment{

    /**
     * Rebuilt from scratch by each populatePhotoObjects call; getPhotoObjectCount reports its size
     * and createAdapter hands it to the adapter.
     */
    protected List<MsgPhotoObject> photoObjects = new ArrayList<MsgPhotoObject>();
    /**
     * Taken from the bundle and may be null; populatePhotoObjects checks its type to decide
     * whether one message yields a list of photos or a single photo.
     */
    protected EncryptPhotoObjectsFetcher fetcher;

    /**
     * A null bundle gives null rather than a fragment, so callers must check the result; otherwise
     * the bundle becomes the arguments that loadArguments later reads.
     */
    public static EncryptGridFragmentV2 newInstance(Bundle param) {
        if (param == null) {
            return  null;
        }

        EncryptGridFragmentV2 fragment = new EncryptGridFragmentV2();
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    protected void loadArguments(Bundle argument) {
        // The cast throws ClassCastException if the value stored under this key is not an
        // EncryptPhotoObjectsFetcher; a missing key gives null, and then nothing is fetched.
        EncryptPhotoObjectsFetcher encryptPhotoObjectsFetcher = (EncryptPhotoObjectsFetcher) argument.getSerializable("photoList_fetcher");
        Object tmpCurrentPhotoObject = argument.getSerializable("current_photo_object");
        PhotoObject currentPhotoObject = null;
        // Any value that is not a PhotoObject is ignored, so no item is preselected by match.
        if (null != tmpCurrentPhotoObject && tmpCurrentPhotoObject instanceof PhotoObject) {
            currentPhotoObject = (PhotoObject) tmpCurrentPhotoObject;
        }

        boolean scrollToBottom = argument.getBoolean("scroll_to_bottom", false);

        this.fetcher = encryptPhotoObjectsFetcher;
        if( encryptPhotoObjectsFetcher != null) {
            loading = true;

            // currentPhotoObject is assigned in two places, so it is not effectively final and
            // cannot be read inside the anonymous callback; this final copy can.
            final PhotoObject captured = currentPhotoObject;
            Callback<List<Message>> callback = new Callback<List<Message>>(){

                @Override
                public void onProgress(List<Message> data, int progress) {
                    // Progress goes to an empty method, so partial results change neither the list
                    // nor loading.
                    onMessagesProgress(data, progress);
                }

                @Override
                public void onSuccess(List<Message> data) {
                    onMessages(data);
                }

                public void onMessages(List<Message> messages) {
                    loading = false;

                    // A null or empty result leaves photoObjects and selectedPosition as they
                    // were, but the view is still refreshed so the loading state ends.
                    if (messages != null && !messages.isEmpty()) {
                        populatePhotoObjects(messages, captured, scrollToBottom);
                    }

                    updateView();
                }

                public void onMessagesProgress(List<Message> messages, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    // On failure the list keeps its previous contents; only the loading state is
                    // cleared.
                    loading = false;
                    updateView();
                }
            };
            // A fetcher that also handles video uses its combined fetch; both branches report
            // through the same callback.
            if (encryptPhotoObjectsFetcher instanceof EncryptPhotoAndVideoObjectsFetcher) {
                EncryptPhotoAndVideoObjectsFetcher photoAndVideoObjectsFetcher = (EncryptPhotoAndVideoObjectsFetcher) encryptPhotoObjectsFetcher;
                photoAndVideoObjectsFetcher.fetchPhotoAndVideoObjects(callback);
            } else {
                encryptPhotoObjectsFetcher.fetchPhotoObjects(callback);
            }
        }

    }

    @Override
    protected BasePictureListAdapter createAdapter() {
        // The adapter shares the fetcher so it can resolve encrypted thumbnail urls per message.
        return new EncryptPictureListAdapterV2(getActivity(), photoObjects, fetcher);
    }

    @Override
    protected void refreshAdapter(BasePictureListAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: three messages where a V2 fetcher returns two photos for the first, none for the
     * second and one for the third give three entries; if the current photo equals the third
     * message's photo, selectedPosition becomes 2.
     */
    protected void populatePhotoObjects(List<Message> messages, PhotoObject currentPhotoObject, boolean scrollToBottom) {
        photoObjects.clear();

        // count is first the number of messages, which bounds the loop, and is replaced with the
        // number of entries at the end.
        count = messages.size();

        MsgPhotoObject selectedObject = null;

        for (int msgIndex = 0; msgIndex < count; ++msgIndex) {
            Message message = messages.get(msgIndex);
            if (message != null) {

                // A V2 fetcher can return several photos for one message, and each becomes its own
                // entry that shares that message.
                if ((fetcher instanceof EncryptPhotoObjectsFetcherV2)) {
                    EncryptPhotoObjectsFetcherV2 fetcherV2 = (EncryptPhotoObjectsFetcherV2) fetcher;
                    List<PhotoObject> photoObjectList = fetcherV2.getPhotoObjectList(message);
                    if (!ListUtils.isEmpty(photoObjectList)){
                        for (PhotoObject photoObject : photoObjectList) {
                            if (photoObject == null) {
                                continue;
                            }
                            MsgPhotoObject msgPhotoObject = new MsgPhotoObject(message, photoObject);
                            photoObjects.add(msgPhotoObject);
                            // If several photos equal the current one, the last match found
                            // replaces the earlier ones.
                            if (currentPhotoObject != null && currentPhotoObject.equals(photoObject)) {
                                selectedObject = msgPhotoObject;
                            }
                        }
                    }
                } else {
                    PhotoObject photoObject = null;
                    if (null != fetcher) {
                        // With no fetcher every message yields no photo and is skipped, so the
                        // list ends up empty.
                        photoObject = fetcher.getPhotoObject(message, null);
                    }
                    if (photoObject == null) {
                        continue;
                    }

                    MsgPhotoObject msgPhotoObject = new MsgPhotoObject(message, photoObject);
                    photoObjects.add(msgPhotoObject);
                    if (currentPhotoObject != null && currentPhotoObject.equals(photoObject)) {
                        selectedObject = msgPhotoObject;
                    }
                }
            }
        }

        count = photoObjects.size();

        boolean selected = false;
        if (selectedObject != null) {
            // indexOf returns the position of the first element equal to the chosen entry.
            selectedPosition = photoObjects.indexOf(selectedObject);
            selected = true;
        }

        // With no match and no scroll flag, selectedPosition keeps whatever value it held before;
        // with an empty list and the flag set it becomes -1.
        if (!selected && scrollToBottom){
            selectedPosition = count - 1;
        }
    }

    @Override
    public ArrayList<SwipeObject> getSwipeObjects() {
        ArrayList<SwipeObject> result = new ArrayList<SwipeObject>();
        // getChildAt counts from the first visible child, so adapter position i maps to child i -
        // first.
        ListAdapter listAdapter = listView.getAdapter();
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        for (int i = first; i <= last; ++i) {
            // An exception from any single cell is swallowed, so that cell is left out and the
            // remaining cells are still collected.
            try {
                Object objectOfItem = listAdapter.getItem(i);
                if (objectOfItem instanceof MsgPhotoObject) {
                    MsgPhotoObject msgPhotoObject = (MsgPhotoObject) objectOfItem;
                    View itemView = listView.getChildAt(i - first);
                    if (itemView != null) {
                        View thumbView = itemView.findViewById(R.id.iv_pic);
                        result.add(SwipeUtils.createSwipeObject(msgPhotoObject.getPhotoObject().id, thumbView));
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    protected int getPhotoObjectCount() {
        // Counts the built entries, not the messages they came from.
        return photoObjects.size();
    }
}
