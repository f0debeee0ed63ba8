package app.device;

/** The sections of a Samsung policy, each kept as its JSON text: name is the licence, value the SAFE part, type the Knox part. */
public class SettingsHolder {
    private String name;
    private String value;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
