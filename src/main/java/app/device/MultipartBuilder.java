/*
 * Collects the pieces of a multipart request in three separate lists: text fields, file paths and
 * ConfigStore parts, each kept in insertion order. The getters return the live lists, so changes
 * made by callers alter the builder. setChunked returns the builder for chaining; the add methods
 * do not.
 */
package app.device;

import java.util.ArrayList;
import java.util.List;

public final class MultipartBuilder {

    /**
     * Defaults to false when setChunked is never called.
     */
    private boolean chunked = false;

    private ArrayList<ConfigStore> parts = new ArrayList<>();

    private ArrayList<StringPair> textParts = new ArrayList<>();
    private ArrayList<StringPair> fileParts = new ArrayList<>();

    public List<StringPair> getTextParts() {
        return textParts;
    }

    public List<StringPair> getFileParts() {
        return fileParts;
    }

    public List<ConfigStore> getParts() {
        return parts;
    }


    public MultipartBuilder setChunked(boolean chunked) {
        this.chunked = chunked;
        return this;
    }

    public void addTextPart(String name, String value) {
        // The third StringPair argument is true for text parts and false for file parts, which
        // tells the two kinds apart.
        textParts.add(new StringPair(name, value, true));
    }

    public void addPart(ConfigStore ntlmData) {
        parts.add(ntlmData);
    }

    public void addFilePart(String name, String filePath) {
        fileParts.add(new StringPair(name, filePath, false));
    }

    public boolean isChunked() {
        return chunked;
    }


}
