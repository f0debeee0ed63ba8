/*
 * Data holder with a private value and name behind getters and setters, plus public summary and
 * detail strings that start empty rather than null.
 */
package app.device;

public class TextPair {

    private String value;

    private String name;

    public String summary="";
    public String detail="";
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
