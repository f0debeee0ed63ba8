package app.device;

/**
 * Lenient number parsing for values read from server replies: text that is empty or not a
 * decimal integer gives 0 instead of an exception.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static int parse(String text) {
        return parseInt(text);
    }

    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
