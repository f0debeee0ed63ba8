/*
 * Clipboard manager whose two methods do no work and return null.
 */
package android.content;

import java.util.Map;

public class OplusClipboardManager {
    public Map<String, String> getUserPathInfo() {
        return null;
    }

    public ClipData getUserPrimaryClip(String s, int i) {
        return null;
    }
}
