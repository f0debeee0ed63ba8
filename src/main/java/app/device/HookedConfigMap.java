/*
 * HashMap that wraps the value stored under WebViewUtil.authority in a dynamic proxy of
 * FileProvider's nested PathStrategy interface. The proxy sends its calls to a HookHandler that
 * holds the original value. All other keys are stored unchanged.
 */
package app.device;

import com.zenraria.sandbox.jni.HookHandler;

import java.lang.reflect.Proxy;
import java.util.HashMap;

@SuppressWarnings("all")
public class HookedConfigMap extends HashMap {

    @Override
    public Object put(Object key, Object value) {
        // Keys must be Strings, because of this cast.
        SdkLog.debug("SMap", "put key: " + (String) key);
        if (((String) key).equals(WebViewUtil.authority)) {
            SdkLog.debug("SMap", "value: " + value);
            try {
                Class<?> proxyCls = Class
                        .forName("androidx.core.content.FileProvider$PathStrategy");
                value = Proxy.newProxyInstance(proxyCls
                                .getClassLoader(), new Class[]{proxyCls},
                        new HookHandler(value));
            } catch (ClassNotFoundException e) {
                // If the interface class cannot be loaded, the original value is stored unwrapped.
                e.printStackTrace();
            }
        }
        return super.put(key, value);
    }

}
