/*
 * Pairs a file with a name and a label; the private constructor means entries are made only
 * through the nested Builder.
 */
package app.device;

import java.io.File;

public class FileEntry {
    public String name;
    public File file;
    public String label;

    private FileEntry() {
    }

    /**
     * Each Builder wraps one entry created up front, and build returns that same object, so
     * setting a value after build changes an entry already returned.
     */
    public static class Builder {
        private final FileEntry target;
        public Builder() {
            target = new FileEntry();
        }
        public Builder setFile(File file) {
            target.file = file;
            return this;
        }
        public Builder setLabel(String label) {
            target.label = label;
            return this;
        }
        public FileEntry build() {
            return target;
        }

        public Builder setName(String s) {
            target.name = s;
            return this;
        }
    }
}
