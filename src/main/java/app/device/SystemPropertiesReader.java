/*
 * Reads Android system properties by calling android.os.SystemProperties through Reflector,
 * returning a fallback when the call fails.
 */
package app.device;

/**
 * 读取系统属性
 *
 */
public class SystemPropertiesReader {

    /**
     * Any failure is printed and def is returned. On success the Integer result is unboxed by the
     * cast.
     */
    public static int getInt(String key, int def) {
        try {
            Object r = Reflector.forClass("android.os.SystemProperties").invoke("getInt", key, def).get();
            return (int)r;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Returns null, not an empty string, when the lookup fails.
     */
    public static String get(String key) {
        try {
            Object r = Reflector.forClass("android.os.SystemProperties").invoke("get", key).get();
            return (String)r;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
