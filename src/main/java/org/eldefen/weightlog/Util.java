package org.eldefen.weightlog;

import android.app.Activity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    public static String dateToString(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    /**
     * a - b as exact decimals of the values as written, so 58.9 - 57.1 gives 1.8.
     */
    public static float subtract(float a, float b) {
        return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b))).floatValue();
    }

    /**
     * weight / (height in metres)², rounded to one decimal.
     */
    public static float getBMI(float weightKg, float heightCm) {
        float heightM = heightCm / 100f;
        return (float) Math.floor(weightKg / (heightM * heightM) * 10 + 0.5f) / 10f;
    }

    public static int getDeviceWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
