package unnamed;

/**
 * Time texts for count-downs.
 */
public class TimeFormatter {

    /**
     * The number padded with leading zeros to the given width: 5 with 2 gives "05".
     */
    public static String padZero(int value, int width) {
        StringBuilder text = new StringBuilder(String.valueOf(value));
        // A number already at or past width is unchanged: 123 with 2 gives "123".
        while (text.length() < width) {
            text.insert(0, '0');
        }
        return text.toString();
    }
}
