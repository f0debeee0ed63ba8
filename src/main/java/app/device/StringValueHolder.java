/*
 * Holds one mutable string, which stays null until setValue is called.
 */
package app.device;

/**
 * 
 * 返回值Holder
 * 
 */
public class StringValueHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
