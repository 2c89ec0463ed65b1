package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts for points and money.
 */
public class NumberFormatUtils {

    /**
     * The value with the given number of decimals, rounded half up: 1.2345 with 2 gives "1.23".
     */
    public static String format(double value, int decimals) {
        // valueOf starts from the double's shortest decimal text, so 2.675 rounds to "2.68", not
        // "2.67".
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
