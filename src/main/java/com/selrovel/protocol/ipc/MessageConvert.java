package com.selrovel.protocol.ipc;

import android.os.Bundle;

import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns requests and responses into bundles that cross the process boundary, and back. A payload
 * larger than one binder call should carry is split over several bundles (chunks) of the same
 * message id; the receiving side joins them again in {@link #bundle2ChunkMessage}.
 */
public final class MessageConvert {

    static final int MAX_CHUNK = 256 * 1024;

    private static final String KIND = "kind";
    private static final String ID = "id";
    private static final String URL = "url";
    private static final String STATUS = "status";
    private static final String HEADERS = "headers";
    private static final String PAYLOAD = "payload";
    private static final String ATTRS = "attrs";
    private static final String MORE = "more";

    /** The chunks received so far of each message still coming. */
    private static final Map<String, Pending> sPending = new ConcurrentHashMap<>();

    private MessageConvert() {
    }

    /** One chunk as received: {@link #bundle} is the whole message once nothing more follows. */
    public static class ChunkMessage {
        public final Bundle bundle;
        private final boolean more;

        ChunkMessage(Bundle bundle, boolean more) {
            this.bundle = bundle;
            this.more = more;
        }

        public boolean hasMore() {
            return more;
        }
    }

    private static class Pending {
        Bundle first;
        final ByteArrayOutputStream payload = new ByteArrayOutputStream();
    }

    /** The whole message in one bundle; null for no message. */
    public static Bundle message2Bundle(Attributes.AttributeMap message) {
        if (!(message instanceof Request) && !(message instanceof Response)) {
            return null;
        }
        Bundle bundle = new Bundle();
        Map<String, String> headers;
        if (message instanceof Request) {
            Request request = (Request) message;
            bundle.putString(KIND, "req");
            bundle.putString(ID, request.getId());
            bundle.putString(URL, request.url());
            bundle.putByteArray(PAYLOAD, request.payload());
            headers = request.getHeaders();
        } else {
            Response response = (Response) message;
            bundle.putString(KIND, "res");
            bundle.putString(ID, response.getId());
            bundle.putInt(STATUS, response.status().code);
            bundle.putByteArray(PAYLOAD, response.payload());
            headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        Bundle headerBundle = new Bundle();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            headerBundle.putString(header.getKey(), header.getValue());
        }
        bundle.putBundle(HEADERS, headerBundle);
        Bundle attrs = new Bundle();
        for (Map.Entry<String, Object> attr : message.attrValues().entrySet()) {
            Object value = attr.getValue();
            if (value instanceof Boolean) {
                attrs.putBoolean(attr.getKey(), (Boolean) value);
            } else if (value instanceof Long) {
                attrs.putLong(attr.getKey(), (Long) value);
            } else if (value != null) {
                attrs.putString(attr.getKey(), value.toString());
            }
        }
        bundle.putBundle(ATTRS, attrs);
        bundle.putBoolean(MORE, false);
        return bundle;
    }

    /** The message in as many chunks as its payload needs; empty for no message. */
    public static List<Bundle> message2Bundles(Attributes.AttributeMap message) {
        List<Bundle> bundles = new ArrayList<>();
        Bundle whole = message2Bundle(message);
        if (whole == null) {
            return bundles;
        }
        byte[] payload = whole.getByteArray(PAYLOAD);
        if (payload == null || payload.length <= MAX_CHUNK) {
            bundles.add(whole);
            return bundles;
        }
        for (int start = 0; start < payload.length; start += MAX_CHUNK) {
            Bundle chunk = start == 0 ? whole : new Bundle();
            chunk.putString(ID, whole.getString(ID));
            chunk.putByteArray(PAYLOAD, Arrays.copyOfRange(payload, start, Math.min(payload.length, start + MAX_CHUNK)));
            chunk.putBoolean(MORE, start + MAX_CHUNK < payload.length);
            bundles.add(chunk);
        }
        return bundles;
    }

    /**
     * Takes one chunk. While more are to come it is kept and the result says so; the last one gives
     * the joined message. Null for no bundle.
     */
    public static ChunkMessage bundle2ChunkMessage(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String id = bundle.getString(ID);
        boolean more = bundle.getBoolean(MORE, false);
        Pending pending = id == null ? null : sPending.get(id);
        if (!more && pending == null) {
            return new ChunkMessage(bundle, false);
        }
        if (id == null) {
            return null;
        }
        if (pending == null) {
            pending = new Pending();
            pending.first = bundle;
            sPending.put(id, pending);
        }
        byte[] piece = bundle.getByteArray(PAYLOAD);
        if (piece != null) {
            pending.payload.write(piece, 0, piece.length);
        }
        if (more) {
            return new ChunkMessage(null, true);
        }
        sPending.remove(id);
        Bundle joined = new Bundle(pending.first);
        joined.putByteArray(PAYLOAD, pending.payload.toByteArray());
        joined.putBoolean(MORE, false);
        return new ChunkMessage(joined, false);
    }

    public static boolean isRequest(Bundle bundle) {
        return bundle != null && "req".equals(bundle.getString(KIND));
    }

    public static Request bundle2Request(Bundle bundle) {
        if (!isRequest(bundle)) {
            return null;
        }
        Request.Builder builder = Request.request(bundle.getString(URL)).id(bundle.getString(ID))
                .payload(bundle.getByteArray(PAYLOAD));
        Bundle headers = bundle.getBundle(HEADERS);
        if (headers != null) {
            for (String name : headers.keySet()) {
                builder.header(name, headers.getString(name));
            }
        }
        Request request = builder.build();
        request.putAttrValues(attrs(bundle));
        return request;
    }

    public static Response bundle2Response(Bundle bundle) {
        if (bundle == null || !"res".equals(bundle.getString(KIND))) {
            return null;
        }
        Response.Builder builder = Response.responseWithId(bundle.getString(ID),
                Constants.Status.valueOf(bundle.getInt(STATUS, Constants.Status.UNKNOWN.code)))
                .payload(bundle.getByteArray(PAYLOAD));
        Bundle headers = bundle.getBundle(HEADERS);
        if (headers != null) {
            for (String name : headers.keySet()) {
                builder.header(name, headers.getString(name));
            }
        }
        Response response = builder.build();
        response.putAttrValues(attrs(bundle));
        return response;
    }

    @SuppressWarnings("deprecation")
    private static Map<String, Object> attrs(Bundle bundle) {
        Map<String, Object> values = new HashMap<>();
        Bundle attrs = bundle.getBundle(ATTRS);
        if (attrs != null) {
            for (String name : attrs.keySet()) {
                values.put(name, attrs.get(name));
            }
        }
        return values;
    }
}
