/*
 * Holds a string, an int and a list of com.vivo.push.d.b items, set directly or read from a
 * reader. The protected constructor reads them in the order string, int, list, and a(builder)
 * writes them in that order, so the two must change together. a() collects the non-empty strings
 * returned by each item's b().
 */
package com.vivo.push.d.a;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class b implements com.vivo.push.restructure.request.a.a.b {
    public static final com.vivo.push.restructure.request.a.a.b.a_2<b> a = new c();
    private String b_6;
    private List<com.vivo.push.d.b> c = new ArrayList();
    private int d;

    protected b(com.vivo.push.restructure.request.a.a.a_2 reader) throws JSONException {
        this.b_6 = reader.c();
        this.d = reader.a();
        reader.a(com.vivo.push.d.b.a, this.c);
    }

    @Override
    public final void a(com.vivo.push.restructure.request.a.a.a_2 builder) {
        builder.a(this.b_6);
        builder.a(this.d);
        builder.a(this.c);
    }

    public b(String topic, List<com.vivo.push.d.b> tags, int type) {
        this.b_6 = topic;
        this.d = type;
        // The caller's list is kept by reference, so a() reflects later changes made through that
        // list.
        this.c = tags;
    }

    public final List<String> a() {
        List<String> list = new ArrayList<String>();
        for (com.vivo.push.d.b tag : this.c) {
            String name = tag.b();
            if (!TextUtils.isEmpty(name)) {
                list.add(name);
            }
        }
        return list;
    }
}
