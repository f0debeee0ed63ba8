/*
 * Adapter for a thumbnail grid whose items are MsgPhotoObject entries, each pairing a message with
 * one of its photos. getView reuses or inflates a cell, resets its image to the placeholder and
 * passes it to bindView, which fills it by content type: type 203 resolves an encrypted photo url
 * through fetcher.getPhotoUrl asynchronously, and the other types draw from the entry's own photo
 * object with the inherited imageLoader. rebuildCounts tallies entries per count key into the
 * inherited counts map. setPhotoObjects replaces the list, recounts and resets lastPosition before
 * notifying.
 */
package com.alibaba.laiwang.photokit.browser;


import com.alibaba.selrovel.photokit.browser.PhotoObject;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.widget.loading.DtLoadingView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.picker.AlbumAdapter;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.utils.ListUtils;
import com.alibaba.wukong.photokit.R;

import java.util.ArrayList;
import java.util.List;

public class EncryptPictureListAdapterV2 extends BasePictureListAdapter {

    /**
     * A private copy of the entries; null until set when the constructor gets null.
     */
    private List<MsgPhotoObject> msgPhotoObjects;
    /**
     * Only the type 203 branch uses this, to fetch the encrypted url; the other branches read the
     * photo object already stored in each entry.
     */
    private EncryptPhotoObjectsFetcher fetcher;

    /**
     * The list is copied, so later changes to the caller's list reach this adapter only through
     * setPhotoObjects.
     */
    public EncryptPictureListAdapterV2(Context contexts, List<MsgPhotoObject> msgPhotoObjects, EncryptPhotoObjectsFetcher fetcher ) {
        super(contexts);
        if( msgPhotoObjects != null) {
            this.msgPhotoObjects = new ArrayList<MsgPhotoObject>(msgPhotoObjects);
        }
        this.fetcher = fetcher;
        rebuildCounts();
    }

