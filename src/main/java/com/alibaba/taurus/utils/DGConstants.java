/*
 * Package-private holder of a one-day duration in milliseconds and of string keys for text,
 * attachments, files, media, location and reply fields.
 */
package com.alibaba.taurus.utils;

class DGConstants {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000, computed in int arithmetic, which stays below the int
     * limit before widening to long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static final String TEXT = "text";
    public static final String IM = "im";

    public static final String ATTACHMENTS = "attachments";
    public static final String EXTENSION = "extension";
    public static final String URL = "url";
    public static final String TITLE = "title";

    public static final String FILE_NAME_FIELD = "f_name";
    public static final String FILE_SIZE_FIELD = "f_size";
    public static final String MEDIA_ID_FIELD = "mediaid";
    public static final String AT_LIST_JSON = "atListJson";

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LOCATION_NAME = "locationName";

    public static final String SOURCE_NICK = "sourceNick";
    public static final String REPLY_CONTENT = "replyContent";
    public static final String SOURCE_MESSAGE_MODEL = "sourceMessageModel";

    public static final String SPACE_ID = "spaceId";

    public static final String FILE_NAME= "fileName";

    public static final String FILE_SIZE = "fileSize";

    /**
     * Same value as FILE_NAME_FIELD, as FILE_SIZE_ALIAS is to FILE_SIZE_FIELD and MEDIA_ID_ALIAS
     * to MEDIA_ID_FIELD; MEDIA_ID_KEY differs from them only in letter case.
     */
    public static final String FILE_NAME_ALIAS= "f_name";

    public static final String FILE_SIZE_ALIAS = "f_size";

    public static final String MEDIA_ID_KEY = "mediaId";

    public static final String MEDIA_ID_ALIAS = "mediaid";
}
