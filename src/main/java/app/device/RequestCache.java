package app.device;

import android.content.ContentValues;

/**
 * One part of a file download (the byte range a thread fetches and how much of it is done),
 * stored by ThreadInfoDao. The static values are the shared parameter sets that request
 * builders read when they write their body; callers fill them before the request is built.
 */
public class RequestCache {
    public static final ContentValues contentValues = new ContentValues();
    public static final ContentValues values = new ContentValues();
    public static final ContentValues params = new ContentValues();
    public static final ContentValues usageStats = new ContentValues();
    /** The Knox container status to report. */
    public static final ContentValues ITEM_TAG = new ContentValues();
    /** The Huawei plug-in status to report. */
    public static final ContentValues STATUS_KEY = new ContentValues();

    private int id;
    private String uri;
    private String tag;
    private long start;
    private long end;
    private long finished;

    public RequestCache() {
    }

    /** A single part covering the whole file (its end is not known yet); tag is the task key, uri the address. */
    public RequestCache(int id, String tag, String uri, long finished) {
        this.id = id;
        this.uri = uri;
        this.tag = tag;
        this.finished = finished;
    }

    public RequestCache(int id, String tag, String uri, long start, long end, long finished) {
        this(id, tag, uri, finished);
        this.start = start;
        this.end = end;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }
}
