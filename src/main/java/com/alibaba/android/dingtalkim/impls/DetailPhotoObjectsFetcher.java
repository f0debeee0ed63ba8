package com.alibaba.android.dingtalkim.impls;

import android.text.TextUtils;

import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a detail or quote page for the photo browser: the image messages of a given list,
 * each shown from its file once known, else from its media url.
 */
public class DetailPhotoObjectsFetcher implements EncryptPhotoObjectsFetcher<Message> {

    private final List<Message> messages;
    private final Message current;
    private final Conversation conversation;

    public DetailPhotoObjectsFetcher(List<Message> messages, Message current, Conversation conversation) {
        this.messages = messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
        this.current = current;
        this.conversation = conversation;
    }

    /** Hands over the image messages of the list, in order; the current message when the list has none. */
    @Override
    public void fetchPhotoObjects(Callback<List<Message>> callback) {
        if (callback == null) {
            return;
        }
        List<Message> images = new ArrayList<>();
        for (Message message : messages) {
            if (mediaUrl(message) != null) {
                images.add(message);
            }
        }
        if (images.isEmpty() && mediaUrl(current) != null) {
            images.add(current);
        }
        callback.onSuccess(images);
    }

    @Override
    public PhotoObject getPhotoObject(Message item, String localPath) {
        String url = mediaUrl(item);
        if (url == null) {
            return null;
        }
        PhotoObject photo = new PhotoObject();
        photo.id = item.messageId();
        photo.uid = item.senderId();
        photo.originalUrl = url;
        photo.url = TextUtils.isEmpty(localPath) ? url : localPath;
        MessageContent content = item.messageContent();
        if (content instanceof MessageContent.ImageContent) {
            photo.filename = ((MessageContent.ImageContent) content).filename();
            photo.picSize = ((MessageContent.ImageContent) content).size();
        }
        return photo;
    }

    /** The photo's address: its media url (the image loader fetches and caches the file). */
    @Override
    public void getPhotoUrl(Message item, Callback<String> callback) {
        if (callback == null) {
            return;
        }
        String url = mediaUrl(item);
        if (url == null) {
            callback.onException("-1", "no image in message");
            return;
        }
        callback.onSuccess(url);
    }

    /** Nothing to stop: getPhotoUrl answers at once. */
    @Override
    public void cancelGet(Message item) {
    }

    private static String mediaUrl(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        if (!(content instanceof MessageContent.ImageContent)) {
            return null;
        }
        String url = ((MessageContent.ImageContent) content).url();
        return TextUtils.isEmpty(url) ? null : url;
    }
}
