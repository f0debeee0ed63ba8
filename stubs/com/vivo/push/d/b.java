// Stand-in for the unserved vivo push SDK (a push service that can't be had): a named tag
package com.vivo.push.d;

public final class b implements com.vivo.push.restructure.request.a.a.b {

    public static final com.vivo.push.restructure.request.a.a.b.a_2<b> a = reader -> new b(reader.c());

    private final String name;

    public b(String name) {
        this.name = name;
    }

    /** The tag's name. */
    public String b() {
        return name;
    }

    @Override
    public void a(com.vivo.push.restructure.request.a.a.a_2 writer) {
        writer.a(name);
    }
}
