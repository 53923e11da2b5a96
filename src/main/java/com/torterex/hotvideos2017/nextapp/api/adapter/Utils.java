/*
 * Holds one public, non-final static package-name string that any code can read or reassign.
 */
package com.torterex.hotvideos2017.nextapp.api.adapter;

public class Utils {
    public static String APP_PACKAGE = "com.torterex.hotvideos";
}
