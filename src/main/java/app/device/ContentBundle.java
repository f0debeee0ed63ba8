/*
 * Plain holder that groups ContentValues, a Bundle of extras and a list of AppWarningItem, all as
 * public mutable fields that callers fill in and read directly.
 */
package app.device;

import android.content.ContentValues;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ContentBundle {
    public ContentValues values = null;
    public Bundle extras = null;
    public List<AppWarningItem> entries = null;

    public ContentBundle()
    {
        values = new ContentValues();
        extras = new Bundle();
        entries = new ArrayList<AppWarningItem>();
    }

    /**
     * The given ContentValues is kept by reference. Extras and the warning list still start empty.
     */
    public ContentBundle(ContentValues values) {
        this.values = values;
        this.extras = new Bundle();
        this.entries = new ArrayList<AppWarningItem>();
    }
}
