/*
 * A grid of message photos that fills in pages, like PagingMessageGridFragment. It keeps
 * MsgPhotoObject pairs in the inherited photoObjects list instead of raw messages, so one message
 * can fill several cells. initFromArguments stores the paging fetcher both in its own field and in
 * the inherited fetcher, then starts the first load and hands the messages, the current photo
 * object and the scroll flag to populatePhotoObjects. A pull-to-refresh calls loadPre, turns the
 * earlier messages into pairs and puts them in front.
 */
package com.alibaba.selrovel.photokit.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.selrovel.photokit.utils.PKLog;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;
import com.alibaba.wukong.photokit.R;

import java.io.Serializable;
import java.util.List;

public class PagingMessageGridFragmentV2 extends EncryptGridFragmentV2 {
    private static final String TAG = PagingMessageGridFragment.class.getSimpleName();
    private PagingMessagePhotoVideoFetcher pagingFetcher;
    private SwipeRefreshLayout refreshLayout;
    private String headTips;

    /**
     * Returns null for a null bundle; callers must check before using the fragment.
     */
    public static PagingMessageGridFragmentV2 newInstance(Bundle arguments) {
        if (arguments == null) {
            PKLog.d(TAG, "Bad param bundle,it is null.");
            return null;
        }
        PagingMessageGridFragmentV2 fragment = new PagingMessageGridFragmentV2();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_paging_grid;
    }

    /**
     * Uses the keys "photo_grid_head_tips", "photoList_fetcher", "current_photo_object" and
     * "scroll_to_bottom". Without a PagingMessagePhotoVideoFetcher only headTips is set and
     * nothing is loaded.
     */
    @Override
    protected void initFromArguments(Bundle arguments) {
        headTips = arguments.getString("photo_grid_head_tips");

        Serializable serializable = arguments.getSerializable("photoList_fetcher");
        if (serializable instanceof PagingMessagePhotoVideoFetcher) {
            pagingFetcher = (PagingMessagePhotoVideoFetcher) serializable;
        }
        if (pagingFetcher == null) {
            return;
        }
        // toPhotoObjects passes the inherited fetcher to MsgPhotoObject.fromMessages, which
        // returns null for a null fetcher. Without this assignment every prepended page would be
        // dropped.
        fetcher = pagingFetcher;

        PhotoObject photoObject = null;
        // Any value that is not a PhotoObject leaves the current photo as null.
        serializable = arguments.getSerializable("current_photo_object");
        if (serializable instanceof PhotoObject) {
            photoObject = (PhotoObject) serializable;
        }
        // A final copy is needed so the anonymous callback below can capture it.
        final PhotoObject currentPhotoObject = photoObject;
        final boolean scrollToNewest = arguments.getBoolean("scroll_to_bottom", false);

        if (pagingFetcher != null) {
            loading = true;
            pagingFetcher.initLoad(new Callback<List<Message>>() {
                @Override
                public void onProgress(List<Message> data, int progress) {
                    handleProgress(data, progress);
                }

                @Override
                public void onSuccess(List<Message> data) {
                    handleSuccess(data);
                }

                // A failed first load stops the spinner and refreshes the views, leaving
                // photoObjects as they were.
                @Override
                public void onException(String code, String reason) {
                    loading = false;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    refreshViews();
                }

                protected void handleProgress(List<Message> data, int progress) {

                }

                // A null or empty page changes no data, but refreshViews still runs so the
                // finished load shows on screen.
                protected void handleSuccess(List<Message> data) {
                    loading = false;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (data != null && !data.isEmpty()) {
                        populatePhotoObjects(data, currentPhotoObject, scrollToNewest);
                    }
                    refreshViews();
                }
            });
        }
    }

    @Override
    protected BasePictureListAdapter createAdapter() {
        return new EncryptPictureListAdapterV2(getActivity(), photoObjects, pagingFetcher);
    }

    /**
     * Only an EncryptPictureListAdapterV2 gets the current photoObjects; other adapters are left
     * alone.
     */
    @Override
    protected void refreshAdapter(BasePictureListAdapter adapter) {
        if (adapter instanceof EncryptPictureListAdapterV2) {
            ((EncryptPictureListAdapterV2) adapter).setPhotoObjects(photoObjects);
        }
    }

    /**
     * Counts are in photo objects, not messages. Example: 3 prepended messages that yield 5 photos
     * insert 5 items at index 0, set prependedCount to 5 and add 5 to loadedCount. If the
     * conversion returns null or empty, no counter changes.
     */
    private void appendMessages(List<Message> data, boolean append2Header) {
        List<MsgPhotoObject> list = toPhotoObjects(data);
        if (ListUtils.isEmpty(list)) return;
        int offset = list.size();
        if (append2Header) {
            photoObjects.addAll(0, list);
        } else {
            photoObjects.addAll(list);
        }
        // remember how many items were inserted in front of the existing ones
        if (append2Header) {
            prependedCount = offset;
        }
        loadedCount += offset;
    }

    /**
     * Returns null when the inherited fetcher is null or data is empty, and skips messages that
     * yield no photo.
     */
    private List<MsgPhotoObject> toPhotoObjects(List<Message> data) {
        return MsgPhotoObject.fromMessages(fetcher, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // These lookups need the view returned by super, so they come after it.
        setupRefreshLayout(view);
        setupHeadTips(view);
        return view;
    }

    private void setupRefreshLayout(View rootView) {
        if (rootView == null) return;
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(ContextUtils.getColor(R.color.ui_common_blue2_color));
        refreshLayout.setEnabled(true);
        // Shows the spinner for a first load that began before the view was built.
        if (loading) {
            refreshLayout.setRefreshing(true);
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pagingFetcher != null) {
                    loading = true;
                    // Loads the page before the current first item; its photos are always put at
                    // the head.
                    pagingFetcher.loadPre(new Callback<List<Message>>() {
                        @Override
                        public void onProgress(List<Message> data, int progress) {
                            handleProgress(data, progress);
                        }

                        @Override
                        public void onSuccess(List<Message> data) {
                            handleSuccess(data);
                        }

                        // A failed prepend shows a toast and stops the spinner without calling
                        // refreshViews.
                        @Override
                        public void onException(String code, String reason) {
                            loading = false;
                            refreshLayout.setRefreshing(false);
                            AndTools.showToast(R.string.and_load_error);
                        }

                        protected void handleProgress(List<Message> data, int progress) {

                        }

                        protected void handleSuccess(List<Message> data) {
                            loading = false;
                            refreshLayout.setRefreshing(false);
                            // Unlike the first load, an empty page triggers no view refresh.
                            if (!ListUtils.isEmpty(data)) {
                                appendMessages(data, true);
                                refreshViews();
                            }
                        }
                    });
                }
            }
        });
    }

    private void setupHeadTips(View rootView) {
        if (rootView == null) return;
        TextView tipsTV = (TextView) rootView.findViewById(R.id.tv_head_tips);
        // The tip row is hidden for null or empty text and shown otherwise.
        if (TextUtils.isEmpty(headTips)) {
            tipsTV.setVisibility(View.GONE);
        } else {
            tipsTV.setText(headTips);
            tipsTV.setVisibility(View.VISIBLE);
        }
    }
}
