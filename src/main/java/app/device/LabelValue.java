/*
 * Plain mutable pair of a public key string and a public value string.
 */
package app.device;

public class LabelValue
{
    public String key;

    public String value;
}
