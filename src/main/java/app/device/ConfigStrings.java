/*
 * A mutable holder for four string fields (key, value, extra and label) with plain accessors. The
 * label can be set, but this class provides no getter for it.
 */
package app.device;

public class ConfigStrings {

    private String key;
    private String value;
    private String extra;

    private String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getExtra() {
        return extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
