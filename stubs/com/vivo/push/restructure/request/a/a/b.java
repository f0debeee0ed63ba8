// Stand-in for the unserved vivo push SDK (a push service that can't be had): a value that writes itself into an
// a_2 record, with its creator that reads it back
package com.vivo.push.restructure.request.a.a;

import org.json.JSONException;

public interface b {

    /** Writes the fields, in the order the creator reads them. */
    void a(com.vivo.push.restructure.request.a.a.a_2 writer);

    interface a_2<T> {
        /** Reads one value. */
        T a(com.vivo.push.restructure.request.a.a.a_2 reader) throws JSONException;
    }
}
