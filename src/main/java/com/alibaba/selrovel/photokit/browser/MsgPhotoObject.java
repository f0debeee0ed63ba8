/*
 * Pairs a message with one photo taken from it. The static factory flattens a message list into
 * such pairs. A V2 fetcher may yield several photos per message, giving one pair each, while any
 * other fetcher yields at most one photo per message. Null messages and null photos are skipped.
 */
package com.alibaba.selrovel.photokit.browser;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgPhotoObject {
    private Message message;
    private PhotoObject photoObject;

    public MsgPhotoObject(Message msg, PhotoObject o) {
        this.message = msg;
        this.photoObject = o;
    }

    public Message getMessage() {
        return message;
    }

    public PhotoObject getPhotoObject() {
        return photoObject;
    }

    /**
     * Returns null, not an empty list, when the fetcher is null or the input is empty; otherwise
     * the list may still be empty. Example: a V2 fetcher over [A with photos p1,p2; B with none]
     * gives [(A,p1),(A,p2)].
     */
    public static List<MsgPhotoObject> fromMessages(EncryptPhotoObjectsFetcher fetcher, List<Message> messages) {
        if (fetcher == null || ListUtils.isEmpty(messages)) {
            return null;
        }
        List<MsgPhotoObject> msgPhotoObjects = new ArrayList<>();
        for (Message message : messages) {
            if (message == null) {
                continue;
            }
            // The V2 check comes first, and the continue below keeps a V2 fetcher from also
            // reaching getPhotoObject for the same message.
            if (fetcher instanceof EncryptPhotoObjectsFetcherV2) {
                List<PhotoObject> photoObjects = ((EncryptPhotoObjectsFetcherV2) fetcher).getPhotoObjectList(message);
                if (!ListUtils.isEmpty(photoObjects)) {
                    for (PhotoObject photo : photoObjects) {
                        if (photo == null) {
                            continue;
                        }
                        msgPhotoObjects.add(new MsgPhotoObject(message, photo));
                    }
                }
                continue;
            }
            // The second argument is passed as null.
            PhotoObject photoObject = fetcher.getPhotoObject(message, null);
            if (photoObject != null) {
                msgPhotoObjects.add(new MsgPhotoObject(message, photoObject));
            }
        }
        return msgPhotoObjects;
    }
}
