// Stand-in for the unserved vivo push SDK (a push service that can't be had): a record of fields written and read
// in order, kept as a JSON array
package com.vivo.push.restructure.request.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class a_2 {

    private final JSONArray values;
    private int next;

    public a_2() {
        this(new JSONArray());
    }

    public a_2(JSONArray values) {
        this.values = values;
    }

    /** Reads a string. */
    public String c() throws JSONException {
        int at = next++;
        return values.isNull(at) ? null : values.getString(at);
    }

    /** Reads an int. */
    public int a() throws JSONException {
        return values.getInt(next++);
    }

    /** Reads a list, adding each value that creator reads to out. */
    public <T> void a(b.a_2<T> creator, List<T> out) throws JSONException {
        JSONArray items = values.getJSONArray(next++);
        for (int i = 0; i < items.length(); i++) {
            out.add(creator.a(new a_2(items.getJSONArray(i))));
        }
    }

    /** Writes a string. */
    public void a(String value) {
        values.put(value == null ? JSONObject.NULL : value);
    }

    /** Writes an int. */
    public void a(int value) {
        values.put(value);
    }

    /** Writes a list. */
    public void a(List<? extends b> list) {
        JSONArray items = new JSONArray();
        if (list != null) {
            for (b item : list) {
                a_2 writer = new a_2();
                item.a(writer);
                items.put(writer.values);
            }
        }
        values.put(items);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
