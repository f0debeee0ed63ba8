/*
 * Collects column values for one row in a single ContentValues instance through chained setters.
 * Each setter stores its argument under a fixed upper-case key and returns the builder, so a
 * repeated call overwrites the earlier value for that key. getValues returns that same held
 * instance, so setter calls made afterwards still change what the caller has.
 */
package app.device;

import android.content.ContentValues;

public class ContentValuesBuilder {

    private final ContentValues values = new ContentValues();

    public ContentValues getValues() {
        return values;
    }

    public ContentValuesBuilder setAllowApp(int isallowapp) {
        values.put("ISALLOWAPP", isallowapp);
        return this;
    }

    public ContentValuesBuilder setData(String data) {
        values.put("DATA", data);
        return this;
    }

    public ContentValuesBuilder setLevel(int level) {
        values.put("LEVEL", level);
        return this;
    }

    public ContentValuesBuilder setPriority(int priority) {
        values.put("PRIORITY", priority);
        return this;
    }

    public ContentValuesBuilder setFlowNum(String flowNum) {
        values.put("FLOW_NUM", flowNum);
        return this;
    }

    public ContentValuesBuilder setType(int type) {
        values.put("TYPE", type);
        return this;
    }

    public ContentValuesBuilder setName(String name) {
        values.put("NAME", name);
        return this;
    }

    public ContentValuesBuilder setOriginId(String orginId) {
        values.put("ORGIN_ID", orginId);
        return this;
    }
}
