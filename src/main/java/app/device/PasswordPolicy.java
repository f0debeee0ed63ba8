/*
 * Holds ten int password rules and one boolean visibility flag as plain mutable fields, each with
 * its own accessor and setter and no validation, so any int, including zero or a negative, is
 * stored as given; toString flattens all eleven values into one comma-separated key:value line.
 */
package app.device;

/**
 * A newly constructed instance reports 0 for every int rule and false for visibility until the
 * matching setter runs. Nothing ties the fields to each other, so, for example, minLength can be
 * set above maxCharacterOccurrences without complaint.
 */
public class PasswordPolicy {
    private int expires;
    private int history;
    private int maxCharacterOccurrences;
    private int maxCharacterSequenceLength;
    private int maxFailed;
    private int maxNumericSequenceLength;
    private int maxTimeToLock;
    private int minCharacterChangeLength;
    private int minLength;
    private int quality;
    /**
     * Read through isVisibility rather than a get-prefixed accessor; its setter sits near the top,
     * beside setExpires.
     */
    private boolean visibility;

    public int getExpires() {
        return this.expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public int getHistory() {
        return this.history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getMaxCharacterOccurrences() {
        return this.maxCharacterOccurrences;
    }

    public void setMaxCharacterOccurrences(int maxCharacterOccurrences) {
        this.maxCharacterOccurrences = maxCharacterOccurrences;
    }

    public int getMaxCharacterSequenceLength() {
        return this.maxCharacterSequenceLength;
    }

    public void setMaxCharacterSequenceLength(int maxCharacterSequenceLength) {
        this.maxCharacterSequenceLength = maxCharacterSequenceLength;
    }

    public int getMaxFailed() {
        return this.maxFailed;
    }

    public void setMaxFailed(int maxFailed) {
        this.maxFailed = maxFailed;
    }

    public int getMaxNumericSequenceLength() {
        return this.maxNumericSequenceLength;
    }

    public void setMaxNumericSequenceLength(int maxNumericSequenceLength) {
        this.maxNumericSequenceLength = maxNumericSequenceLength;
    }

    public int getMaxTimeToLock() {
        return this.maxTimeToLock;
    }

    public void setMaxTimeToLock(int maxTimeToLock) {
        this.maxTimeToLock = maxTimeToLock;
    }

    public int getMinCharacterChangeLength() {
        return this.minCharacterChangeLength;
    }

    public void setMinCharacterChangeLength(int minCharacterChangeLength) {
        this.minCharacterChangeLength = minCharacterChangeLength;
    }

    public int getMinLength() {
        return this.minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isVisibility() {
        return this.visibility;
    }

    @Override
    public String toString() {
        // Keys come out in a fixed order that differs from the field order: expires, history,
        // minLength, quality and visibility first, then the change-length, lock-time, failure and
        // three maximum values; a default instance prints every int as 0 and visibility:false.
        return "expires:" + this.expires + ",history:" + this.history + ",minLength:" + this.minLength + ",quality:" + this.quality + ",visibility:" + this.visibility + ",minCharacterChangeLength:" + this.minCharacterChangeLength + ",maxTimeToLock:" + this.maxTimeToLock + ",maxFailed:" + this.maxFailed + ",maxCharacterOccurrences:" + this.maxCharacterOccurrences + ",maxCharacterSequenceLength:" + this.maxCharacterSequenceLength + ",maxNumericSequenceLength:" + this.maxNumericSequenceLength;
    }
}
