/*
 * Immutable pair of a string key and a string value, both fixed at construction; the constructor's
 * boolean argument is neither stored nor read.
 */
package app.device;

public final class StringPair
{
    private final String key;
    private final String value;
    
    public StringPair(final String key, final String value, @SuppressWarnings("unused") final boolean onlyForCtor) {
        this.key = key;
        this.value = value;
    }
    
    public final String getKey() {
        return this.key;
    }
    
    public final String getValue() {
        return this.value;
    }
}