    public void setPhotoObjects(List<MsgPhotoObject> msgPhotoObjects) {
        if (this.msgPhotoObjects == null) {
            this.msgPhotoObjects = new ArrayList<MsgPhotoObject>();
        } else {
            this.msgPhotoObjects.clear();
        }
        if (msgPhotoObjects != null) {
            this.msgPhotoObjects.addAll(msgPhotoObjects);
        }
        rebuildCounts();
        // Resetting lastPosition to -1 means the first bind of every position after a data change
        // does full work instead of taking the shortcut in getView.
        lastPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    protected void rebuildCounts() {
        // Clearing first keeps repeated calls from adding to old tallies. Each entry must hold a
        // non-null photo object, because its data is read without a check; entries built by
        // EncryptGridFragmentV2 always do.
        counts.clear();

        if (ListUtils.isEmpty(msgPhotoObjects)) {
            return;
        }

        for (MsgPhotoObject msgPhotoObject : msgPhotoObjects) {
            // Example: entries whose photo data map to keys a, b and a give {a: 2, b: 1}.
            String tag = toCountKey(msgPhotoObject.getPhotoObject().data);
            if (counts.containsKey(tag)) {
                counts.put(tag, counts.get(tag)+1);
            } else {
                counts.put(tag, 1);
            }
        }
    }

    @Override
    public int getCount() {
        return msgPhotoObjects == null ? 0 : msgPhotoObjects.size();
    }

    @Override
    public Object getItem(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the list; only a null
        // list gives null.
        return msgPhotoObjects != null ? msgPhotoObjects.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the last bound position is remembered. A repeat request for it with the view already
        // bound to that entry returns that view without rebinding.
        boolean isFirstLoading = (lastPosition != position);
        lastPosition = position;
        if (!isFirstLoading && convertView != null && msgPhotoObjects != null
                && convertView.getTag(R.id.tag_item_data) == msgPhotoObjects.get(position)) {
            return convertView;
        }
        ViewHolder holder = null;
        // A view whose tag is not a ViewHolder cannot be reused and is replaced by a fresh
        // inflation.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pic_list_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.duration = (TextView) convertView.findViewById(R.id.video_duration);
            holder.background = convertView.findViewById(R.id.video_bg);
            holder.loading = (DtLoadingView) convertView.findViewById(R.id.loading);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The placeholder and the cleared image tag are set before binding, so a recycled cell
        // shows nothing stale and an earlier url callback for another message is ignored.
        ImageUtils.prepareImageView(context, holder.image);
        holder.image.setImageResource(R.drawable.album_default);
        holder.image.setTag(null);

        bindView(holder, parent, convertView, position);

        return convertView;
    }

    /**
     * The entry's message must be non-null, since its content is read without a check. A message
     * with null content still gets the entry tag and a hidden marker.
     */
    private void bindView(final ViewHolder holder, final ViewGroup parent, View convertView, int position) {
        if (this.msgPhotoObjects == null) {
            holder.loading.setVisibility(View.INVISIBLE);
            return;
        }
        boolean selected = false;
        MsgPhotoObject msgPhotoObject = this.msgPhotoObjects.get(position);
        final Message message = msgPhotoObject.getMessage();
        MessageContent messageContent = message.messageContent();
        if (messageContent != null) {
            int contentType = messageContent.type();
            if (203 == contentType) {
                holder.background.setVisibility(View.GONE);
                if (null != fetcher) {
                    // the image url of an encrypted photo is resolved asynchronously
                    holder.image.setTag(Long.valueOf(message.messageId()));
                    // The thumbnail marker is written on the message before the url request is
                    // made.
                    message.updateLocalExtension("encrypt_photo_image_getting_type", "thumbnail");
                    fetcher.getPhotoUrl(message, new Callback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            onImageUrl(data);
                        }

                        @Override
                        public void onProgress(String data, int progress) {
                            onImageUrlProgress(data, progress);
                        }

                        public void onImageUrl(String s) {
                            // holder is a final parameter that getView always supplies, so this
                            // check never returns.
                            if(holder == null) {
                                return;
                            }

                            // skip if the view has been recycled for another message
                            Object messageId = holder.image.getTag();
                            // A null tag means the cell was reset for a new bind, so a late url is
                            // dropped.
                            if(!(messageId instanceof Long)) {
                                return;
                            }

                            Long tagValue = (Long) messageId;
                            long messageId2 = message.messageId();
                            Long id = Long.valueOf(messageId2);

                            // A different id means the cell now shows another message, so this url
                            // must not be drawn into it.
                            if(tagValue.longValue() != id.longValue()) {
                                return;
                            }

                            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                            // An empty url takes the shorter overload, without the loader options
                            // used for a real url.
                            if (!TextUtils.isEmpty(s))
                                imageMagician.setImageDrawable(holder.image, s, null, 5, true, false, null, null);
                            else
                                imageMagician.setImageDrawable(holder.image, s, null);
                        }

                        public void onImageUrlProgress(String data, int progress) {

                        }

                        @Override
                        public void onException(String error, String message) {
                        }
                    });
                }
            } else if (2 == contentType || 3100 == contentType) {
                PhotoObject photoObject = msgPhotoObject.getPhotoObject();
                View background = holder.background;
                background.setVisibility(View.GONE);
                // Types 2 and 3100 draw the entry's photo with its url parameters and headers; the
                // photo-object tag set here is replaced by the entry tag at the end of bindView.
                imageLoader.setImageDrawable(holder.image, getImageUrl(photoObject), (AbsListView) parent, 5, true, false, photoObject.urlParams, photoObject.urlHeader);
                convertView.setTag(R.id.tag_item_data, photoObject);
            } else if ((206 == contentType) || 205 == contentType) {
                PhotoObject photoObject = msgPhotoObject.getPhotoObject();

                // Types 205 and 206 show the overlay background with an empty duration text only
                // when the url is non-empty.
                if (!TextUtils.isEmpty(photoObject.url)) {
                    View background = holder.background;
                    background.setVisibility(View.VISIBLE);
                    holder.duration.setText("");

                    // A value that is not a valid url is looked up as a drawable name in the app
                    // package; getIdentifier returns 0 when there is no such drawable, and then
                    // the placeholder stays.
                    if (URLUtil.isValidUrl(photoObject.url)) {
                        imageLoader.setImageDrawable(holder.image, getImageUrl(photoObject), (AbsListView) parent, 5, true, false, null);
                    } else {
                        // not a url: treat it as the name of a bundled drawable
                        int picResId = holder.image.getResources().getIdentifier(photoObject.url, "drawable", Doraemon.getContext().getPackageName());
                        if (picResId > 0){
                            holder.image.setImageResource(picResId);
                        }
                    }
                } else {
                    holder.background.setVisibility(View.GONE);
                    holder.duration.setText("");
                }

            } else {
                PhotoObject photoObject = msgPhotoObject.getPhotoObject();
                // Only photos of type 2 get the background and a formatted duration; all others
                // hide the background.
                if (photoObject.type == 2) {
                    View background = holder.background;
                    background.setVisibility(View.VISIBLE);
                    holder.duration.setText(AlbumAdapter.DURATION_FORMAT.format(photoObject.duration));

                    imageLoader.setImageDrawable(holder.image, getImageUrl(photoObject), (AbsListView) parent, 5, true, false, photoObject.urlParams, photoObject.urlHeader);
                } else {
                    View background = holder.background;
                    background.setVisibility(View.GONE);
                }

                // Selection is checked only in this branch, so cells of the other content types
                // never show the marker.
                if (null != selector) {
                    selected = selector.isSelected(photoObject.id);
                }

            }
        }
        convertView.setTag(R.id.tag_item_data, msgPhotoObject);

        // The loading view serves as the selection marker: visible when selected, invisible
        // otherwise.
        holder.loading.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

}
