/*
 * Shows a grid of message pictures loaded through a serializable fetcher; the fetch callback fills
 * messages, picks targetIndex and refreshes the adapter. The adapter from createAdapter is given
 * the same messages list, so fillMessages mutates it and refreshAdapter only calls
 * notifyDataSetChanged. collectSwipeObjects pairs each visible Message's id with its iv_pic view.
 */
package com.alibaba.laiwang.photokit.browser;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.laiwang.photokit.swipe.SwipeUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.photokit.R;

import java.util.ArrayList;
import java.util.List;

public class EncryptGridFragment extends BaseGridFragment {

    protected EncryptPhotoObjectsFetcher fetcher;
    protected List<Message> messages = new ArrayList<Message>();

    public static EncryptGridFragment newInstance(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        EncryptGridFragment fragment = new EncryptGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * isLoading is set before the fetch and cleared on success or exception, each followed by
     * refreshAdapterIfNeeded. A fetcher that is also an EncryptPhotoAndVideoObjectsFetcher is
     * asked for photos and videos; with no fetcher nothing loads and isLoading is left alone.
     */
    @Override
    protected void initFromArguments(final Bundle bundle) {
        fetcher = (EncryptPhotoObjectsFetcher) bundle.getSerializable("photoList_fetcher");
        final Message currentPhoto = (Message) bundle.getSerializable("current_photo");
        final boolean scrollToBottom = bundle.getBoolean("scroll_to_bottom", false);

        if (fetcher != null) {
            isLoading = true;
            Callback<List<Message>> callback = new Callback<List<Message>>() {

                @Override
                public void onProgress(List<Message> data, int progress) {
                    handleProgress(data, progress);
                }

                @Override
                public void onSuccess(List<Message> data) {
                    handleResult(data);
                }

                @Override
                public void onException(String code, String reason) {
                    isLoading = false;
                    refreshAdapterIfNeeded();
                }

                public void handleProgress(final List<Message> data, int progress) {
                }

                public void handleResult(final List<Message> data) {
                    isLoading = false;
                    // A null or empty result keeps the previous messages and targetIndex.
                    if (data != null && !data.isEmpty()) {
                        fillMessages(data, currentPhoto, scrollToBottom);
                    }

                    refreshAdapterIfNeeded();
                }
            };

            if (fetcher instanceof EncryptPhotoAndVideoObjectsFetcher) {
                ((EncryptPhotoAndVideoObjectsFetcher)fetcher).fetchPhotoAndVideoObjects(callback);
            } else {
                fetcher.fetchPhotoObjects(callback);
            }
        }
    }

    @Override
    protected BasePictureListAdapter createAdapter() {
        return new EncryptPictureListAdapter(getActivity(), messages, fetcher);
    }

    @Override
    protected void refreshAdapter(BasePictureListAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: data [a, null, b] with currentPhoto b gives messages [a, b], targetIndex 1 and
     * totalCount 2. If currentPhoto matches more than once, the last match wins; with no match and
     * no scrollToBottom, targetIndex keeps its earlier value.
     */
    protected void fillMessages(List<Message> data, Message currentPhoto, boolean scrollToBottom) {
        messages.clear();

        boolean restoredIndex = false;
        // totalCount and targetIndex count only the non-null entries kept in messages.
        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            Message message = data.get(i);
            if (message == null) {
                continue;
            }

            messages.add(message);
            if (currentPhoto != null && currentPhoto.equals(message)) {
                restoredIndex = true;
                this.targetIndex = messages.size() - 1;
            }
        }
        totalCount = messages.size();

        // Jumps to the end only when the current photo was not found and messages is non-empty,
        // so the index is at least 0.
        if (!restoredIndex && scrollToBottom && totalCount > 0) {
            this.targetIndex = totalCount - 1;
        }
    }

    @Override
    public ArrayList<SwipeObject> collectSwipeObjects() {
        ArrayList<SwipeObject> ret = new ArrayList<SwipeObject>();
        ListAdapter adapter = listView.getAdapter();

        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();

        // Row i maps to child i - firstVisiblePos because child views are indexed from the first
        // visible row; rows whose item is not a Message or whose view is missing add nothing.
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            try {
                Object obj = adapter.getItem(i);
                if (obj instanceof Message) {
                    Message msg = (Message) obj;

                    View view = listView.getChildAt(i - firstVisiblePos);
                    if (view != null) {
                        View imageView = view.findViewById(R.id.iv_pic);
                        ret.add(SwipeUtils.createSwipeObject(msg.messageId(), imageView));
                    }
                }

            } catch (Exception e) {
                // skip items that cannot be resolved
            }
        }

        return ret;
    }

    @Override
    protected int getMessageCount() {
        return messages.size();
    }
}
