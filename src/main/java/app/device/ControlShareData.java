package app.device;

/**
 * A share target that the sandbox controls: the receiving package and activity and the shared
 * MIME type. Its text form is what the control list holds.
 */
public class ControlShareData {
    public String packageName;
    public String className;
    public String mimeType;

    @Override
    public String toString() {
        return packageName + "/" + className + ":" + mimeType;
    }
}
