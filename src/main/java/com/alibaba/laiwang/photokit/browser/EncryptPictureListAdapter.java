/*
 * Adapter for a thumbnail grid whose items are raw Message objects. getView inflates or reuses a
 * cell with a ViewHolder and, by the message content type, fills the thumbnail in one of several
 * ways: through fetcher.getPhotoUrl asynchronously for type 203, or through fetcher.getPhotoObject
 * plus the inherited imageLoader for the other types. rebuildCounts tallies photos per count key
 * into the inherited counts map, and setMessages replaces the list and recounts. The inherited
 * lastPosition and the tag_item_data view tag together let a repeat bind of the same position skip
 * rebinding.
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
import com.alibaba.wukong.photokit.R;

import java.util.ArrayList;
import java.util.List;

public class EncryptPictureListAdapter extends BasePictureListAdapter {

    /**
     * A private copy of the caller's list; it stays null if the constructor gets null, in which
     * case getCount is 0 until setMessages runs.
     */
    private List<Message> messages;
    /**
     * rebuildCounts and the 205/206 and default branches of getView call this without a null
     * check, so it must be non-null whenever messages is non-empty.
     */
    private EncryptPhotoObjectsFetcher fetcher;

    /**
     * The list is copied, so later changes to the caller's list are not seen until setMessages is
     * called.
     */
    public EncryptPictureListAdapter(Context contexts, List<Message> messages, EncryptPhotoObjectsFetcher fetcher ) {
        super(contexts);
        if( messages != null) {
            this.messages = new ArrayList<>(messages);
        }
        this.fetcher = fetcher;
        rebuildCounts();
    }

    /**
     * The existing list is reused and refilled; counts are rebuilt before notifyDataSetChanged so
     * that views rebound after the notification see matching counts.
     */
    public void setMessages(List<Message> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        } else {
            this.messages.clear();
        }
        if (messages != null) {
            this.messages.addAll(messages);
        }
        rebuildCounts();
        notifyDataSetChanged();
    }

    @Override
    protected void rebuildCounts() {
        // Clearing first keeps repeated calls from adding to old tallies. Example: messages whose
        // photo data map to keys a, a and b give {a: 2, b: 1}; messages with no photo object are
        // not counted.
        counts.clear();
        if ((messages != null) && (messages.size() > 0)) {
            PhotoObject photoObject = null;
            for (Message message : messages) {
                photoObject = fetcher.getPhotoObject(message, null);
                if (photoObject == null) {
                    continue;
                }
                String tag = toCountKey(photoObject.data);
                if (counts.containsKey(tag)) {
                    counts.put(tag, counts.get(tag)+1);
                } else {
                    counts.put(tag, 1);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the list; only a null
        // list gives null.
        return messages != null ? messages.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the last bound position is remembered. A repeat request for it with the view already
        // bound to that message returns that view without rebinding, so its image is not loaded again.
        boolean isFirstLoading = (lastPosition != position);
        lastPosition = position;
        // The tag compared here is the message itself, because the message-wide tag set at the end
        // of binding replaces the photo-object tag set in the type 2 branch.
        if (!isFirstLoading && convertView != null && messages != null && messages.get(position) != null
                && convertView.getTag(R.id.tag_item_data) == messages.get(position)) {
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
        // Resetting to the placeholder and clearing the image tag means a recycled cell shows no
        // old picture, and an earlier url callback for another message finds a tag that no longer
        // matches.
        ImageUtils.prepareImageView(context, holder.image);
        holder.image.setImageResource(R.drawable.album_default);
        holder.image.setTag(null);

        final ViewHolder viewHolder = holder;
        boolean selected = false;
        if (messages != null) {
            final Message message = messages.get(position);
            if (message != null) {
                MessageContent messageContent = message.messageContent();
                if (messageContent != null) {
                    if (203 == messageContent.type()) {
                        View background = viewHolder.background;
                        background.setVisibility(View.GONE);
                        if (null != fetcher) {
                            // the image url of an encrypted photo is resolved asynchronously
                            viewHolder.image.setTag(Long.valueOf(message.messageId()));
                            // The thumbnail marker is written on the message before the url
                            // request is made.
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
                                    // viewHolder is a final local that is always assigned, so this
                                    // check never returns.
                                    if(viewHolder == null) {
                                        return;
                                    }

                                    // skip if the view has been recycled for another message
                                    Object messageId = viewHolder.image.getTag();
                                    // A null tag means the cell was reset for a new bind, so a
                                    // late url is dropped.
                                    if(!(messageId instanceof Long)) {
                                        return;
                                    }

                                    Long tagValue = (Long) messageId;
                                    long messageId2 = message.messageId();
                                    Long id = Long.valueOf(messageId2);

                                    // A different id means the cell now shows another message, so
                                    // this url must not be drawn into it.
                                    if(tagValue.longValue() != id.longValue()) {
                                        return;
                                    }

                                    ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                    // An empty url takes the shorter overload, without the loader
                                    // options used for a real url.
                                    if (!TextUtils.isEmpty(s))
                                        imageMagician.setImageDrawable(viewHolder.image, s, null, 5, true, false, null, null);
                                    else
                                        imageMagician.setImageDrawable(viewHolder.image, s, null);
                                }

                                public void onImageUrlProgress(String data, int progress) {

                                }

                                // Errors are ignored, so the cell keeps the default placeholder.
                                @Override
                                public void onException(String error, String message) {
                                }
                            });
                        }
                    }

                    else if (2 == messageContent.type()) {
                        View background = viewHolder.background;
                        background.setVisibility(View.GONE);
                        if (null != fetcher) {
                            PhotoObject photoObject = fetcher.getPhotoObject(message, null);
                            if ((null != photoObject)) {
                                // Type 2 cells draw straight from the photo object and carry its
                                // url parameters and headers.
                                imageLoader.setImageDrawable(holder.image, getImageUrl(photoObject), (AbsListView) parent, 5, true, false, photoObject.urlParams, photoObject.urlHeader);
                                convertView.setTag(R.id.tag_item_data, photoObject);
                            }
                        }
                    }

                    else if ((206 == messageContent.type()) || (205 == messageContent.type())) {
                        // Types 205 and 206 show the overlay background with an empty duration
                        // text whenever the photo object has a non-empty url.
                        PhotoObject photoObject = fetcher.getPhotoObject(message, null);
                        if ((null != photoObject) && !TextUtils.isEmpty(photoObject.url)) {
                            View background = viewHolder.background;
                            background.setVisibility(View.VISIBLE);
                            viewHolder.duration.setText("");

                            // A value that is not a valid url is looked up as a drawable name in
                            // the app package; getIdentifier returns 0 when there is no such
                            // drawable, and then the placeholder stays.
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
                            viewHolder.background.setVisibility(View.GONE);
                            viewHolder.duration.setText("");
                        }

                    } else {
                        // Only photo objects of type 2 get the background and a formatted
                        // duration; all others hide the background.
                        PhotoObject photoObject = fetcher.getPhotoObject(message, null);
                        if ((null != photoObject) && (photoObject.type == 2)) {
                            View background = viewHolder.background;
                            background.setVisibility(View.VISIBLE);
                            viewHolder.duration.setText(AlbumAdapter.DURATION_FORMAT.format(photoObject.duration));

                            imageLoader.setImageDrawable(holder.image, getImageUrl(photoObject), (AbsListView) parent, 5, true, false, photoObject.urlParams, photoObject.urlHeader);
                        }
                        else {
                            View background = viewHolder.background;
                            background.setVisibility(View.GONE);
                        }

                        // Selection is checked only in this branch, so cells of the other content
                        // types never show the marker.
                        if (null != selector && null != photoObject) {
                            selected = selector.isSelected(photoObject.id);
                        }

                    }
                }
                // Marks the view as bound to this message, which the shortcut at the top of
                // getView tests by identity.
                convertView.setTag(R.id.tag_item_data, message);
            }
        }
        // The loading view serves as the selection marker: visible when selected, invisible
        // otherwise, including when there is no message.
        viewHolder.loading.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }
}
