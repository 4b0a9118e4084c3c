package org.eldefen.weightlog;

import android.util.Log;

/**
 * Debug log tagged with the caller's class name.
 */
public class LogWrapper {

    public static void d(Object caller, String method, Object message) {
        Log.d(caller.getClass().getSimpleName(), method + " : " + message);
    }
}
