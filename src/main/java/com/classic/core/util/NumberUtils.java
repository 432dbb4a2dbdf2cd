/*
 * Divides two numbers, given as boxed primitives or strings, with BigDecimal and rounds half up to
 * a chosen scale.
 */
package com.classic.core.util;

import java.math.BigDecimal;

public final class NumberUtils {

    private static BigDecimal toBigDecimal(Object value) {
        BigDecimal bigDecimal = null;
        if (value instanceof Integer) {
            // Each number goes through its string form, so a Float or Double keeps its shortest
            // decimal text: 0.1 stays 0.1 instead of its binary expansion.
            bigDecimal = new BigDecimal(Integer.toString((int) value));
        } else if (value instanceof Float) {
            bigDecimal = new BigDecimal(Float.toString((float) value));
        } else if (value instanceof Double) {
            bigDecimal = new BigDecimal(Double.toString((double) value));
        } else if (value instanceof Short) {
            bigDecimal = new BigDecimal(Short.toString((short) value));
        } else if (value instanceof Long) {
            bigDecimal = new BigDecimal(Long.toString((long) value));
        } else if (value instanceof String) {
            // Non-numeric text makes the BigDecimal constructor throw NumberFormatException. Byte,
            // null and other types throw IllegalArgumentException below.
            bigDecimal = new BigDecimal(value.toString());
        } else {
            throw new IllegalArgumentException("unknown type!");
        }
        return bigDecimal;
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale     表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static BigDecimal divide(Object dividend, Object divisor, int scale) {
        // A scale of zero is allowed and rounds to a whole number, so 5 divided by 2 gives 3.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        BigDecimal realDividend = toBigDecimal(dividend);
        BigDecimal realDivisor = toBigDecimal(divisor);

        // divide(10, 3, 2) gives 3.33 and divide(2, 3, 2) gives 0.67. A zero divisor throws
        // ArithmeticException.
        return realDividend.divide(realDivisor, scale, BigDecimal.ROUND_HALF_UP);
    }
}
