/*
 * Stand-in for Google's ads SDK (not served, and an ad service is not rebuilt): lets MainActivity
 * run and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
