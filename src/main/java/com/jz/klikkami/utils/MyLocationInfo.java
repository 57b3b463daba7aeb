/*
 * The last known position that the contact forms send; the app has no location code, so it stays
 * at 0,0.
 */
package com.jz.klikkami.utils;

public class MyLocationInfo {
    public static double latitude = 0;
    public static double longitude = 0;
}
