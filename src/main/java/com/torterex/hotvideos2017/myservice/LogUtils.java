package com.torterex.hotvideos2017.myservice;

import android.util.Log;

/**
 * Error logging tagged with the caller's class; callers pass either an object or a Class.
 */
public class LogUtils {

    public static void errorLog(Object source, String message) {
        Class<?> type = source instanceof Class ? (Class<?>) source : source.getClass();
        Log.e(type.getSimpleName(), message);
    }
}
