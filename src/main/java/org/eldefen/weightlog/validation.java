package org.eldefen.weightlog;

/**
 * 入力チェック
 */
public class validation {

    /**
     * Digits with at most one dot, such as "58.5" or "58."; null, "" and "." are not numbers.
     */
    public static boolean isFloat(String data) {
        return data != null && data.matches("\\d+\\.?\\d*|\\.\\d+");
    }

    /**
     * True when value is above min.
     */
    public static boolean min(Float min, Float value) {
        return value > min;
    }

    /**
     * True when value is at most max.
     */
    public static boolean max(Float max, Float value) {
        return value <= max;
    }
}
