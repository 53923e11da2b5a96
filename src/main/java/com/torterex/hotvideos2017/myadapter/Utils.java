/*
 * Holds one public static package-name string, readable from any class without an instance.
 */
package com.torterex.hotvideos2017.myadapter;

public class Utils {
    public static String APP_PACKAGE= "com.torterex.xvideo";
}
