/*
 * A static helper. For example, div(2, 3) goes through BigDecimal and rounds the tenth decimal
 * half up to 0.6666666667.
 */
package com.obraren.callshow.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的除法运算，结果保留10位小数；除数为0时返回0
 */
public class ArithHelper {

    public static double div(double v1, double v2) {
        if (v2 == 0) {
            return 0;
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
