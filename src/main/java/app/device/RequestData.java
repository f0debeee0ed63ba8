package app.device;

import android.content.ContentValues;

/** The parameters of one request to the management server (a ContentBundle under its request name). */
public class RequestData extends ContentBundle {

    public RequestData() {
        super();
    }

    public RequestData(ContentValues values) {
        super(values);
    }
}
