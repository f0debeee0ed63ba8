// Stand-in for the unserved vivo push SDK (a push service that can't be had): reads a topic record (b) back
package com.vivo.push.d.a;

import org.json.JSONException;

final class c implements com.vivo.push.restructure.request.a.a.b.a_2<b> {

    @Override
    public b a(com.vivo.push.restructure.request.a.a.a_2 reader) throws JSONException {
        return new b(reader);
    }
}
