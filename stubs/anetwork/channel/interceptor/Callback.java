// Stand-in for the maker's anetwork interceptor Callback: receives the response code and headers, the data, and the finish event; the short and long method names are the same calls
package anetwork.channel.interceptor;

import anet.channel.bytes.ByteArray;
import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface Callback {
    default void a(int code, Map<String, List<String>> headers) {
        onResponseCode(code, headers);
    }

    default void onResponseCode(int code, Map<String, List<String>> headers) {
        a(code, headers);
    }

    default void a(int length, int total, ByteArray data) {
        onDataReceiveSize(length, total, data);
    }

    default void onDataReceiveSize(int length, int total, ByteArray data) {
        a(length, total, data);
    }

    default void a(DefaultFinishEvent event) {
        onFinish(event);
    }

    default void onFinish(DefaultFinishEvent event) {
        a(event);
    }
}
